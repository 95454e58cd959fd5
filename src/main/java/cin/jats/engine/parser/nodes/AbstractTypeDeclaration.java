package cin.jats.engine.parser.nodes;

import java.lang.reflect.Modifier;

/**
*
* This class is an abstract class that shares the definition of class
* declaration, enum declaration, and interface declaration.
*
*/
public abstract class AbstractTypeDeclaration extends AbstractNode implements
Commentable, ITypeDeclaration {
    /**
     * the comment of this class declaration
     */
    protected JComment comment;

    /**
     * the modifiers of this class declaration
     */
    protected JModifierList modifiers;

    /**
     * the name of this class
     */
    protected JIdentifier name;

    /**
     * Creates an AbstractTypeDeclaration.
     */
    protected AbstractTypeDeclaration() {
    }
    
    /**
     * Check if this class has a comment
     * @return returns if the current class has a comment
     */
    public boolean hasComment() {
        // A comment object whose text is null counts as no comment.
        return (this.comment != null) && (comment.getText() != null);
    }
    
    /**
     * Get the comment of the current class
     * @return returns the comment
     */
    public JComment getComment() {
        return this.comment;
    }
    
    /**
     * Get the list of modifier of the current class
     * @return returns the list of modifiers
     */
    public JModifierList getModifiers() {
        return this.modifiers;
    }
    
    /**
     * Get the name of the current class
     * @return returns the name of the class
     */
    public JIdentifier getName() {
        return this.name;
    }

    /**
     * Set a comment related to the class
     * @param comment comment associated to this class
     */
    public void setComment(JComment comment) {
        // Null is ignored, so an existing comment cannot be cleared through this setter.
        if(comment != null)
        {
            this.comment = comment;                
        }      
    }
    
    /**
     * Set the class modifiers
     * @param modifiers the list of class modifiers
     * @throws IllegalArgumentException thrown if modifiers is null
     */
    public void setModifiers(JModifierList modifiers)
    throws IllegalArgumentException {
        if(modifiers == null) {
            throw new IllegalArgumentException("Lista de modificadores nula");
        }
        this.modifiers = modifiers;
    }
    
    /**
     * Method setName define the name of the class type declaration.
     * @param name a JIdentifier that represents the name
     * @throws IllegalArgumentException thrown if name is null
     */
    public void setName(JIdentifier name) throws IllegalArgumentException {
        if(name == null) {
            throw new IllegalArgumentException("Nome do tipo nulo");
        }
        this.name = name;
    }
    
    /**
     * @return the signature of this node
     * @see cin.jats.engine.parser.nodes.Commentable#getSignature()
     */
    public Signature getSignature() {

        JIdentifier id = null;        
        // Only plain source declarations have a signature; variable, executable or OR declarations
        // return null.
        if(this.isASourceNode())
        {
            id = this.getName();
        }
        
        return id;
    }

    /**
     * This method verify if the class is public or not.
     * @return is true if the class is public.
     */
    public boolean isPublic() {
        return this.modifiers.hasModifier(Modifier.PUBLIC);

    }
}
