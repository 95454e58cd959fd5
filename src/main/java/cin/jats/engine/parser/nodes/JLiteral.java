/*
 * Models a literal as a kind code plus its source text, for matching and transformation. Matching
 * compares both the kind and the exact text, so two literals with the same value but different
 * spelling do not match. Processing replaces the node only when it is executable as a whole;
 * otherwise the literal is returned unchanged.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A literal: its kind and its text. A char literal is stored without its quotes (the printer adds
 * them); a string literal is stored with its quotes, as JIdentifier.getLiteralValue builds it.
 */
public class JLiteral extends JExpression {

	/**
	 * Each kind is a distinct power of two; the code here only compares kinds for equality.
	 */
	public static final int INTEGER = 1;
	public static final int LONG = 2;
	/**
	 * float and double, kept as written (e.g. "1.5f").
	 */
	public static final int FLOATING_POINT = 4;
	public static final int CHAR = 8;
	public static final int STRING = 16;
	public static final int BOOLEAN = 32;
	public static final int NULL = 64;

	private int literalType;

	/**
	 * Raw source text of the literal, compared with String.equals, so "0x10" and "16" differ.
	 */
	private String value;

	public JLiteral() {
		super();
		value = null;
		setTypeIdentifier(22);
	}

	public JLiteral(int literalType, String value) {
		this();
		this.literalType = literalType;
		this.value = value;
	}

	public int getLiteralType() {
		return literalType;
	}

	public void setLiteralType(int literalType) {
		this.literalType = literalType;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns the same text as getValue.
	 */
	public String getLiteralValue() {
		return value;
	}

	public void setLiteralValue(String value) {
		this.value = value;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JLiteral) {
			JLiteral other = (JLiteral) obj;
			if (isASourceNode()) {
				result = (literalType == other.literalType)
						&& AbstractNode.equals(value, other.value);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// A literal has no children, so only the executable declaration and the literal itself are
		// visited.
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JLiteral)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JLiteral other = (JLiteral) arg;
			// A pattern literal must carry text; a null value is reported as an inconsistent node
			// rather than as a mismatch.
			if (value == null) {
				throw new InconsistentNodeException(this);
			}
			// E.g. pattern INTEGER "1" against LONG "1" fails on the kind, and INTEGER "1" against
			// INTEGER "01" fails on the text.
			if ((literalType != other.literalType) || !value.equals(other.value)) {
				throw new NodesNotMatchedException("Literals couldn't be matched (" + value
						+ ", " + other.value + ")", this, arg);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		}
		return result;
	}
}
