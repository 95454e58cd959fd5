package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.visitors.IVisitor;

/**
 * Set of import declarations. Every element added through add, insertElementAt or setElementAt must be a
 * JImportDeclaration.
 */
public class JImportDeclarationSet extends TypedDeclarationSet {

	/**
	 * Creates an empty JImportDeclarationSet
	 */
	public JImportDeclarationSet()
	{
		// 17 identifies import sets and "Import" names the element kind; JImportDeclaration is the
		// element type the set requires.
		super(JImportDeclaration.class, 17, "Import");
	}

	/**
	 * Takes the given list as the backing store, unchecked (see TypedDeclarationSet).
	 */
	protected JImportDeclarationSet(NodeList _declarations) throws IllegalArgumentException{
		super(JImportDeclaration.class, 17, "Import", _declarations);
	}

	public Object accept(IVisitor visitor, Object input)
	throws InconsistentNodeException,IllegalArgumentException, ExecutionException{
		// Elements are visited before the set itself.
		acceptElements(visitor,input);
		return visitor.visit(this,input);
	}
}
