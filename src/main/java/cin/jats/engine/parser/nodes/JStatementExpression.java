/*
 * Wraps a single expression used as a statement and passes traversal, matching and processing
 * through to that expression. accept visits the wrapped expression before the node, and match
 * requires the other side to be the same kind before matching the two expressions. process
 * replaces an executable expression with its processed result. Both constructors end with type
 * identifier 26, one of them through the inherited constructor.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

import java.io.Serializable;

public class JStatementExpression extends JStatement implements Serializable {

    private JExpression expression;

    public JStatementExpression(JExpression expression) {
        // The expression is stored as given, null included, unlike setExpression, which ignores
        // null.
        this.expression = expression;
    }

    public JStatementExpression() {
        setTypeIdentifier(26);
    }

    public JExpression getExpression() {
        return (this.expression);
    }

    public void setExpression(JExpression newExpression) {
        // Null is ignored, so once set the expression can be replaced but not cleared.
        if (newExpression != null) {
            this.expression = newExpression;
        }
    }

    public boolean equals(Object other) {
        boolean r = false;

        if (other instanceof JStatementExpression) {
            JStatementExpression otherSE = (JStatementExpression) other;
            // Compares only the wrapped expressions, with no split between source and pattern
            // nodes, so two statements with equal expressions are equal.
            r = AbstractNode.equals(otherSE.expression, this.expression);
        }
        return r;
    }

    public Object accept(IVisitor v, Object arg) throws ExecutionException, IllegalArgumentException, InconsistentNodeException {
        if (this.isASourceNode()) {
            if (getExpression() != null) {
                this.expression.accept(v, arg);
            }
        }
        this.invokeAcceptOnExecutableDeclaration(v, arg);
        return v.visit(this, arg);
    }

    /**
     * Each node matches itself with another node
     *
     * @param other
     * @param result
     * @throws NodesNotMatchedException
     * @throws InconsistentNodeException
     * @throws IllegalArgumentException
     */
    public void match(INode other, ResultSet result) throws NodesNotMatchedException, InconsistentNodeException, IllegalArgumentException {

        if (other == null) {
            throw new NodesNotMatchedException(
                    " Node received is null ", this, other);
        }
        if (!(other instanceof JStatementExpression)) {
            throw new NodesNotMatchedException(
                    " Nodes have different types ", this, other);
        }

        // Pattern variables are bound by matchesAsAVariable; only otherwise are the wrapped
        // expressions compared, and a missing expression on either side counts as a match.
        if (!this.matchesAsAVariable(other, result, 0)) {
            // Match the wrapped expressions
            JStatementExpression jss = (JStatementExpression) other;
            if ((this.expression != null) && (jss.expression != null)) {
                this.expression.match(jss.expression, result);
            }
        }
    }

    public Object process(Object obj) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
        Object result = this;
        if (this.isExecutable()) {
            result = this.processExecutableNode(obj);
        } else {
            JExpression e = this.getExpression();
            if (e != null) {
                Object expObj = this.processNode(e, obj);
                // Only executable expressions are swapped. A result that is not a JExpression is
                // rejected before the setter runs and gives an ExecutionException without a
                // message.
                if (e.isExecutable()) {
                    if (expObj instanceof JExpression) {
                        this.setExpression((JExpression) expObj);
                    } else {
                        throw new ExecutionException(this);
                    }
                }
            }
        }
        return result;
    }

}
