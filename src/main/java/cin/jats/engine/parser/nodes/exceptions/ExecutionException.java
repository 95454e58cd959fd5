/*
 * Checked exception that can carry the node whose execution failed.
 */
package cin.jats.engine.parser.nodes.exceptions;

import cin.jats.engine.parser.nodes.INode;

public class ExecutionException extends Exception{

  private INode node;

  public ExecutionException() {
    node = null;
  }

  public ExecutionException(INode node) {
    this.node = node;
  }

  public ExecutionException(String message) {
    super(message);
    this.node = null;
  }

  public ExecutionException(String message,INode node) {
    super(message);
    this.node = node;
  }

  public INode getNode() {
    return node;
  }

  /**
   * With a message, appends " Node: " and the node, even a null one; without a message, returns an
   * empty string, so the node is not reported.
   */
  public String getMessage() {
    String message = super.getMessage();
    if( message != null ) {
        message += " Node: " + node;
    } else {
        message = "";
    }
    return message;
  }
}
