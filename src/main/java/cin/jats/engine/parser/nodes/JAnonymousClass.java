/*
 * Holds the optional TypeBody of an anonymous class and gives it equality, visiting, matching and
 * processing. Each operation first asks whether this node is executable, a source node or a
 * variable match, and only then looks at the body. A null body is skipped by visiting, matching
 * and processing alike.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * The body of an anonymous class.
 */
public class JAnonymousClass extends AbstractNode {

	private TypeBody body;

	public JAnonymousClass() {
		super();
		body = null;
	}

	public TypeBody getBody() {
		return body;
	}

	public void setBody(TypeBody body) {
		this.body = body;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JAnonymousClass) {
			JAnonymousClass other = (JAnonymousClass) obj;
			if (isASourceNode()) {
				// Source nodes compare by body alone; other nodes are compared by compareJaTSNode
				// on the whole node.
				result = AbstractNode.equals(body, other.body);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The body is visited before this node itself.
		if (isASourceNode() && (body != null)) {
			body.accept(v, arg);
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JAnonymousClass)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		// A null body on this side accepts any anonymous class.
		if (!matchesAsAVariable(arg, resultSet, 0) && (body != null)) {
			TypeBody otherBody = ((JAnonymousClass) arg).body;
			// TypeBody.match takes a null argument as illegal, not as a mismatch.
			if (otherBody == null) {
				throw new NodesNotMatchedException("Anonymous class without body", this, arg);
			}
			body.match(otherBody, resultSet);
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else if (body != null) {
			Object res = processNode(body, arg);
			// The body's result replaces it only when the body is executable; otherwise the result
			// is not used.
			if (body.isExecutable()) {
				if (!(res instanceof TypeBody)) {
					throw new ExecutionException(this);
				}
				setBody((TypeBody) res);
			}
		}
		return result;
	}
}
