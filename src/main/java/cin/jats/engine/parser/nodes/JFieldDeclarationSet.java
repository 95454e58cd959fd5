package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.Util;
import cin.jats.engine.visitors.IVisitor;

/**
 * <P>Internal Representation for Set of Datamember </P>
 * Note: In Java language, a field declaration can declare more than one variable,
 * Ex: public int i,j,k-> 3 Variables    
 */
public class JFieldDeclarationSet extends DeclarationSet  {
	
	/**
	 * Creates an empty JFieldDeclarationSet 
	 */
	public JFieldDeclarationSet()
	{
		super();
		setTypeIdentifier(2);
	}

	/**
	 * Creates one new JFieldDeclarationSet
	 * @param _declarations a NodeList with JFieldDeclaration
	 * @throws IllegalArgumentException if the list is null or invalid
	 */	
	protected JFieldDeclarationSet(NodeList _declarations) throws IllegalArgumentException{
		// Only a list that passes Util.verifyNodeList with code 1 is taken; otherwise construction
		// fails.
		if(Util.verifyNodeList(_declarations,1)){
			declarations = _declarations;
			setTypeIdentifier(2);
		}
		else
		{	throw new IllegalArgumentException("lista de atributos invalida");
		}
	}
	
	
	/** 
	 * Adds the JVariableDeclaration to the end of JFieldDeclarationSet
	 * @param dec a JVariableDeclaration
	 */

     public void add(INode dec)throws IllegalArgumentException{  
    	 // Any JVariableDeclaration is accepted, not only a JFieldDeclaration; a duplicate is
    	 // silently left out.
    	 if(dec==null || !(dec instanceof JVariableDeclaration)){
    		throw new IllegalArgumentException("JFieldDeclaration passada \u00e9 null");
    	}
    	if(!declarations.contains(dec))
    		declarations.addElement(dec);
    }

	
	/**
	 * 	Inserts the specified attribute as a component in this JFieldDeclarationSet at the specified index
	 * @param dec JVariableDeclaration
	 * @param index int
	 */
	public void insertElementAt(INode dec,int index){
		if(dec ==null || index<0 || index> size() || !(dec instanceof JVariableDeclaration)){
			throw new IllegalArgumentException();
		}
		declarations.insertElementAt(dec,index);
	}
	
	/**
	 * Sets the component at the specified index of this JFieldDeclarationSet 
	 * to be the specified declaration 
	 * The previous component at that position is discarded.
	 * @param dec JVariableDeclaration
	 * @param index int
	 */
	public void setElementAt(INode dec,int index){
		// An index equal to size() passes this check, so the range test falls to the underlying
		// list.
		if(dec == null || index < 0 || index > size() || !(dec instanceof JVariableDeclaration)){
			throw new IllegalArgumentException();
		}
		else{
			declarations.setElementAt(dec,index);
		}	
	}

	/**
	 * Tests if the specified field name is in this 
	 * JFieldDeclarationSet
	 * @param fieldName a identifier
	 * @return true if a field with that name is declared
	 */
	public boolean contains(String fieldName){
	    return (getFieldDeclaration(fieldName)!=null);
	 }
	
	
	/**
	 * getFieldDeclaration(String fieldName) returns the JFieldDeclaration
	 * with a JVariableDeclarator called fieldName
	 * @param fieldName String
	 * @return the JFieldDeclaration referenced by fieldName  
	 */
	 public JFieldDeclaration getFieldDeclaration(String fieldName){
	     JFieldDeclaration field = null;
	     JVariableDeclaratorSet vds=null;
	     JaTSIterator it = getIterator();
	     
	     boolean found = false;
	     JFieldDeclaration aux = null;
	     int i=0;
	     JVariableDeclarator vd=null;
	     if(Util.checkString(fieldName)){
		     while(it.hasNext() && !found){
		         // Every element must be a JFieldDeclaration, or this cast fails.
		         aux =(JFieldDeclaration)it.next();
			     if(!aux.isVariable() && !aux.isExecutable()){
			         vds = aux.getVariables();
			         if(vds!=null){
						 for(i=0;i<vds.size();i++){
						 	vd= (JVariableDeclarator)vds.elementAt(i);
						 	if(vd.getIdentifier().getValue().equals(fieldName)){
									field=aux;
						 	}
						 }
			         }
			     }
		     }
		    return field;
		 }
		 else{ 
			throw new IllegalArgumentException("Argumento fieldName nulo em JFieldDeclarationSet.getFieldDeclaration");
		 }
	 }

	/**
	 * Returns a JParameterList equivalent containing all JFieldDeclarations
	 * @return JParameterList equivalent
	 */
	public JParameterList toParameterList(){
	    JParameterList params = new JParameterList();
		JaTSIterator it = getIterator();
		
		JFieldDeclaration fd=null;
		JParameterList param = new JParameterList();
		Object o=null;
		while(it.hasNext()){
		    o = it.next();
			fd = (JFieldDeclaration)o;
			
			// Final fields are left out, so the result lists only the fields that can be assigned.
			if(!fd.isConstant()){
				JaTSIterator param_it = fd.toParameterList().getIterator();     
			    while(param_it.hasNext()){
					params.add((JFormalParameter)param_it.next());
			    } 
	    	}
		}
		return params;
	}

	/** 
	 * Returns a new set with the components in reverse order
	 */
	 public JFieldDeclarationSet reverse(){
		 NodeList l = declarations.reverse();
		 return new JFieldDeclarationSet(l);
	 }
	
	public void match(INode e,ResultSet rs) 
	throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {		
		if(e == null){
			throw new NodesNotMatchedException(" Node received is null ",this,e);
		}
		if(!(e instanceof JFieldDeclarationSet)){
			throw new NodesNotMatchedException(" Nodes have different types ",this,e);
		}
		if(matchesAsAVariable(e,rs,2)){
			return;
		}
		JFieldDeclarationSet f = (JFieldDeclarationSet)e;
		int thisSize = declarations.size();
		int compSize = 0;
		boolean found = false;
		// Each field in this set must match some still unused declaration of the other set; order
		// is ignored, and the other set is left with only the unmatched ones.
		for(int i = 0; i < thisSize; i++)
		{
			JFieldDeclaration field = (JFieldDeclaration)elementAt(i);
			int j = 0;
			found = false;
			for(j = 0,compSize = f.size();j < compSize && !found;j++){
				JVariableDeclaration decl = (JVariableDeclaration)f.elementAt(j);
				// Bindings go into a fresh ResultSet and are merged only on success, so a failed
				// attempt leaves rs untouched.
				ResultSet trialRS = new ResultSet();
				try{
					field.match(decl,trialRS);
					rs.merge(trialRS);
					f.removeElementAt(j);
					found = true;
				}
				catch(NodesNotMatchedException nme){}
			}
			// If any field finds no partner the whole match fails, and earlier removals from the
			// other set stay in place.
			if(j == compSize && !found){
				throw new NodesNotMatchedException("FieldSets didn't match",field,f);
			}
		}		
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

	public Object process(Object input) 
	throws ExecutionException,InconsistentNodeException,IllegalArgumentException{
		Object output = this;
		int size = size();
		for (int i = 0; i < size; i++) {
			INode e = elementAt(i);
			if(e != null){
				Object res = processNode(e,input);
				if (e.isExecutable()){
					// An executable child must turn into a variable declaration; it replaces the
					// child at the same index.
					if(!(res instanceof JVariableDeclaration)){
						throw new ExecutionException(this);
					}
					else{
						setElementAt((JVariableDeclaration)res,i);
					}
				}
			}
		}
		return output;
	}
}
