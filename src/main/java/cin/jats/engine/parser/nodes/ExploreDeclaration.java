/*
 * A node that pairs a base node with an ordered list of where clauses. accept visits the base
 * node, then the clauses from last to first, then the executable declaration, and visits itself
 * last. process treats each element of the list as a WhereClause and handles the clauses in order.
 * For each clause it collects the MicroTransformation of every transformation node, stamps each
 * one with the clause type, and runs a new JatsTransformer over the same base node. Changes
 * therefore pile up on that node from one clause to the next, and process returns it. An
 * ExploreDeclaration always refuses to be matched.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.JatsTransformer;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.transformation.MicroTransformation;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.TransformationState;
import cin.jats.engine.visitors.IVisitor;

import java.util.Vector;

/**
 * The base node is transformed by the transformations of each where clause.
 */
public class ExploreDeclaration extends AbstractNode {

    /**
     * Target of every transformation; accept throws InconsistentNodeException while it is unset.
     */
    private INode baseNode;

    /**
     * process casts each element to WhereClause and each of their transformation nodes to
     * MicroTransformationNode.
     */
    private NodeList whereClauses;

    public ExploreDeclaration() {
        whereClauses = new NodeList();
    }

    public Object accept(IVisitor visitor, Object o)
        throws InconsistentNodeException, IllegalArgumentException, ExecutionException {

        acceptExploreDeclaration(visitor, o);

        invokeAcceptOnExecutableDeclaration(visitor, o);

        return visitor.visit(this, o);

    }

    private Object acceptExploreDeclaration(IVisitor visitor, Object o)
        throws InconsistentNodeException, IllegalArgumentException, ExecutionException {

        Object obj = null;

        // The base node must be set before accept; the where clauses are only checked after the
        // base node has been visited.
        if (baseNode == null) {
            throw new InconsistentNodeException(this);
        }

        baseNode.accept(visitor, o);

        if (whereClauses == null) {
            throw new InconsistentNodeException(this);
        }
        // where clauses are visited from last to first
        for (int i = whereClauses.size() - 1; i >= 0; i--) {

            whereClauses.elementAt(i).accept(visitor, o);

        }

        return obj;
    }

    public void match(INode node, ResultSet rs) throws IllegalArgumentException,
        InconsistentNodeException, NodesNotMatchedException {
        // Always throws, whatever node is passed.
        throw new NodesNotMatchedException("An ExploreDeclaration should not be " + "matched", this, node);
    }

    public Object process(Object obj)
        throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
        Object result = null;
        JaTSNode jaTSNode = null;
        INode  iNode  = null;
        JStatementList context = null;
        JExpression coi		   = null;
        WhereClause whereClause = null;
        // The argument must be a ResultSet, or this cast throws ClassCastException.
        ResultSet rs = (ResultSet)obj;
        MicroTransformationNode transformationNode = null;
        for(int i =0; i < whereClauses.size(); i++){
            whereClause = (WhereClause)whereClauses.elementAt(i);
            Vector transformations = new Vector();            
            MicroTransformation tr = null;
            for (int j =0;j < whereClause.getTransformationNodes().size(); j++){
                // Collects each transformation of the clause, typed by the clause type.
                transformationNode = (MicroTransformationNode)whereClause.getTransformationNodes().elementAt(j);
                tr = transformationNode.getTransformation();            
                // The clause type replaces whatever type the transformation already had before the
                // transformation is queued.
                tr.setType(whereClause.getClauseType());
                transformations.add(tr);
            }
            JatsTransformer tms = 
                    new JatsTransformer();
            // Each clause gets its own clone of the incoming ResultSet instead of the set the
            // previous clause used.
            TransformationState ts = 
                    new TransformationState(transformations,
                                                                 (ResultSet)rs.clone());
            // All clauses transform the same baseNode object, so later clauses work on the result
            // of the earlier ones.
            tms.transform(baseNode, ts);  
        }
        result = baseNode;
        return result;
    }

    /**
     * @return Returns the baseNode.
     */
    public INode getBaseNode() {
        return baseNode;
    }

    /**
     * @param baseNode The baseNode to set.
     */
    public void setBaseNode(INode baseNode) {
        this.baseNode = baseNode;
    }

    /**
     * @return Returns the whereClauses.
     */
    public NodeList getWhereClauses() {
        return whereClauses;
    }

    /**
     * @param whereClauses The whereClauses to set.
     */
    public void setWhereClauses(NodeList whereClauses) {
        this.whereClauses = whereClauses;
    }

    public void addWhereClause(INode node) {
        whereClauses.addElement(node);
    }
}
