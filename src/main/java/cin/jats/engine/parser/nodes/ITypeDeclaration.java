package cin.jats.engine.parser.nodes;

/**
 * A type declaration with modifiers and a name. Both setters declare IllegalArgumentException for
 * rejected values.
 */
public interface ITypeDeclaration extends Declaration {

    /**
     * Retorna a lista de modificadores do tipo.
     */
    public JModifierList getModifiers();

    /**
     * Retorna o nome do tipo.
     */
    public JIdentifier getName();
    
    /**
     * Seta uma nova lista de modificadores para o tipo.
     *
     * @param modifiers lista de modificadores.
     */
    public void setModifiers(JModifierList modifiers) throws IllegalArgumentException;

    /**
     * Indica, a partir do tipo, se a <i>declaration</i> e publica.
     */
    public boolean isPublic();

    /**
     * Seta um novo nome para o tipo .
     *
     * @param name o nome.
     */
    public void setName(JIdentifier name) throws IllegalArgumentException;
    
}
