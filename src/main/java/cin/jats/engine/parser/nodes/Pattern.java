/*
 * Wraps a body node under an optional name. Matching delegates to the body and, on success,
 * records the matched node under the name in the results. Processing returns whatever processNode
 * gives for the body, and flatPattern is only stored and returned.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class Pattern extends AbstractNode {

	public Pattern() {
	}

	private JaTSNode body;

	private String flatPattern;

	private JIdentifier name;

	public JaTSNode getBody() {
		return body;
	}

	public void setBody(final JaTSNode bodyip) {
		this.body = bodyip;
	}

	public void setName(final JIdentifier nameip) {
		this.name = nameip;
	}

	public JIdentifier getName() {
		return name;
	}

	/**
	 * The name is visited before the body, and both before this node itself.
	 */
	public Object accept(final IVisitor visitor, final Object arg)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (name != null)
			name.accept(visitor, arg);

		body.accept(visitor, arg);
		return visitor.visit(this, arg);
	}

	public void match(final INode node, final ResultSet results)
			throws IllegalArgumentException, InconsistentNodeException,
			NodesNotMatchedException {

		// A mismatch thrown by the body leaves no entry under name, since the put comes after.
		body.match(node, results);

		results.put(name, node);

	}

	@Override
	public Object process(Object arg) throws ExecutionException,
			InconsistentNodeException, IllegalArgumentException {

		return processNode(body, arg);
	}

	public String getFlatPattern() {
		return flatPattern;
	}
	
	public void setFlatPattern(String flatPattern) {
		this.flatPattern = flatPattern;
	}
}
