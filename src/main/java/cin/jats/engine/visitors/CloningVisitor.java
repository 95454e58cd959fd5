package cin.jats.engine.visitors;

import cin.jats.engine.parser.nodes.AbstractNode;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JaTSNode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeStack;

/**
 * Builds a deep copy of a tree. The nodes' accept methods visit the children first, so each
 * visit finds the clones of its children on the node stack, pops them, builds its own clone
 * and pushes it through doCommonCloningWork. After a whole traversal the clone of the root is
 * the only entry left, and getClone pops it.
 */
public class CloningVisitor extends AbstractVisitor {

	/** Clones of the visited subtrees that no parent has taken yet */
	protected NodeStack state = new NodeStack();

	public CloningVisitor() {
	}

	/**
	 * Pops the clone of the last visited tree, leaving the visitor ready for the next one.
	 * @return the clone, or null if nothing was cloned
	 */
	public INode getClone() {
		return state.pop();
	}

	/**
	 * Copies to the clone the attributes every node has (type identifier, variable, optional,
	 * line, position, or-declaration and executable declaration) and pushes the clone.
	 * An executable node's children are not visited, but its executable declaration is, just
	 * before the node itself: its clone is therefore on top of the stack and is popped here.
	 * @param source the node being cloned
	 * @param clone its copy, with its children already set
	 * @throws InconsistentNodeException if the executable declaration's clone is missing
	 * @throws ExecutionException ExecutionException
	 */
	protected void doCommonCloningWork(INode source, INode clone)
		throws InconsistentNodeException, ExecutionException {
		if (source == null || clone == null) {
			throw new IllegalArgumentException();
		}
		// setTypeIdentifier also writes the variable type, so cloneVariable must come after it.
		clone.setTypeIdentifier(source.getTypeIdentifier());
		if (clone instanceof JaTSNode) {
			((JaTSNode) clone).cloneVariable(source);
		}
		if (source instanceof JaTSNode && clone instanceof JaTSNode) {
			((JaTSNode) clone).setLine(((JaTSNode) source).getLine());
		}
		if (source instanceof JExpression && clone instanceof JExpression) {
			((JExpression) clone).setPosition(((JExpression) source).getPosition());
		}
		if (source instanceof JaTSNode && clone instanceof AbstractNode) {
			((AbstractNode) clone).setOrDeclaration(((JaTSNode) source).getOrDeclaration());
		}
		if (source.isExecutable()) {
			INode executableDeclaration = state.pop();
			if (executableDeclaration == null) {
				throw new InconsistentNodeException(source);
			}
			clone.setExecutableDeclaration(executableDeclaration);
		}
		state.push(clone);
	}
}
