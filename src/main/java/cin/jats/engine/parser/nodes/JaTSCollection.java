package cin.jats.engine.parser.nodes;

import cin.jats.engine.util.JaTSIterator;

/**
 * A node that holds an ordered collection of nodes (declaration sets, statement lists), over
 * which a forall iterates.
 */
public interface JaTSCollection extends INode {

    /**
     * The mutators may refuse a node or index with IllegalArgumentException, as their signatures
     * declare.
     */
    public void add(INode node) throws IllegalArgumentException;

    public INode elementAt(int i);

    public int size();

    public boolean isEmpty();

    public JaTSIterator getIterator();

    public void removeElementAt(int i) throws IllegalArgumentException;

    public void insertElementAt(INode node, int i) throws IllegalArgumentException;
}
