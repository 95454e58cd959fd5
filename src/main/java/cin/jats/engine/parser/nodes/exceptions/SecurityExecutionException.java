/*
 * Subtype of ExecutionException that forwards an optional message and node through the parent's
 * four constructor forms, adding no state.
 */
package cin.jats.engine.parser.nodes.exceptions;

import cin.jats.engine.parser.nodes.INode;

public class SecurityExecutionException extends ExecutionException {

  public SecurityExecutionException() {
    super();
  }

  public SecurityExecutionException(INode node) {
    super(node);
  }

  public SecurityExecutionException(String message) {
    super(message);
  }

  public SecurityExecutionException(String message, INode node) {
    super(message, node);
  }
}
