/*
 * Represents an if statement node with a condition, a then branch, an optional else branch and two
 * comment strings attached to them. accept, match, process and equals all work on the three child
 * nodes, and the comment strings take no part in any of them. The setters do no checking, so any
 * child may be null; accept and process skip a null child, while match needs a condition on both
 * sides.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class JIfStatement extends JStatement {

	private JExpression expression;

	/**
	 * Held as INode, so process can store any node that an executable branch yields.
	 */
	private INode ifStatement;

	private INode elseStatement;

	private String ifComment;

	private String elseComment;

	/**
	 * Sets the children through the unchecked setters, so passing null for elseStmt builds an if
	 * without an else.
	 */
	public JIfStatement(JExpression expr, JStatement stmt, JStatement elseStmt) {
		this();
		setExpression(expr);
		setIfStatement(stmt);
		setElseStatement(elseStmt);
		this.setTypeIdentifier(26);
	}

	public JIfStatement() {
		super();
		this.setTypeIdentifier(26);
	}

	public JExpression getExpression() {
		return expression;
	}

	public void setExpression(JExpression expression) {
		this.expression = expression;
	}

	public INode getIfStatement() {
		return ifStatement;
	}

	public void setIfStatement(INode stmt) {
		this.ifStatement = stmt;
	}

	public INode getElseStatement() {
		return elseStatement;
	}

	public String getIfComment() {
		return ifComment;
	}

	public void setIfComment(String ifComment) {
		this.ifComment = ifComment;
	}

	public String getElseComment() {
		return elseComment;
	}

	public void setElseComment(String elseComment) {
		this.elseComment = elseComment;
	}

	public void setElseStatement(INode elseStmt) {
		this.elseStatement = elseStmt;
	}
	
	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Only a plain source node visits its children, in the order else branch, then branch,
		// condition. Variable and executable nodes skip them and go straight to their executable
		// declaration and their own visit.
		if ((!this.isExecutable()) && (!this.isVariable())) {
			if (elseStatement != null)
				elseStatement.accept(v, arg);
			if (ifStatement != null)
				ifStatement.accept(v, arg);
			if (expression != null)
				expression.accept(v, arg);
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet)
			throws IllegalArgumentException, InconsistentNodeException,
			NodesNotMatchedException {
		// A null argument counts as a failed match.
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ",this,arg);
		} else if (!(arg instanceof JIfStatement)) {
			throw new NodesNotMatchedException(" Nodes have different types ",this,arg);
		} else if (!this.matchesAsAVariable(arg, resultSet,
				0)) {
			JIfStatement jifstmt = (JIfStatement) arg;
			// Both conditions must be present; otherwise the node is inconsistent.
			if ((this.expression == null) || (jifstmt.getExpression()==null)) {
				throw new InconsistentNodeException(this);
			} else {
				this.expression.match(jifstmt.expression, resultSet);
			}
			// A branch is matched only when it is present on both sides, so a pattern without an
			// else also matches an if that has one, and the reverse.
			if ((this.ifStatement != null) && (jifstmt.getIfStatement()!=null))
				this.ifStatement.match(jifstmt.getIfStatement(), resultSet);
			if ((this.elseStatement != null) && (jifstmt.getElseStatement()!=null))
				this.elseStatement.match(jifstmt.getElseStatement(), resultSet);			
		}
	}
	
	public Object process(Object arg) throws ExecutionException, 
	  InconsistentNodeException, IllegalArgumentException { 
		Object result = this;
		// An executable node is replaced by the result of processExecutableNode. Otherwise the
		// condition, the then branch and the else branch are processed in that order, and each
		// executable one is written back.
		if (isExecutable()){
			result = processExecutableNode(arg);
		} else {
			INode jExpr = getExpression();
			if (jExpr != null) {
				Object expression = processNode(jExpr, arg);
				if (jExpr.isExecutable()) {
					try {
						// A result that is not a JExpression fails the cast inside the try and
						// comes out as ExecutionException.
						setExpression((JExpression) expression);
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}

			INode jIfStmt = getIfStatement();
			if (jIfStmt != null) {
				Object ifStmt_result = processNode(jIfStmt, arg);
				if (jIfStmt.isExecutable()) {
					try {
						setIfStatement((INode)ifStmt_result);
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
			
			INode jElseStmt = getElseStatement();
			if (jElseStmt != null) {
				Object elseStmt_result = processNode(jElseStmt, arg);
				if (jElseStmt.isExecutable()) {
					try {
						setElseStatement((INode) elseStmt_result);
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
		}
		return result;
	}
	

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JIfStatement) {
			JIfStatement other = (JIfStatement) obj;
			// Source nodes compare the condition and both branches; other nodes use
			// compareJaTSNode.
			if (isASourceNode()) {
				result = AbstractNode.equals(expression, other.expression)
					&& AbstractNode.equals(ifStatement, other.ifStatement)
					&& AbstractNode.equals(elseStatement, other.elseStatement);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}
}
