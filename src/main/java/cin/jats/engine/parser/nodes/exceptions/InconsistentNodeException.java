/*
 * Checked exception carrying an optional node and an integer kind, which stays DEFAULT unless set
 * through the node-and-type constructor or setType.
 */
package cin.jats.engine.parser.nodes.exceptions;

import cin.jats.engine.parser.nodes.INode;

public class InconsistentNodeException extends Exception {

  public static final int DEFAULT = 0;
  public static final int INVALID_CONSTRUCTION = 1;

  private int type = DEFAULT;
  protected INode node;

  public InconsistentNodeException() {
    node = null;
  }

  public InconsistentNodeException(INode node) {
    this.node = node;
  }

  public InconsistentNodeException(String message) {
    super(message);
    node = null;
  }

  public InconsistentNodeException(String message, INode node) {
    super(message);
    this.node = node;
  }

  public InconsistentNodeException(INode node, int type) {
    this.type = type;
    this.node = node;
  }

  public INode getNode() {
    return node;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Ignores any message passed to a constructor: returns a fixed text when a node is attached,
   * otherwise an empty string.
   */
  public String getMessage() {
    String message = "";

    if(node!=null) {
      message = "No inconsistente ";
    }

    return message;
  }
}
