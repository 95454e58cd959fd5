/*
 * Identifier that, when processed, processes its root identifier and applies its prefix to the
 * result via addPrefix.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.IVisitor;

public class PrefixedIdentifier extends JIdentifier {

	private String prefix;
	private JIdentifier rootId;

	@Override
	public Object process(Object arg) throws ExecutionException,
			InconsistentNodeException, IllegalArgumentException {

		// The rootId field is overwritten with the processed, prefixed identifier, so a later
		// process call starts from that identifier instead of the first one.
		rootId = (JIdentifier) rootId.process(arg);
		rootId = rootId.addPrefix(prefix);
		return rootId;
	}

	@Override
	public Object accept(IVisitor visitor, Object arg)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		// The root identifier is visited first, then the hook, then this node.
		rootId.accept(visitor, arg);
		invokeAcceptOnExecutableDeclaration(visitor, arg);
		return visitor.visit(this, arg);
	}

	public PrefixedIdentifier() {
		super();
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public JIdentifier getRootId() {
		return rootId;
	}

	public void setRootId(JIdentifier rootId) {
		this.rootId = rootId;
	}

}
