/*
 * Subtype of ExecutionException whose four constructors forward an optional message and node
 * unchanged, so message formatting and getNode come from the parent.
 */
package cin.jats.engine.parser.nodes.exceptions;

import cin.jats.engine.parser.nodes.INode;

public class IllegalAccessExecutionException extends ExecutionException {

  public IllegalAccessExecutionException() {
    super();
  }

  public IllegalAccessExecutionException( INode node ) {
    super( node );
  }

  public IllegalAccessExecutionException( String message ) {
    super( message );
  }

  public IllegalAccessExecutionException( String message, INode node ) {
    super( message, node );
  }

}
