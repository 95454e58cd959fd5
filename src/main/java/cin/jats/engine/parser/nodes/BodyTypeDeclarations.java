package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.visitors.IVisitor;

/**
 * Holds the nested type declarations of a type body in three groups: the fixed (strong) set, a list
 * of single-type variables (class or interface variables, of any variable type), and a list of
 * type-set variables of variable type 35.
 */
public class BodyTypeDeclarations extends BodyDeclarations {

    public BodyTypeDeclarations() {
        // A variable type of 0 lets single variables be of any variable type. They must be
        // JTypeDeclaration, while fixed-set elements and bound values need only be
        // ITypeDeclaration. Set variables are of type 35.
        super(new TypeDeclarationSet(), JTypeDeclaration.class,
                ITypeDeclaration.class, 0, 35, "type");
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
     * Of several unbound set variables, the first is reported.
     */
    protected INode undecidedSets(NodeList sets) {
        // Called only with at least two unbound set variables, so index 0 exists. The others are
        // not reported.
        return sets.elementAt(0);
    }

    /**
     * Adds the given type to the fixed set.
     */
    public void addTypeDeclaration(ITypeDeclaration dec) throws IllegalArgumentException {
        // Null is rejected with a "type nulo" message.
        addDeclaration(dec);
    }

    /**
     * Adds the given type-set variable (variable type 35) to the list of set variables.
     */
    public void addTypesVarDeclaration(TypeDeclarationSet decs) throws IllegalArgumentException {
        addSetVariable(decs);
    }

    /**
     * Adds the given type variable to the list of single variables.
     */
    public void addTypeVarDeclaration(JTypeDeclaration dec) throws IllegalArgumentException {
        addSingleVariable(dec);
    }

    public NodeList getTypeVarSet() {
        // The live list is returned. Changes made through it bypass the class checks of the
        // setters.
        return singleVariables;
    }

    public NodeList getTypesVarSet() {
        return setVariables;
    }

    public TypeDeclarationSet getTypesSet() {
        // The constructor and setTypesSet only store a TypeDeclarationSet here.
        return (TypeDeclarationSet) declarations;
    }

    /**
     * All elements are checked before the list, stored by reference, replaces the current one.
     */
    public void setTypeVarSet(NodeList typeVarSet) {
        setSingleVariables(typeVarSet);
    }

    public void setTypesVarSet(NodeList typesVarSet) {
        setSetVariables(typesVarSet);
    }

    public void setTypesSet(TypeDeclarationSet typesSet) {
        setDeclarations(typesSet);
    }
}
