/*
 * Holds one operand and an operator code, and supports visiting, matching and processing. The text
 * builder maps each code to its spelling, with PARENTHESIS wrapping the operand so that the
 * parentheses print back. Matching requires equal operator codes before it compares the operands,
 * and processing replaces an executable operand by its result.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * An operator applied to one operand: prefix ++ -- + - ~ !, postfix ++ --, or the parentheses of
 * "( e )", which are kept as an operator so that they print back.
 */
public class JUnaryExpression extends JExpression {

	/**
	 * Each code is a single bit: 1, 2, 4 and so on up to 256.
	 */
	public static final int PRE_INCREMENT = 1;

	public static final int PRE_DECREMENT = 2;

	public static final int PLUS = 4;

	public static final int MINUS = 8;

	public static final int BITWISE_NOT = 16;

	public static final int LOGICAL_NOT = 32;

	public static final int POST_INCREMENT = 64;

	public static final int POST_DECREMENT = 128;

	public static final int PARENTHESIS = 256;

	private JExpression operand;

	/**
	 * Holds one of the codes above; a new node holds 0, which matches no case in the text builder.
	 */
	private int operator;

	public JUnaryExpression() {
		super();
		setTypeIdentifier(12);
	}

	public JExpression getOperand() {
		return operand;
	}

	public void setOperand(JExpression operand) {
		this.operand = operand;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	/**
	 * The whole expression text for the given operand text: "++x", "x--", "(x)"; an unknown
	 * operator gives the operand alone.
	 */
	public String buildUnaryExpressionStringFor(String operandText) {
		// The bare operand is the default, so an unknown code such as 0 prints just the operand.
		// With MINUS and "x" the result is "-x"; with POST_DECREMENT it is "x--".
		String result = operandText;
		switch (operator) {
		case PRE_INCREMENT: result = "++" + operandText; break;
		case PRE_DECREMENT: result = "--" + operandText; break;
		case PLUS: result = "+" + operandText; break;
		case MINUS: result = "-" + operandText; break;
		case BITWISE_NOT: result = "~" + operandText; break;
		case LOGICAL_NOT: result = "!" + operandText; break;
		case POST_INCREMENT: result = operandText + "++"; break;
		case POST_DECREMENT: result = operandText + "--"; break;
		case PARENTHESIS: result = "(" + operandText + ")"; break;
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JUnaryExpression) {
			JUnaryExpression other = (JUnaryExpression) obj;
			if (isASourceNode()) {
				// A source node compares the operator and the operand; a template node compares
				// through compareJaTSNode.
				result = (operator == other.operator) && AbstractNode.equals(operand, other.operand);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Only a source node that has an operand visits the operand before itself.
		if (isASourceNode() && (operand != null)) {
			operand.accept(v, arg);
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JUnaryExpression)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JUnaryExpression other = (JUnaryExpression) arg;
			// A pattern without an operand is inconsistent rather than a wildcard.
			if (operand == null) {
				throw new InconsistentNodeException(this);
			}
			// The codes must be equal, so PRE_INCREMENT does not match POST_INCREMENT even with
			// the same operand.
			if (operator != other.operator) {
				throw new NodesNotMatchedException("Operators couldn't be matched", this, arg);
			}
			operand.match(other.operand, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else if (operand != null) {
			Object res = processNode(operand, arg);
			// Only an executable operand is replaced; its result must be a JExpression, or the
			// node fails with ExecutionException.
			if (operand.isExecutable()) {
				if (!(res instanceof JExpression)) {
					throw new ExecutionException(this);
				}
				setOperand((JExpression) res);
			}
		}
		return result;
	}
}
