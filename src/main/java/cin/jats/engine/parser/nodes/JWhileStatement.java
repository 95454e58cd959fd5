/*
 * Represents both while and do loops, told apart by the isWhile flag, each with a condition
 * expression and a body node. Matching requires the same loop kind, then compares condition and
 * body only where both sides have them. Processing replaces an executable condition or body with
 * the result it yields. equals compares the flag, the condition and the body for source nodes.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A while loop "while(c) s", or a do loop "do s while(c)" when isWhile() is false.
 */
public class JWhileStatement extends JStatement {

	private JExpression expression;

	private INode statement;

	/**
	 * Set to true in the constructor, so a new node is a while loop until setWhile(false) is
	 * called.
	 */
	private boolean isWhile;

	public JWhileStatement() {
		super();
		expression = null;
		statement = null;
		isWhile = true;
		setTypeIdentifier(26);
	}

	public JExpression getExpression() {
		return expression;
	}

	public void setExpression(JExpression expression) {
		this.expression = expression;
	}

	public INode getStatement() {
		return statement;
	}

	public void setStatement(INode statement) {
		this.statement = statement;
	}

	public boolean isWhile() {
		return isWhile;
	}

	public void setWhile(boolean isWhile) {
		this.isWhile = isWhile;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JWhileStatement) {
			JWhileStatement other = (JWhileStatement) obj;
			if (isASourceNode()) {
				result = (isWhile == other.isWhile)
						&& AbstractNode.equals(expression, other.expression)
						&& AbstractNode.equals(statement, other.statement);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Body, then condition: the printer pops the condition first.
		if (!isExecutable() && !isVariable()) {
			if (statement != null) {
				statement.accept(v, arg);
			}
			if (expression != null) {
				expression.accept(v, arg);
			}
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JWhileStatement)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JWhileStatement other = (JWhileStatement) arg;
			// A "while" pattern never matches a "do" loop, even when its condition and body would.
			if (isWhile != other.isWhile) {
				throw new NodesNotMatchedException("while and do loops don't match", this, arg);
			}
			// As in JForStatement, a part missing on either side is skipped.
			if ((expression != null) && (other.expression != null)) {
				expression.match(other.expression, resultSet);
			}
			if ((statement != null) && (other.statement != null)) {
				statement.match(other.statement, resultSet);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			INode n = getExpression();
			if (n != null) {
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					try {
						// The cast sits inside the try, so a result that is not a JExpression
						// raises a ClassCastException that is reported as an ExecutionException on
						// this loop.
						setExpression((JExpression) res);
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
			// The condition is processed before the body, the reverse of the visiting order in
			// accept.
			n = getStatement();
			if (n != null) {
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					try {
						setStatement((INode) res);
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
		}
		return result;
	}
}
