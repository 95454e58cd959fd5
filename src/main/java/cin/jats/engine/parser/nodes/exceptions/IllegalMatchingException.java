/*
 * Unchecked exception, being an IllegalArgumentException, that adds an optional node; constructors
 * without a node leave it null, and getNode returns it.
 */
package cin.jats.engine.parser.nodes.exceptions;

import cin.jats.engine.parser.nodes.INode;

public class IllegalMatchingException extends IllegalArgumentException {

  private INode node;

  public IllegalMatchingException() {
    super();
    node = null;
  }

  public IllegalMatchingException(INode node) {
    super();
    this.node = node;
  }

  public IllegalMatchingException(String message) {
    super(message);
    this.node = null;
  }

  public IllegalMatchingException(String message, INode node) {
    super(message);
    this.node = node;
  }

  public INode getNode() {
    return node;
  }
}
