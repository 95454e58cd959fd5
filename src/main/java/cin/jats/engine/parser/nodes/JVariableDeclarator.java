/*
 * Models one declarator of a variable declaration and carries it through the engine's three
 * passes. accept walks the initializer and then the name before visiting the declarator itself.
 * match compares it with another declarator unless it stands as a pattern variable, and process
 * replaces an executable name or initializer with the result it produces. equals compares the
 * three fields for source nodes and defers to compareJaTSNode otherwise, while
 * unwrapVariableDeclarator lets a bare identifier take a declarator's place.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * One variable of a declaration: "name[]... = initializer". The initializer is an expression or
 * a JArrayInitializer, or null.
 */
public class JVariableDeclarator extends AbstractNode {

	private JIdentifier identifier;

	/**
	 * Number of bracket pairs after the name, 0 for a plain variable, so "a[][]" holds 2.
	 */
	private int dimensions;

	private INode initializer;

	public JVariableDeclarator() {
		super();
		identifier = null;
		dimensions = 0;
		initializer = null;
		setTypeIdentifier(11);
	}

	public JIdentifier getIdentifier() {
		return identifier;
	}

	public void setIdentifier(JIdentifier identifier) {
		this.identifier = identifier;
	}

	public int getDimensions() {
		return dimensions;
	}

	public void setDimensions(int dimensions) {
		this.dimensions = dimensions;
	}

	public INode getInitializer() {
		return initializer;
	}

	public void setInitializer(INode initializer) {
		this.initializer = initializer;
	}

	/**
	 * A JVariableDeclarator is returned as is; a JIdentifier becomes a declarator of that name
	 * without dimensions or initializer.
	 */
	public static JVariableDeclarator unwrapVariableDeclarator(Object obj)
			throws IllegalArgumentException {
		JVariableDeclarator result = null;
		if (obj instanceof JVariableDeclarator) {
			result = (JVariableDeclarator) obj;
		} else if (obj instanceof JIdentifier) {
			// A bare identifier "x" yields a declarator "x" with 0 dimensions and a null
			// initializer, as the constructor leaves them.
			result = new JVariableDeclarator();
			result.setIdentifier((JIdentifier) obj);
		} else {
			throw new IllegalArgumentException("Tipo não compatível");
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JVariableDeclarator) {
			JVariableDeclarator other = (JVariableDeclarator) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(identifier, other.identifier)
						&& (dimensions == other.dimensions)
						&& AbstractNode.equals(initializer, other.initializer);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Initializer, then name: the printer pops the name first.
		if (isASourceNode()) {
			if (initializer != null) {
				initializer.accept(v, arg);
			}
			if (identifier != null) {
				identifier.accept(v, arg);
			}
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	/**
	 * The names and dimensions must match; an initializer is compared only when the pattern has
	 * one.
	 */
	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JVariableDeclarator)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		// When matchesAsAVariable reports true, the pattern has been handled as a variable and the
		// fields below are not compared.
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JVariableDeclarator other = (JVariableDeclarator) arg;
			// A pattern declarator must have a name; without one the node itself is reported
			// inconsistent rather than unmatched.
			if (identifier == null) {
				throw new InconsistentNodeException(this);
			}
			if (dimensions != other.dimensions) {
				throw new NodesNotMatchedException("Declarators have different dimensions", this,
						arg);
			}
			identifier.match(other.identifier, resultSet);
			// A pattern without an initializer accepts both "int x" and "int x = 1"; with one, the
			// other side's initializer must match it.
			if (initializer != null) {
				initializer.match(other.initializer, resultSet);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			// Each child is processed, but only an executable child's result is written back; a
			// non-executable child keeps its place.
			if (identifier != null) {
				Object res = processNode(identifier, arg);
				if (identifier.isExecutable()) {
					try {
						// Any exception thrown while unwrapping the result is rethrown as an
						// ExecutionException naming this declarator.
						setIdentifier(JIdentifier.unwrapIdentifier(res));
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
			if (initializer != null) {
				Object res = processNode(initializer, arg);
				if (initializer.isExecutable()) {
					// Any INode is accepted here, so an executable initializer may become either
					// an expression or an array initializer.
					if (!(res instanceof INode)) {
						throw new ExecutionException(this);
					}
					setInitializer((INode) res);
				}
			}
		}
		return result;
	}
}
