/*
 * Holds the elements of an array initializer in a NodeList and wraps that list with add, size and
 * indexed access. Equality and matching both hand the comparison to the list, for a source node or
 * when there is no variable match. Processing runs each element in turn and puts an executable
 * element's result back at the same index.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * An array initializer "{ a, b }". Each element is an expression or a nested JArrayInitializer.
 */
public class JArrayInitializer extends JExpression {

	private NodeList initializers;

	public JArrayInitializer() {
		super();
		initializers = new NodeList();
		setTypeIdentifier(12);
	}

	/**
	 * Elements are appended, so they keep source order; a nested "{ ... }" is added as its own
	 * JArrayInitializer.
	 */
	public void add(INode initializer) throws IllegalArgumentException {
		initializers.addElement(initializer);
	}

	public int size() {
		return initializers.size();
	}

	public INode elementAt(int i) {
		return initializers.elementAt(i);
	}

	public void setElementAt(INode initializer, int i) throws IllegalArgumentException {
		initializers.setElementAt(initializer, i);
	}

	public NodeList getInitializers() {
		return initializers;
	}

	public void setInitializers(NodeList initializers) {
		this.initializers = initializers;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JArrayInitializer) {
			JArrayInitializer other = (JArrayInitializer) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(initializers, other.initializers);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// First to last: the printer joins the elements in push order.
		if (isASourceNode()) {
			for (int i = 0; i < initializers.size(); i++) {
				initializers.elementAt(i).accept(v, arg);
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
		if (!(arg instanceof JArrayInitializer)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			// The whole element comparison, including how lists of different lengths are treated,
			// is left to NodeList.match.
			initializers.match(((JArrayInitializer) arg).initializers, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			for (int i = 0; i < initializers.size(); i++) {
				INode n = initializers.elementAt(i);
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					// An element may become any INode, expression or nested initializer alike, so
					// only the INode type is checked.
					if (!(res instanceof INode)) {
						throw new ExecutionException(this);
					}
					// setElementAt writes into the same list, so replacing an element during the
					// loop keeps the index i valid.
					setElementAt((INode) res, i);
				}
			}
		}
		return result;
	}
}
