/*
 * Represents a case or default label of a switch; only case labels carry an expression. Set the
 * type before the expression: setType accepts only CASE or DEFAULT, and setExpression stores a
 * value only while the label is a case. Matching requires equal label types and then matches the
 * expressions when both exist. Processing replaces an executable expression with its result.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class JSwitchLabel extends AbstractNode {

    /**
     * Only ever CASE or DEFAULT, since setType ignores other values; a new label starts as CASE.
     */
    private int type;
    private JExpression expression;

    public static final int CASE = 1;
    public static final int DEFAULT = 2;

    public JSwitchLabel() {
        this.setType(CASE);
    }

    /**
     * Get the type of label
     * @return type
     */
    public int getType() {
        return (type);
    }

    /**
     * TODO Investigate if it is more apropiate to generate an exception instead
     * of just ignoring the assigment
     * @param newType
     */
    public void setType(int newType) {
        if ((newType == JSwitchLabel.CASE) || (newType == JSwitchLabel.DEFAULT)) {
            this.type = newType;
        }
    }

    public JExpression getExpression() {
        return (expression);
    }

    public void setExpression(JExpression newExpression) {
        // Ignored for default labels, so an expression given to a default label is dropped. A case
        // label switched to DEFAULT afterwards keeps its old expression.
        if (this.type == JSwitchLabel.CASE) {
            this.expression = newExpression;
        }
    }

    public boolean isCase() {
        return (this.type == JSwitchLabel.CASE);
    }

    public boolean isDefault() {
        return (this.type == JSwitchLabel.DEFAULT);
    }

    public boolean equals(Object other) {
        boolean r = false;

        if (other instanceof JSwitchLabel) {
            JSwitchLabel o = (JSwitchLabel) other;
            // The structural comparison applies unless this label is a pattern variable or the
            // other label is executable; in those cases compareJaTSNode decides.
            if (!(this.isVariable() || o.isExecutable())) {
                r = this.type == o.type
                && AbstractNode.equals(this.expression, o.expression);
            } else {
                r = this.compareJaTSNode(o);
            }
        }
        return r;
    }

    public Object accept(IVisitor v, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        // Executable and variable labels do not pass their expression to the visitor.
        if (!isExecutable() && !isVariable()) {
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
        if (!(other instanceof JSwitchLabel)) {
            throw new NodesNotMatchedException(
                    " Nodes have different types ", this, other);
        }

        if (!this.matchesAsAVariable(other, result, 0)) {
            // Compare types
            JSwitchLabel  otherSW = (JSwitchLabel) other;
            // A case never matches a default. With equal types, a missing expression on either
            // side still matches.
            if (this.type != otherSW.type) {
                throw new NodesNotMatchedException("Switch labels incompatible", this, other);
            }
            if ((this.getExpression() != null) && (otherSW.getExpression() != null)) {
                this.expression.match(otherSW.expression, result);
            }
        }

    }

    /**
     * Throws an execution exception if the expression cannot be processed
     *
     * @param obj
     * @throws ExecutionException
     */
    public Object process(Object obj) throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
        Object result = this;
        if (this.isExecutable()) {
            result = this.processExecutableNode(obj);
        } else {
            INode e = this.getExpression();
            if (e != null) {
                Object expObj = this.processNode(e, obj);
                // An executable expression is replaced by its result. On a default label,
                // setExpression drops the replacement, and a result that is not an expression
                // becomes an ExecutionException.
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
}
