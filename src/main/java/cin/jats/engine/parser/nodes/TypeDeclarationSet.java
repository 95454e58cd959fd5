/*
 * Keeps an ordered list of type declarations, rejecting anything that is not an ITypeDeclaration
 * in its constructor and mutators. Matching pairs each of its own declarations with some
 * declaration of another set, merging bindings into the shared ResultSet and removing matched
 * entries from that other set. Visiting walks the children before the set itself, and processing
 * swaps each executable child for the declaration it yields.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class TypeDeclarationSet extends DeclarationSet {

    public TypeDeclarationSet() {
        super();
        setTypeIdentifier(35);
    }

    /**
     * Adopts the given list itself rather than a copy, after rejecting null or any element that is
     * not an ITypeDeclaration.
     */
    protected TypeDeclarationSet(NodeList treeNodes) throws IllegalArgumentException {
        super();

        if (treeNodes == null)
            throw new IllegalArgumentException();

        //Verify all types
        for (int i=0; i < treeNodes.size(); i++)
            if (!(treeNodes.elementAt(i) instanceof ITypeDeclaration))
                throw new IllegalArgumentException();

        this.declarations = treeNodes;
        setTypeIdentifier(35);
    }

    public void add(INode node) throws IllegalArgumentException {
        if (node != null && node instanceof ITypeDeclaration) {
            // A declaration already contained is skipped, so add creates no duplicates.
            if (!declarations.contains(node))
                declarations.addElement(node);
        } else
            throw new IllegalArgumentException("ITypeDeclaration passada é null");
    }

    public void insertElementAt(INode node, int index) throws IllegalArgumentException {
        if (node == null || index < 0 || index > this.size() || !(node instanceof ITypeDeclaration))
            throw new IllegalArgumentException();
        declarations.insertElementAt(node, index);
    }

    public void setElementAt(INode node, int index) throws IllegalArgumentException {
        if (node == null || index < 0 || index > this.size() || !(node instanceof ITypeDeclaration))
            throw new IllegalArgumentException();
        declarations.setElementAt(node, index);
    }

    public void match(INode other, ResultSet matches) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {

        if (other == null)
            throw new NodesNotMatchedException(NodesNotMatchedException.NODES_HAVE_DIFFERENT_TYPES_MSG, this, other);
         else if (!(other instanceof TypeDeclarationSet))
             throw new NodesNotMatchedException(NodesNotMatchedException.NODES_HAVE_DIFFERENT_TYPES_MSG, this, other);
         else if (!matchesAsAVariable(other, matches, 35)) {
            // Reached only when matchesAsAVariable with identifier 35 returns false; each own
            // declaration must then match one of the other set's declarations, in any order.
            TypeDeclarationSet otherTypeDeclarationSet = (TypeDeclarationSet)other;
            ITypeDeclaration currentTypeDeclaration = null, otherTypeDeclaration = null;

            for (int index1 = 0, size1 = declarations.size(); index1 < size1; index1++) {
                currentTypeDeclaration = (ITypeDeclaration)elementAt(index1);

                int index2 = 0, size2 = otherTypeDeclarationSet.size();
                boolean matched = false;
                for (; index2 < size2 && !matched; index2++) {
                    otherTypeDeclaration = (ITypeDeclaration)otherTypeDeclarationSet.elementAt(index2);

                    // A fresh ResultSet per attempt keeps bindings from failed attempts out of
                    // matches; only a success is merged.
                    ResultSet curResultSet = new ResultSet();

                    try {
                        currentTypeDeclaration.match(otherTypeDeclaration, curResultSet);
                        matches.merge(curResultSet);
                        // Removing the match shrinks the caller's set, so that declaration cannot
                        // pair again. Example: this [A, B], other [B2, A2], with A matching A2: A
                        // fails on B2 and matches A2, other becomes [B2], then B matches B2.
                        otherTypeDeclarationSet.removeElementAt(index2);
                        matched = true;
                    } catch (NodesNotMatchedException nnme) {
                    }
                }
                // Fails when no candidate matched; declarations left over in the other set do not
                // cause a failure.
                if (index2 == size2 && !matched) {
                    throw new NodesNotMatchedException("TypeSets couldn't be matched", this, other);
                }
            }
        }
    }

    /**
     * Visits the children first, then the executable declaration, and returns the visitor's result
     * for the set itself.
     */
    public Object accept(IVisitor visitor, Object data) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {

        if (declarations != null)
            declarations.accept(visitor, data);
        invokeAcceptOnExecutableDeclaration(visitor, data);
        return visitor.visit(this, data);
    }

    public Object process(Object data) throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
        Object returnData = this;
        INode currentElement = null;
        Object result = null;

        for (int i = 0, n = size(); i < n; i++) {
            currentElement = elementAt(i);

            if (currentElement != null) {
                result = processNode(currentElement, data);
                // An executable child's result must be a type declaration, which replaces the
                // child in place; any other result throws ExecutionException.
                if (currentElement.isExecutable())
                    if (result instanceof ITypeDeclaration)
                        setElementAt((ITypeDeclaration) result, i);
                    else
                        throw new ExecutionException(this);
            }
        }
        return returnData;
    }
}
