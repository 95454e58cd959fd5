/*
 * Stores a statement as one string and implements the node protocol on it. Equality and matching
 * compare the strings, visiting reaches only this node because it has no children, and processing
 * either runs an executable node or returns the node unchanged.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * The raw source text of a statement that has no node of its own (break, continue, the empty
 * statement, a labelled statement, assert). It prints back as written.
 */
public class JNodeString extends JStatement {

	/**
	 * The text as a whole; no part of it is matched or processed separately.
	 */
	private String nodeValue;

	public JNodeString() {
		super();
		nodeValue = null;
		setTypeIdentifier(26);
	}

	public String getNodeValue() {
		return nodeValue;
	}

	public void setNodeValue(String nodeValue) {
		this.nodeValue = nodeValue;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JNodeString) {
			JNodeString other = (JNodeString) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(nodeValue, other.nodeValue);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	/**
	 * Two source nodes match when their texts are the same.
	 */
	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JNodeString)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			// The texts must be equal as AbstractNode.equals decides, so a pattern "break;" does
			// not match "continue;".
			if (!AbstractNode.equals(nodeValue, ((JNodeString) arg).nodeValue)) {
				throw new NodesNotMatchedException("Texts couldn't be matched", this, arg);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		// A non-executable node is returned as is, since it has no parts to process.
		if (isExecutable()) {
			result = processExecutableNode(arg);
		}
		return result;
	}
}
