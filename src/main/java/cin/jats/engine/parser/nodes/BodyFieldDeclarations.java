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
 * Holds the field declarations of a type body in three groups: the fixed (strong) set, a list of
 * single-field variables of variable type 1, and a list of field-set variables of variable type 2.
 */
public class BodyFieldDeclarations extends AbstractNode {

    private JFieldDeclarationSet fieldsSet = new JFieldDeclarationSet();

    private NodeList fieldVarSet = new NodeList();

    private NodeList fieldsVarSet = new NodeList();

    public BodyFieldDeclarations() {
        super();
    }

    /**
     * Each list is walked from its last index down. The visitor sees the set variables first,
     * then the single variables, then the fixed set, and this node last.
     */
    public Object accept(IVisitor visitor, Object argument)
            throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        if (fieldsVarSet != null) {
            for (int i = fieldsVarSet.size() - 1; i >= 0; i--) {
                fieldsVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (fieldVarSet != null) {
            for (int i = fieldVarSet.size() - 1; i >= 0; i--) {
                fieldVarSet.elementAt(i).accept(visitor, argument);
            }
        }
        if (fieldsSet != null) {
            fieldsSet.accept(visitor, argument);
            invokeAcceptOnExecutableDeclaration(visitor, argument);
            return visitor.visit(this, argument);
        } else {
            throw new InconsistentNodeException(this);
        }
    }

    /**
     * Adds the given field to the fixed set.
     */
    public void addFieldDeclaration(JVariableDeclaration dec) throws IllegalArgumentException {
        if (dec != null) {
            fieldsSet.add(dec);
        } else {
            throw new IllegalArgumentException("field nulo");
        }
    }

    /**
     * Adds the given field-set variable (variable type 2) to the list of set variables.
     */
    public void addFieldsVarDeclaration(JFieldDeclarationSet decs) throws IllegalArgumentException {
        if ((decs != null) && (decs.isVariable()) && (decs.getVariableType() == 2)) {
            fieldsVarSet.addElement(decs);
        } else {
            throw new IllegalArgumentException("fields nulo");
        }
    }

    /**
     * Adds the given field variable (variable type 1) to the list of single variables.
     */
    public void addFieldVarDeclaration(JFieldDeclaration dec) throws IllegalArgumentException {
        if ((dec != null) && (dec.isVariable()) && (dec.getVariableType() == 1)) {
            fieldVarSet.addElement(dec);
        } else {
            throw new IllegalArgumentException("field nulo");
        }
    }

    public NodeList getFieldVarSet() {
        return fieldVarSet;
    }

    public NodeList getFieldsVarSet() {
        return fieldsVarSet;
    }

    public JFieldDeclarationSet getFieldsSet() {
        return fieldsSet;
    }

    /**
     * Same procedure as ClassBodyInitializers.match: bound single variables and bound set
     * variables first take the fields of a copy of the other fixed set that match their values;
     * the fixed set then matches (removing what it matches); unbound single variables take the
     * first remaining fields in order, and a single unbound set variable takes the rest. Left
     * over fields without a set variable make the match fail.
     */
    public void match(INode node, ResultSet results)
            throws IllegalArgumentException, InconsistentNodeException,
            NodesNotMatchedException {
        if (results == null) {
            throw new IllegalArgumentException("results ou node sao nulos");
        }
        if ((node != null) && (node instanceof BodyFieldDeclarations)) {
            BodyFieldDeclarations ab = (BodyFieldDeclarations) node;
            // Copy of the other fixed set: the matched fields are removed from it.
            JFieldDeclarationSet clonedAbSet = (JFieldDeclarationSet) ab.getFieldsSet().clone();
            if (clonedAbSet == null) {
                throw new InconsistentNodeException(ab);
            }
            JaTSNode itNode;
            int i = 0, j, k;
            int varSize = fieldVarSet.size();
            NodeList notMatchedConc = new NodeList();
            NodeList notMatchedVar = new NodeList();
            if (varSize > (clonedAbSet.size())) {
                throw new NodesNotMatchedException(
                        "There is a different number of fields in each declaration (" +
                        varSize + ", " + clonedAbSet.size() + ")", this, ab);
            }
            // Bound single variables take the first remaining field that matches their value.
            while (i < varSize) {
                itNode = (JaTSNode) fieldVarSet.elementAt(i);
                if (itNode.isVariable() && (itNode.getVariableType() == 1)
                        && (itNode instanceof JFieldDeclaration)) {
                    if (results.alreadyMatched(itNode)) {
                        j = 0;
                        k = clonedAbSet.size();
                        Object fObj;
                        boolean already = false;
                        if ((fObj = results.get(itNode)) instanceof JVariableDeclaration) {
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
            // field it matches.
            INode itDecl;
            Object matchedSet;
            JFieldDeclarationSet jds;
            for (int setIndex = 0, setsSize = fieldsVarSet.size(); setIndex < setsSize; setIndex++) {
                itDecl = fieldsVarSet.elementAt(setIndex);
                if (itDecl instanceof JFieldDeclarationSet) {
                    jds = (JFieldDeclarationSet) itDecl;
                    if (results.alreadyMatched(jds)) {
                        matchedSet = results.get(jds);
                        if (matchedSet instanceof JFieldDeclarationSet) {
                            jds = (JFieldDeclarationSet) matchedSet;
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

            this.fieldsSet.match(clonedAbSet, results);

            // Unbound single variables take, in order, the first remaining fields.
            int notMatchedSize;
            Object nodename;
            i = 0;
            notMatchedSize = notMatchedVar.size();
            if (notMatchedSize <= clonedAbSet.size()) {
                while (i < notMatchedSize) {
                    nodename = notMatchedVar.elementAt(i);
                    if (nodename instanceof JFieldDeclaration) {
                        ((JaTSNode) nodename).matchesAsAVariable(clonedAbSet.elementAt(0), results,
                                1);
                        clonedAbSet.removeElementAt(0);
                    } else {
                        throw new IllegalMatchingException((JaTSNode) nodename);
                    }
                    i++;
                }
                i = 0;
                notMatchedSize = notMatchedConc.size();
                // A single unbound set variable receives all the remaining fields.
                if (notMatchedSize > 0) {
                    Object notMatchedNode;
                    if (notMatchedSize != 1) {
                        throw new NodesNotMatchedException("The system could't decide how to perform the matching. (" +
                                notMatchedSize + " VarSets)", new JFieldDeclarationSet(notMatchedConc), clonedAbSet);
                    }
                    if (((notMatchedNode = notMatchedConc.elementAt(0)) != null)
                            && (((INode) notMatchedNode).isVariable()) && (((INode) notMatchedNode).getVariableType() ==
                            2) && (notMatchedNode instanceof JFieldDeclarationSet)) {
                        ((JFieldDeclarationSet) notMatchedNode).matchesAsAVariable(clonedAbSet, results, 0);
                    } else {
                        throw new InconsistentNodeException(this);
                    }
                } else if (clonedAbSet.size() > 0) {
                    throw new NodesNotMatchedException("Some fields could not be matched (number of fields: " +
                            clonedAbSet.size() + ")", this, ab);
                }
            } else {
                throw new NodesNotMatchedException("Some fields couldn't be matched in " +
                        "BodyFieldDeclarations", this, node);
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
        JFieldDeclarationSet codes = this.getFieldsSet();
        if (codes != null) {
            processNode(codes, o);
        }
        return obj;
    }

    /**
     * All elements are checked before the list, stored by reference, replaces the current one.
     */
    public void setFieldVarSet(NodeList fieldVarSet) {
        if (fieldVarSet != null) {
            for (Iterator it = fieldVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JFieldDeclaration)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.fieldVarSet = fieldVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    public void setFieldsVarSet(NodeList fieldsVarSet) {
        if (fieldsVarSet != null) {
            for (Iterator it = fieldsVarSet.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof JFieldDeclarationSet)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.fieldsVarSet = fieldsVarSet;
        } else {
            throw new IllegalArgumentException("Conjunto de variaveis vazio");
        }
    }

    public void setFieldsSet(JFieldDeclarationSet fieldsSet) {
        if (fieldsSet != null) {
            for (int m = 0, n = fieldsSet.size(); m < n; m++) {
                if (!(fieldsSet.elementAt(m) instanceof JVariableDeclaration)) {
                    throw new IllegalArgumentException("Elemento invalido");
                }
            }
            this.fieldsSet = fieldsSet;
        } else {
            throw new IllegalArgumentException("Conjunto de declaracoes vazio");
        }
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof BodyFieldDeclarations) {
            BodyFieldDeclarations other = (BodyFieldDeclarations) obj;
            if (isASourceNode()) {
                result = AbstractNode.equals(fieldsSet, other.fieldsSet)
                        && AbstractNode.equals(fieldVarSet, other.fieldVarSet)
                        && AbstractNode.equals(fieldsVarSet, other.fieldsVarSet);
            } else {
                result = compareJaTSNode(other);
            }
        }
        return result;
    }
}
