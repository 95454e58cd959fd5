/*
 * Represents a single identifier node whose text is held in value, and supplies name
 * transformations that callers use on it: class-name, variable-name and constant-name casing,
 * prefixes, suffixes and conversion to string literals. unwrapIdentifier turns a compatible node
 * or a String into an identifier; compatible nodes are a one-part name, a dimensionless type with
 * a one-part name, or a declarator without initializer or dimensions. match and
 * isIdentifierCompatible rely on unwrapIdentifier, so an identifier pattern can also match those
 * nodes. For nodes that are variables or executable, equality, comparison, printing and processing
 * use the variable name or executable declaration held by the base node instead of value.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.Util;
import cin.jats.engine.visitors.IVisitor;

import java.util.Comparator;

public class JIdentifier extends JExpression implements Signature, Comparator {

	/**
	 * Raw text of the identifier; it is null for a node built with the no-argument constructor
	 * until setValue is called.
	 */
	private String value;

	public JIdentifier() {
		super();
		value = null;
		this.setTypeIdentifier(13);
	}

	/**
	 * Stores the text without the checks in setValue and also records it as the variable name,
	 * whether or not it is a valid variable name.
	 */
	public JIdentifier(String sourceCode) {
		super();
		value = sourceCode;
		this.setVariableName(sourceCode);
		this.setTypeIdentifier(13);
	}

	/**
	 * True only for a variable that is not executable; a source identifier returns false.
	 */
	public boolean isJIdentifier() {
		boolean result = false;
		if (!this.isExecutable()) {
			result = this.isVariable();
		}
		return result;
	}

	/**
	 * Upper-cases only the first character and keeps the rest: "foo" becomes "Foo" and "x" becomes
	 * "X". The result comes from the String constructor, so it also carries that text as its
	 * variable name.
	 */
	public JIdentifier toClassName() {
		JIdentifier result=null;
		String name = this.getValue();
		String className=null;
		char firstChar = Character.toUpperCase(name.charAt(0));
		if (name.length() > 1) {
			className = firstChar + name.substring(1, name.length());
		}else if(name.length()==1)
			className=new String(firstChar+"");
		
		result = new JIdentifier(className);
		
		return result;
	}
	
	/**
	 * Copies the identifier and, only for a source node, puts pre in front of the capitalised
	 * first letter: "name" with "get" becomes "getName". A non-source node comes back as an
	 * unchanged copy.
	 */
	public JIdentifier addPrefix(String pre) throws IllegalArgumentException{
		if (pre==null)
			throw new IllegalArgumentException();
		JIdentifier result = new JIdentifier(this.getValue());
		if (this.isASourceNode()){
			String name = this.getValue();
			char firstChar = Character.toUpperCase(name.charAt(0));
			result.setValue(pre+firstChar + name.substring(1, name.length()));
		}
		return result;
	}
	
	/**
	 * The prefix identifier must be a source node, so a pattern variable cannot serve as the
	 * prefix.
	 */
	public JIdentifier addPrefix(JIdentifier id) throws IllegalArgumentException{
		if ((id==null) || (id.isASourceNode()==false))
			throw new IllegalArgumentException();
		return (addPrefix(id.getValue()));
	}
	
	public JIdentifier addPrefix(JName name) throws IllegalArgumentException{
		if ((name==null) || (name.isASourceNode()==false))
			throw new IllegalArgumentException();
		return (addPrefix(name.toString()));
	}
	
	/**
	 * Rejects a null or empty suffix. For a node that is not a variable, the suffix is appended,
	 * with its first letter upper-cased only when converToClassNameFormat is true: "item" plus
	 * "list" gives "itemList", or "itemlist" with false. A variable comes back as an unchanged
	 * copy.
	 */
	public JIdentifier addSuffix(String suffix, boolean converToClassNameFormat)
			throws IllegalArgumentException {
		if ((suffix == null) || (suffix.length() <= 0))
			throw new IllegalArgumentException();
		JIdentifier result = new JIdentifier(this.getValue());
		if (!this.isVariable()) {
			String name = this.getValue();
			char firstChar = suffix.charAt(0);
			if (converToClassNameFormat)
				firstChar = Character.toUpperCase(suffix.charAt(0));
			result.setValue(name + firstChar
					+ suffix.substring(1, suffix.length()));
		}
		return result;
	}

	public JIdentifier addSuffix(String suffix) throws IllegalArgumentException {
		return addSuffix(suffix, true);
	}

	/**
	 * A null identifier yields an unchanged copy, while the JName overload and the two-argument
	 * overloads below yield null.
	 */
	public JIdentifier addSuffix(JIdentifier id) throws IllegalArgumentException {
		JIdentifier result = new JIdentifier(this.getValue());
		if (id != null)
			result = addSuffix(id.getValue(), true);
		return result;
	}

	public JIdentifier addSuffix(JName name) throws IllegalArgumentException {
		JIdentifier result = null;
		if (name != null)
			result = addSuffix(name.toString(), true);
		return result;
	}

	public JIdentifier addSuffix(JName name, boolean converToClassNameFormat)
			throws IllegalArgumentException {
		JIdentifier result = null;
		if (name != null)
			result = addSuffix(name.toString(), converToClassNameFormat);
		return result;
	}

	public JIdentifier addSuffix(JIdentifier id, boolean converToClassNameFormat)
			throws IllegalArgumentException {
		JIdentifier result = null;
		if (id != null)
			result = addSuffix(id.getValue(), converToClassNameFormat);
		return result;
	}

	public static JLiteral toLiteral(JIdentifier id) {
		JLiteral result = null;
		if (id != null) {
			result = new JLiteral(JLiteral.STRING, id.getValue());
		} else {
			throw new IllegalArgumentException(
					"Parametro id inválido em JIdentifier.toLiteral");
		}
		return result;
	}

	/**
	 * Builds a string literal from the raw text without adding quotes, unlike getLiteralValue.
	 */
	public JLiteral toLiteral() {
		return new JLiteral(JLiteral.STRING, value);
	}

	public static String toLiteralValue(JIdentifier id) {
		String result = null;
		if (id != null) {
			result = id.getValue();
		} else {
			throw new IllegalArgumentException(
					"Parametro id inválido em JIdentifier.toLiteralValue");
		}
		return result;
	}

	/**
	 * Goes through unwrapIdentifier, so a one-part source name yields the text of that part.
	 */
	public static String toLiteralValue(JName name) {
		String result = null;
		if (name != null) {
			result = unwrapIdentifier(name).getValue();
		} else {
			throw new IllegalArgumentException(
					"Parametro name inválido em JIdentifier.toLiteralValue");
		}
		return result;
	}

	/**
	 * Falls back to the variable name when value is null, then lower-cases the first character:
	 * "Foo" becomes "foo".
	 */
	public static JIdentifier toVariableName(JIdentifier id) {
		JIdentifier result = null;
		if (id != null) {
			String name = id.getValue();
			if (name == null) {
				name = id.getVariableName();
			}
			char firstChar = Character.toLowerCase(name.charAt(0));
			String varName = null;
			if (name.length() > 1) {
				varName = firstChar + name.substring(1, name.length());
			} else if (name.length() == 1) {
				varName = new String(firstChar + "");
			}
			result = new JIdentifier(varName);
		} else {
			throw new IllegalArgumentException(
					"Parametro id invalido JIdentifier.toVariableName");
		}
		return result;
	}

	public JIdentifier toVariableName() {
		return toVariableName(this);
	}

	public static JIdentifier toConstantName(JIdentifier id) {
		JIdentifier result = null;
		if (id != null) {
			String name = id.getValue();
			if (name == null) {
				name = id.getVariableName();
			}
			// Upper-cases every character and puts an underscore before each character after the
			// first that was already upper case: "maxValue" becomes "MAX_VALUE", and "URL" becomes
			// "U_R_L".
			StringBuffer varName = new StringBuffer(name.length());
			varName.append(Character.toUpperCase(name.charAt(0)));
			for (int i = 1; i < name.length(); ++i) {
				char ch = name.charAt(i);
				if (Character.isUpperCase(ch)) {
					varName.append('_');
				}
				varName.append(Character.toUpperCase(ch));
			}
			result = new JIdentifier(varName.toString());
		} else {
			throw new IllegalArgumentException(
					"Parametro id invalido JIdentifier.toVariableName");
		}
		return result;
	}

	public JIdentifier toConstantName() {
		return toConstantName(this);
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JIdentifier) {
			JIdentifier jObj = (JIdentifier) obj;
			// Source identifiers compare by text; other nodes compare through compareJaTSNode.
			if (this.isASourceNode()) {
				result = AbstractNode.equals(jObj.getValue(), this.getValue());
			} else {
				result = this.compareJaTSNode(jObj);
			}
		}
		return result;
	}

	/**
	 * getName and the one-String setName are aliases of getValue and setValue.
	 */
	public String getName() {
		return this.value;
	}

	public String getValue() {
		return this.value;
	}

	public void setName(String name) throws IllegalArgumentException {
		setValue(name);
	}

	public void setValue(String value) throws IllegalArgumentException {
		// Text that Util.checkString refuses is rejected with IllegalArgumentException.
		if (!Util.checkString(value)) {
			throw new IllegalArgumentException();
		}
		// The variable name is updated only for text that Util.isAValidVariableName accepts, but
		// value is stored either way.
		if (Util.isAValidVariableName(value)) {
			setVariableName(value);
		}
		this.value = value;
	}

	public void setName(JName jname) throws IllegalArgumentException {
		if (jname == null)
			throw new IllegalArgumentException();
		// Takes the text of the identifier that unwrapIdentifier extracts from the name; the JType
		// overload below does the same for a type.
		setValue(JIdentifier.unwrapIdentifier(jname).getValue());
	}

	public void setName(JType jtype) throws IllegalArgumentException {
		if (jtype == null)
			throw new IllegalArgumentException();
		setValue(JIdentifier.unwrapIdentifier(jtype).getValue());
	}

	public JLiteral getLiteralValue() {
		String value = this.value;
		// Wraps the raw text in double quotes before building the literal, so the value abc gives
		// the literal text "abc" with its quotes.
		String quoted = "\"" + value + "\"";
		return new JLiteral(JLiteral.STRING, quoted);
	}

	public String toString() {
		String result = "";
		// A non-variable prints its text. An executable variable prints its executable
		// declaration, and the result stays the empty string if that lookup throws
		// InconsistentNodeException. Any other variable prints through printVariable.
		if (!isVariable()) {
			result = this.value;
		} else if (isExecutable()) {
			try {
				result = getExecutableDeclaration().toString();
			} catch (InconsistentNodeException e) {
			}
		} else {
			result = printVariable();
		}
		return result;
	}

	/**
	 * A null argument, or any object that is neither an INode nor a String, throws
	 * IllegalArgumentException. INode arguments are cast to AbstractNode and dispatched on their
	 * type identifier.
	 */
	public static JIdentifier unwrapIdentifier(Object obj)
			throws IllegalArgumentException {
		JIdentifier result = null;
		boolean isSource;
		boolean isVariable;
		if (obj instanceof INode) {
			AbstractNode anode = (AbstractNode) obj;
			isSource = anode.isASourceNode();
			isVariable = anode.isVariable();

			switch (anode.getTypeIdentifier()) {
			// A source name unwraps to its only part. A variable name becomes a new identifier
			// with the same variable name and variable type 13, the type identifier this class
			// sets on itself. Any other name, such as a multi-part source name, gives null.
			case 9:
				JName name = (JName) obj;
				if (isSource && name.size() == 1) {
					result = name.getIdentifierAt(0);
				} else if (isVariable) {
					result = new JIdentifier();
					result.setVariableName(name.getVariableName());
					result.setVariableType(13);
				}
				break;
			case 10:
				JType type = (JType) obj;
				// Only dimensionless source types with a one-part name unwrap, to that identifier.
				if (isSource && type.getNumberOfDimensions() == 0 && type.getTypeName().size() == 1) {
					result = type.getTypeName().getIdentifierAt(0);
				} else if (isVariable) {
					result = new JIdentifier();
					result.setVariableName(type.getVariableName());
					result.setVariableType(13);
				}
				break;
			case 13:
				result = (JIdentifier) obj;
				break;
			case 11:
				JVariableDeclarator varDecl = (JVariableDeclarator) obj;
				// A declarator unwraps to its identifier only when it has no initializer and no
				// dimensions; otherwise the result is null.
				if ((varDecl.getInitializer() == null)
						&& (varDecl.getDimensions() == 0)) {
					result = varDecl.getIdentifier();
				}
				break;
			default:
				throw new IllegalArgumentException("Tipo não compatível");
			}

		} else if (obj instanceof String) {
			// A String is wrapped through the constructor that skips the setValue checks.
			result = new JIdentifier((String) obj);
		} else {
			throw new IllegalArgumentException("Tipo não compatível");
		}

		return result;
	}


	/**
	 * Two variables are ordered by variable name, two executables count as equal, and the rest are
	 * ordered by text; the result is 0 when either argument is not a JIdentifier.
	 */
	public int compare(Object arg1, Object arg2) {
		int result = 0;
		if ((arg1 instanceof JIdentifier) && arg2 instanceof JIdentifier) {
			JIdentifier id1 = (JIdentifier) arg1;
			JIdentifier id2 = (JIdentifier) arg2;
			boolean bothVariables = (id1.isVariable() && id2.isVariable());
			boolean bothExecutables = (id1.isExecutable() && id2.isExecutable());
			if (bothVariables) {
				result = id1.getVariableName().compareTo(id2.getVariableName());
			} else {
				if (!bothExecutables) {
					result = id1.getValue().compareTo(id2.getValue());
				}
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// An identifier has no children, so only its executable declaration is visited before the
		// node itself.
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet)
			throws IllegalArgumentException, InconsistentNodeException,
			NodesNotMatchedException {
		// A null argument is treated as a failed match here, not as an illegal argument. A
		// variable, such as #init in an expression, may stand for any node.
		if (arg == null) {
			throw new NodesNotMatchedException(" Nodes have different types ",this,arg);
		} else if (!isVariable() && !isIdentifierCompatible(arg)) {
			throw new NodesNotMatchedException("Nodes are incompatible ("
					+ arg.getClass().toString() + ", "
					+ this.getClass().toString() + ")", this, arg);
		} else {
			if (!this.matchesAsAVariable(arg, resultSet, 0)) {
				// A one-part JName or a dimensionless JType of a one-part name passes the compatibility
				// check and is unwrapped before its value is compared, case-sensitively.
				JIdentifier argId = JIdentifier.unwrapIdentifier(arg);
				// A pattern without text is reported as inconsistent, which is kept apart from a
				// plain mismatch.
				if (this.getValue()==null){
					throw new InconsistentNodeException(this);
				}else if (!this.getValue().equals(argId.getValue())) {
					throw new NodesNotMatchedException("Identifiers couldn't be matched (" 
							+ this.getValue() + ", "+ argId.getValue() + ")", this, arg);
				}
			}
		}
	}

	/**
	 * A JIdentifier always qualifies; a JType qualifies when it is dimensionless and its type name
	 * passes this same test.
	 */
	public static boolean isIdentifierCompatible(INode node) {
		return (node instanceof JIdentifier)
				|| ((node instanceof JName) && (((JName) node).size() == 1))
				|| ((node instanceof JType) && (((JType) node)
						.isDimensionless()) && isIdentifierCompatible(((JType) node).getTypeName()));
	
	}

	public Object process(Object arg) throws ExecutionException,
			InconsistentNodeException, IllegalArgumentException {
		// Returns this unless the node is executable, in which case the result of
		// processExecutableNode replaces it.
		Object result = this;
		if (isExecutable()) {
			result =  processExecutableNode(arg);
		}
		return result;
	}
	
	
	/**
	 * Works like process, but an InconsistentNodeException is rewrapped as ExecutionException, so
	 * callers deal with a single exception type.
	 */
	public Object evaluate(Object arg) throws ExecutionException {
		Object result = this;
		if (isExecutable()) {
			try {
				result = processExecutableNode(arg);
			} catch (InconsistentNodeException e) {
				throw new ExecutionException(e.getMessage());
			}
		}
		return result;
	}
}
