/*
 * Represents a binary expression as two operand expressions and an int operator code that covers
 * both assignments and the other binary operators. getBinaryOperatorString turns the code back
 * into its source text, which match uses in its mismatch message. Equality and matching require
 * the same code on both sides before comparing the left and then the right operand. Processing
 * handles the left operand and then the right, writing back any executable operand's result.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * "left op right". Assignments use the AssignmentOperator codes (1 to 2048); the other binary
 * operators take the bits from 1 << 12 upward, so every operator has its own code.
 */
public class JBinaryExpression extends JExpression implements AssignmentOperator {

	/**
	 * Each code is a single bit, from 1 << 12 (4096) for "||" up to 1 << 30 for "%", so the
	 * nineteen codes here are all different and compare with ==.
	 */
	public static final int CONDITIONAL_OR = 1 << 12;

	public static final int CONDITIONAL_AND = 1 << 13;

	public static final int BIT_OR = 1 << 14;

	public static final int XOR = 1 << 15;

	public static final int BIT_AND = 1 << 16;

	public static final int EQUAL = 1 << 17;

	public static final int NOT_EQUAL = 1 << 18;

	public static final int LESS = 1 << 19;

	public static final int GREATER = 1 << 20;

	public static final int LESS_EQUAL = 1 << 21;

	public static final int GREATER_EQUAL = 1 << 22;

	public static final int LEFT_SHIFT = 1 << 23;

	public static final int SIGNED_RIGHT_SHIFT = 1 << 24;

	public static final int UNSIGNED_RIGHT_SHIFT = 1 << 25;

	public static final int PLUS = 1 << 26;

	public static final int MINUS = 1 << 27;

	public static final int TIMES = 1 << 28;

	public static final int DIVIDE = 1 << 29;

	public static final int REMAINDER = 1 << 30;

	private JExpression leftHandOperand;

	/**
	 * Holds one code from this class or from AssignmentOperator; it is 0 until setOperator is
	 * called.
	 */
	private int operator;

	private JExpression rightHandOperand;

	/**
	 * Neither operand is set here, so both stay null until their setters are called, and match
	 * then reports the node as inconsistent.
	 */
	public JBinaryExpression() {
		super();
		setTypeIdentifier(12);
	}

	public JExpression getLeftHandOperand() {
		return leftHandOperand;
	}

	public void setLeftHandOperand(JExpression leftHandOperand) {
		this.leftHandOperand = leftHandOperand;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public JExpression getRightHandOperand() {
		return rightHandOperand;
	}

	public void setRightHandOperand(JExpression rightHandOperand) {
		this.rightHandOperand = rightHandOperand;
	}

	/**
	 * The operator as written; an unknown code gives "".
	 */
	public String getBinaryOperatorString() {
		// Codes are compared whole, not tested bit by bit; MINUS gives "-" only when operator is
		// exactly 1 << 27.
		String result = "";
		switch (operator) {
		case ASSIGN: result = "="; break;
		case PLUS_ASSIGN: result = "+="; break;
		case MINUS_ASSIGN: result = "-="; break;
		case TIMES_ASSIGN: result = "*="; break;
		case DIVIDE_ASSIGN: result = "/="; break;
		case LSHIFT_ASSIGN: result = "<<="; break;
		case RSIGNED_SHIFT_ASSIGN: result = ">>="; break;
		case RUNSIGNED_SHIFT_ASSIGN: result = ">>>="; break;
		case REM_ASSIGN: result = "%="; break;
		case AND_ASSIGN: result = "&="; break;
		case OR_ASSIGN: result = "|="; break;
		case XOR_ASSIGN: result = "^="; break;
		case CONDITIONAL_OR: result = "||"; break;
		case CONDITIONAL_AND: result = "&&"; break;
		case BIT_OR: result = "|"; break;
		case XOR: result = "^"; break;
		case BIT_AND: result = "&"; break;
		case EQUAL: result = "=="; break;
		case NOT_EQUAL: result = "!="; break;
		case LESS: result = "<"; break;
		case GREATER: result = ">"; break;
		case LESS_EQUAL: result = "<="; break;
		case GREATER_EQUAL: result = ">="; break;
		case LEFT_SHIFT: result = "<<"; break;
		case SIGNED_RIGHT_SHIFT: result = ">>"; break;
		case UNSIGNED_RIGHT_SHIFT: result = ">>>"; break;
		case PLUS: result = "+"; break;
		case MINUS: result = "-"; break;
		case TIMES: result = "*"; break;
		case DIVIDE: result = "/"; break;
		case REMAINDER: result = "%"; break;
		default: result = "";
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JBinaryExpression) {
			JBinaryExpression other = (JBinaryExpression) obj;
			if (isASourceNode()) {
				result = (operator == other.operator)
						&& AbstractNode.equals(leftHandOperand, other.leftHandOperand)
						&& AbstractNode.equals(rightHandOperand, other.rightHandOperand);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Left, then right: the printer pops the right operand first.
		if (isASourceNode()) {
			if (leftHandOperand != null) {
				leftHandOperand.accept(v, arg);
			}
			if (rightHandOperand != null) {
				rightHandOperand.accept(v, arg);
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
		if (!(arg instanceof JBinaryExpression)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JBinaryExpression other = (JBinaryExpression) arg;
			// Both operands must be present in a pattern that is compared part by part; otherwise
			// the node is reported as inconsistent rather than as a mismatch.
			if ((leftHandOperand == null) || (rightHandOperand == null)) {
				throw new InconsistentNodeException(this);
			}
			// Operators are checked before the operands, so "a + b" against "a - b" fails at once
			// with a message naming "+" and "-", before either operand is compared.
			if (operator != other.operator) {
				throw new NodesNotMatchedException("Operators couldn't be matched ("
						+ getBinaryOperatorString() + ", " + other.getBinaryOperatorString() + ")",
						this, arg);
			}
			// The other side's operands are passed on as they are, so a null operand there is left
			// to this operand's own match.
			leftHandOperand.match(other.leftHandOperand, resultSet);
			rightHandOperand.match(other.rightHandOperand, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			INode n = getLeftHandOperand();
			if (n != null) {
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					// Both operands must stay expressions, since the fields are typed JExpression;
					// any other result stops processing with an ExecutionException.
					if (!(res instanceof JExpression)) {
						throw new ExecutionException(this);
					}
					setLeftHandOperand((JExpression) res);
				}
			}
			n = getRightHandOperand();
			if (n != null) {
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					if (!(res instanceof JExpression)) {
						throw new ExecutionException(this);
					}
					setRightHandOperand((JExpression) res);
				}
			}
		}
		return result;
	}
}
