package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A dotted name such as java.util.Vector: an ordered list of JIdentifier parts. A one-part name
 * stands where an identifier does (see JIdentifier.isIdentifierCompatible).
 */
public class JName extends JExpression {

	private NodeList identifiers;

	/**
	 * The declaration this name refers to, when an analysis has resolved it; null otherwise.
	 */
	private INode declarationRef;

	public JName() {
		super();
		// Starts with no parts; such a name prints as "" and has no identifier at index 0.
		identifiers = new NodeList();
		setTypeIdentifier(9);
	}

	public void addIdentifier(JIdentifier id) throws IllegalArgumentException {
		// Parts are kept in the order added, which is the order they print in.
		identifiers.addElement(id);
	}

	public int size() {
		return identifiers.size();
	}

	public JIdentifier getIdentifierAt(int i) {
		return (JIdentifier) identifiers.elementAt(i);
	}

	public void setIdentifierAt(JIdentifier id, int i) throws IllegalArgumentException {
		identifiers.setElementAt(id, i);
	}

	public NodeList getIdentifiers() {
		return identifiers;
	}

	public void setIdentifiers(NodeList identifiers) {
		this.identifiers = identifiers;
	}

	public INode getDeclarationRef() {
		return declarationRef;
	}

	public void setDeclarationRef(INode declarationRef) {
		this.declarationRef = declarationRef;
	}

	/**
	 * A JName is returned as is and a one-element JNameList gives its name. A JIdentifier is
	 * wrapped in a one-part name, except a variable identifier, which gives a fresh name variable
	 * with the same variable name (as JIdentifier.unwrapIdentifier does the other way round).
	 */
	public static JName unwrapName(Object obj) throws IllegalArgumentException {
		JName result = null;
		if (obj instanceof JName) {
			result = (JName) obj;
		} else if (obj instanceof JIdentifier) {
			JIdentifier id = (JIdentifier) obj;
			result = new JName();
			if (id.isVariable()) {
				result.setVariableName(id.getVariableName());
				// The variable type 9 is the same identifier the JName constructor sets.
				result.setVariableType(9);
			} else {
				result.addIdentifier(id);
			}
		} else if ((obj instanceof JNameList) && (((JNameList) obj).size() == 1)) {
			// Recurses on the single element, so the list may hold a JName or a JIdentifier. An
			// empty or longer list throws.
			result = unwrapName(((JNameList) obj).elementAt(0));
		} else {
			throw new IllegalArgumentException("Tipo não compatível");
		}
		return result;
	}

	/**
	 * The dotted text for a source name, such as "java.util.Vector"; otherwise the variable,
	 * executable or or-declaration text.
	 */
	public String toString() {
		String result = "";
		if (isASourceNode()) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < size(); i++) {
				if (i > 0) {
					buffer.append(".");
				}
				buffer.append(getIdentifierAt(i).toString());
			}
			result = buffer.toString();
		} else if (isVariable()) {
			result = printVariable();
		} else if (isExecutable()) {
			result = printExecutableDeclaration();
		} else if (isOrDeclaration()) {
			result = printOrDeclaration();
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JName) {
			JName other = (JName) obj;
			if (isASourceNode()) {
				// Source names compare their parts in order; declarationRef is not compared.
				result = AbstractNode.equals(identifiers, other.identifiers);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The parts are visited first to last: the printer joins them in push order.
		if (isASourceNode()) {
			for (int i = 0; i < identifiers.size(); i++) {
				identifiers.elementAt(i).accept(v, arg);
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
		// Besides another name, a one-part (or variable) name accepts whatever an identifier does.
		boolean isName = (arg instanceof JName);
		// A non-JName argument is accepted only by a variable or one-part pattern and only if it
		// is identifier-compatible: "x" can match an identifier x, "a.b" never can.
		if (!isName && !((isVariable() || size() == 1) && JIdentifier.isIdentifierCompatible(arg))) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			if (isName) {
				identifiers.match(((JName) arg).getIdentifiers(), resultSet);
			} else {
				// A one-part pattern matches through its single identifier.
				getIdentifierAt(0).match(arg, resultSet);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			// The number of parts never changes here; each executable part is replaced by its
			// unwrapped identifier at the same index.
			for (int i = 0; i < identifiers.size(); i++) {
				INode id = identifiers.elementAt(i);
				Object res = processNode(id, arg);
				if (id.isExecutable()) {
					try {
						setIdentifierAt(JIdentifier.unwrapIdentifier(res), i);
					} catch (Exception e) {
						// Any failure from unwrapIdentifier is rethrown as an ExecutionException
						// naming this name.
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
		}
		return result;
	}
}
