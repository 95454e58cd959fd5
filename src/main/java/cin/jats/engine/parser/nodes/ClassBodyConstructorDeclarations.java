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
 * Holds the constructor declarations of a type body in three groups: the fixed (strong) set, a list
 * of single-constructor variables of variable type 5, and a list of constructor-set variables of
 * variable type 6.
 */
public class ClassBodyConstructorDeclarations extends AbstractNode {

    private JConstructorDeclarationSet constructorsSet = new JConstructorDeclarationSet();

    private NodeList constructorVarSet = new NodeList();

    private NodeList constructorsVarSet = new NodeList();

    public ClassBodyConstructorDeclarations() {
        super();
    }

    /**
     * Each list is walked from its last index down. The visitor sees the set variables first,
     * then the single variables, then the fixed set, and this node last.
     */
    public Object accept(IVisitor visitor, Object argument)
            throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (constructorsVarSet != null) {
            for (int i = constructorsVarSet.size() - 1; i >= 0; i--) {
                constructorsVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (constructorVarSet != null) {
            for (int i = constructorVarSet.size() - 1; i >= 0; i--) {
                constructorVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (constructorsSet != null) {
            constructorsSet.accept(visitor, argument);
            invokeAcceptOnExecutableDeclaration(visitor, argument);
            return visitor.visit(this, argument);
        } else {
            throw new InconsistentNodeException(this);
        }
    }

    /**
     * Adds the given constructor to the fixed set.
     */
    public void addConstructorDeclaration(JConstructorDeclaration dec) throws IllegalArgumentException {
        if (dec != null) {
            constructorsSet.add(dec);
        } else {
            throw new IllegalArgumentException("constructor nulo");
        }
    }

    /**
     * Adds the given constructor-set variable (variable type 6) to the list of set variables.
     */
    public void addConstructorsVarDeclaration(JConstructorDeclarationSet decs) throws IllegalArgumentException {
        if ((decs != null) && (decs.isVariable()) && (decs.getVariableType() == 6)) {
            constructorsVarSet.addElement(decs);
        } else {
            throw new IllegalArgumentException("constructors nulo");
        }
    }

    /**
     * Adds the given constructor variable (variable type 5) to the list of single variables.
     */
    public void addConstructorVarDeclaration(JConstructorDeclaration dec) throws IllegalArgumentException {
        if ((dec != null) && (dec.isVariable()) && (dec.getVariableType() == 5)) {
            constructorVarSet.addElement(dec);
        } else {
            throw new IllegalArgumentException("constructor nulo");
        }
    }

    public NodeList getConstructorVarSet() {
        return constructorVarSet;
    }

    public NodeList getConstructorsVarSet() {
        return constructorsVarSet;
    }

    public JConstructorDeclarationSet getConstructorsSet() {
        return constructorsSet;
    }

    /**
     * Same procedure as ClassBodyInitializers.match: bound single variables and bound set variables
     * first take the constructors of a copy of the other fixed set that match their values; the
     * fixed set then matches (removing what it matches); unbound single variables take the first
     * remaining constructors in order, and a single unbound set variable takes the rest. Left over
     * constructors without a set variable make the match fail.
     */
    public void match(INode node, ResultSet results)
            throws IllegalArgumentException, InconsistentNodeException,
            NodesNotMatchedException {
        if (results == null) {
            throw new IllegalArgumentException("results ou node sao nulos");
        }
        if ((node != null) && (node instanceof ClassBodyConstructorDeclarations)) {
            ClassBodyConstructorDeclarations ab = (ClassBodyConstructorDeclarations) node;
            // Copy of the other fixed set: the matched constructors are removed from it.
            JConstructorDeclarationSet clonedAbSet = (JConstructorDeclarationSet) ab.getConstructorsSet().clone();
            if (clonedAbSet == null) {
                throw new InconsistentNodeException(ab);
            }
            JaTSNode itNode;
            int i = 0, j, k;
            int varSize = constructorVarSet.size();
            NodeList notMatchedConc = new NodeList();
            NodeList notMatchedVar = new NodeList();
            if (varSize > (clonedAbSet.size())) {
                throw new NodesNotMatchedException(
                        "There is a different number of constructors in each declaration (" +
                        varSize + ", " + clonedAbSet.size() + ")", this, ab);
            }
            // Bound single variables take the first remaining constructor that matches their value.
            while (i < varSize) {
                itNode = (JaTSNode) constructorVarSet.elementAt(i);
                if (itNode.isVariable() && (itNode.getVariableType() == 5)
                        && (itNode instanceof JConstructorDeclaration)) {
                    if (results.alreadyMatched(itNode)) {
                        j = 0;
                        k = clonedAbSet.size();
                        Object fObj;
                        boolean already = false;
                        if ((fObj = results.get(itNode)) instanceof JConstructorDeclaration) {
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
            // constructor it matches.
            INode itDecl;
            Object matchedSet;
            JConstructorDeclarationSet jds;
            for (int setIndex = 0, setsSize = constructorsVarSet.size(); setIndex < setsSize; setIndex++) {
                itDecl = constructorsVarSet.elementAt(setIndex);
                if (itDecl instanceof JConstructorDeclarationSet) {
                    jds = (JConstructorDeclarationSet) itDecl;
                    if (results.alreadyMatched(jds)) {
                        matchedSet = results.get(jds);
                        if (matchedSet instanceof JConstructorDeclarationSet) {
                            jds = (JConstructorDeclarationSet) matchedSet;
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

            this.constructorsSet.match(clonedAbSet, results);

            // Unbound single variables take, in order, the first remaining constructors.
            int notMatchedSize;
            Object nodename;
            i = 0;
            notMatchedSize = notMatchedVar.size();
            if (notMatchedSize <= clonedAbSet.size()) {
                while (i < notMatchedSize) {
                    nodename = notMatchedVar.elementAt(i);
                    if (nodename instanceof JConstructorDeclaration) {
                        ((JaTSNode) nodename).matchesAsAVariable(clonedAbSet.elementAt(0), results,
                                5);
                        clonedAbSet.removeElementAt(0);
                    } else {
                        throw new IllegalMatchingException((JaTSNode) nodename);
                    }
                    i++;
                }
                i = 0;
                notMatchedSize = notMatchedConc.size();
                // A single unbound set variable receives all the remaining constructors.
                if (notMatchedSize > 0) {
                    Object notMatchedNode;
                    if (notMatchedSize != 1) {
                        throw new NodesNotMatchedException("The system could't decide how to perform the matching. (" +
                                notMatchedSize + " VarSets)", new JConstructorDeclarationSet(notMatchedConc), clonedAbSet);
                    }
                    if (((notMatchedNode = notMatchedConc.elementAt(0)) != null)
                            && (((INode) notMatchedNode).isVariable()) && (((INode) notMatchedNode).getVariableType() ==
                            6) && (notMatchedNode instanceof JConstructorDeclarationSet)) {
                        ((JConstructorDeclarationSet) notMatchedNode).matchesAsAVariable(clonedAbSet, results, 0);
                    } else {
                        throw new InconsistentNodeException(this);
                    }
                } else if (clonedAbSet.size() > 0) {
                    throw new NodesNotMatchedException("Some constructors could not be matched (number of constructors: " +
                            clonedAbSet.size() + ")", this, ab);
                }
            } else {
                throw new NodesNotMatchedException("Some constructors couldn't be matched in " +
                        "ClassBodyConstructorDeclarations", this, node);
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
        JConstructorDeclarationSet codes = this.getConstructorsSet();
        if (codes != null) {
            processNode(codes, o);
        }
        return obj;
    }

    /**
     * All elements are checked before the list, stored by reference, replaces the current one.
     */
    public void setConstructorVarSet(NodeList constructorVarSet) {
        if (constructorVarSet != null) {
            for (Iterator it = constructorVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JConstructorDeclaration)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.constructorVarSet = constructorVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    public void setConstructorsVarSet(NodeList constructorsVarSet) {
        if (constructorsVarSet != null) {
            for (Iterator it = constructorsVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JConstructorDeclarationSet)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.constructorsVarSet = constructorsVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    public void setConstructorsSet(JConstructorDeclarationSet constructorsSet) {
        if (constructorsSet != null) {
            for (int m = 0, n = constructorsSet.size(); m < n; m++) {
                if (!(constructorsSet.elementAt(m) instanceof JConstructorDeclaration)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.constructorsSet = constructorsSet;
        } else {
            throw new IllegalArgumentException("Conjunto de declaracoes vazio");
        }
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ClassBodyConstructorDeclarations) {
            ClassBodyConstructorDeclarations other = (ClassBodyConstructorDeclarations) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(constructorsSet, other.constructorsSet)
                        && AbstractNode.equals(constructorVarSet, other.constructorVarSet)
                        && AbstractNode.equals(constructorsVarSet, other.constructorsVarSet);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
