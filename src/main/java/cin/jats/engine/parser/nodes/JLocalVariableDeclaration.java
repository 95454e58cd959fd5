/*
 * Models a local variable declaration statement, reusing the type, variables and modifiers of
 * JVariableDeclaration. It starts with a modifier list built from
 * JModifierList.LOCAL_VARIABLE_MODIFIERS and defines its own visit order.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.IVisitor;

/**
 * A local variable declaration statement, e.g. "final int i = 0, j". It is printed without the
 * ";", which the enclosing block adds.
 */
public class JLocalVariableDeclaration extends JVariableDeclaration {

	public JLocalVariableDeclaration() {
		super();
		modifiers = new JModifierList(JModifierList.LOCAL_VARIABLE_MODIFIERS);
		setTypeIdentifier(26);
	}

	public Object accept(IVisitor visitor, Object input)
	throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		if (isASourceNode()) {
			// Variables are visited last to first, then the type, then the modifiers; for "int i,
			// j" the order is j, i, int, modifiers.
			for (int i = variables.size() - 1; i >= 0; i--) {
				variables.elementAt(i).accept(visitor, input);
			}
			if (type != null) {
				type.accept(visitor, input);
			}
			else if (!isExecutable()) {
				throw new InconsistentNodeException(this);
			}

			if (modifiers != null)
				modifiers.accept(visitor, input);
			else if (!isExecutable()) {
				throw new InconsistentNodeException(this);
			}
		}
		invokeAcceptOnExecutableDeclaration(visitor, input);
		return visitor.visit(this, input);
	}
}
