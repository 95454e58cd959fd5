/*
 * Keeps three ordered lists of class-body declarations: resulting declarations, iterative
 * declarations and conditional declarations. The JaTSCollection methods (add, elementAt, size, the
 * iterator and the rest) act only on the resulting list; the other two lists have their own add,
 * get, count and remove methods. process expands the iterative and then the conditional
 * declarations, inserts what each yields into the resulting list and drops each processed
 * declaration. After a run that finishes, the pending lists therefore hold at most null
 * conditional entries.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

import java.util.Iterator;

public class OtherDeclarationsSet extends AbstractNode implements
		JaTSCollection {

	private NodeList resultDeclarations;

	private NodeList iterativeDeclarations;

	private NodeList conditionalDeclarations;

	public OtherDeclarationsSet() {
		resultDeclarations = new NodeList();
		iterativeDeclarations = new NodeList();
		conditionalDeclarations = new NodeList();
	}

	/**
	 * Each list is visited from its last element to its first: iterative ones, then resulting
	 * ones, then conditional ones, and only then the executable declaration hook and this node
	 * itself.
	 */
	public Object accept(final IVisitor visitor, final Object arg)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (iterativeDeclarations != null) {

			for (int i = iterativeDeclarations.size() - 1; i >= 0; --i) {

				iterativeDeclarations.elementAt(i).accept(visitor, arg);
			}
		}

		if (resultDeclarations != null) {

			for (int i = resultDeclarations.size() - 1; i >= 0; --i) {

				resultDeclarations.elementAt(i).accept(visitor, arg);
			}
		}

		if (conditionalDeclarations != null) {

			for (int i = conditionalDeclarations.size() - 1; i >= 0; --i) {
				conditionalDeclarations.elementAt(i).accept(visitor, arg);
			}
		}

		invokeAcceptOnExecutableDeclaration(visitor, arg);
		return visitor.visit(this, arg);
	}

	/**
	 * Null is rejected with IllegalArgumentException, the same rule add and
	 * addConditionalDeclaration use.
	 */
	public void addIterativeDeclaration(final INode decNode)
			/* add declaracoes_iterativas */
			throws IllegalArgumentException {
		/* (nao tem retorno) */
		if (decNode != null) {
			iterativeDeclarations.addElement(decNode);
		}
		else {
			throw new IllegalArgumentException();
		}
	}

	public void addConditionalDeclaration(final INode otherDec)
			/* add outra_declaracao */
			throws IllegalArgumentException {
		/* (nao tem retorno) */
		if (otherDec != null) {
			conditionalDeclarations.addElement(otherDec);
		}
		else {
			throw new IllegalArgumentException();
		}
	}

	public void add(final INode declaration) throws IllegalArgumentException {
		if (declaration != null) {
			resultDeclarations.addElement(declaration);
		}
		else {
			throw new IllegalArgumentException();
		}

	}

	/**
	 * No range check happens here, and the element is cast to JaTSNode before being returned.
	 */
	public INode elementAt(final int position) /* get elemento_em */
	{
		return (JaTSNode) resultDeclarations.elementAt(position);
	}

	public void removeElementAt(final int position)
			throws IllegalArgumentException /* remove elemento_em */
	{
		if ((position >= 0) && (position < resultDeclarations.size()))
			resultDeclarations.removeElementAt(position);
		else
			throw new IllegalArgumentException();

	}

	/**
	 * Position must be an existing index, so a position equal to size() is rejected; appending at
	 * the end has to go through add.
	 */
	public void insertElementAt(final INode node, final int position)
			throws IllegalArgumentException {
		boolean ok;

		ok = ((position >= 0) && (position < resultDeclarations.size()));

		if (ok)
			resultDeclarations.insertElementAt(node, position);
		else
			throw new IllegalArgumentException("Invalid position");
	}

	/* insert elemento_em */
	public int size() /* get tamanho(size) */
	{

		return resultDeclarations.size();
	}

	public boolean isEmpty() {
		return resultDeclarations.isEmpty();
	}

	public JaTSIterator getIterator() {
		final Iterator itr = resultDeclarations.iterator();
		return new JaTSIterator(itr);
	}

	/**
	 * Besides the range check, the element must be an IterativeDeclaration; otherwise
	 * InconsistentNodeException reports this set.
	 */
	public IterativeDeclaration getIterativeDeclarationAt(final int position)
			/* get declaracao_iterativa */throws IllegalArgumentException,
			InconsistentNodeException {
		if (position < 0 || position >= iterativeDeclarations.size())
			throw new IllegalArgumentException();

		if (!(iterativeDeclarations.elementAt(position) instanceof IterativeDeclaration))
			throw new InconsistentNodeException(this);

		return (IterativeDeclaration) iterativeDeclarations.elementAt(position);
	}

	public INode getOtherDeclarationAt(final int position)
			throws IllegalArgumentException {
		if (position < 0 || position >= conditionalDeclarations.size())
			throw new IllegalArgumentException();

		return conditionalDeclarations.elementAt(position);
	}

	public INode getResultDeclarationAt(final int position)
			throws IllegalArgumentException {
		if (position < 0 || position >= resultDeclarations.size())
			throw new IllegalArgumentException();

		return resultDeclarations.elementAt(position);
	}

	/**
	 * Only results is checked for null; node is not examined and results is left unchanged.
	 */
	public void match(final INode node, final ResultSet results)
			/* match codigo_atta results */
			throws IllegalArgumentException, InconsistentNodeException,
			NodesNotMatchedException {
		if ((results == null)) {
			throw new IllegalArgumentException(
					"results ou node sao nulos");
		}

	}

	public int numberOfIterativeDeclarations()
	/* get numero_declaracoes_iterativas */
	{
		return iterativeDeclarations.size();
	}

	public int numberOfConditionalDeclarations()
	/* get numero_outras_declaracoes */
	{
		return conditionalDeclarations.size();
	}

	public int numberOfResultDeclarations()
	/* get numero_declaracoes_resultantes */
	{
		return resultDeclarations.size();
	}

	@Override
	public Object process(Object arg) throws ExecutionException,
			InconsistentNodeException, IllegalArgumentException {
		Object ret = null;

		Object result = null;
		INode node = null;
		// Outputs are inserted at the size the resulting list had before processing, so they
		// follow all existing resulting declarations.
		int start = resultDeclarations.size();

		// Processing iterativeDeclarations in reverse order, because
		// after processing, processed nodes are removed from
		// iterativeDeclarations collection
		for (int i = iterativeDeclarations.size() - 1; i >= 0; i--) {
			node = iterativeDeclarations.elementAt(i);

			// The type check happens before processing, so a foreign node at index i aborts the
			// run after the declarations with higher indexes have already been consumed.
			if (!(node instanceof IterativeDeclaration)) {
				throw new InconsistentNodeException(this);
			}
			result = node.process(arg);

			// Each output goes before those of the later declarations, so the outputs keep the
			// declaration order. A result that is neither INode nor NodeList adds nothing, yet the
			// declaration is still removed.
			if (result instanceof INode) {
				node = (INode) result;
				resultDeclarations.insertElementAt(node, start);
			}
			else if (result instanceof NodeList) {
				resultDeclarations.insertNodeListAt((NodeList) result, start);
			}

			iterativeDeclarations.removeElementAt(i);
		}

		// Resetting start places every conditional output after all iterative outputs, with the
		// same reverse-walk ordering inside the conditional group.
		start = resultDeclarations.size();
		for (int i = conditionalDeclarations.size() - 1; i >= 0; i--) {
			node = conditionalDeclarations.elementAt(i);

			// Null entries are skipped and not removed, so they stay in the conditional list.
			if(node!=null){
			result = node.process(arg);
			if (result instanceof INode) {
				node = (INode) result;
				resultDeclarations.insertElementAt(node, start);
			}
			else if (result instanceof NodeList) {
				resultDeclarations.insertNodeListAt((NodeList) result, start);
			}
			conditionalDeclarations.removeElementAt(i);
			}
			
		}

		// ret is never assigned, so process always returns null; its effect is visible only
		// through the resulting list.
		return ret;
	}

	public void removeIterativeDeclarationAt(final int position)
			throws IllegalArgumentException /* remove declaracao_iterativa */
	{
		if ((position >= 0) && (position < iterativeDeclarations.size()))
			iterativeDeclarations.removeElementAt(position);
		else
			throw new IllegalArgumentException();
	}

	public void removeOtherDeclarationAt(final int position)
			throws IllegalArgumentException /* remove outra_declaracao */
	{
		if ((position >= 0) && (position < conditionalDeclarations.size()))
			conditionalDeclarations.removeElementAt(position);
		else
			throw new IllegalArgumentException();
	}

	/**
	 * Source nodes compare all three lists; other nodes fall back to compareJaTSNode.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof OtherDeclarationsSet) {
			OtherDeclarationsSet other = (OtherDeclarationsSet) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(resultDeclarations, other.resultDeclarations)
					&& AbstractNode.equals(iterativeDeclarations, other.iterativeDeclarations)
					&& AbstractNode.equals(conditionalDeclarations, other.conditionalDeclarations);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}
}
