package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.IllegalMatchingException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.CloningVisitor;
import cin.jats.engine.visitors.IVisitor;
import cin.jats.engine.visitors.ReplacementVisitor;

/** This class represents an iterative declaration. Each instance of this
 * class binds a placeholder to each element of an iteration set. The
 * DeclarationSet elements are executed for each element bound to the placeholder.
 */
public class IterativeDeclaration extends AbstractNode implements NestableExecutableDeclaration {

	/** The JaTSNode that contains this IterativeDeclaration. */
	private INode parentNode;
	
	/** The Placeholder in this declaration. */
	private INode placeholder;

	/** The collection of declarations that should be maintained. */
	private NodeList declarationSet;
	
	/** The set where the search will be made. */
	private INode iterationSet;

	/** Create a new IterativeDeclaration object */
	public IterativeDeclaration () {
		super();
		parentNode = null;
		iterationSet = null;
		placeholder = null;
		declarationSet = new NodeList();
	}

	/** Create a new IterativeDeclaration object receiving the nodes that make up its components. */
	public IterativeDeclaration (INode parentNode, INode placeholder, NodeList declarationSet, INode iterationSet) {
		// Nulls are accepted here. process rejects an instance with any missing part.
		this.parentNode = parentNode;
		this.placeholder = placeholder;
		this.declarationSet = declarationSet;
		this.iterationSet = iterationSet;
	}

	/** Get the declaration set. */	
	public NodeList getDeclarationSet() {
		return declarationSet;
	}
		
	//if the iterationSet is not null and is an JaTSCollection, then execute private methods
	private INode getElementOfIterationSet (int i) throws IllegalArgumentException {
		INode ret=null;
		if ( (iterationSet!=null) && ( (iterationSet) instanceof JaTSCollection	) ) {
			JaTSCollection iSet = (JaTSCollection) iterationSet;	
			Boolean b = new Boolean ( ( (i>=0) && (i <= iSet.size()) ) );
			if ( !b.booleanValue() ) {
				throw new IllegalArgumentException();
			}			
			ret = iSet.elementAt(i);
		}
		return ret;
	}

	/** Get the iteration set. */
	public INode getIterationSet() {
		return iterationSet;
	}
	
	/** Get the node which contains this <code>IterativeDeclaration</code>.
	 * 
	 * @return the node containing this declaration set.
	 */
	public INode getParentNode() {
		return parentNode;
	}
	
	/** Get the placeholder.
	 * */
	public INode getPlaceholder() {
		return placeholder;
	}
	
	//if the iterationSet is not null and is an JaTSCollection, then execute private methods
	private int getSizeOfIterationSet () {
		int ret=0;
		// A null or non-collection iteration set counts as empty, so process then generates no
		// declarations.
		if ( (iterationSet!=null) && ( (iterationSet) instanceof JaTSCollection	) ) {
			JaTSCollection iSet = (JaTSCollection) iterationSet;	
			ret= iSet.size();
			
		}
		return ret;
	}

	/** Set the declaration set. */
	public void setDeclarationSet(NodeList declarationSet) throws IllegalArgumentException {
		if (declarationSet == null) { 
			throw new IllegalArgumentException();	
		}
		this.declarationSet = declarationSet;		
	}
	
	/** Set the iteration set. */
	public void setIterationSet(INode iterationSet) throws IllegalArgumentException {
		if (iterationSet == null) {
			throw new IllegalArgumentException();
		}
		this.iterationSet = iterationSet;
	}

	/** Set the parent node. */
	public void setParentNode(INode parentNode) throws IllegalArgumentException {
		if (parentNode == null ) {
			throw new IllegalArgumentException();
		}
		this.parentNode = parentNode;
	}

	/** Set the placeholder. 
	 */
	public void setPlaceholder(INode placeholder) throws IllegalArgumentException {
		if (placeholder == null) {
			throw new IllegalArgumentException();	
		}
		this.placeholder = placeholder;
	}

	/** An IterativeDeclaration takes no part in the matching procedure;
	 * only a null reference node is rejected.
	 */
	public void match(INode referenceNode, ResultSet results)
		throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
			// Any non-null reference node passes without binding anything.
			if (referenceNode == null) { 				
				throw new NodesNotMatchedException("An IterativeDeclaration should not be matched", this, referenceNode);
			}
	}
	
	/* Every Visitor implements another visit(...) method according to parameters */
	public Object accept(IVisitor visitor, Object obj) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		Object res = null;

		res = acceptIterativeDeclaration(visitor, obj);
		invokeAcceptOnExecutableDeclaration(visitor,obj);
		return visitor.visit(this, obj);
	}
	
	private Object acceptIterativeDeclaration(IVisitor visitor, Object obj) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		Object res = null;

		if ( placeholder == null ) {
			throw new InconsistentNodeException(this);
		}		
		placeholder.accept(visitor, obj);
		
		if ( declarationSet == null ) {
			throw new InconsistentNodeException(this);
		}
		
		// Declarations are visited last to first, between the placeholder and the iteration set.
		for (int i = declarationSet.size()-1; i >= 0 ; i--)
		{
			declarationSet.elementAt(i).accept (visitor, obj);
		}
		
		if ( iterationSet == null ) {
			throw new InconsistentNodeException(this);
		}
		
		iterationSet.accept(visitor, obj);
		return res;		
	}

	/**
	 * This method executes the declarations already replicated, 
	 * each one with their placeholders replaced by the objects
	 * belonging to the results.
	 */
	public Object process(Object obj) 
	throws ExecutionException, InconsistentNodeException, IllegalArgumentException{
		
		// The argument must be a ResultSet. The placeholder must be unbound on entry, because it
		// is rebound for each element.
		if ((obj == null) || (!(obj instanceof ResultSet))) {
			throw new IllegalArgumentException();
		}
		
		ResultSet results = (ResultSet)obj;
		
			
		if ((getIterationSet() == null) || (getPlaceholder() == null) || (getParentNode() == null)|| (getDeclarationSet() == null)) {
				throw new InconsistentNodeException(this);
		}
			
		/* We verify that the placeholder was not instantiated.
	 	* if it happens, the GeneralVisitor has not replaced it properly. */
		if (results.alreadyMatched(getPlaceholder())) { throw new IllegalMatchingException();	}
	
		//create a ReplacementVisitor with results on it.
		ReplacementVisitor replacementVisitor = new ReplacementVisitor (results);
			
		// An executable iteration set is evaluated first. It is replaced only when the result is a
		// JaTSCollection; otherwise the original node stays and counts as empty unless it is
		// itself a collection.
		if (iterationSet instanceof JExecutableDeclaration ) {
			Object iObj = processNode(iterationSet, obj);					
			if(iObj instanceof JaTSCollection) {
				iterationSet = (JaTSCollection)iObj;
			}
		}
		
		// The set to be searched
		int iterationSetSize= getSizeOfIterationSet();
		
		// iteration set contains n elements
		// declaration set contains m declarations of nodes
		// does it in n*m iterations
		int ds = declarationSet.size();
		// Each element is paired with each declaration. For example, 3 elements and 2 declarations
		// give 6 clones and up to 6 generated nodes.
		INode pH = getPlaceholder();
				
		// The set that will hold the declarations generated.
		NodeList newDeclarations = new NodeList ();
					
		/* For each result obtained */
		for (int i = 0; i < iterationSetSize; i++) {
			//replication over every declaration
			INode clNode = null;
			
			//put the current value of i element on the placeholder
			results.put(pH, getElementOfIterationSet(i));
			for (int k=0; k < ds; k++) {	
																					
				// cloning 
				CloningVisitor cloningRoutine = new CloningVisitor();
				INode clNodeAux = declarationSet.elementAt(k);
				clNode = null;
				Object pListObj = null;
				// Every pairing gets a fresh clone, so substitution never alters the template
				// declarations.
				clNodeAux.accept(cloningRoutine, null);
				clNode = cloningRoutine.getClone();
				
				// processing of the iterative declaration 
				//Let's bind the values with the placeholders
				replacementVisitor.setResults(results);
				
				// Nested executable clones get this declaration as their parent.
				if (clNode instanceof NestableExecutableDeclaration) {
					((NestableExecutableDeclaration)clNode).setParentNode(this);
				}
					
				//replacementVisitor
				WrapperNode wn = new WrapperNode();
				wn.setNode(clNode);				
				wn.accept(replacementVisitor, null);
				
				pListObj = wn.getNode().process(results);
								
				// A single node result is kept unless it is itself a nested executable
				// declaration. A NodeList result is appended whole. Any other result is dropped.
				if (pListObj instanceof INode) {
					INode iNode = (INode)pListObj;
					if (!(iNode instanceof NestableExecutableDeclaration)) {
						newDeclarations.addElement(iNode);
					}
				}else {
					if (pListObj instanceof NodeList) {
						newDeclarations.addAll((NodeList)pListObj);
					}
				}
			}								
			// It is necessary to remove the results after the end of each replication. 
			results.removeResult(pH);			
		}			
		
		// set the parentNode to non-executable
		parentNode.setExecutable(false);
	
		// The list may be empty. The placeholder binding has already been removed for every
		// element.
		return newDeclarations;
}

}
