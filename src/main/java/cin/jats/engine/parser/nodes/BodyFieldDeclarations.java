package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.visitors.IVisitor;

/**
 * Holds the field declarations of a type body in three groups: the fixed (strong) set, a list of
 * single-field variables of variable type 1, and a list of field-set variables of variable type 2.
 */
public class BodyFieldDeclarations extends BodyDeclarations {

    public BodyFieldDeclarations() {
        // Single variables are JFieldDeclaration of variable type 1. Elements of the fixed set,
        // and the value of a bound single variable, must be JVariableDeclaration. Set variables
        // are of variable type 2.
        super(new JFieldDeclarationSet(), JFieldDeclaration.class,
                JVariableDeclaration.class, 1, 2, "field");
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
        return new JFieldDeclarationSet(sets);
    }

    /**
     * Adds the given field to the fixed set.
     */
    public void addFieldDeclaration(JVariableDeclaration dec) throws IllegalArgumentException {
        // Null is rejected with a "field nulo" message.
        addDeclaration(dec);
    }

    /**
     * Adds the given field-set variable (variable type 2) to the list of set variables.
     */
    public void addFieldsVarDeclaration(JFieldDeclarationSet decs) throws IllegalArgumentException {
        addSetVariable(decs);
    }

    /**
     * Adds the given field variable (variable type 1) to the list of single variables.
     */
    public void addFieldVarDeclaration(JFieldDeclaration dec) throws IllegalArgumentException {
        addSingleVariable(dec);
    }

    public NodeList getFieldVarSet() {
        // The live list is returned. Changes made through it bypass the class checks of the
        // setters.
        return singleVariables;
    }

    public NodeList getFieldsVarSet() {
        return setVariables;
    }

    public JFieldDeclarationSet getFieldsSet() {
        // The constructor and setFieldsSet only store a JFieldDeclarationSet here.
        return (JFieldDeclarationSet) declarations;
    }

    /**
     * All elements are checked before the list, stored by reference, replaces the current one.
     */
    public void setFieldVarSet(NodeList fieldVarSet) {
        setSingleVariables(fieldVarSet);
    }

    public void setFieldsVarSet(NodeList fieldsVarSet) {
        setSetVariables(fieldsVarSet);
    }

    public void setFieldsSet(JFieldDeclarationSet fieldsSet) {
        setDeclarations(fieldsSet);
    }
}
