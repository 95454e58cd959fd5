/*
 * Models a for loop as four optional parts: the init node, the condition, the update list and the
 * body. Visiting walks the parts from body to init and then visits the loop itself. Matching and
 * processing walk them in source order, from init to body. Processing replaces executable parts
 * with their results and turns failed casts into ExecutionException.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/*
 *  forInit;expression;forUpdate
 */

public class JForStatement extends JStatement{
	/**
	 * Kept as a plain node because the init clause may be a declaration or a list of expressions.
	 */
	private INode forInit;
	private JExpression expression;
	private JExpressionList forUpdate;
	private INode statement;
	
	public JForStatement(){
		forInit = null;
		expression = null;
		// The update list starts empty here, but the four-argument form stores whatever it is
		// given, null included.
		forUpdate = new JExpressionList();
		statement = null;
		setTypeIdentifier(26);
	}

	public JForStatement(INode forInit, JExpression expression,JExpressionList forUpdate){
		setForInit(forInit);
		setExpression(expression);
		setForUpdate(forUpdate);
		// 26 is the node kind code this class registers with the engine; the body is left null by
		// this constructor.
		setTypeIdentifier(26);
	}

	public INode getForInit(){
		return forInit;
	}
	
	public void setForInit(INode forInit){
		this.forInit = forInit;
	}

	public JExpression getExpression(){
		return expression;
	}
	
	public void setExpression(JExpression expression){
		this.expression = expression;
	}

	public JExpressionList getForUpdate(){
		return forUpdate;
	}
	
	public void setForUpdate(JExpressionList forUpdate){
		this.forUpdate = forUpdate;
	}

	public INode getStatement(){
		return statement;
	}
	
	public void setStatement(INode statement){
		this.statement = statement;
	}

	
	public Object accept(IVisitor visitor, Object input) 
	throws InconsistentNodeException,IllegalArgumentException,ExecutionException{
		Object output = null;
		// Executable and variable nodes skip their children and go straight to the executable
		// declaration and their own visit.
		if(!isExecutable() && !isVariable()){
			if(getStatement() != null){
				output = statement.accept(visitor,input);
			}
			if(getForUpdate() != null){
				output = forUpdate.accept(visitor,input);
			}
			if(getExpression() != null){
				output = expression.accept(visitor,input);
			}
			if(getForInit() != null){
				output = forInit.accept(visitor,input);
			}
		}
		invokeAcceptOnExecutableDeclaration(visitor,input);
		output = visitor.visit(this,input);
		return output;
	}
	
	
	public void match(INode e, ResultSet rs) 
	throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
		if(e == null){
			throw new NodesNotMatchedException(" Nodes have different types ",this,e);
		}
		if(!(e instanceof JForStatement)){
			throw new NodesNotMatchedException(" Nodes have different types ",this,e);
		}
		// A pattern variable binds the whole loop in rs and ends matching here.
		if(matchesAsAVariable(e,rs,0)){
			return;
		}
		JForStatement forS = (JForStatement)e;
		// Each part is compared only when both loops have it, so a part missing on either side
		// imposes no constraint.
		if(getForInit() != null && forS.getForInit() != null){
			getForInit().match(forS.getForInit(),rs);
		}
		if(getExpression() != null && forS.getExpression() != null){
			getExpression().match(forS.getExpression(),rs);
		}
		if(getForUpdate() != null && forS.getForUpdate() != null){
			getForUpdate().match(forS.getForUpdate(),rs);
		}
		if(getStatement() != null && forS.getStatement() != null){
			getStatement().match(forS.getStatement(),rs);
		}
	}
	
	public Object process(Object input) 
	throws ExecutionException,InconsistentNodeException,IllegalArgumentException{
		Object output = this;
		// An executable loop is processed as a whole, and its parts are left as they are.
		if(isExecutable()){
			output = processExecutableNode(input);
		}
		else{
			INode f = getForInit();
			if(f!=null){
				Object res = processNode(f,input);
				if (f.isExecutable()){
					try{
						// A result that is not an INode fails the cast, which is rethrown as
						// ExecutionException.
						setForInit((INode)res);
					} catch(Exception e){
						throw new ExecutionException(e.getMessage(),this);
					}
				}
			}
			
			f = getExpression();
			if(f!=null){
				Object res = processNode(f,input);
				if (f.isExecutable()){
					try{
						// The condition result must be a JExpression, and a null result is
						// accepted as is.
						setExpression((JExpression)res);
					} catch(Exception e){
						throw new ExecutionException(e.getMessage(),this);
					}
				}
			}
			
			f = getForUpdate();
			if(f!=null){
				Object res = processNode(f,input);
				if (f.isExecutable()){
					try{
						// The update result must be a JExpressionList.
						setForUpdate((JExpressionList)res);
					} catch(Exception e){
						throw new ExecutionException(e.getMessage(),this);
					}
				}
			}
			
			f = getStatement();
			if(f!=null){
				// Unlike the other parts, the body is replaced by its processing result even when
				// it is not executable.
				Object res = processNode(f,input);
					try{
						setStatement((INode)res);
					} catch(Exception e){
						throw new ExecutionException(e.getMessage(),this);
					}
			}
		}
		return output;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JForStatement) {
			JForStatement other = (JForStatement) obj;
			// Source loops compare all four parts structurally, while other loops go through
			// compareJaTSNode.
			if (isASourceNode()) {
				result = AbstractNode.equals(forInit, other.forInit)
					&& AbstractNode.equals(expression, other.expression)
					&& AbstractNode.equals(forUpdate, other.forUpdate)
					&& AbstractNode.equals(statement, other.statement);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}
}
