package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.InvalidPreconditionException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * The <code>precondition #< value >#;</code> of a template. The value is the meta-expression
 * written between the markers (or an executable node); it must evaluate to a Boolean.
 */
public class JPreconditionDeclaration extends AbstractNode {

    private INode value;

    public JPreconditionDeclaration() {
        super();
    }

    public INode getValue() {
        return value;
    }

    public void setValue(INode value) {
        this.value = value;
    }

    /**
     * The value is visited twice: the pretty printer pops two entries for a precondition, prints
     * the first one between the markers and drops the second.
     */
    public Object accept(IVisitor visitor, Object arg) throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        // Both visits below and the visit of this node need a value, so a precondition without one
        // is rejected before anything reaches the visitor.
        if (value == null) {
            throw new InconsistentNodeException(this);
        }
        // Keep both calls: with only one, the printer would pop one entry more than this node
        // pushed.
        value.accept(visitor, arg);
        value.accept(visitor, arg);
        invokeAcceptOnExecutableDeclaration(visitor, arg);
        return visitor.visit(this, arg);
    }

    /**
     * Preconditions are evaluated, never matched; only a null reference node is rejected.
     */
    public void match(INode referenceNode, ResultSet results) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        // Any non-null node passes without adding anything to results, so a precondition never
        // constrains or binds a match.
        if (referenceNode == null) {
            throw new NodesNotMatchedException("A JPreconditionDeclaration should not be matched", this, referenceNode);
        }
    }

    /**
     * Evaluates the value against the bindings of rs (a variable stands for its bound node).
     *
     * @return the Boolean value of the precondition
     * @throws InvalidPreconditionException if the value is missing or not boolean
     */
    public boolean evaluate(ResultSet rs) throws ExecutionException, InconsistentNodeException,
            IllegalArgumentException {
        if (value == null) {
            throw new InvalidPreconditionException("Precondition without a value", this);
        }
        // Variables in the value are read from rs, so this is only meaningful after the template
        // has been matched.
        Object result = JExecutableDeclaration.evaluateNode(value, rs);
        // A null result also fails this test and is reported as not boolean.
        if (!(result instanceof Boolean)) {
            throw new InvalidPreconditionException("The precondition is not boolean", this);
        }
        return ((Boolean) result).booleanValue();
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JPreconditionDeclaration) {
            JPreconditionDeclaration other = (JPreconditionDeclaration) obj;
            // Source nodes compare their values; template nodes are compared by compareJaTSNode
            // instead.
            if (isASourceNode()) {
                result = AbstractNode.equals(value, other.value);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
