package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.visitors.IVisitor;

/**
 * Set of method declarations. Every element added through add, insertElementAt or setElementAt must be a
 * JMethodDeclaration.
 */
public class JMethodDeclarationSet extends TypedDeclarationSet {

	/**
	 * Creates an empty JMethodDeclarationSet
	 */
	public JMethodDeclarationSet()
	{
		super(JMethodDeclaration.class, 4, "Method");
	}

	/**
	 * Takes the given list as the backing store, unchecked (see TypedDeclarationSet).
	 */
	protected JMethodDeclarationSet(NodeList _declarations) throws IllegalArgumentException{
		super(JMethodDeclaration.class, 4, "Method", _declarations);
	}

	/**
	 * The method declarations are visited before the set itself, so a visitor has seen every
	 * element by the time visit(this) runs.
	 */
	public Object accept(IVisitor visitor, Object input)
	throws InconsistentNodeException,IllegalArgumentException, ExecutionException{
		acceptElements(visitor,input);
		return visitor.visit(this,input);
	}
}
