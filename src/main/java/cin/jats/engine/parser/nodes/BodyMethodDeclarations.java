package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.IllegalMatchingException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

import java.util.Iterator;

/**
 * Holds the method declarations of a type body in three groups: the fixed (strong) set, a list of
 * single-method variables of variable type 3, and a list of method-set variables of variable type
 * 4.
 */
public class BodyMethodDeclarations extends AbstractNode {

    private JMethodDeclarationSet methodsSet = new JMethodDeclarationSet();

    private NodeList methodVarSet = new NodeList();

    private NodeList methodsVarSet = new NodeList();

    public BodyMethodDeclarations() {
        super();
    }

    /**
     * Each list is walked from its last index down. The visitor sees the set variables first,
     * then the single variables, then the fixed set, and this node last.
     */
    public Object accept(IVisitor visitor, Object argument)
            throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (methodsVarSet != null) {
            for (int i = methodsVarSet.size() - 1; i >= 0; i--) {
                methodsVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (methodVarSet != null) {
            for (int i = methodVarSet.size() - 1; i >= 0; i--) {
                methodVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (methodsSet != null) {
            methodsSet.accept(visitor, argument);
            invokeAcceptOnExecutableDeclaration(visitor, argument);
            return visitor.visit(this, argument);
        } else {
            throw new InconsistentNodeException(this);
        }
    }

    /**
     * Adds the given method to the fixed set.
     */
    public void addMethodDeclaration(JMethodDeclaration dec) throws IllegalArgumentException {
        if (dec != null) {
            methodsSet.add(dec);
        } else {
            throw new IllegalArgumentException("method nulo");
        }
    }

    /**
     * Adds the given method-set variable (variable type 4) to the list of set variables.
     */
    public void addMethodsVarDeclaration(JMethodDeclarationSet decs) throws IllegalArgumentException {
        if ((decs != null) && (decs.isVariable()) && (decs.getVariableType() == 4)) {
            methodsVarSet.addElement(decs);
        } else {
            throw new IllegalArgumentException("methods nulo");
        }
    }

    /**
     * Adds the given method variable (variable type 3) to the list of single variables.
     */
    public void addMethodVarDeclaration(JMethodDeclaration dec) throws IllegalArgumentException {
        if ((dec != null) && (dec.isVariable()) && (dec.getVariableType() == 3)) {
            methodVarSet.addElement(dec);
        } else {
            throw new IllegalArgumentException("method nulo");
        }
    }

    public NodeList getMethodVarSet() {
        return methodVarSet;
    }

    public NodeList getMethodsVarSet() {
        return methodsVarSet;
    }

    public JMethodDeclarationSet getMethodsSet() {
        return methodsSet;
    }

    /**
     * Same procedure as ClassBodyInitializers.match: bound single variables and bound set
     * variables first take the methods of a copy of the other fixed set that match their values;
     * the fixed set then matches (removing what it matches); unbound single variables take the
     * first remaining methods in order, and a single unbound set variable takes the rest. Left
     * over methods without a set variable make the match fail.
     */
    public void match(INode node, ResultSet results)
            throws IllegalArgumentException, InconsistentNodeException,
            NodesNotMatchedException {
        if (results == null) {
            throw new IllegalArgumentException("results ou node sao nulos");
        }
        if ((node != null) && (node instanceof BodyMethodDeclarations)) {
            BodyMethodDeclarations ab = (BodyMethodDeclarations) node;
            // Copy of the other fixed set: the matched methods are removed from it.
            JMethodDeclarationSet clonedAbSet = (JMethodDeclarationSet) ab.getMethodsSet().clone();
            if (clonedAbSet == null) {
                throw new InconsistentNodeException(ab);
            }
            JaTSNode itNode;
            int i = 0, j, k;
            int varSize = methodVarSet.size();
            NodeList notMatchedConc = new NodeList();
            NodeList notMatchedVar = new NodeList();
            if (varSize > (clonedAbSet.size())) {
                throw new NodesNotMatchedException(
                        "There is a different number of methods in each declaration (" +
                        varSize + ", " + clonedAbSet.size() + ")", this, ab);
            }
            // Bound single variables take the first remaining method that matches their value.
            while (i < varSize) {
                itNode = (JaTSNode) methodVarSet.elementAt(i);
                if (itNode.isVariable() && (itNode.getVariableType() == 3)
                        && (itNode instanceof JMethodDeclaration)) {
                    if (results.alreadyMatched(itNode)) {
                        j = 0;
                        k = clonedAbSet.size();
                        Object fObj;
                        boolean already = false;
                        if ((fObj = results.get(itNode)) instanceof JMethodDeclaration) {
                            INode fitNode = (INode) fObj;
                            while (!already && (j < k)) {
                                INode bitNode = clonedAbSet.elementAt(j);
                                try {
                                    bitNode.match(fitNode, results);
                                    clonedAbSet.removeElementAt(j);
                                    already = true;
                                } catch (NodesNotMatchedException nnme) {
                                    j++;
                                }
                            }
                        } else {
                            throw new IllegalMatchingException(itNode);
                        }
                    } else {
                        notMatchedVar.addElement(itNode);
                    }
                } else {
                    throw new InconsistentNodeException(this);
                }
                i++;
            }

            // Each element of the value of a bound set variable takes the first remaining
            // method it matches.
            INode itDecl;
            Object matchedSet;
            JMethodDeclarationSet jds;
            for (int setIndex = 0, setsSize = methodsVarSet.size(); setIndex < setsSize; setIndex++) {
                itDecl = methodsVarSet.elementAt(setIndex);
                if (itDecl instanceof JMethodDeclarationSet) {
                    jds = (JMethodDeclarationSet) itDecl;
                    if (results.alreadyMatched(jds)) {
                        matchedSet = results.get(jds);
                        if (matchedSet instanceof JMethodDeclarationSet) {
                            jds = (JMethodDeclarationSet) matchedSet;
                        } else {
                            throw new IllegalMatchingException();
                        }
                        JaTSIterator jditer = jds.getIterator();
                        INode setNode;
                        while (jditer.hasNext()) {
                            setNode = jditer.next();
                            j = 0;
                            k = clonedAbSet.size();
                            boolean already = false;
                            while (!already && (j < k)) {
                                INode bitNode = clonedAbSet.elementAt(j);
                                try {
                                    setNode.match(bitNode, results);
                                    clonedAbSet.removeElementAt(j);
                                    already = true;
                                } catch (NodesNotMatchedException nnme) {
                                    j++;
                                }
                            }
                        }
                    } else {
                        notMatchedConc.addElement(jds);
                    }
                } else {
                    throw new IllegalMatchingException(itDecl);
                }
            }

            this.methodsSet.match(clonedAbSet, results);

            // Unbound single variables take, in order, the first remaining methods.
            int notMatchedSize;
            Object nodename;
            i = 0;
            notMatchedSize = notMatchedVar.size();
            if (notMatchedSize <= clonedAbSet.size()) {
                while (i < notMatchedSize) {
                    nodename = notMatchedVar.elementAt(i);
                    if (nodename instanceof JMethodDeclaration) {
                        ((JaTSNode) nodename).matchesAsAVariable(clonedAbSet.elementAt(0), results,
                                3);
                        clonedAbSet.removeElementAt(0);
                    } else {
                        throw new IllegalMatchingException((JaTSNode) nodename);
                    }
                    i++;
                }
                i = 0;
                notMatchedSize = notMatchedConc.size();
                // A single unbound set variable receives all the remaining methods.
                if (notMatchedSize > 0) {
                    Object notMatchedNode;
                    if (notMatchedSize != 1) {
                        throw new NodesNotMatchedException("The system could't decide how to perform the matching. (" +
                                notMatchedSize + " VarSets)", new JMethodDeclarationSet(notMatchedConc), clonedAbSet);
                    }
                    if (((notMatchedNode = notMatchedConc.elementAt(0)) != null)
                            && (((INode) notMatchedNode).isVariable()) && (((INode) notMatchedNode).getVariableType() ==
                            4) && (notMatchedNode instanceof JMethodDeclarationSet)) {
                        ((JMethodDeclarationSet) notMatchedNode).matchesAsAVariable(clonedAbSet, results, 0);
                    } else {
                        throw new InconsistentNodeException(this);
                    }
                } else if (clonedAbSet.size() > 0) {
                    throw new NodesNotMatchedException("Some methods could not be matched (number of methods: " +
                            clonedAbSet.size() + ")", this, ab);
                }
            } else {
                throw new NodesNotMatchedException("Some methods couldn't be matched in " +
                        "BodyMethodDeclarations", this, node);
            }
        } else {
            String n = "null";
            if (node != null) {
                n = node.getClass().toString();
            }
            throw new NodesNotMatchedException("Nodes have different types (" + n + ", " +
                    getClass().toString() + ")", this, node);
        }
    }

    /**
     * Processes the fixed set, if it exists. Always returns null.
     */
    public Object process(Object o) throws ExecutionException,
            InconsistentNodeException, IllegalArgumentException {
        Object obj = null;
        JMethodDeclarationSet codes = this.getMethodsSet();
        if (codes != null) {
            processNode(codes, o);
        }
        return obj;
    }

    /**
     * All elements are checked before the list, stored by reference, replaces the current one.
     */
    public void setMethodVarSet(NodeList methodVarSet) {
        if (methodVarSet != null) {
            for (Iterator it = methodVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JMethodDeclaration)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.methodVarSet = methodVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    public void setMethodsVarSet(NodeList methodsVarSet) {
        if (methodsVarSet != null) {
            for (Iterator it = methodsVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JMethodDeclarationSet)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.methodsVarSet = methodsVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    public void setMethodsSet(JMethodDeclarationSet methodsSet) {
        if (methodsSet != null) {
            for (int m = 0, n = methodsSet.size(); m < n; m++) {
                if (!(methodsSet.elementAt(m) instanceof JMethodDeclaration)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.methodsSet = methodsSet;
        } else {
            throw new IllegalArgumentException("Conjunto de declaracoes vazio");
        }
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof BodyMethodDeclarations) {
            BodyMethodDeclarations other = (BodyMethodDeclarations) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(methodsSet, other.methodsSet)
                        && AbstractNode.equals(methodVarSet, other.methodVarSet)
                        && AbstractNode.equals(methodsVarSet, other.methodsVarSet);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
