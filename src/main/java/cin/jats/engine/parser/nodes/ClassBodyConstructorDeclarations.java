package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.visitors.IVisitor;

/**
 * Holds the constructor declarations of a type body in three groups: the fixed (strong) set, a list
 * of single-constructor variables of variable type 5, and a list of constructor-set variables of
 * variable type 6.
 */
public class ClassBodyConstructorDeclarations extends BodyDeclarations {

    public ClassBodyConstructorDeclarations() {
        // Single variables are of variable type 5 and set variables of type 6. Both the single
        // variables and the fixed-set elements are JConstructorDeclaration. Messages say
        // "constructor".
        super(new JConstructorDeclarationSet(), JConstructorDeclaration.class,
                JConstructorDeclaration.class, 5, 6, "constructor");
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
        return new JConstructorDeclarationSet(sets);
    }

    /**
     * Adds the given constructor to the fixed set.
     */
    public void addConstructorDeclaration(JConstructorDeclaration dec) throws IllegalArgumentException {
        // Null is rejected with a "constructor nulo" message.
        addDeclaration(dec);
    }

    /**
     * Adds the given constructor-set variable (variable type 6) to the list of set variables.
     */
    public void addConstructorsVarDeclaration(JConstructorDeclarationSet decs) throws IllegalArgumentException {
        addSetVariable(decs);
    }

    /**
     * Adds the given constructor variable (variable type 5) to the list of single variables.
     */
    public void addConstructorVarDeclaration(JConstructorDeclaration dec) throws IllegalArgumentException {
        addSingleVariable(dec);
    }

    public NodeList getConstructorVarSet() {
        // The live list is returned. Changes made through it bypass the class checks of the
        // setters.
        return singleVariables;
    }

    public NodeList getConstructorsVarSet() {
        return setVariables;
    }

    public JConstructorDeclarationSet getConstructorsSet() {
        // The constructor and setConstructorsSet only store a JConstructorDeclarationSet here.
        return (JConstructorDeclarationSet) declarations;
    }

    /**
     * All elements are checked before the list, stored by reference, replaces the current one.
     */
    public void setConstructorVarSet(NodeList constructorVarSet) {
        setSingleVariables(constructorVarSet);
    }

    public void setConstructorsVarSet(NodeList constructorsVarSet) {
        setSetVariables(constructorsVarSet);
    }

    public void setConstructorsSet(JConstructorDeclarationSet constructorsSet) {
        setDeclarations(constructorsSet);
    }
}
