/*
 * Represents a return or throw statement as a node that holds a kind flag and an optional
 * expression, and implements the node protocol its siblings share. accept visits the expression
 * before the node itself. match compares against another node and records bindings in a ResultSet.
 * process replaces executable parts with what processing yields, and equals compares structure.
 * Set the kind before the expression, because setExpression checks it to reject a missing
 * expression on a throw.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class JResultStatement extends JStatement {
    private JExpression expression;
    /**
     * Meant to hold RETURN or THROW, but setType stores any int; a value outside the two constants
     * makes both isReturn and isThrow false.
     */
    private int type;

    public static final int RETURN = 1;
    public static final int THROW = 2;

    public JResultStatement() {
        // A new node is a return with no expression. The type is set first so that
        // setExpression(null) stays legal, since it would throw for a THROW.
        setType(JResultStatement.RETURN);
        setExpression(null);
    }

    public int getType() {
        return (type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public JExpression getExpression() {
        return (expression);
    }

    public void setExpression(JExpression expression) {
        // A throw needs an expression: once the type is THROW, passing null raises
        // IllegalArgumentException and leaves the old expression in place.
        if (this.isThrow() && expression == null) {
            throw new IllegalArgumentException(
                    ""
            );
        }
        this.expression = expression;
    }

    public boolean isReturn() {
        return (this.type == JResultStatement.RETURN);
    }

    public boolean isThrow() {
        return (this.type == JResultStatement.THROW);
    }

    public Object accept(IVisitor v, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        // The expression is visited only for source nodes, and before the node itself, so visitors
        // see children first; accept returns the visitor's result for this node.
        if (this.isASourceNode()) {
            if (getExpression() != null) {
                this.expression.accept(v, arg);
            }
        }
        this.invokeAcceptOnExecutableDeclaration(v, arg);
        return v.visit(this, arg);
    }

    public void match(INode other, ResultSet result) throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
        if (other == null) {
            throw new NodesNotMatchedException(
                    " Nodes have different types ", this, other);
        }
        if (!(other instanceof JResultStatement)) {
            throw new NodesNotMatchedException(
                    " Nodes have different types ", this, other);
        }

        // When this node is a pattern variable, matchesAsAVariable handles the binding and returns
        // true, which skips the structural comparison below.
        if (!this.matchesAsAVariable(other, result, 0)) {
            // Match the expression
            JResultStatement  otherReturn = (JResultStatement) other;
            if (this.type != otherReturn.type) {
                throw new NodesNotMatchedException("Returns incompatible", this, other);
            }
            // If either side lacks an expression the nodes still match, so a bare return matches
            // return x.
            if ((this.getExpression() != null) && (otherReturn.getExpression() != null)) {
                this.expression.match(otherReturn.expression, result);
            }
        }

    }

    public Object process(Object obj) throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
        Object result = this;
        // An executable node is replaced wholesale by what processExecutableNode returns;
        // otherwise the node stays and only its expression may change.
        if (this.isExecutable()) {
            result = this.processExecutableNode(obj);
        } else {
            INode e = this.getExpression();
            if (e != null) {
                Object expObj = this.processNode(e, obj);
                // Only an executable expression is swapped for its result. A non-expression result
                // causes a ClassCastException, and a null result on a throw causes an
                // IllegalArgumentException; both are rethrown as ExecutionException with the
                // original message.
                if (e.isExecutable()) {
                    try {
                        this.setExpression((JExpression) expObj);
                    } catch (Exception ex) {
                        throw new ExecutionException(ex.getMessage(), this);
                    }
                }
            }
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JResultStatement) {
            JResultStatement other = (JResultStatement) obj;
            // Source nodes compare kind and expression; other nodes defer to compareJaTSNode.
            if (isASourceNode()) {
                result = type == other.type
                    && AbstractNode.equals(expression, other.expression);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
