/*
 * Groups micro transformation nodes under a clause type; it takes part in visiting but never in
 * matching.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class WhereClause extends AbstractNode {

    /**
     * Stored and returned as is; this class never reads it.
     */
    private Class clauseType;
    private NodeList transformationNodes;

    public WhereClause() {
        transformationNodes = new NodeList();
    }

    public Object accept(IVisitor visitor, Object data) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        INode tempNode = null;
        // Walks the transformation nodes from last to first, then visits the executable
        // declaration and finally the clause itself, returning the visitor's result. Example:
        // nodes [T1, T2, T3] are visited T3, T2, T1.
        for (int i = transformationNodes.size() - 1; i >= 0; i--) {
            tempNode = transformationNodes.elementAt(i);
            tempNode.accept(visitor, data);
        }
        invokeAcceptOnExecutableDeclaration(visitor, data);
        return visitor.visit(this, data);
    }

    public void match(INode other, ResultSet matches) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        // Always throws, so any match attempt against this node fails.
        throw new NodesNotMatchedException("An WhereClause should not be matched", this, other);
    }

    public Class getClauseType() {
        return clauseType;
    }

    public void setClauseType(Class clauseType) {
        this.clauseType = clauseType;
    }

    public NodeList getTransformationNodes() {
        return transformationNodes;
    }

    public void addTransformationNode(MicroTransformationNode microTransformationNode) {
        transformationNodes.addElement(microTransformationNode);
    }

    /**
     * Replaces the list wholesale; accept then walks whatever list is set here.
     */
    public void setTransformationNodes(NodeList nodes) {
        transformationNodes = nodes;
    }
}
