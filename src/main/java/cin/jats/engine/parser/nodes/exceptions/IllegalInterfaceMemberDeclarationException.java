/*
 * Checked exception with only an optional message; it carries no node.
 */
package cin.jats.engine.parser.nodes.exceptions;

public class IllegalInterfaceMemberDeclarationException extends Exception {

	public IllegalInterfaceMemberDeclarationException(String msg) {
		super(msg);
	}
	
	public IllegalInterfaceMemberDeclarationException() {
		super();
	}
}
