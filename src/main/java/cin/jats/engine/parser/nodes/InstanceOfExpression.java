/*
 * Models the expression operand instanceof type as a tree node with type identifier 12. accept
 * visits the operand, then the type, then any executable declarations, then the node itself; match
 * compares the two children in the same order after first trying a variable match. process
 * replaces executable children with their processed values, and evaluate tests the operand against
 * a class loaded by name.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class InstanceOfExpression  extends JExpression {
	private INode operand;
	private JType type;
	
	public InstanceOfExpression () {
		super();
		this.operand=null;
		this.type=null;
	
		super.setTypeIdentifier(12);
	}
	
	/**
	 * There is no null check here; accept and match report a missing operand or type as an
	 * InconsistentNodeException.
	 */
	public InstanceOfExpression (INode operand, JType type) {
		this.operand=operand;		
		this.type=type;
		super.setTypeIdentifier(12);
	}
	
	public Object accept(IVisitor visitor, Object obj) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		Object res = null;		
						
			if ((operand == null) || (type == null)){
				throw new InconsistentNodeException(this); 
			}
						
			operand.accept(visitor, obj);
			type.accept(visitor,obj);						
		
		invokeAcceptOnExecutableDeclaration(visitor,obj);
						
		return visitor.visit(this, obj);
	}
	
	public INode getOperand() {
		return operand;
	}
	
	public JType getType() {
		return type;
	}
	
	//Matching Procedure
	public void match(INode node, ResultSet results) throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
				
		if (node == null) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, node);
		}
				
		if(!(node instanceof InstanceOfExpression)) {					
			throw new NodesNotMatchedException(" Nodes have different types ", this, node);
		}
		
		// When the node is not handled as a variable, the operand is matched before the type, so
		// an operand mismatch is reported ahead of a type mismatch.
		if (!matchesAsAVariable(node,results, 0)) {
		
			InstanceOfExpression instanceOf = (InstanceOfExpression)node; 
			
			if (getOperand() == null || getType() == null) { 
				throw new InconsistentNodeException(this);
			}
			//expression::=expression instanceof  type
			getOperand().match(instanceOf.getOperand(), results);
			getType().match(instanceOf.getType(), results);
		}
		
	}
	
	
	public Object process(Object obj)
		throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
		Object result = null;
		
		// An executable node is handled entirely by processExecutableNode; otherwise the type and
		// then the operand are processed, and result stays null.
		if (isExecutable()) { 
			result = processExecutableNode(obj);
		
		}else {
			INode n = getType();		
							
			if (n != null) {							
					Object nObj = processNode(n, obj);
					if (n.isExecutable()) {
						try {
							// A processed executable type is converted back to a JType; any
							// failure, including a null passed to setType, becomes an
							// ExecutionException.
							setType(JType.unwrapType(nObj));
						}catch (Exception e) {
							throw new ExecutionException(e.getMessage(), this);
						}
					}			
				}
					
			n= getOperand();
			if (n!=null) {
						
				Object nObj = processNode(n, obj);
									
				if (n.isExecutable()) {
					// An executable operand must yield a JExpression to replace it; any other
					// result fails.
					if (nObj instanceof JExpression) {
						this.setOperand((JExpression)nObj);
					}else {
						throw new ExecutionException(this);
					}
				}
			}
		}
					
			
		return result;		
	}
		
	public void setOperand(INode o) throws IllegalArgumentException {
		if (o == null) {
			throw new IllegalArgumentException();
		}
		operand=o;						
	}
	
	public void setType(JType t) throws IllegalArgumentException {
		if (t == null) {
			throw new IllegalArgumentException();
		}
		type=t;	
	}
	
	
	public boolean equals(Object node) {    
	    if (!(node instanceof InstanceOfExpression)) {    	
	        return false;
	    }
	    
	    InstanceOfExpression sd = (InstanceOfExpression) node;
	    boolean res = true;
	    
	    // The branch depends on whether the other node is a variable; only a non-variable node is
	    // compared by its operand and type.
	    if (!sd.isVariable()) {
		    res = AbstractNode.equals(operand, sd.getOperand()) && AbstractNode.equals(type, sd.getType()); 
	    }else { //in this case, the node is a variable node.
	    	res = compareJaTSNode(sd);
	    }
			    
		return res ;
		
	}
	
	/**
	 *The expression <code>operand</code> instanceof <code>type</code> 
	 */
	public Object evaluate(Object obj) throws ExecutionException { 
			
		Object result = null;		
		
		JType jType = getType();
		INode operand= getOperand();
		
		Class c =null;
		try {
			// The class is looked up from the type's name text, so it must be loadable by that
			// name; a missing class becomes an ExecutionException.
			c = Class.forName(jType.getTypeName().toString());
	   } catch (ClassNotFoundException e) {
		   throw new ExecutionException(e.getMessage());
	   }
		// The test uses the runtime class of the operand node object. For example, a type named
		// java.lang.Object yields true for any operand, since every class is assignable to Object.
		result= new Boolean(c.isAssignableFrom(operand.getClass()));
		
		return result;
	}
	
}
