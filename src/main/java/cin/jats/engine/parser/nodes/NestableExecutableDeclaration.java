package cin.jats.engine.parser.nodes;

/**
 * A template declaration (forall, #if) that stands among other declarations or statements and
 * is replaced, when processed, by the nodes it generates.
 */
public interface NestableExecutableDeclaration {

    /**
     * Gives the declaration the node it stands in; a parent it refuses raises
     * IllegalArgumentException.
     */
    public void setParentNode(INode parentNode) throws IllegalArgumentException;
}
