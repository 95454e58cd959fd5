package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * Set of initializers (static or instance blocks). Every element added through add, insertElementAt or setElementAt must be a
 * JInitializer.
 */
public class JInitializerSet extends DeclarationSet {

	/**
	 * Creates an empty JInitializerSet
	 */
	public JInitializerSet()
	{
		super();
		setTypeIdentifier(30);
	}

	/**
	 * Takes the given list as the backing store rather than copying it. The elements are not
	 * checked: the class body groups use it to report several unmatched set variables.
	 * @param _declarations a NodeList
	 * @throws IllegalArgumentException if the list is null
	 */
	protected JInitializerSet(NodeList _declarations) throws IllegalArgumentException{
		super();
		if(_declarations == null){
			throw new IllegalArgumentException("lista de declaracoes nula");
		}
		declarations = _declarations;
		setTypeIdentifier(30);
	}

	/** 
	 * Adds the JInitializer to the end of the set; a duplicate is silently left out.
	 * @param dec a JInitializer
	 */
	public void add(INode dec) throws IllegalArgumentException{
		if(dec == null || !(dec instanceof JInitializer)){
			throw new IllegalArgumentException("JInitializer passada \u00e9 null");
		}
		if(!declarations.contains(dec))
			declarations.addElement(dec);
	}

	/**
	 * Inserts the specified declaration as a component in this set at the specified index
	 * @param dec JInitializer
	 * @param index int
	 */
	public void insertElementAt(INode dec, int index) throws IllegalArgumentException{
		if(dec == null || index < 0 || index > size() || !(dec instanceof JInitializer)){
			throw new IllegalArgumentException();
		}
		declarations.insertElementAt(dec,index);
	}

	/**
	 * Sets the component at the specified index of this set to be the specified declaration.
	 * The previous component at that position is discarded.
	 * @param dec JInitializer
	 * @param index int
	 */
	public void setElementAt(INode dec, int index) throws IllegalArgumentException{
		if(dec == null || index < 0 || index > size() || !(dec instanceof JInitializer)){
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
		if(!(e instanceof JInitializerSet)){
			throw new NodesNotMatchedException(" Nodes have different types ",this,e);
		}
		if(matchesAsAVariable(e,rs,30)){
			return;
		}
		JInitializerSet f = (JInitializerSet)e;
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
				ResultSet toxinRS = new ResultSet();
				try{
					dec.match(other,toxinRS);
					rs.merge(toxinRS);
					f.removeElementAt(j);
					found = true;
				}
				catch(NodesNotMatchedException nme){}
			}
			if(j == compSize && !found){
				throw new NodesNotMatchedException("InitializerSets didn't match",dec,f);
			}
		}
	}

	/**
	 * Only another JInitializerSet can be equal; the comparison itself is DeclarationSet's.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof JInitializerSet) && super.equals(obj);
	}

	public Object accept(IVisitor visitor, Object input) 
	throws InconsistentNodeException,IllegalArgumentException, ExecutionException{
		Object output = null;
		if (declarations != null) {
			// Children are visited last to first, then the set itself.
			for (int i = declarations.size()-1; i >= 0; i--) {
				declarations.elementAt(i).accept(visitor, input);
			}
		}
		invokeAcceptOnExecutableDeclaration(visitor,input);
		output = visitor.visit(this,input);
		return output;
	}

	/**
	 * An executable set is replaced as a whole. Otherwise each executable element is replaced at
	 * its index by its result, which must be a JInitializer.
	 */
	public Object process(Object input) 
	throws ExecutionException,InconsistentNodeException,IllegalArgumentException{
		Object output = this;
		if(isExecutable()){
			return processExecutableNode(input);
		}
		int size = size();
		for (int i = 0; i < size; i++) {
			INode e = elementAt(i);
			if(e != null){
				Object res = processNode(e,input);
				if (e.isExecutable()){
					if(!(res instanceof JInitializer)){
						throw new ExecutionException(this);
					}
					else{
						setElementAt((JInitializer)res,i);
					}
				}
			}
		}
		return output;
	}
}
