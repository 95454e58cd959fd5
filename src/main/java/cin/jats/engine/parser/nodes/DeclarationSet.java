/*
 * A JaTS collection of Declaration nodes that passes most operations on to one NodeList. add
 * accepts only Declaration instances, but insertElementAt stores any node. The set cannot be
 * visited, since accept always throws, and its match neither binds nor fails. equals compares the
 * lists for source nodes and uses compareJaTSNode otherwise.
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
 * Conjunto de declaracoes
 *  
 */
public class DeclarationSet extends AbstractNode implements JaTSCollection {

    /**
     * Backing list for every collection operation; the constructor assigns it a fresh list again.
     */
    protected NodeList declarations = new NodeList();

    public DeclarationSet() {
        declarations = new NodeList();
    }

    public NodeList getDeclarationSet() {
        return declarations;
    }

    public boolean isEmpty() {
        return declarations.isEmpty();
    }

    public int capacity() {
        return declarations.capacity();
    }

    /* (non-Javadoc)
     * @see cin.jats.engine.parser.nodes.JaTSCollection#getIterator()
     */
    public JaTSIterator getIterator() {
        return declarations.getIterator();
    }

    /* (non-Javadoc)
     * @see cin.jats.engine.parser.nodes.JaTSCollection#removeElementAt(int)
     */
    public void removeElementAt(int i) throws IllegalArgumentException {
        // Only negative indexes are rejected here; any upper-bound check is left to
        // NodeList.removeElementAt.
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        declarations.removeElementAt(i);
    }

    /* (non-Javadoc)
     * @see cin.jats.engine.parser.nodes.JaTSCollection#insertElementAt(cin.jats.engine.parser.nodes.INode, int)
     */
    public void insertElementAt(INode node, int i) throws IllegalArgumentException {
        // No Declaration check is made here, unlike add, so this is the one path that can put
        // another node type into the set.
        declarations.insertElementAt(node, i);
    }

    /* (non-Javadoc)
     * @see cin.jats.engine.parser.nodes.JaTSCollection#size()
     */
    public int size() {
        return declarations.size();
    }

    /* (non-Javadoc)
     * @see cin.jats.engine.parser.nodes.JaTSCollection#elementAt(int)
     */
    public INode elementAt(int i) {
        return declarations.elementAt(i);
    }

    public int indexOf(INode node) {
        return declarations.indexOf(node);
    }

    public boolean equals(Object obj) {

        boolean result = false;

        // Which comparison applies depends on whether the other set is a source node, not on
        // whether this one is.
        if (obj instanceof DeclarationSet) {

            DeclarationSet dset = (DeclarationSet) obj;

            if (dset.isASourceNode()) {

                result = AbstractNode.equals(this.declarations, dset.declarations);

            } else {
                result = this.compareJaTSNode(dset);
            }
        }

        return result;
    }

    public Object accept(IVisitor visitor, Object o)
        throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        // This is an unchecked exception, so a visitor traversal that reaches a DeclarationSet
        // stops here instead of visiting it.
        throw new UnsupportedOperationException("Accept not allowed");
    }

    /**
     * Empty body: matching a DeclarationSet never throws NodesNotMatchedException and adds nothing
     * to the ResultSet.
     */
    public void match(INode node, ResultSet rs)
        throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
    }

    /**
     * Adiciona um node, que deve ser uma Declaration.
     * @throws IllegalArgumentException
     */
    public void add(INode node) throws IllegalArgumentException {
        // A null node fails the instanceof test, so it is rejected with the same exception.
        if (node instanceof Declaration) {
            declarations.addElement(node);
        } else {
            throw new IllegalArgumentException("node isn't a Declaration");
        }
    }

}
