/*
 * Represents a cast expression that can be compared, visited, matched and processed like the other
 * nodes. For a source node, accept visits the operand and the type before the executable
 * declaration and the node itself. match first lets this node bind as a variable; otherwise it
 * matches the type and then the operand against the other cast. process either replaces the whole
 * node with the result of its executable form, or processes both children and stores each
 * executable child's result in its place.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * Expression node for "(type) operand".
 */
public class CastExpression extends JExpression {

	private JType type;

	private INode operand;

	public CastExpression() {
		super();
		setTypeIdentifier(12);
	}

	public JType getType() {
		return type;
	}

	public void setType(JType type) {
		this.type = type;
	}

	public INode getOperand() {
		return operand;
	}

	public void setOperand(INode operand) {
		this.operand = operand;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof CastExpression) {
			CastExpression other = (CastExpression) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(type, other.type)
						&& AbstractNode.equals(operand, other.operand);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Operand, then type: the printer pops the type first.
		if (isASourceNode()) {
			if (operand != null) {
				operand.accept(v, arg);
			}
			if (type != null) {
				type.accept(v, arg);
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
		if (!(arg instanceof CastExpression)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			CastExpression other = (CastExpression) arg;
			// This check runs only after the variable match fails, so a pattern cast missing
			// either part is treated as inconsistent, not merely unmatched.
			if ((type == null) || (operand == null)) {
				throw new InconsistentNodeException(this);
			}
			type.match(other.type, resultSet);
			operand.match(other.operand, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		// A node that is not executable as a whole returns itself, changed in place.
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			INode n = getType();
			if (n != null) {
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					try {
						// Any failure of JType.unwrapType becomes an ExecutionException that
						// carries its message and this node.
						setType(JType.unwrapType(res));
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
			n = getOperand();
			if (n != null) {
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					// The field accepts any INode, but a processed operand must come back as a
					// JExpression.
					if (!(res instanceof JExpression)) {
						throw new ExecutionException(this);
					}
					setOperand((JExpression) res);
				}
			}
		}
		return result;
	}
}
