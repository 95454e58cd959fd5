/*
 * Holds an ordered sequence of statements and implements list pattern matching, in which an
 * unbound nested JStatementList inside a pattern acts as a placeholder that absorbs a run of the
 * other list's statements. match walks the pattern and collects fixed statements on a stack.
 * Whenever a placeholder follows pending statements, match calls processPartialMatching, which
 * aligns the stack with the other list from offSet and binds the earlier placeholder to the
 * statements it skipped. offSet is state shared by those two methods and is reset at the start of
 * each match. process runs each statement and splices in the statements that executable
 * declarations produce.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class JStatementList extends JStatement implements JaTSCollection {

    private NodeList statements;
    /**
     * Position in the other list up to which statements have been consumed during the current
     * match; processPartialMatching advances it.
     */
    int offSet;

    public JStatementList() {
        this.statements = new NodeList();
        this.setTypeIdentifier(58);
    }

    public JStatementList(NodeList statements) {
        this();
        // Replaces the empty list made by this(); the type identifier 58 set there is kept.
        this.statements = statements;
    }

    public void add(INode element) throws IllegalArgumentException {
        this.statements.addElement(element);
    }

    public INode elementAt(int index) {
        return (this.statements.elementAt(index));
    }

    public void removeElementAt(int i) throws IllegalArgumentException {
        this.statements.removeElementAt(i);
    }

    public void remove(INode element) {
        // Finds the element's index first, then removes through removeElementAt.
        removeElementAt(this.statements.indexOf(element));
    }

    public void insertElementAt(INode element, int i)
    throws IllegalArgumentException {
        this.statements.insertElementAt(element, i);
    }

    public int size() {
        return (this.statements.size());
    }

    public boolean isEmpty() {
        return (this.statements.isEmpty());
    }

    public JaTSIterator getIterator() {
        return (this.statements.getIterator());
    }

    public NodeList getStatements() {
        return (this.statements);
    }

    public Object accept(IVisitor v, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (!statements.isEmpty()) {
            // Children are visited from last to first, then the node itself.
            for (int i = this.size() - 1; i >= 0; i--) {
                INode n = statements.elementAt(i);
                n.accept(v, arg);
            }
        }

        this.invokeAcceptOnExecutableDeclaration(v, arg);
        return v.visit(this, arg);
    }

    public void match(INode other, ResultSet result) throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
        if (!(other instanceof JStatementList)) {
            throw new NodesNotMatchedException(" Nodes have different types ", this, other);
        }
        JStatementList o = (JStatementList) other;
        NodeList matchStack = new NodeList();
        JStatementList startJS = null;
        // Reset so each call starts aligning at the first statement of the other list.
        offSet = 0;

        INode elem;
        for (int i = 0; i < statements.size(); i++) {
            elem = statements.elementAt(i);
            // Ordinary statements and placeholders already bound in result count as fixed content;
            // a bound placeholder contributes the statements it was bound to.
            if (!(elem instanceof JStatementList) || result.alreadyMatched(elem)) {
                if (elem instanceof JStatementList) {
                    matchStack.addAll(((JStatementList) result.get(elem)).getStatements());
                } else {
                    matchStack.addElement(elem);
                }
            } else {
                // An unbound placeholder with nothing pending becomes the start placeholder. If
                // statements are pending, they are aligned first and the stack comes back empty.
                if (matchStack.isEmpty()) {
                    startJS = (JStatementList) elem;
                } else {
                    matchStack = processPartialMatching(result, o, matchStack, startJS);
                    // revisit this element with an emptied stack
                    i--;
                }
            }
        }

        // Remaining work: pending statements still need aligning, or a final placeholder absorbs
        // everything from offSet onward. For pattern [A, $L, B] against [a, x, y, b], A aligns
        // with a (offSet 1) and $L becomes the start placeholder. B then fails against x and y and
        // matches b, so $L is bound to [x, y] and offSet ends at 4.
        if (!matchStack.isEmpty() || startJS != null) processPartialMatching(result, o, matchStack, startJS);
    }

    private NodeList processPartialMatching(ResultSet result, JStatementList o, NodeList matchStack, JStatementList startJS)
    throws InconsistentNodeException, NodesNotMatchedException {
        NodeList otherSlice = new NodeList();

        JStatementList newBlock = null;
        // Snapshot of the bindings before this attempt, reloaded whenever one alignment fails.
        ResultSet before = (ResultSet) result.clone();
        int i = 0;
        // With nothing pending, the start placeholder takes every remaining statement of the other
        // list, and i stays 0, which equals the stack size.
        if (matchStack.size() == 0) {
            for (int j = this.offSet; j < o.statements.size(); j++) {
                otherSlice.addElement(o.statements.elementAt(j));
            }
        } else {
            // Pending statements must match consecutive statements of the other list starting at
            // offSet. If the other list runs out first, the loop stops with i below the stack
            // size.
            for (i = 0; i < matchStack.size() && (i+offSet) < o.statements.size(); i++) {
                try {
                    matchStack.elementAt(i).match(o.statements.elementAt(i + this.offSet), result);
                } catch (NodesNotMatchedException nnme) {
                    // drop the bindings of this attempt, skip one statement of the other list and
                    // restart the matching
                    result.reloadValues((ResultSet) before.clone());
                    otherSlice.addElement(o.statements.elementAt(this.offSet));
                    this.offSet++;
                    // Set to -1 so the loop increment restarts at the first pending statement.
                    i = -1;
                }
            }
        }

        // Every pending statement aligned, so the skipped statements form a new list bound to the
        // start placeholder: through its own match when it is a ContextDeclaration, otherwise
        // directly through put.
        if (i == matchStack.size()) {
            if (startJS != null) {
                newBlock = new JStatementList(otherSlice);
                if (startJS instanceof ContextDeclaration) {
                    startJS.match(newBlock, result);
                }
                else result.put(startJS, newBlock);
            }
            // Moves past the statements just matched; the returned empty list becomes match's new
            // stack.
            this.offSet += i;
            return (new NodeList());
        }
        else throw new NodesNotMatchedException(this, o);
    }

    /**
     * Throws an execution exception if a statement cannot be processed
     *
     * @param obj
     * @throws ExecutionException
     */
    public Object process(Object obj) throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
        Object result = this;
        if (this.isExecutable()) {
            result = this.processExecutableNode(obj);
        } else {
            if (this.statements != null) {
                INode n;
                Object tempNode = null;
                int i = 0, size = statements.size();
                // size is kept in step with the list as declarations are removed and their output
                // is spliced in.
                while (i < size){
                    n = statements.elementAt(i);
                    tempNode = this.processNode(n, obj);
                    if (tempNode != null) {
                        // Executable declarations are removed, and when their result is a NodeList
                        // it is inserted at the same index. For a declaration at index 2 that
                        // yields three statements, size grows by two and the index steps back, so
                        // those statements are processed next.
                        if ((n instanceof NestableExecutableDeclaration) ||
                                (n instanceof ContextDeclaration)) {
                            this.remove(n);
                            size--;
                            if (tempNode instanceof NodeList) {
                                this.statements.insertNodeListAt((NodeList)tempNode,i);
                                size+=((NodeList)tempNode).size();
                            }
                            // continue with the statements now placed at this index
                            i--;
                        } else {
                            // Other statements are replaced in place by their processed result.
                            this.statements.setElementAt((INode) tempNode, i);
                        }
                    } else {
                        // A null result from any statement stops processing.
                        throw new ExecutionException(
                                "Process error in JBlock");
                    }
                    i++;
                }
            }
        }
        return result;
    }

    public void setStatements(NodeList statements) {
        this.statements = statements;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof JStatementList) {
            JStatementList other = (JStatementList) obj;
            // Source nodes compare their statement lists; other nodes use compareJaTSNode.
            if (isASourceNode()) {
                result = AbstractNode.equals(statements, other.statements);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
