package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.util.Position;

/**
 * Base class of expressions and statements. A node taken from a result set may carry the
 * position where it is to be inserted.
 */
public abstract class JExpression extends AbstractNode {

    /**
     * Null unless set; only nodes taken from a result set carry one.
     */
    private Position position;

    protected JExpression() {
        super();
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    /**
     * Evaluates this expression; a node with nothing to compute evaluates to itself.
     */
    public Object evaluate(Object input) throws ExecutionException {
        // Subclasses that compute a value override this.
        return this;
    }
}
