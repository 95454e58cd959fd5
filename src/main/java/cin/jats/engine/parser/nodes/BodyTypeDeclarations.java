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
 * Holds the nested type declarations of a type body in three groups: the fixed (strong) set, a list
 * of single-type variables (class or interface variables), and a list of type-set variables of
 * variable type 35.
 */
public class BodyTypeDeclarations extends AbstractNode {

    private TypeDeclarationSet typesSet = new TypeDeclarationSet();

    private NodeList typeVarSet = new NodeList();

    private NodeList typesVarSet = new NodeList();

    public BodyTypeDeclarations() {
        super();
    }

    /**
     * Each list is walked from its last index down. The visitor sees the set variables first,
     * then the single variables, then the fixed set, and this node last.
     */
    public Object accept(IVisitor visitor, Object argument)
            throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (typesVarSet != null) {
            for (int i = typesVarSet.size() - 1; i >= 0; i--) {
                typesVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (typeVarSet != null) {
            for (int i = typeVarSet.size() - 1; i >= 0; i--) {
                typeVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (typesSet != null) {
            typesSet.accept(visitor, argument);
            invokeAcceptOnExecutableDeclaration(visitor, argument);
            return visitor.visit(this, argument);
        } else {
            throw new InconsistentNodeException(this);
        }
    }

    /**
     * Adds the given type to the fixed set.
     */
    public void addTypeDeclaration(ITypeDeclaration dec) throws IllegalArgumentException {
        if (dec != null) {
            typesSet.add(dec);
        } else {
            throw new IllegalArgumentException("type nulo");
        }
    }

    /**
     * Adds the given type-set variable (variable type 35) to the list of set variables.
     */
    public void addTypesVarDeclaration(TypeDeclarationSet decs) throws IllegalArgumentException {
        if ((decs != null) && (decs.isVariable()) && (decs.getVariableType() == 35)) {
            typesVarSet.addElement(decs);
        } else {
            throw new IllegalArgumentException("types nulo");
        }
    }

    /**
     * Adds the given type variable to the list of single variables.
     */
    public void addTypeVarDeclaration(JTypeDeclaration dec) throws IllegalArgumentException {
        if ((dec != null) && (dec.isVariable())) {
            typeVarSet.addElement(dec);
        } else {
            throw new IllegalArgumentException("type nulo");
        }
    }

    public NodeList getTypeVarSet() {
        return typeVarSet;
    }

    public NodeList getTypesVarSet() {
        return typesVarSet;
    }

    public TypeDeclarationSet getTypesSet() {
        return typesSet;
    }

    /**
     * Same procedure as ClassBodyInitializers.match: bound single variables and bound set
     * variables first take the types of a copy of the other fixed set that match their values;
     * the fixed set then matches (removing what it matches); unbound single variables take the
     * first remaining types in order, and a single unbound set variable takes the rest. Left
     * over types without a set variable make the match fail.
     */
    public void match(INode node, ResultSet results)
            throws IllegalArgumentException, InconsistentNodeException,
            NodesNotMatchedException {
        if (results == null) {
            throw new IllegalArgumentException("results ou node sao nulos");
        }
        if ((node != null) && (node instanceof BodyTypeDeclarations)) {
            BodyTypeDeclarations ab = (BodyTypeDeclarations) node;
            // Copy of the other fixed set: the matched types are removed from it.
            TypeDeclarationSet clonedAbSet = (TypeDeclarationSet) ab.getTypesSet().clone();
            if (clonedAbSet == null) {
                throw new InconsistentNodeException(ab);
            }
            JaTSNode itNode;
            int i = 0, j, k;
            int varSize = typeVarSet.size();
            NodeList notMatchedConc = new NodeList();
            NodeList notMatchedVar = new NodeList();
            if (varSize > (clonedAbSet.size())) {
                throw new NodesNotMatchedException(
                        "There is a different number of types in each declaration (" +
                        varSize + ", " + clonedAbSet.size() + ")", this, ab);
            }
            // Bound single variables take the first remaining type that matches their value.
            while (i < varSize) {
                itNode = (JaTSNode) typeVarSet.elementAt(i);
                if (itNode.isVariable() && (itNode instanceof JTypeDeclaration)) {
                    if (results.alreadyMatched(itNode)) {
                        j = 0;
                        k = clonedAbSet.size();
                        Object fObj;
                        boolean already = false;
                        if ((fObj = results.get(itNode)) instanceof ITypeDeclaration) {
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
            // type it matches.
            INode itDecl;
            Object matchedSet;
            TypeDeclarationSet jds;
            for (int setIndex = 0, setsSize = typesVarSet.size(); setIndex < setsSize; setIndex++) {
                itDecl = typesVarSet.elementAt(setIndex);
                if (itDecl instanceof TypeDeclarationSet) {
                    jds = (TypeDeclarationSet) itDecl;
                    if (results.alreadyMatched(jds)) {
                        matchedSet = results.get(jds);
                        if (matchedSet instanceof TypeDeclarationSet) {
                            jds = (TypeDeclarationSet) matchedSet;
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

            this.typesSet.match(clonedAbSet, results);

            // Unbound single variables take, in order, the first remaining types.
            int notMatchedSize;
            Object nodename;
            i = 0;
            notMatchedSize = notMatchedVar.size();
            if (notMatchedSize <= clonedAbSet.size()) {
                while (i < notMatchedSize) {
                    nodename = notMatchedVar.elementAt(i);
                    if (nodename instanceof JTypeDeclaration) {
                        ((JaTSNode) nodename).matchesAsAVariable(clonedAbSet.elementAt(0), results,
                                0);
                        clonedAbSet.removeElementAt(0);
                    } else {
                        throw new IllegalMatchingException((JaTSNode) nodename);
                    }
                    i++;
                }
                i = 0;
                notMatchedSize = notMatchedConc.size();
                // A single unbound set variable receives all the remaining types.
                if (notMatchedSize > 0) {
                    Object notMatchedNode;
                    if (notMatchedSize != 1) {
                        throw new NodesNotMatchedException("The system could't decide how to perform the matching. (" +
                                notMatchedSize + " VarSets)", (INode) notMatchedConc.elementAt(0), clonedAbSet);
                    }
                    if (((notMatchedNode = notMatchedConc.elementAt(0)) != null)
                            && (((INode) notMatchedNode).isVariable()) && (((INode) notMatchedNode).getVariableType() ==
                            35) && (notMatchedNode instanceof TypeDeclarationSet)) {
                        ((TypeDeclarationSet) notMatchedNode).matchesAsAVariable(clonedAbSet, results, 0);
                    } else {
                        throw new InconsistentNodeException(this);
                    }
                } else if (clonedAbSet.size() > 0) {
                    throw new NodesNotMatchedException("Some types could not be matched (number of types: " +
                            clonedAbSet.size() + ")", this, ab);
                }
            } else {
                throw new NodesNotMatchedException("Some types couldn't be matched in " +
                        "BodyTypeDeclarations", this, node);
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
        TypeDeclarationSet codes = this.getTypesSet();
        if (codes != null) {
            processNode(codes, o);
        }
        return obj;
    }

    /**
     * All elements are checked before the list, stored by reference, replaces the current one.
     */
    public void setTypeVarSet(NodeList typeVarSet) {
        if (typeVarSet != null) {
            for (Iterator it = typeVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JTypeDeclaration)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.typeVarSet = typeVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    public void setTypesVarSet(NodeList typesVarSet) {
        if (typesVarSet != null) {
            for (Iterator it = typesVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof TypeDeclarationSet)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.typesVarSet = typesVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    public void setTypesSet(TypeDeclarationSet typesSet) {
        if (typesSet != null) {
            for (int m = 0, n = typesSet.size(); m < n; m++) {
                if (!(typesSet.elementAt(m) instanceof ITypeDeclaration)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.typesSet = typesSet;
        } else {
            throw new IllegalArgumentException("Conjunto de declaracoes vazio");
        }
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof BodyTypeDeclarations) {
            BodyTypeDeclarations other = (BodyTypeDeclarations) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(typesSet, other.typesSet)
                        && AbstractNode.equals(typeVarSet, other.typeVarSet)
                        && AbstractNode.equals(typesVarSet, other.typesVarSet);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
