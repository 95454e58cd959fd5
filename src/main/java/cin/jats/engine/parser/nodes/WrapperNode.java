/*
 * Wraps one node so that visiting reaches the wrapped node before the wrapper, while matching
 * accepts anything.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class WrapperNode extends AbstractNode {

    public INode node;

    /**
     * The wrapped node must be set first; the visitor's results are discarded and the wrapper
     * itself is returned.
     */
    public Object accept(IVisitor visitor, Object data) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        node.accept(visitor, data);
        visitor.visit(this, data);
        return this;
    }

    /**
     * Empty body: no exception is thrown and no bindings are added to matches.
     */
    public void match(INode other, ResultSet matches) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
    }

    public INode getNode() {
        return node;
    }

    public void setNode(INode node) {
        this.node = node;
    }
}
