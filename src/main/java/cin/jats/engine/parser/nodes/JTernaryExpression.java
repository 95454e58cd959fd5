/*
 * Represents the conditional operator as three operand expressions and supports visiting, pattern
 * matching and template processing on them. Matching is strict: the pattern must hold all three
 * operands, and each is matched against the operand in the same position of the other node.
 * Processing either returns an executable result for the whole expression, or passes each operand
 * through processOperand, which swaps an executable operand for its result and keeps a plain one.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * The conditional expression "first ? second : third".
 */
public class JTernaryExpression extends JExpression {

	private JExpression firstOperand;

	private JExpression secondOperand;

	private JExpression thirdOperand;

	public JTernaryExpression() {
		super();
		setTypeIdentifier(12);
	}

	public JExpression getFirstOperand() {
		return firstOperand;
	}

	public void setFirstOperand(JExpression firstOperand) {
		this.firstOperand = firstOperand;
	}

	public JExpression getSecondOperand() {
		return secondOperand;
	}

	public void setSecondOperand(JExpression secondOperand) {
		this.secondOperand = secondOperand;
	}

	public JExpression getThirdOperand() {
		return thirdOperand;
	}

	public void setThirdOperand(JExpression thirdOperand) {
		this.thirdOperand = thirdOperand;
	}

	/**
	 * Joins operand texts that were already printed; for "a", "b" and "c" it gives "a ? b : c".
	 * The node's own operands are not read.
	 */
	public String buildTernaryExpressionStringFor(String first, String second, String third) {
		return first + " ? " + second + " : " + third;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JTernaryExpression) {
			JTernaryExpression other = (JTernaryExpression) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(firstOperand, other.firstOperand)
						&& AbstractNode.equals(secondOperand, other.secondOperand)
						&& AbstractNode.equals(thirdOperand, other.thirdOperand);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Source order: the printer pops the third operand first.
		if (isASourceNode()) {
			// Only a source node has its operands visited; a template node reaches the visitor
			// with just itself and its executable declaration.
			if (firstOperand != null) {
				firstOperand.accept(v, arg);
			}
			if (secondOperand != null) {
				secondOperand.accept(v, arg);
			}
			if (thirdOperand != null) {
				thirdOperand.accept(v, arg);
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
		if (!(arg instanceof JTernaryExpression)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		// When this pattern is a variable, the whole other expression is bound and the operands
		// are not compared.
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JTernaryExpression other = (JTernaryExpression) arg;
			// Unlike the statement nodes, a pattern operand here cannot be left out; a missing one
			// makes this node inconsistent instead of acting as a wildcard.
			if ((firstOperand == null) || (secondOperand == null) || (thirdOperand == null)) {
				throw new InconsistentNodeException(this);
			}
			// Matching stops at the first operand pair that fails, because each mismatch is
			// thrown.
			firstOperand.match(other.firstOperand, resultSet);
			secondOperand.match(other.secondOperand, resultSet);
			thirdOperand.match(other.thirdOperand, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			// Each setter runs even for a plain operand, but processOperand then returns the same
			// reference, so that operand is unchanged.
			setFirstOperand(processOperand(firstOperand, arg));
			setSecondOperand(processOperand(secondOperand, arg));
			setThirdOperand(processOperand(thirdOperand, arg));
		}
		return result;
	}

	/**
	 * Processes one operand and returns what takes its place: its result if it is executable,
	 * otherwise the operand itself.
	 */
	private JExpression processOperand(JExpression operand, Object arg)
			throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
		JExpression result = operand;
		if (operand != null) {
			Object res = processNode(operand, arg);
			// A null operand is passed through as null. For a non-null operand, only an executable
			// one is replaced, and its result must be a JExpression.
			if (operand.isExecutable()) {
				if (!(res instanceof JExpression)) {
					throw new ExecutionException(this);
				}
				result = (JExpression) res;
			}
		}
		return result;
	}
}
