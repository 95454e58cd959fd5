/*
 * Contract for nodes that carry an optional JComment and a Signature.
 */
package cin.jats.engine.parser.nodes;

public interface Commentable {

    public boolean hasComment();

    public JComment getComment();

    public void setComment(JComment comment);

    public Signature getSignature();
}
