package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A type: its name (a primitive keyword, "void" or a class name) and its array dimensions, so
 * "int[][]" has the name int and two dimensions.
 */
public class JType extends JExpression {

	// kinds returned by getType(), one bit each
	public static final int BOOLEAN = 1;
	public static final int BYTE = 2;
	public static final int SHORT = 4;
	public static final int INT = 8;
	public static final int LONG = 16;
	public static final int CHAR = 32;
	public static final int FLOAT = 64;
	public static final int DOUBLE = 128;
	public static final int REFERENCE = 256;
	public static final int VOID = 1024;

	/**
	 * KEYWORDS and KINDS are parallel: the kind of KEYWORDS[i] is KINDS[i], so both must keep the
	 * same length and order.
	 */
	private static final String[] KEYWORDS = { "boolean", "byte", "short", "int", "long",
			"char", "float", "double", "void" };

	private static final int[] KINDS = { BOOLEAN, BYTE, SHORT, INT, LONG, CHAR, FLOAT, DOUBLE,
			VOID };

	private JName typeName;

	private int numberOfDimensions;

	public JType() {
		super();
		typeName = null;
		numberOfDimensions = 0;
		setTypeIdentifier(10);
	}

	public JName getTypeName() {
		return typeName;
	}

	public void setTypeName(JName typeName) {
		this.typeName = typeName;
	}

	public int getNumberOfDimensions() {
		return numberOfDimensions;
	}

	public void setNumberOfDimensions(int numberOfDimensions) {
		this.numberOfDimensions = numberOfDimensions;
	}

	public boolean isDimensionless() {
		return numberOfDimensions == 0;
	}

	/**
	 * The kind of the element type, read from the type name: a primitive kind, VOID or
	 * REFERENCE. A type without a name (a variable) gives 0.
	 */
	public int getType() {
		int kind = 0;
		if (typeName != null) {
			// Any name that is not exactly a keyword stays REFERENCE, including "Integer" and
			// "java.lang.Integer". Dimensions are ignored, so "int[]" gives INT.
			kind = REFERENCE;
			String name = typeName.toString();
			for (int i = 0; i < KEYWORDS.length; i++) {
				if (KEYWORDS[i].equals(name)) {
					// No break is needed: the keywords are distinct, so at most one matches.
					kind = KINDS[i];
				}
			}
		}
		return kind;
	}

	/**
	 * The type as written, e.g. "java.util.Vector[]"; null when the type has no name.
	 */
	public String getStrType() {
		String result = null;
		if (typeName != null) {
			result = typeName.toString();
			// A name "int" with two dimensions gives "int[][]". A dimensionless type gives the
			// bare name.
			for (int i = 0; i < numberOfDimensions; i++) {
				result += "[]";
			}
		}
		return result;
	}

	/**
	 * A JType is returned as is; a JName or JIdentifier becomes a dimensionless type of that
	 * name, and a variable one a type variable with the same variable name.
	 */
	public static JType unwrapType(Object obj) throws IllegalArgumentException {
		JType result = null;
		if (obj instanceof JType) {
			result = (JType) obj;
		} else if ((obj instanceof JName) || (obj instanceof JIdentifier)) {
			INode node = (INode) obj;
			result = new JType();
			// A variable name or identifier becomes a type variable, with no type name. 10 is also
			// the identifier the JType constructor sets.
			if (node.isVariable()) {
				result.setVariableName(node.getVariableName());
				result.setVariableType(10);
			} else {
				result.setTypeName(JName.unwrapName(obj));
			}
		} else {
			// Null reaches this branch too, since it is no instance of any of the types above.
			throw new IllegalArgumentException("Tipo não compatível");
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JType) {
			JType other = (JType) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(typeName, other.typeName)
						&& (numberOfDimensions == other.numberOfDimensions);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isASourceNode() && (typeName != null)) {
			typeName.accept(v, arg);
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JType)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JType other = (JType) arg;
			// A pattern type must have a name unless it is a variable, which was handled above.
			if (typeName == null) {
				throw new InconsistentNodeException(this);
			}
			// Dimensions are checked before names, so "int[]" never matches "int", whatever the
			// names.
			if (numberOfDimensions != other.numberOfDimensions) {
				throw new NodesNotMatchedException("Types have different dimensions", this, arg);
			}
			typeName.match(other.typeName, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else if (typeName != null) {
			Object res = processNode(typeName, arg);
			if (typeName.isExecutable()) {
				try {
					// The number of dimensions is kept. Only the name is replaced, and an unwrap
					// failure becomes an ExecutionException with its message.
					setTypeName(JName.unwrapName(res));
				} catch (Exception e) {
					throw new ExecutionException(e.getMessage(), this);
				}
			}
		}
		return result;
	}
}
