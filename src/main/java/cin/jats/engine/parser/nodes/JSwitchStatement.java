/*
 * Represents a switch with a selector expression and a list of JSwitchPair cases. match binds or
 * compares the selector and then pairs the cases in any order; it requires equal case counts and
 * consumes each matched case of the other switch. accept visits the cases last to first, then the
 * selector, then the switch. process replaces executable parts with their results.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class JSwitchStatement extends JStatement {

    private JExpression expression;
    /**
     * Each element is expected to be a JSwitchPair, because match and process cast to it.
     */
    private NodeList cases;

    public JSwitchStatement() {
        this.setExpression(null);
        this.setCases(new NodeList());
    }

    public JSwitchStatement(JExpression expression, NodeList cases) {
        this.setExpression(expression);
        this.setCases(cases);

    }

    public JExpression getExpression() {
        return (expression);
    }

    public void setExpression(JExpression newExpression) {
        this.expression = newExpression;
    }

    public NodeList getCases() {
        return (cases);
    }

    public void setCases(NodeList newCases) {
        // Null is stored as given, which is why accept and match check for it.
        this.cases = newCases;
    }

    public Object accept(IVisitor v, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (!isExecutable() && !isVariable()) {
            if (getCases() != null) {
                for (int i = cases.size() - 1; i >= 0; i--) {
                    this.cases.elementAt(i).accept(v, arg);
                }
            }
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
        if (!(other instanceof JSwitchStatement)) {
            throw new NodesNotMatchedException(
                    " Nodes have different types ", this, other);
        }

        // A pattern variable is bound by matchesAsAVariable; otherwise the selectors are matched
        // when both exist.
        if (!this.matchesAsAVariable(other, result, 0)) {
            JSwitchStatement otherStatement = (JSwitchStatement) other;
            if ((this.getExpression() != null) && (otherStatement.getExpression() != null)) {
                this.getExpression().match(otherStatement.getExpression(), result);
            }

            if ((this.getCases() != null) && (otherStatement.getCases() != null)) {
                // Equal case counts mean each of this switch's cases must consume exactly one
                // distinct case of the other switch.
                if (this.getCases().size() != otherStatement.getCases().size()) {
                    throw new NodesNotMatchedException(
                            "Different number of switch statements ("
                            + this.getCases().size() + ", "
                            + otherStatement.getCases().size() + ")", this, otherStatement);
                }
                boolean found = false;
                int i = 0, j, sizeOther;
                int size = cases.size();
                JSwitchPair temp1, temp2;
                found = false;
                // Cases are paired on a copy so matched ones can be removed, which makes case
                // order irrelevant: for example, [case 1, case 2] matches [case 2, case 1].
                NodeList otherClone = (NodeList) otherStatement.getCases().clone();
                while (i < size) {
                    temp1 = (JSwitchPair) cases.elementAt(i);
                    found = false;
                    // The first match wins with no backtracking; a fresh ResultSet per attempt
                    // keeps the bindings of failed attempts out of result.
                    for (j = 0, sizeOther = otherClone.size(); !found && j < sizeOther; j++) {
                        temp2 = (JSwitchPair) otherClone.elementAt(j);
                        ResultSet temp = new ResultSet();
                        try {
                            temp1.match(temp2, temp);
                            result.merge(temp);
                            //Se elimina el case ya verificado
                            otherClone.removeElementAt(j);
                            found = true;
                        } catch (NodesNotMatchedException cnme) {
                        }
                    }
                    // A case without a partner fails the whole switch, and the failure is reported
                    // against that case.
                    if (!found) {
                        throw new NodesNotMatchedException("Switch cases didn't match", temp1, otherStatement);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Throws an execution exception if the expression or a case cannot be processed
     *
     * @param obj
     * @throws ExecutionException
     */
    public Object process(Object obj) throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
        Object result = this;
        if (this.isExecutable()) {
            result = this.processExecutableNode(obj);
        } else {
            // The selector is processed first, then each case in order.
            INode e = this.getExpression();
            if (e != null) {
                Object expObj = this.processNode(e, obj);
                if (e.isExecutable()) {
                    try {
                        this.setExpression((JExpression) expObj);
                    } catch (Exception ex) {
                        throw new ExecutionException(ex.getMessage(), this);
                    }
                }
            }
            NodeList cases = this.getCases();
            INode n;
            int i = 0, size = cases.size();
            while (i < size) {
                n = cases.elementAt(i);
                if (n != null) {
                    Object caseObj = this.processNode(n, obj);
                    // Only executable cases are replaced, and only by a JSwitchPair; any other
                    // result is an ExecutionException.
                    if (n.isExecutable()) {
                        if (caseObj instanceof JSwitchPair) {
                            cases.setElementAt((JSwitchPair) caseObj, i);
                        } else {
                            throw new ExecutionException(this);
                        }
                    }
                }
                i++;
            }
        }
        return result;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JSwitchStatement) {
            JSwitchStatement other = (JSwitchStatement) obj;
            // Source nodes compare selector and cases; other nodes use compareJaTSNode.
            if (isASourceNode()) {
                result = AbstractNode.equals(expression, other.expression)
                    && AbstractNode.equals(cases, other.cases);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
