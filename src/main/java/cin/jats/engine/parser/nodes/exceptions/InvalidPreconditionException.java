/*
 * InconsistentNodeException narrowed to JaTSNode in its node-taking constructors; the message-only
 * constructor leaves the node null, so the inherited getMessage then yields an empty string.
 */
package cin.jats.engine.parser.nodes.exceptions;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JaTSNode;

public class InvalidPreconditionException extends InconsistentNodeException {

  public InvalidPreconditionException() {
    super();
    node = null;
  }
  public InvalidPreconditionException(JaTSNode node) {
    super();
    this.node = node;
  }

  public InvalidPreconditionException(String message) {
    super(message);
  }

  public InvalidPreconditionException(String message, JaTSNode node) {
    super(message);
    this.node = node;
  }

  public INode getNode() {
    return node;
  }

}
