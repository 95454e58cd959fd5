package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.visitors.IVisitor;

/**
 * Set of initializers (static or instance blocks). Every element added through add, insertElementAt or setElementAt must be a
 * JInitializer.
 */
public class JInitializerSet extends TypedDeclarationSet {

	/**
	 * Creates an empty JInitializerSet
	 */
	public JInitializerSet()
	{
		// 30 identifies initializer sets and "Initializer" names the element kind; JInitializer is
		// the element type the set requires.
		super(JInitializer.class, 30, "Initializer");
	}

	/**
	 * Takes the given list as the backing store, unchecked (see TypedDeclarationSet).
	 */
	protected JInitializerSet(NodeList _declarations) throws IllegalArgumentException{
		super(JInitializer.class, 30, "Initializer", _declarations);
	}

	public Object accept(IVisitor visitor, Object input)
	throws InconsistentNodeException,IllegalArgumentException, ExecutionException{
		// Elements are visited before the set itself.
		acceptElements(visitor,input);
		return visitor.visit(this,input);
	}
}
