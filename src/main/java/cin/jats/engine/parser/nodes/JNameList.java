/*
 * Holds an ordered list of name nodes and implements equality, visiting, matching and processing
 * over it. Source lists compare, visit and match element by element through the backing NodeList;
 * other lists use compareJaTSNode and the executable hooks. process swaps each executable element
 * for its result converted by JName.unwrapName, so every replaced entry is a JName.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * A comma-separated list of names, as in "implements A, B" or "throws E, F".
 */
public class JNameList extends AbstractNode {

	private NodeList names;

	public JNameList() {
		super();
		names = new NodeList();
		setTypeIdentifier(7);
	}

	public void add(INode name) throws IllegalArgumentException {
		names.addElement(name);
	}

	public int size() {
		return names.size();
	}

	public INode elementAt(int i) {
		return names.elementAt(i);
	}

	public void setElementAt(INode name, int i) throws IllegalArgumentException {
		names.setElementAt(name, i);
	}

	public JaTSIterator getIterator() {
		return names.getIterator();
	}

	public NodeList getNames() {
		return names;
	}

	public void setNames(NodeList names) {
		this.names = names;
	}

	/**
	 * A new list with the names of this list followed by those of the given one (the nodes
	 * themselves, not copies). A null argument adds nothing.
	 */
	public JNameList concat(JNameList other) {
		JNameList result = new JNameList();
		// Building into a fresh list leaves both operands unchanged; for example, [A, B] concat
		// [C] gives [A, B, C].
		result.names.addAll(names);
		if (other != null) {
			result.names.addAll(other.names);
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JNameList) {
			JNameList other = (JNameList) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(names, other.names);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// First to last: the printer joins the names in push order.
		if (isASourceNode()) {
			for (int i = 0; i < names.size(); i++) {
				names.elementAt(i).accept(v, arg);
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
		if (!(arg instanceof JNameList)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			// A variable pattern is handled by matchesAsAVariable; otherwise element-wise matching
			// is delegated to NodeList.match on the two backing lists.
			names.match(((JNameList) arg).names, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		// An executable list is replaced as a whole; otherwise each executable element is
		// processed and swapped for its result at the same index.
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			for (int i = 0; i < names.size(); i++) {
				INode n = names.elementAt(i);
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					try {
						// unwrapName accepts a JName, a JIdentifier or a one-element JNameList;
						// any other result, such as a two-element list, is rethrown as an
						// ExecutionException for this list.
						setElementAt(JName.unwrapName(res), i);
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
		}
		return result;
	}
}
