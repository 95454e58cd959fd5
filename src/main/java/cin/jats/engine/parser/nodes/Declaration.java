package cin.jats.engine.parser.nodes;

/**
 * A node that is a declaration and exposes its signature.
 */
public interface Declaration extends JaTSNode {

    /**
     * Retorna a assinatura da declaracao.
     */
    public Signature getSignature();

}
