/*
 * ExecutionException with no node; a given message is reported followed by " Node: null".
 */
package cin.jats.engine.parser.nodes.exceptions;

public class PreconditionDoesNotHoldException extends ExecutionException {

  public PreconditionDoesNotHoldException() {
    super();
  }

  public PreconditionDoesNotHoldException(String message) {
    super(message);
  }

}
