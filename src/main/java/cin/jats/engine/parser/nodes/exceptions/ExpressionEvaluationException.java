/*
 * Subtype of ExecutionException for expression evaluation failures, with the same four constructor
 * forms passing message and node straight to the parent.
 */
package cin.jats.engine.parser.nodes.exceptions;

import cin.jats.engine.parser.nodes.INode;

public class ExpressionEvaluationException extends ExecutionException {

  public ExpressionEvaluationException() {
    super();
  }

  public ExpressionEvaluationException( INode node ) {
    super( node );
  }

  public ExpressionEvaluationException( String message ) {
    super( message );
  }

  public ExpressionEvaluationException( String message, INode node ) {
    super( message, node );
  }
}
