package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.transformation.MicroTransformation;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * Node of a where clause holding one micro transformation, built from its source (left) and
 * target (right) nodes. It takes part in visiting only, never in matching.
 */
public class MicroTransformationNode extends AbstractNode {

    /**
     * source and target stay null until set; getTransformation passes them on as they are.
     */
    private INode source;

    private INode target;

    private MicroTransformation transformation;

    public MicroTransformationNode() {
        // No type code is set here, unlike the other nodes.
        super();
    }

    public INode getSource() {
        return source;
    }

    /**
     * A new source drops the transformation built so far.
     */
    public void setSource(INode source) {
        this.source = source;
        this.transformation = null;
    }

    public INode getTarget() {
        return target;
    }

    /**
     * A new target drops the transformation built so far.
     */
    public void setTarget(INode target) {
        this.target = target;
        this.transformation = null;
    }

    /**
     * The transformation from source to target, built on the first call.
     */
    public MicroTransformation getTransformation() {
        if (transformation == null) {
            // Cached until setSource or setTarget; a rebuilt transformation does not keep a type
            // or precondition set on the previous one.
            transformation = new MicroTransformation(source, target);
        }
        return transformation;
    }

    /**
     * Only this node is visited: source and target are templates of their own.
     */
    public Object accept(IVisitor visitor, Object data) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        invokeAcceptOnExecutableDeclaration(visitor, data);
        return visitor.visit(this, data);
    }

    /**
     * Always fails, so a MicroTransformationNode can never be matched against another node.
     */
    public void match(INode other, ResultSet matches) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        throw new NodesNotMatchedException("A MicroTransformationNode should not be matched", this, other);
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof MicroTransformationNode) {
            MicroTransformationNode other = (MicroTransformationNode) obj;
            if (isASourceNode()) {
                // The cached transformation takes no part in equality.
                result = AbstractNode.equals(source, other.source)
                        && AbstractNode.equals(target, other.target);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
