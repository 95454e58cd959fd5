/*
 * Models a method call with an optional qualifier, a name and an argument list, and implements
 * equality, visiting, pattern matching and processing for it. Source nodes compare and visit their
 * three parts, while other nodes fall back to compareJaTSNode and the executable-declaration
 * hooks. match treats this node as the pattern and checks the qualifier, name and arguments of the
 * candidate in that order. process evaluates executable children and swaps their results in, going
 * name, qualifier, arguments.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * <P>Internal Representation for MethodInvocation: "ref.name(args)"</P>
 */
public class JMethodInvocation extends JExpression implements Commentable {

	/**
	 * Null for an unqualified call.
	 */
	private INode referencedObject;
	private JName methodName;
	private JExpressionList argumentList;
	private JComment comment;

	public JMethodInvocation() {
		referencedObject = null;
		methodName = null;
		argumentList = null;
		setTypeIdentifier(12);
	}

	public JMethodInvocation(INode referencedObject, JName methodName,
			JExpressionList argumentList) {
		this.referencedObject = referencedObject;
		this.methodName = methodName;
		this.argumentList = argumentList;
		setTypeIdentifier(12);
	}

	public INode getReferencedObject() {
		return referencedObject;
	}

	public void setReferencedObject(INode referencedObject) {
		this.referencedObject = referencedObject;
	}

	public JName getMethodName() {
		return methodName;
	}

	public void setMethodName(JName methodName) {
		this.methodName = methodName;
	}

	public JExpressionList getArgumentList() {
		return argumentList;
	}

	public void setArgumentList(JExpressionList argumentList) {
		this.argumentList = argumentList;
	}

	public boolean hasComment() {
		return (comment != null);
	}

	public JComment getComment() {
		return comment;
	}

	public void setComment(JComment comment) {
		this.comment = comment;
	}

	/**
	 * Null or empty text is ignored, so any comment already set stays in place.
	 */
	public void setComment(String text) {
		if ((text != null) && (text.length() > 0)) {
			this.comment = new JComment(text);
		}
	}

	/**
	 * No such implementation because it is not applicable
	 */
	public Signature getSignature() {
		throw new UnsupportedOperationException("not applicable");
	}

	public boolean equals(Object o) {
		boolean b = false;
		if (o instanceof JMethodInvocation) {
			JMethodInvocation m = (JMethodInvocation) o;
			// Source nodes compare part by part through AbstractNode.equals; any other node, such
			// as a variable, is compared with compareJaTSNode instead.
			if (isASourceNode()) {
				b = AbstractNode.equals(this.referencedObject, m.referencedObject)
						&& AbstractNode.equals(this.methodName, m.methodName)
						&& AbstractNode.equals(this.argumentList, m.argumentList);
			} else {
				b = this.compareJaTSNode(m);
			}
		}
		return b;
	}

	public Object accept(IVisitor visitor, Object input) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Qualifier, name, arguments: the printer pops them in the reverse order.
		if (isASourceNode()) {
			if (referencedObject != null) {
				referencedObject.accept(visitor, input);
			}
			if (methodName != null) {
				methodName.accept(visitor, input);
			}
			if (argumentList != null) {
				argumentList.accept(visitor, input);
			}
		}
		// The node itself is handed to the visitor last, after its parts and the
		// executable-declaration hook.
		invokeAcceptOnExecutableDeclaration(visitor, input);
		return visitor.visit(this, input);
	}

	public void match(INode e, ResultSet rs) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (e == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, e);
		}
		if (!(e instanceof JMethodInvocation)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, e);
		}
		// When matchesAsAVariable accepts e, the part-by-part checks below are skipped.
		if (matchesAsAVariable(e, rs, 0)) {
			return;
		}
		JMethodInvocation mi = (JMethodInvocation) e;
		// A non-variable pattern must carry both a name and an argument list; lacking either is
		// reported as an inconsistent node rather than as a mismatch.
		if ((getMethodName() == null) || (getArgumentList() == null)) {
			throw new InconsistentNodeException(this);
		}
		// As in JFieldAccess, an unqualified pattern only matches an unqualified call.
		if (getReferencedObject() != null) {
			getReferencedObject().match(mi.getReferencedObject(), rs);
		} else if (mi.getReferencedObject() != null) {
			throw new NodesNotMatchedException("Method invocation didn't match", this, e);
		}
		// A failing part match propagates its exception, so a normal return means every checked
		// part matched.
		getMethodName().match(mi.getMethodName(), rs);
		getArgumentList().match(mi.getArgumentList(), rs);
	}

	public Object process(Object input) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object output = this;
		// An executable invocation is replaced as a whole by processExecutableNode's result;
		// otherwise this same node is returned with its executable parts replaced in place.
		if (isExecutable()) {
			output = processExecutableNode(input);
		} else {
			INode f = getMethodName();
			if (f != null) {
				// processNode runs on every present part, but its result replaces the name only
				// when the name is executable, after JName.unwrapName turns, for example, a
				// JIdentifier into a one-part name; a failed conversion becomes an
				// ExecutionException for this node.
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					try {
						setMethodName(JName.unwrapName(res));
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}

			f = getReferencedObject();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					// An executable qualifier must produce a node; any other result fails with
					// ExecutionException.
					if (!(res instanceof INode)) {
						throw new ExecutionException(this);
					}
					setReferencedObject((INode) res);
				}
			}

			f = getArgumentList();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					// An executable argument list must produce a JExpressionList; any other result
					// fails the same way.
					if (!(res instanceof JExpressionList)) {
						throw new ExecutionException(this);
					}
					setArgumentList((JExpressionList) res);
				}
			}
		}
		return output;
	}
}
