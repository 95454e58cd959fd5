package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.visitors.IVisitor;

/**
 * Holds the method declarations of a type body in three groups: the fixed (strong) set, a list of
 * single-method variables of variable type 3, and a list of method-set variables of variable type
 * 4.
 */
public class BodyMethodDeclarations extends BodyDeclarations {

    public BodyMethodDeclarations() {
        // Single variables are of variable type 3 and set variables of type 4. Both the single
        // variables and the fixed-set elements are JMethodDeclaration. Messages say "method".
        super(new JMethodDeclarationSet(), JMethodDeclaration.class,
                JMethodDeclaration.class, 3, 4, "method");
    }

    /**
     * The visitor sees the groups (see BodyDeclarations.acceptGroups), and this node last.
     */
    public Object accept(IVisitor visitor, Object argument)
            throws InconsistentNodeException,
            IllegalArgumentException, ExecutionException {
        acceptGroups(visitor, argument);
        return visitor.visit(this, argument);
    }

    /**
     * Several unbound set variables are reported as one set that holds them.
     */
    protected INode undecidedSets(NodeList sets) {
        // Called only when at least two set variables are left unbound.
        return new JMethodDeclarationSet(sets);
    }

    /**
     * Adds the given method to the fixed set.
     */
    public void addMethodDeclaration(JMethodDeclaration dec) throws IllegalArgumentException {
        // Null is rejected with a "method nulo" message.
        addDeclaration(dec);
    }

    /**
     * Adds the given method-set variable (variable type 4) to the list of set variables.
     */
    public void addMethodsVarDeclaration(JMethodDeclarationSet decs) throws IllegalArgumentException {
        addSetVariable(decs);
    }

    /**
     * Adds the given method variable (variable type 3) to the list of single variables.
     */
    public void addMethodVarDeclaration(JMethodDeclaration dec) throws IllegalArgumentException {
        addSingleVariable(dec);
    }

    public NodeList getMethodVarSet() {
        // The live list is returned. Changes made through it bypass the class checks of the
        // setters.
        return singleVariables;
    }

    public NodeList getMethodsVarSet() {
        return setVariables;
    }

    public JMethodDeclarationSet getMethodsSet() {
        // The constructor and setMethodsSet only store a JMethodDeclarationSet here.
        return (JMethodDeclarationSet) declarations;
    }

    /**
     * All elements are checked before the list, stored by reference, replaces the current one.
     */
    public void setMethodVarSet(NodeList methodVarSet) {
        setSingleVariables(methodVarSet);
    }

    public void setMethodsVarSet(NodeList methodsVarSet) {
        setSetVariables(methodsVarSet);
    }

    public void setMethodsSet(JMethodDeclarationSet methodsSet) {
        setDeclarations(methodsSet);
    }
}
