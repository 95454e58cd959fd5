/*
 * Pairs a switch label with the statements under it and matches such pairs regardless of statement
 * order. match requires equal statement counts. Then, for each of its own statements in turn, it
 * takes the first still unused statement of the other pair that matches, using a fresh ResultSet
 * per attempt so bindings from failed attempts are discarded. accept visits the statements last to
 * first and then the label before the pair itself; process handles the label first, then each
 * statement.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class JSwitchPair extends AbstractNode {

    private JSwitchLabel label;
    private NodeList statements;

    public JSwitchPair() {
        // setLabel ignores null, so the label stays null here until a real one is set.
        this.setLabel(null);
        this.setStatements(new NodeList());
    }

    public JSwitchPair(JSwitchLabel label, NodeList statements) {
        this.setLabel(label);
        this.setStatements(statements);
    }

    public JSwitchLabel getLabel() {
        return (this.label);
    }

    public void setLabel(JSwitchLabel newLabel) {
        // Null is ignored, so a label cannot be removed once set.
        if (newLabel != null) {
            this.label = newLabel;
        }
    }

    public NodeList getStatements() {
        return (this.statements);
    }

    public void setStatements(NodeList newStatements) {
        // Null is ignored; the two-argument constructor given null statements leaves the field
        // null, and the null checks in match and accept allow for that.
        if (newStatements != null) {
            this.statements = newStatements;
        }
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
    public void match(INode other, ResultSet result) throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {

        if (other == null) {
            throw new NodesNotMatchedException(
                    " Node received is null ", this, other);
        }
        if (!(other instanceof JSwitchPair)) {
            throw new NodesNotMatchedException(
                    " Nodes have different types ", this, other);
        }

        if (!this.matchesAsAVariable(other, result, 0)) {
            // Matching each pair (label, NodeList)
            JSwitchPair otherSP = (JSwitchPair) other;
            // Labels are compared only when both exist.
            if (this.label != null && otherSP.getLabel() != null) {
                this.label.match(otherSP.getLabel(), result);
            }
            if (this.getStatements() != null && otherSP.getStatements() != null) {
                // Counts must agree before the pairing search, so each of this pair's statements
                // consumes exactly one statement of the other pair.
                if (this.statements.size() != otherSP.getStatements().size()) {
                    throw new NodesNotMatchedException(
                            "Different switch sizes (" + this.statements.size()
                            + ", " + otherSP.getStatements().size() + ")", this, otherSP);
                }
                boolean found = false;
                int i = 0, j, sizeOther;
                int sizeList = this.statements.size();
                // Matching works on a copy so consumed statements can be removed without changing
                // the other pair.
                NodeList otherClone = (NodeList) otherSP.getStatements().clone();
                while (i < sizeList) {
                    INode node = this.statements.elementAt(i);
                    found = false;
                    // The search stops at the first match and does not backtrack: with own [s1,
                    // s2] and other [t1, t2], if s1 matches t1 then t1 is removed and s2 is tried
                    // only against t2.
                    for (j = 0, sizeOther = otherClone.size(); !found && j < sizeOther; j++) {
                        JaTSNode otherNode = (JaTSNode) otherClone.elementAt(j);
                        // Each attempt collects bindings in its own set; they reach result through
                        // merge only after the attempt succeeds.
                        ResultSet temp = new ResultSet();
                        try {
                            node.match(otherNode, temp);
                            result.merge(temp);
                            otherClone.removeElementAt(j);
                            found = true;
                        } catch (NodesNotMatchedException cnme) {
                        }
                    }
                    // An own statement with no partner fails the whole pair.
                    if (!found) {
                        throw new NodesNotMatchedException("Switch statements didn't match", node, otherSP);
                    }
                    i++;
                }
            }
        }
    }

    public Object accept(IVisitor v, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        int i;
        if (!isExecutable() && !isVariable()) {
            if (getStatements() != null) {
                // Statements are visited from last to first, then the label, then the pair.
                for (i = this.statements.size() - 1; i >= 0; i--) {
                    statements.elementAt(i).accept(v, arg);
                }
            }
            if (getLabel() != null) {
                this.label.accept(v, arg);
            }
        }
        this.invokeAcceptOnExecutableDeclaration(v, arg);
        return v.visit(this, arg);
    }

    /**
     * Throws an execution exception if the label or a statement cannot be processed
     *
     * @param obj
     * @throws ExecutionException
     */
    public Object process(Object obj) throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
        Object result = this;
        if (this.isExecutable()) {
            result = this.processExecutableNode(obj);
        } else {
            INode e = this.getLabel();
            if (e != null) {
                Object expObj = this.processNode(e, obj);
                if (e.isExecutable()) {
                    try {
                        // A result that is not a JSwitchLabel triggers ClassCastException, which
                        // is rethrown as ExecutionException.
                        this.setLabel((JSwitchLabel) expObj);
                    } catch (Exception ex) {
                        throw new ExecutionException(ex.getMessage(), this);
                    }
                }
            }
            NodeList statements = this.getStatements();
            INode n;
            int i = 0, size = statements.size();
            // Null statements are skipped; an executable statement is replaced in place by its
            // result, which must be an INode.
            while (i < size) {
                n = statements.elementAt(i);
                if (n != null) {
                    Object statObj = this.processNode(n, obj);
                    if (n.isExecutable()) {
                        if (statObj instanceof INode) {
                            statements.setElementAt((INode) statObj, i);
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
        if (obj instanceof JSwitchPair) {
            JSwitchPair other = (JSwitchPair) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(label, other.label)
                    && AbstractNode.equals(statements, other.statements);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
