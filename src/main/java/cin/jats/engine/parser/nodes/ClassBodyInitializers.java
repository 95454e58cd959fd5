/*
 * Holds a class body's initializers in three groups, which serve as a matching pattern: a concrete
 * JInitializerSet, a list of single variable initializers (variable type 29) and a list of
 * variable initializer sets (variable type 30). accept walks both variable lists from last to
 * first, then the concrete set, then the executable declaration, and visits this node last. match
 * compares this pattern against another ClassBodyInitializers using a private copy of that node's
 * concrete initializers, removing each initializer once something claims it. Bound single
 * variables claim first, then bound variable sets, then the concrete set. After that, unbound
 * single variables take the leading leftovers, and one unbound variable set takes the rest. The
 * setters check element types before replacing a list.
 */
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

public class ClassBodyInitializers extends AbstractNode {

    /**
     * Concrete initializers; it starts as an empty set and setInitializersSet refuses null, so
     * accept and process can always reach it.
     */
    private JInitializerSet initsSet = new JInitializerSet();

    /**
     * Single variable initializers; addInitializerVar only admits variable nodes of type 29, while
     * setInitializerVarSet only checks that each element is a JInitializer.
     */
    private NodeList initVarSet = new NodeList();

    /**
     * Variable initializer sets; addInitializersSetVar only admits variable sets of type 30, while
     * setInitializersVarSet only checks the element class.
     */
    private NodeList initsVarSet = new NodeList();

    /**
     *
     * aplica o Visitor 'visitor' nos elementos de ClassInitializer
     *
     * @param visitor Visitor a ser utilizado
     * @param argument Informacoes adicionais a respeito do processamento na forma de um tipo Object.
     * @throws cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException
     * @throws cin.jats.engine.parser.nodes.exceptions.ExecutionException
     */
    public Object accept(IVisitor visitor, Object argument)
            throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        // Both variable lists are traversed from last index to first, so the visitor sees the most
        // recently added entries first and sees this node only after all its children.
        if (initsVarSet != null) {
            for (int i = initsVarSet.size() - 1; i >= 0; i--) {
                initsVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (initVarSet != null) {
            for (int i = initVarSet.size() - 1; i >= 0; i--) {
                initVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (initsSet != null) {
            initsSet.accept(visitor, argument);
            // The executable declaration is visited after every child and before the visitor's own
            // visit of this node, whose result is returned.
            invokeAcceptOnExecutableDeclaration(visitor, argument);
            return visitor.visit(this, argument);
        } else {
            throw new InconsistentNodeException(this);
        }
    }

    /**
     * Adiciona o inicializador passado ao conjunto strong de inicializadores
     * da classe raiz
     *
     * @param init
     * @throws IllegalArgumentException
     */
    public void addInitializer(JInitializer init) throws IllegalArgumentException {
        // A null initializer is rejected; no variable flag or variable type is checked here,
        // unlike the two variable adders.
        if (init != null) {
            initsSet.add(init);
        } else {
            throw new IllegalArgumentException("initDec nulo");
        }
    }

    /**
     * Adiciona o conjunto variavel de inicializadores passado a lista de
     * conjuntos variaveis de inicializadores da classe raiz.
     * @param init
     * @throws IllegalArgumentException
     */
    public void addInitializersSetVar(JInitializerSet init) throws IllegalArgumentException {
        // One message is used for every rejection: null, a non-variable set, or a set whose
        // variable type is not 30.
        if ((init != null) && (init.isVariable()) && (init.getVariableType() == 30)) {
            initsVarSet.addElement(init);
        } else {
            throw new IllegalArgumentException("atts nulo");
        }
    }

    /**
     * Adiciona o inicializador variavel passado a lista de inicializadores
     * variaveis da classe raiz.
     * @param init
     * @throws IllegalArgumentException
     */
    public void addInitializerVar(JInitializer init) throws IllegalArgumentException {
        // Rejects null, non-variable initializers and any variable type other than 29 with the
        // same exception.
        if ((init != null) && (init.isVariable()) && (init.getVariableType() == 29)) {
            initVarSet.addElement(init);
        } else {
            throw new IllegalArgumentException("init nulo");
        }
    }

    /**
     * retorna a lista de inicializadores variaveis da classe raiz
     */
    public NodeList getInitializerVarSet() {
        // The three getters return the fields themselves, so a caller that changes the returned
        // list changes this node.
        return initVarSet;
    }

    /**
     * retorna a lista de conjuntos variaveis de inicializadores da classe raiz
     */
    public NodeList getInitializersVarSet() {
        return initsVarSet;
    }

    /**
     * retorna o conjunto de inicializadores strong da classe raiz
     */
    public JInitializerSet getInitializersSet() {
        return initsSet;
    }

    /**
     * matching entre dois nos ClassBodyInitializers: initVarSet, initsVarSet
     * e initsSet deste no sao matchados, nessa ordem, contra o conjunto de
     * inicializadores do node.
     *
     * @param node No a ser matchado
     * @param results Contem os resultados do match entre metavariaveis de
     * ClassBodyInitializers e os nodes do no matchado.
     * @throws IllegalArgumentException
     * @throws cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException
     * @throws cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException
     */
    public void match(INode node, ResultSet results)
            throws IllegalArgumentException, InconsistentNodeException,
            NodesNotMatchedException {
        // A null results argument is checked first, while a null node falls through to the final
        // branch, whose message reports "null" as the node's type.
        if (results == null) {
            throw new IllegalArgumentException("results ou node sao nulos");
        }
        if ((node != null) && (node instanceof ClassBodyInitializers)) {
            ClassBodyInitializers ab = (ClassBodyInitializers) node;
            /*
             * Copia do conjunto de inicializadores do node: os inicializadores
             * matchados sao removidos dela.
             */
            JInitializerSet clonedAbInitsSet = (JInitializerSet) ab.getInitializersSet().clone();
            // The copy is the working pool for the whole match: each later step removes what it
            // claims, and whatever is left at the end decides success.
            if (clonedAbInitsSet == null) {
                throw new InconsistentNodeException(ab);
            }
            JaTSNode itNode;
            int i = 0, j, k;
            int varSize = initVarSet.size();
            NodeList notMatchedConc = new NodeList();
            NodeList notMatchedVar = new NodeList();
            // Each single variable can claim at most one initializer, so more variables than
            // target initializers can never match; for example, 3 variables against 2 initializers
            // fail here at once.
            if (varSize > (clonedAbInitsSet.size())) {
                throw new NodesNotMatchedException(
                        "There is a different number of initializers in each declaration (" +
                        varSize + ", " + clonedAbInitsSet.size() + ")", this, ab);
            }
            // Every entry must be a variable JInitializer of type 29, otherwise the node is
            // inconsistent; bound entries claim now and unbound ones wait until after the concrete
            // set.
            while (i < varSize) {
                itNode = (JaTSNode)initVarSet.elementAt(i);
                if (itNode.isVariable()  && (itNode.getVariableType() == 29)
                        && (itNode instanceof JInitializer)) {
                    // For a variable already bound, its bound value is compared with each copy
                    // element in turn, and the first element whose match does not throw is
                    // removed. If none matches, nothing is removed and no error is raised here;
                    // that initializer stays in the pool for the later steps.
                    if (results.alreadyMatched(itNode)) {
                        j = 0;
                        k = clonedAbInitsSet.size();
                        JInitializer fitNode;
                        Object fObj;
                        boolean already = false;
                        if ((fObj = results.get(itNode)) instanceof JInitializer) {
                            fitNode = (JInitializer) fObj;
                            while (!already && (j < k)) {
                                JInitializer bitNode = (JInitializer)
                                        clonedAbInitsSet.elementAt(j);
                                try {
                                    bitNode.match(fitNode, results);
                                    // k is not refreshed after the removal, which does no harm
                                    // because already ends the loop straight away.
                                    clonedAbInitsSet.removeElementAt(j);
                                    already = true;
                                } catch (NodesNotMatchedException nnme) {
                                    j++;
                                }
                            }
                        } else {
                            // A bound value that is not a JInitializer cannot be compared with
                            // initializers.
                            throw new IllegalMatchingException(itNode);
                        }
                    } else {
                        // Unbound single variables are bound later, in list order, to whatever the
                        // pool's first elements are then.
                        notMatchedVar.addElement(itNode);
                    }
                } else {
                    throw new InconsistentNodeException(this);
                }
                i++;
            }

            /*
             * Conjuntos variaveis ja matchados: cada elemento do conjunto
             * associado e matchado contra a copia, e o inicializador
             * correspondente e removido dela.
             */
            NodeList jdlInitializerSetsNodes = initsVarSet;
            // Each entry of initsVarSet must be a JInitializerSet. If it is already bound, every
            // element of its bound set claims the first pool element it matches, with the set
            // element as the receiver of match, the reverse of the single-variable case. Unbound
            // sets are collected in notMatchedConc.
            int              initializerSetIndex,
                             fInitsSize;
            INode itDecl;
            Object matchedSet;
            JInitializerSet  jds;
            initializerSetIndex = 0;
            fInitsSize = jdlInitializerSetsNodes.size();
            for (; initializerSetIndex < fInitsSize; initializerSetIndex++) {
                itDecl = jdlInitializerSetsNodes.elementAt(initializerSetIndex);
                if (itDecl instanceof JInitializerSet) {
                    jds = (JInitializerSet) itDecl;
                    if (results.alreadyMatched(jds)) {
                        matchedSet = results.get(jds);
                        if (matchedSet instanceof JInitializerSet) {
                            jds = (JInitializerSet) matchedSet;
                        } else {
                            // The bound value of a variable set must itself be a JInitializerSet.
                            throw new IllegalMatchingException();
                        }
                        JaTSIterator jditer = jds.getIterator();
                        INode setNode;
                        while (jditer.hasNext()) {
                            setNode = jditer.next();
                            j = 0;
                            k = clonedAbInitsSet.size();
                            boolean already = false;
                            while (!already && (j < k)) {
                                JaTSNode bitNode = (JaTSNode)
                                        clonedAbInitsSet.elementAt(j);
                                try {
                                    setNode.match(bitNode, results);
                                    clonedAbInitsSet.removeElementAt(j);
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

            // The concrete initializers of this pattern are matched against the pool as it stands
            // after the bound variables have claimed their share; the pool is then read again for
            // the remaining steps.
            this.initsSet.match(clonedAbInitsSet, results);
            /* Os inicializadores variaveis ainda nao matchados recebem, em
             * ordem, os primeiros inicializadores restantes. */
            int notMatchedSize;
            Object varNode;
            i = 0;
            notMatchedSize = notMatchedVar.size();
            // Too few leftovers for the unbound single variables is a mismatch; for example, 2
            // unbound variables with 1 remaining initializer go straight to the exception below.
            if (notMatchedSize <= clonedAbInitsSet.size()) {
                // Each unbound variable binds to element 0 and removes it, so the binding follows
                // order. With leftovers [a, b, c] and unbound variables v1, v2, v1 gets a, v2 gets
                // b, and c stays in the pool.
                while (i < notMatchedSize) {
                    varNode = notMatchedVar.elementAt(i);
                    if (varNode instanceof JInitializer) {
                        ((JaTSNode)varNode).matchesAsAVariable((JaTSNode)clonedAbInitsSet.elementAt(0), results,
                                29);
                        clonedAbInitsSet.removeElementAt(0);
                    } else {
                        throw new IllegalMatchingException((JaTSNode)varNode);
                    }
                    i++;
                }
                i = 0;
                notMatchedSize = notMatchedConc.size();
                /* Um unico conjunto variavel nao matchado recebe todos os
                 * inicializadores restantes. */
                if (notMatchedSize > 0) {
                    Object notMatchedNode;
                    // With two or more unbound variable sets, there is no rule for dividing the
                    // leftovers, so the match fails and reports those sets together with the pool.
                    if (notMatchedSize != 1) {
                        JInitializerSet unmatchedSets = new JInitializerSet(notMatchedConc);
                        throw new NodesNotMatchedException("The system could't decide how to perform the matching. (" +
                                notMatchedSize + " VarSets)", unmatchedSets, clonedAbInitsSet);
                    }

                    // The one unbound set must be a variable JInitializerSet of type 30. It takes
                    // the whole remaining pool, even an empty one, so in the example above it
                    // would receive [c].
                    if (((notMatchedNode = notMatchedConc.elementAt(0)) != null)
                            && (((INode)notMatchedNode).isVariable()) && (((INode)notMatchedNode).getVariableType() ==
                            30) && (notMatchedNode instanceof JInitializerSet)) {
                        ((JInitializerSet)notMatchedNode).matchesAsAVariable(clonedAbInitsSet, results, 0);
                    } else {
                        throw new InconsistentNodeException(this);
                    }
                } else if (clonedAbInitsSet.size() > 0) {
                    throw new NodesNotMatchedException("Some fields could not be matched (number of felds: " +
                            clonedAbInitsSet.size() + ")", this, ab);
                }
            } else {
                throw new NodesNotMatchedException("Some initializers couldn't be matched in " +
                        "ClassBodyInitializers", this, node);
            }
        } else {
            // Reached when node is null or of another class; the message names both classes, using
            // "null" for a missing node.
            String n = "null";
            if (node != null) {
                n = node.getClass().toString();
            }
            throw new NodesNotMatchedException("Nodes have different types (" + n + ", " +
                    getClass().toString() + ")", this, node);
        }
    }

    /**
     * Processa o conjunto de inicializadores, se existir. Retorna sempre null.
     *
     * @param o objeto a ser processado
     * @throws cin.jats.engine.parser.nodes.exceptions.ExecutionException
     * @throws cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException
     * @throws IllegalArgumentException
     */
    public Object process(Object o) throws ExecutionException,
            InconsistentNodeException, IllegalArgumentException {
        // Only the concrete set is passed to processNode; the two variable lists are not processed
        // here, and obj is never reassigned.
        Object obj = null;
        JInitializerSet codes = this.getInitializersSet();
        if (codes != null) {
            processNode(codes, o);
        }
        return obj;
    }

    /**
     * Define a lista de inicializadores variaveis de ClassBodyInitializers (this).
     *
     * @param initVarSet
     * @throws IllegalArgumentException
     */
    public void setInitializerVarSet(NodeList initVarSet) {
        // Every element is checked before the field is replaced, so a list with one wrong element
        // leaves the current list untouched; the caller's list instance itself is stored.
        if (initVarSet != null) {
            for (Iterator it = initVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JInitializer)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.initVarSet = initVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto attribute vazio");
        }
    }

    /**
     * Define a lista de conjuntos variaveis de inicializadores de
     * ClassBodyInitializers (this).
     *
     * @param initsVarSet
     * @throws IllegalArgumentException
     */
    public void setInitializersVarSet(NodeList initsVarSet) {
        // Like setInitializerVarSet, but the elements must be JInitializerSet, and the variable
        // flag and variable type are not checked.
        if (initsVarSet != null) {
            for (Iterator it = initsVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JInitializerSet)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.initsVarSet = initsVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto attributes vazio");
        }
    }

    /**
     * Coloca no ClassBodyInitializers (this) o conjunto regular (fixo) de
     * inicializadores.
     *
     * @param initsSet
     * @throws IllegalArgumentException
     */
    public void setInitializersSet(JInitializerSet initsSet) {
        // Elements are checked by index through elementAt, and the whole set is rejected if any
        // element is not a JInitializer.
        if (initsSet != null) {
            for (int m = 0, n = initsSet.size(); m < n; m++) {
                if (!(initsSet.elementAt(m) instanceof JInitializer)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.initsSet = initsSet;
        } else {
            throw new IllegalArgumentException("Conjunto de inicializadores vazio");
        }
    }

    /**
     * Source nodes are compared on all three groups; any other node is compared through
     * compareJaTSNode.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ClassBodyInitializers) {
            ClassBodyInitializers other = (ClassBodyInitializers) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(initsSet, other.initsSet)
                    && AbstractNode.equals(initVarSet, other.initVarSet)
                    && AbstractNode.equals(initsVarSet, other.initsVarSet);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
