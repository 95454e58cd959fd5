/*
 * Leaf node with no fields of its own, so its passes reduce to the shared ones. accept visits any
 * executable declaration and then the node, and match checks the type and then the variable
 * binding. process runs an executable node and otherwise returns it unchanged.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * Node of type 39 (MapTable). It has no children; in templates it stands as a variable.
 */
public class MapTable extends AbstractNode {

    public MapTable() {
        super();
        setTypeIdentifier(39);
    }

    public Object accept(IVisitor visitor, Object data) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        invokeAcceptOnExecutableDeclaration(visitor, data);
        return visitor.visit(this, data);
    }

    public void match(INode other, ResultSet matches) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        if (other == null) {
            throw new NodesNotMatchedException(" Node received is null ", this, other);
        }
        if (!(other instanceof MapTable)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, other);
        }
        // With no children there is nothing left to compare once the variable check has run, so
        // its boolean result is not needed.
        matchesAsAVariable(other, matches, 39);
    }

    public Object process(Object data) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        Object result = this;
        if (isExecutable()) {
            result = processExecutableNode(data);
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof MapTable) {
            if (isASourceNode()) {
                // Two source MapTables carry no state that could differ, so any two of them are
                // equal.
                result = true;
            } else {
                result = compareJaTSNode(obj);
            }
        }
        return result;
    }
}
