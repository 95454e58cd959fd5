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
 * Holds the declarations of one kind of a type body in three groups: the fixed (strong) set, a
 * list of single variables and a list of set variables. BodyFieldDeclarations,
 * BodyMethodDeclarations, ClassBodyConstructorDeclarations and BodyTypeDeclarations give the
 * classes and variable types of their kind, and the names their callers use.
 */
public abstract class BodyDeclarations extends AbstractNode {

    /** The fixed set */
    protected DeclarationSet declarations;

    /** The single variables */
    protected NodeList singleVariables = new NodeList();

    /** The set variables, of the class of the fixed set */
    protected NodeList setVariables = new NodeList();

    /** The class of the fixed set and of the set variables */
    private Class setClass;

    /** The class of the single variables */
    private Class variableClass;

    /** The class of the elements of the fixed set, and of the value of a bound single variable */
    private Class elementClass;

    /** The variable type of the single variables; 0 takes a variable of any type */
    private int singleVariableType;

    /** The variable type of the set variables */
    private int setVariableType;

    /** The kind of declaration, as the messages name it ("field", "method", ...) */
    private String kind;

    /**
     * @param declarations the empty fixed set
     * @param variableClass the class of the single variables
     * @param elementClass the class of the elements of the fixed set
     * @param singleVariableType the variable type of the single variables, 0 for any
     * @param setVariableType the variable type of the set variables
     * @param kind the kind of declaration in the messages
     */
    protected BodyDeclarations(DeclarationSet declarations, Class variableClass,
            Class elementClass, int singleVariableType, int setVariableType, String kind) {
        super();
        this.declarations = declarations;
        // The set class is the concrete class of the given fixed set, so set variables and bound
        // set values must be of that exact class or a subclass of it.
        this.setClass = declarations.getClass();
        this.variableClass = variableClass;
        this.elementClass = elementClass;
        this.singleVariableType = singleVariableType;
        this.setVariableType = setVariableType;
        this.kind = kind;
    }

    /**
     * Each list is walked from its last index down. The visitor sees the set variables first,
     * then the single variables, then the fixed set; the accept of the subclass visits this
     * node last.
     */
    protected void acceptGroups(IVisitor visitor, Object argument)
            throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        // Both variable lists are visited before the fixed set is checked, so a missing fixed set
        // is only reported after the variables have been seen.
        if (setVariables != null) {
            for (int i = setVariables.size() - 1; i >= 0; i--) {
                setVariables.elementAt(i).accept(visitor, argument);
            }
        }
        if (singleVariables != null) {
            for (int i = singleVariables.size() - 1; i >= 0; i--) {
                singleVariables.elementAt(i).accept(visitor, argument);
            }
        }
        if (declarations != null) {
            declarations.accept(visitor, argument);
            // The executable declaration is visited after the fixed set and before the subclass
            // visits this node.
            invokeAcceptOnExecutableDeclaration(visitor, argument);
        } else {
            throw new InconsistentNodeException(this);
        }
    }

    /**
     * The node the matching reports when several set variables are left unbound.
     */
    protected abstract INode undecidedSets(NodeList sets);

    /**
     * Whether the node is a variable of the variable type of the single variables.
     */
    private boolean isSingleVariable(INode node) {
        // A variable type of 0 takes a variable of any type. Only the body of types uses it.
        return node.isVariable()
                && ((singleVariableType == 0) || (node.getVariableType() == singleVariableType));
    }

    /**
     * Adds the given declaration to the fixed set.
     */
    protected void addDeclaration(INode dec) throws IllegalArgumentException {
        if (dec != null) {
            declarations.add(dec);
        } else {
            throw new IllegalArgumentException(kind + " nulo");
        }
    }

    /**
     * Adds the given set variable to the list of set variables.
     */
    protected void addSetVariable(INode decs) throws IllegalArgumentException {
        // A null node, a non-variable and a variable of another type all get the same message.
        if ((decs != null) && (decs.isVariable()) && (decs.getVariableType() == setVariableType)) {
            setVariables.addElement(decs);
        } else {
            throw new IllegalArgumentException(kind + "s nulo");
        }
    }

    /**
     * Adds the given single variable to the list of single variables.
     */
    protected void addSingleVariable(INode dec) throws IllegalArgumentException {
        // A variable of the wrong variable type is rejected with the same message as null.
        if ((dec != null) && isSingleVariable(dec)) {
            singleVariables.addElement(dec);
        } else {
            throw new IllegalArgumentException(kind + " nulo");
        }
    }

    /**
     * Same procedure as ClassBodyInitializers.match: bound single variables and bound set
     * variables first take the declarations of a copy of the other fixed set that match their
     * values; the fixed set then matches (removing what it matches); unbound single variables
     * take the first remaining declarations in order, and a single unbound set variable takes
     * the rest. Left over declarations without a set variable make the match fail.
     */
    public void match(INode node, ResultSet results)
            throws IllegalArgumentException, InconsistentNodeException,
            NodesNotMatchedException {
        // A null node does not throw here. It reaches the final else and is reported as a type
        // mismatch naming "null".
        if (results == null) {
            throw new IllegalArgumentException("results ou node sao nulos");
        }
        // The other node must be of this node's class or a subclass. A field body never matches a
        // method body.
        if ((node != null) && getClass().isInstance(node)) {
            BodyDeclarations ab = (BodyDeclarations) node;
            // Copy of the other fixed set: the matched declarations are removed from it.
            DeclarationSet clonedAbSet = (DeclarationSet) ab.declarations.clone();
            // A null copy means the other node has no usable fixed set.
            if (clonedAbSet == null) {
                throw new InconsistentNodeException(ab);
            }
            JaTSNode itNode;
            int i = 0, j, k;
            int varSize = singleVariables.size();
            NodeList notMatchedConc = new NodeList();
            NodeList notMatchedVar = new NodeList();
            // This counts bound and unbound single variables alike. For example, 3 variables
            // against 2 declarations fail before anything is bound.
            if (varSize > (clonedAbSet.size())) {
                throw new NodesNotMatchedException(
                        "There is a different number of " + kind + "s in each declaration (" +
                        varSize + ", " + clonedAbSet.size() + ")", this, ab);
            }
            // Bound single variables take the first remaining declaration that matches their
            // value.
            while (i < varSize) {
                itNode = (JaTSNode) singleVariables.elementAt(i);
                // Each stored single variable must be a variable of the right type and class. A
                // wrong one makes the node inconsistent rather than unmatched.
                if (isSingleVariable(itNode) && variableClass.isInstance(itNode)) {
                    if (results.alreadyMatched(itNode)) {
                        j = 0;
                        k = clonedAbSet.size();
                        Object fObj;
                        boolean already = false;
                        // The bound value must be of the element class, or the binding itself is
                        // illegal.
                        if (elementClass.isInstance(fObj = results.get(itNode))) {
                            INode fitNode = (INode) fObj;
                            // If no remaining declaration matches the bound value, nothing is
                            // taken and no error is raised here. The leftover check below decides.
                            while (!already && (j < k)) {
                                INode bitNode = clonedAbSet.elementAt(j);
                                try {
                                    // Here the remaining declaration is the receiver and the bound
                                    // value the argument.
                                    bitNode.match(fitNode, results);
                                    // Removing at j is fine with a stale k, because the loop ends
                                    // right after.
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
            // declaration it matches.
            INode itDecl;
            Object matchedSet;
            DeclarationSet jds;
            for (int setIndex = 0, setsSize = setVariables.size(); setIndex < setsSize; setIndex++) {
                itDecl = setVariables.elementAt(setIndex);
                // Set variables of another class are an illegal matching, not a mismatch.
                if (setClass.isInstance(itDecl)) {
                    jds = (DeclarationSet) itDecl;
                    if (results.alreadyMatched(jds)) {
                        matchedSet = results.get(jds);
                        // A bound set variable must hold a set of the same class as the fixed set.
                        if (setClass.isInstance(matchedSet)) {
                            jds = (DeclarationSet) matchedSet;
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
                                    // Here the element of the bound value is the receiver and the
                                    // remaining declaration the argument.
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

            // The fixed set only sees what the bound variables left, so they are served first.
            this.declarations.match(clonedAbSet, results);

            // Unbound single variables take, in order, the first remaining declarations.
            int notMatchedSize;
            Object varNode;
            i = 0;
            notMatchedSize = notMatchedVar.size();
            // The unbound variables are checked against what the fixed set left, not the full
            // count checked above.
            if (notMatchedSize <= clonedAbSet.size()) {
                while (i < notMatchedSize) {
                    varNode = notMatchedVar.elementAt(i);
                    if (variableClass.isInstance(varNode)) {
                        ((JaTSNode) varNode).matchesAsAVariable(clonedAbSet.elementAt(0), results,
                                singleVariableType);
                        // Each unbound variable takes index 0, so they bind in order. With
                        // remaining [a, b, c] and two of them, a and b are bound and c goes to a
                        // set variable or fails.
                        clonedAbSet.removeElementAt(0);
                    } else {
                        throw new IllegalMatchingException((JaTSNode) varNode);
                    }
                    i++;
                }
                i = 0;
                notMatchedSize = notMatchedConc.size();
                // A single unbound set variable receives all the remaining declarations.
                if (notMatchedSize > 0) {
                    Object notMatchedNode;
                    // Two or more unbound set variables cannot split the remainder, so the match
                    // fails and reports what undecidedSets gives.
                    if (notMatchedSize != 1) {
                        throw new NodesNotMatchedException("The system could't decide how to perform the matching. (" +
                                notMatchedSize + " VarSets)", undecidedSets(notMatchedConc), clonedAbSet);
                    }
                    // The single unbound set variable binds even when nothing remains, and then
                    // takes an empty set.
                    if (((notMatchedNode = notMatchedConc.elementAt(0)) != null)
                            && (((INode) notMatchedNode).isVariable()) && (((INode) notMatchedNode).getVariableType() ==
                            setVariableType) && setClass.isInstance(notMatchedNode)) {
                        ((DeclarationSet) notMatchedNode).matchesAsAVariable(clonedAbSet, results, 0);
                    } else {
                        throw new InconsistentNodeException(this);
                    }
                } else if (clonedAbSet.size() > 0) {
                    // With no set variable left to absorb them, any remaining declaration fails
                    // the whole match.
                    throw new NodesNotMatchedException("Some " + kind + "s could not be matched (number of " +
                            kind + "s: " + clonedAbSet.size() + ")", this, ab);
                }
            } else {
                // More unbound single variables than remaining declarations.
                throw new NodesNotMatchedException("Some " + kind + "s couldn't be matched in " +
                        getClass().getSimpleName(), this, node);
            }
        } else {
            // The message names the class of the other node, or "null".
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
        DeclarationSet codes = this.declarations;
        if (codes != null) {
            // The result of processing the fixed set is not stored back.
            processNode(codes, o);
        }
        return obj;
    }

    /**
     * The given list, once all its elements are checked to be of the given class. It is stored
     * by reference, replacing the current one.
     */
    private static NodeList checkedList(NodeList list, Class type) {
        // A null list is rejected and an empty one is accepted.
        if (list != null) {
            for (Iterator it = list.iterator(); it.hasNext();) {
                Object obj = it.next();
                // A null element is rejected too, since isInstance is false for null.
                if (!type.isInstance(obj)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            return list;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    protected void setSingleVariables(NodeList singleVariables) {
        // Only the class is checked here. The variable type is checked by match, which throws
        // InconsistentNodeException for a wrong one.
        this.singleVariables = checkedList(singleVariables, variableClass);
    }

    protected void setSetVariables(NodeList setVariables) {
        // Only the class is checked here. The variable type of a set variable is checked by match
        // only when it is left unbound.
        this.setVariables = checkedList(setVariables, setClass);
    }

    protected void setDeclarations(DeclarationSet declarations) {
        if (declarations != null) {
            // Null elements fail isInstance and are rejected. The old set is kept on any failure.
            for (int m = 0, n = declarations.size(); m < n; m++) {
                if (!elementClass.isInstance(declarations.elementAt(m))) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.declarations = declarations;
        } else {
            throw new IllegalArgumentException("Conjunto de declaracoes vazio");
        }
    }

    public boolean equals(Object obj) {
        boolean result = false;
        // The other object must be of this node's class or a subclass.
        if (getClass().isInstance(obj)) {
            BodyDeclarations other = (BodyDeclarations) obj;
            // Source nodes compare the fixed set and both variable lists. Other nodes compare as
            // JaTS nodes.
            if (isASourceNode()) {
                result = AbstractNode.equals(declarations, other.declarations)
                        && AbstractNode.equals(singleVariables, other.singleVariables)
                        && AbstractNode.equals(setVariables, other.setVariables);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
