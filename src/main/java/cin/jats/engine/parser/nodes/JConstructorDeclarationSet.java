package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.visitors.IVisitor;

/**
 * Set of constructor declarations. Every element added through add, insertElementAt or setElementAt must be a
 * JConstructorDeclaration.
 */
public class JConstructorDeclarationSet extends TypedDeclarationSet {

	/**
	 * Creates an empty JConstructorDeclarationSet
	 */
	public JConstructorDeclarationSet()
	{
		// Elements added later are checked against the class given here.
		super(JConstructorDeclaration.class, 6, "Constructor");
	}

	/**
	 * Takes the given list as the backing store, unchecked (see TypedDeclarationSet).
	 */
	protected JConstructorDeclarationSet(NodeList _declarations) throws IllegalArgumentException{
		super(JConstructorDeclaration.class, 6, "Constructor", _declarations);
	}

	public Object accept(IVisitor visitor, Object input)
	throws InconsistentNodeException,IllegalArgumentException, ExecutionException{
		// Elements are visited before the set itself, as the other nodes do with their children.
		acceptElements(visitor,input);
		return visitor.visit(this,input);
	}
}
