package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * Set of declarations of one class. Every element added through add, insertElementAt or
 * setElementAt must be of that class. JMethodDeclarationSet, JConstructorDeclarationSet,
 * JImportDeclarationSet and JInitializerSet give the class, their type code and the kind of
 * declaration the messages name.
 */
public abstract class TypedDeclarationSet extends DeclarationSet {

	/** The class of the elements */
	private Class elementClass;

	/** The type code of the set */
	private int typeCode;

	/** The kind of declaration, as the messages name it ("Method", "Import", ...) */
	private String kind;

	/**
	 * Creates an empty set
	 * @param elementClass the class of the elements
	 * @param typeCode the type code of the set
	 * @param kind the kind of declaration in the messages
	 */
	protected TypedDeclarationSet(Class elementClass, int typeCode, String kind)
	{
		super();
		this.elementClass = elementClass;
		this.typeCode = typeCode;
		this.kind = kind;
		// typeCode is kept as well for matchesAsAVariable in match.
		setTypeIdentifier(typeCode);
	}

	/**
	 * Takes the given list as the backing store rather than copying it. The elements are not
	 * checked: the class body groups use it to report several unmatched set variables.
	 * @param _declarations a NodeList
	 * @throws IllegalArgumentException if the list is null
	 */
	protected TypedDeclarationSet(Class elementClass, int typeCode, String kind,
			NodeList _declarations) throws IllegalArgumentException{
		this(elementClass, typeCode, kind);
		if(_declarations == null){
			throw new IllegalArgumentException("lista de declaracoes nula");
		}
		// Replaces the empty list made by the other constructor, so the caller and this set share
		// one list.
		declarations = _declarations;
	}

	/**
	 * Adds the declaration to the end of the set; a duplicate is silently left out.
	 * @param dec a declaration of the element class
	 */
	public void add(INode dec) throws IllegalArgumentException{
		if(dec == null || !elementClass.isInstance(dec)){
			throw new IllegalArgumentException(elementClass.getSimpleName() + " passada \u00e9 null");
		}
		if(!declarations.contains(dec))
			declarations.addElement(dec);
	}

	/**
	 * Inserts the specified declaration as a component in this set at the specified index
	 * @param dec a declaration of the element class
	 * @param index int
	 */
	public void insertElementAt(INode dec, int index) throws IllegalArgumentException{
		// index == size() appends at the end.
		if(dec == null || index < 0 || index > size() || !elementClass.isInstance(dec)){
			throw new IllegalArgumentException();
		}
		declarations.insertElementAt(dec,index);
	}

	/**
	 * Sets the component at the specified index of this set to be the specified declaration.
	 * The previous component at that position is discarded.
	 * @param dec a declaration of the element class
	 * @param index int
	 */
	public void setElementAt(INode dec, int index) throws IllegalArgumentException{
		if(dec == null || index < 0 || index > size() || !elementClass.isInstance(dec)){
			throw new IllegalArgumentException();
		}
		declarations.setElementAt(dec,index);
	}

	/**
	 * Each declaration of this set must match some still unused declaration of the other set, in
	 * any order; matched declarations are removed from the other set, which keeps the unmatched
	 * ones.
	 */
	public void match(INode e, ResultSet rs)
	throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
		if(e == null){
			throw new NodesNotMatchedException(" Node received is null ",this,e);
		}
		// The other node must be of this set's class or a subclass of it.
		if(!getClass().isInstance(e)){
			throw new NodesNotMatchedException(" Nodes have different types ",this,e);
		}
		if(matchesAsAVariable(e,rs,typeCode)){
			return;
		}
		TypedDeclarationSet f = (TypedDeclarationSet)e;
		// thisSize is fixed, while f shrinks on every match, so compSize is read again for each
		// declaration.
		int thisSize = declarations.size();
		int compSize = 0;
		boolean found = false;
		for(int i = 0; i < thisSize; i++)
		{
			INode dec = elementAt(i);
			int j = 0;
			found = false;
			for(j = 0,compSize = f.size();j < compSize && !found;j++){
				INode other = f.elementAt(j);
				// Bindings go into a fresh ResultSet and are merged only on success.
				ResultSet trialRS = new ResultSet();
				try{
					dec.match(other,trialRS);
					// Merging only after a match succeeds keeps a failed trial's bindings out of
					// rs.
					rs.merge(trialRS);
					// Removing j is safe because found ends the inner loop before the shifted
					// index is read.
					f.removeElementAt(j);
					found = true;
				}
				catch(NodesNotMatchedException nme){}
			}
			// Matching is greedy and never revisits a choice. For this {a, b} and f {b, a, c}, a
			// takes f[1], b takes f[0], and c stays in f without failing. A failure partway leaves
			// f without the elements matched so far and rs with their bindings.
			if(j == compSize && !found){
				throw new NodesNotMatchedException(kind + "Sets didn't match",dec,f);
			}
		}
	}

	/**
	 * Only another set of the same class can be equal; the comparison itself is DeclarationSet's.
	 */
	public boolean equals(Object obj) {
		return getClass().isInstance(obj) && super.equals(obj);
	}

	/**
	 * Children are visited last to first, then the executable declaration; the accept of the
	 * subclass visits the set itself.
	 */
	protected void acceptElements(IVisitor visitor, Object input)
	throws InconsistentNodeException,IllegalArgumentException, ExecutionException{
		if (declarations != null) {
			// Last to first, so a visitor that stacks results pops them in source order.
			for (int i = declarations.size()-1; i >= 0; i--) {
				declarations.elementAt(i).accept(visitor, input);
			}
		}
		// The executable declaration comes after the children.
		invokeAcceptOnExecutableDeclaration(visitor,input);
	}

	/**
	 * An executable set is replaced as a whole. Otherwise each executable element is replaced at
	 * its index by its result, which must be of the element class.
	 */
	public Object process(Object input)
	throws ExecutionException,InconsistentNodeException,IllegalArgumentException{
		Object output = this;
		if(isExecutable()){
			return processExecutableNode(input);
		}
		// size is read once; setElementAt replaces elements and never changes the count.
		int size = size();
		for (int i = 0; i < size; i++) {
			INode e = elementAt(i);
			if(e != null){
				Object res = processNode(e,input);
				if (e.isExecutable()){
					// A null result also fails isInstance and raises ExecutionException.
					if(!elementClass.isInstance(res)){
						throw new ExecutionException(this);
					}
					else{
						setElementAt((INode)res,i);
					}
				}
			}
		}
		return output;
	}
}
