/*
 * Holds the declarators of one declaration in a NodeList and passes the engine's passes through to
 * them. accept and match delegate to the list, while process walks it by index and puts the
 * declarator each executable element produces back in the same slot. equals compares the lists for
 * source nodes and defers to compareJaTSNode for pattern nodes.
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
 * The declarators of one variable declaration, in source order ("int i, j = 1" has two). The
 * declaration visits the declarators itself; the visitors have no visit for this set.
 */
public class JVariableDeclaratorSet extends AbstractNode {

	private NodeList declarators;

	public JVariableDeclaratorSet() {
		super();
		declarators = new NodeList();
	}

	public void add(INode declarator) throws IllegalArgumentException {
		declarators.addElement(declarator);
	}

	public int size() {
		return declarators.size();
	}

	public INode elementAt(int i) {
		return declarators.elementAt(i);
	}

	public void setElementAt(INode declarator, int i) throws IllegalArgumentException {
		declarators.setElementAt(declarator, i);
	}

	public JaTSIterator getIterator() {
		return declarators.getIterator();
	}

	public NodeList getDeclarators() {
		return declarators;
	}

	public void setDeclarators(NodeList declarators) {
		this.declarators = declarators;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JVariableDeclaratorSet) {
			JVariableDeclaratorSet other = (JVariableDeclaratorSet) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(declarators, other.declarators);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	/**
	 * Visits the declarators last to first, as the declarations do, and returns the result of the
	 * first one.
	 */
	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		return declarators.accept(v, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JVariableDeclaratorSet)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		// As in JVariableDeclarator, a set standing as a pattern variable is settled by
		// matchesAsAVariable, and its list is then not compared.
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			declarators.match(((JVariableDeclaratorSet) arg).declarators, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		// An executable set is replaced as a whole by processExecutableNode's result; otherwise
		// this same set, updated in place, is returned.
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			// setElementAt replaces in place, so each index still refers to the declarator's
			// original position in source order.
			for (int i = 0; i < declarators.size(); i++) {
				INode n = declarators.elementAt(i);
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					try {
						// An executable element may yield a declarator or a bare JIdentifier,
						// which becomes a declarator with no dimensions or initializer; any other
						// result fails in unwrapVariableDeclarator and is rethrown as an
						// ExecutionException for this set.
						setElementAt(JVariableDeclarator.unwrapVariableDeclarator(res), i);
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
		}
		return result;
	}
}
