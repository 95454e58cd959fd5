/*
 * Keeps the parts shared by field and local variable declarations and implements their equality,
 * matching and processing. Equality and matching go through the modifiers, the type and the
 * declarator set in that order, and matching skips any part the pattern lacks. Processing replaces
 * an executable modifier list or type by its result. The type result is converted by
 * JType.unwrapType, so a name or identifier also serves as a type. The comment is stored apart and
 * is not compared.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;

/**
 * Base of field and local variable declarations: modifiers, a type and one or more declarators,
 * as in "private int i, j = 1". A new declaration has no declarators and no modifiers (with the
 * field mask; JLocalVariableDeclaration uses its own).
 */
public abstract class JVariableDeclaration extends AbstractNode implements Declaration, Commentable {

	protected JType type;

	protected JVariableDeclaratorSet variables;

	protected JModifierList modifiers;

	/**
	 * Set only through the two setComment methods, and neither of them clears it.
	 */
	private JComment comment;

	protected JVariableDeclaration() {
		super();
		type = null;
		variables = new JVariableDeclaratorSet();
		modifiers = new JModifierList(JModifierList.FIELD_MODIFIERS);
	}

	public JModifierList getModifiers() {
		return modifiers;
	}

	public void setModifiers(JModifierList modifiers) throws IllegalArgumentException {
		this.modifiers = modifiers;
	}

	public JType getType() {
		return type;
	}

	public void setType(JType type) {
		this.type = type;
	}

	public JVariableDeclaratorSet getVariables() {
		return variables;
	}

	public void setVariables(JVariableDeclaratorSet variables) {
		this.variables = variables;
	}

	/**
	 * The number of declarators.
	 */
	public int size() {
		// Gives 0 for a null set as well as for an empty one.
		int size = 0;
		if (variables != null) {
			size = variables.size();
		}
		return size;
	}

	public JVariableDeclarator getVariableDeclaratorAt(int i) {
		// The element at i is cast to a declarator, so an element of another kind throws
		// ClassCastException.
		return (JVariableDeclarator) variables.elementAt(i);
	}

	public void setVariableDeclaratorAt(JVariableDeclarator declarator, int i)
			throws IllegalArgumentException {
		variables.setElementAt(declarator, i);
	}

	/**
	 * The name of the i-th declarator.
	 */
	public JIdentifier getName(int i) {
		return getVariableDeclaratorAt(i).getIdentifier();
	}

	/**
	 * The name of the first declarator; null without declarators.
	 */
	public Signature getSignature() {
		Signature signature = null;
		if (size() > 0) {
			// With "int i, j" the signature is the identifier i; later declarators do not count.
			signature = getName(0);
		}
		return signature;
	}

	public boolean hasComment() {
		return (comment != null);
	}

	public JComment getComment() {
		return comment;
	}

	public void setComment(JComment comment) {
		// A null argument leaves the current comment in place, so this method cannot remove a
		// comment.
		if (comment != null) {
			this.comment = comment;
		}
	}

	public void setComment(String text) {
		// Null or empty text is ignored, but text made only of spaces still creates a comment.
		if ((text != null) && (text.length() > 0)) {
			this.comment = new JComment(text);
		}
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JVariableDeclaration) {
			JVariableDeclaration other = (JVariableDeclaration) obj;
			if (isASourceNode()) {
				result = AbstractNode.equals(modifiers, other.modifiers)
						&& AbstractNode.equals(type, other.type)
						&& AbstractNode.equals(variables, other.variables);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	/**
	 * Modifiers, type and declarators (one to one, in order) must match; a part the pattern lacks
	 * is not compared.
	 */
	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JVariableDeclaration)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		// This node passes its own type identifier here, where the other nodes pass 0.
		if (!matchesAsAVariable(arg, resultSet, getTypeIdentifier())) {
			JVariableDeclaration other = (JVariableDeclaration) arg;
			if (modifiers != null) {
				modifiers.match(other.modifiers, resultSet);
			}
			if (type != null) {
				type.match(other.type, resultSet);
			}
			if (variables != null) {
				variables.match(other.variables, resultSet);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			if (modifiers != null) {
				Object res = processNode(modifiers, arg);
				if (modifiers.isExecutable()) {
					if (!(res instanceof JModifierList)) {
						throw new ExecutionException(this);
					}
					setModifiers((JModifierList) res);
				}
			}
			if (type != null) {
				Object res = processNode(type, arg);
				if (type.isExecutable()) {
					try {
						// unwrapType accepts a JType, a JName or a JIdentifier; any other result
						// throws IllegalArgumentException, which is rethrown as ExecutionException
						// with the same message.
						setType(JType.unwrapType(res));
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
			if (variables != null) {
				// The return value of processing the declarator set is not used, so the set object
				// stays in place.
				processNode(variables, arg);
			}
		}
		return result;
	}
}
