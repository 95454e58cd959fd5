/*
 * Represents the import section of a JaTS node and matches a pattern import section against a
 * reference one. A pattern holds three groups: concrete declarations in importsSet, single-import
 * variables (variable type 16) in importVarSet, and import-set variables (variable type 17) in
 * importsVarSet. match takes declarations from a working copy of the reference imports in a fixed
 * order: bound single variables, bound set variables, concrete imports, unbound single variables,
 * and finally one unbound set variable that takes the rest. accept visits the three groups before
 * the node itself, and process handles only the concrete imports.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.IllegalMatchingException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

import java.util.Iterator;

public class ImportDeclarations extends AbstractNode {
	/**
	 * Concrete import declarations; during match these are compared against the reference
	 * declarations that the bound variables have not consumed.
	 */
	private JImportDeclarationSet importsSet;
	private NodeList importVarSet;
	private NodeList importsVarSet;

	public ImportDeclarations() {
		super();
		importsSet = new JImportDeclarationSet();
		importVarSet = new NodeList();
		importsVarSet = new NodeList();
	}
	
	public void addImportDeclaration(JImportDeclaration importDec) 
		throws IllegalArgumentException {
		if (importDec == null) {
			throw new IllegalArgumentException("importDec nulo");
		}
		
		importsSet.add(importDec);
	}
	
	public void addImportsVarDeclaration(JImportDeclarationSet importsDec)
	throws IllegalArgumentException {
	
		// Only a variable node of variable type 17 is accepted, so match can later cast every
		// element of importsVarSet to JImportDeclarationSet.
		if(importsDec == null || !importsDec.isVariable() || importsDec.getVariableType() != 17) {
	     throw new IllegalArgumentException("imports nulo");	
		}
		importsVarSet.addElement(importsDec);		
	}
	
	public void addImportVarDeclaration(JImportDeclaration importDec)
	throws IllegalArgumentException {
	
		// Mirrors addImportsVarDeclaration but requires variable type 16, the kind that match
		// treats as standing for one import.
		if(importDec == null || !importDec.isVariable() || importDec.getVariableType() != 16) {
	     throw new IllegalArgumentException("idImport nulo");	
		}
		importVarSet.addElement(importDec);		
	}

	public NodeList getImportVarSet() {
		return importVarSet;
	}

	public NodeList getImportsVarSet() {
		return importsVarSet;
	}

	public JImportDeclarationSet getImportsSet() {
		return importsSet;
	}

	public void setImportVarSet(NodeList importVars)
		throws IllegalArgumentException {
		
				
		if (importVars == null) {
			throw new IllegalArgumentException("Conjunto importVar vazio");
		}
					
		// Every element is checked before the field is replaced, so a rejected list leaves the
		// previous list in place.
		Iterator it = importVars.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof JImportDeclaration)) {
				throw new IllegalArgumentException("Elemento invalido");
			}
		}
		importVarSet=importVars;
	}
	
	public void setImportsVarSet(NodeList importSetVars)
	throws IllegalArgumentException {
	
			
	if (importSetVars == null) {
		throw new IllegalArgumentException("Conjunto importsVar vazio");
	}
						
	Iterator it = importSetVars.iterator();
	while (it.hasNext()) {
		Object o = it.next();
		if (!(o instanceof JImportDeclarationSet)) {
			throw new IllegalArgumentException("Elemento invalido");
		}
	}
	importsVarSet=importSetVars;
}


	public void setImportsSet(JImportDeclarationSet iDec)
		throws IllegalArgumentException {
		
		if (iDec == null) {
			throw new IllegalArgumentException("Conjunto de importa\u00e7\u00e3os vazio");
		}
		
		int size = iDec.size();
		
		// Same all-or-nothing check as the other setters: one element that is not a
		// JImportDeclaration rejects the whole set.
		for(int i=0; i< size; i++){
			Object o = iDec.elementAt(i);
			if (!(o instanceof JImportDeclaration)) {
				throw new IllegalArgumentException("Elemento invalido");
			}
		}
		
		importsSet=iDec;
	}

	/**
	 * This method matches the ImportDeclarations
	 * @throws IllegalMatchingException fields should contain elements of type JImportDeclaration. If they don't
	 * this excpetion is thown.
	 * 
	 * @throws IllegalArgumentException when ResultSet is null.
	 */
	public void match(INode node, ResultSet results)
		throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
			
			if (results == null) {
				throw new IllegalArgumentException("results ou node sao nulos");
			}
			
			
		if((node != null) && (node instanceof ImportDeclarations)) {				
			ImportDeclarations iD = (ImportDeclarations)node;		
			// Matching removes each consumed declaration from this working copy, so the copy holds
			// only the reference imports that are still unassigned.
			JImportDeclarationSet pImportDeclarations = (JImportDeclarationSet)iD.getImportsSet().clone();
			
			if (pImportDeclarations == null) {
				throw new InconsistentNodeException(iD);
			}
				
			int num_Decs = pImportDeclarations.size();
			int i = 0;
			
			int j = 0;
			int cImports = 0;
			boolean found = false;
			
			INode rNode = null;
			
			JaTSNode varImport = null;
			NodeList varImportsDec_Unmatched = new NodeList();
			NodeList varImportSet_Unmatched = new NodeList(); 
			INode varDec = null;
									
			cImports = importVarSet.size();
			JaTSNode rImport = null;
			INode auxImportDec = null;			
										
			// Every single-import variable needs its own reference declaration, so having more of
			// them than reference imports can never match.
			if(cImports > pImportDeclarations.size()) {
				throw new NodesNotMatchedException("There is a different number of imports in each declaration ("  + cImports + ", " + pImportDeclarations.size() + ")",  this, iD);
			}
						
			for (j=0; j<cImports; j++) {
				
				varImport = (JaTSNode)(this.importVarSet.elementAt(j));
				
				if(!varImport.isVariable() || varImport.getVariableType() != 16 || !(varImport instanceof JImportDeclaration)) {
					throw new InconsistentNodeException(this);
				}
				
				// A variable already bound elsewhere must reappear here. Its bound value is
				// matched against the remaining declarations, and the first one that matches is
				// removed. If none matches, nothing is removed and no error is raised at this
				// point.
				if(results.alreadyMatched(varImport)) {
					
					Object rObj = results.get(varImport);
					if(!(rObj instanceof JImportDeclaration)) {
						throw new IllegalMatchingException(varImport);
					}
					rNode = (JImportDeclaration)rObj;
													
					for (i=0,num_Decs=pImportDeclarations.size(),found=false,auxImportDec=null;
							i<num_Decs && !found; i++) {
						
						auxImportDec = (JImportDeclaration)(pImportDeclarations.elementAt(i));														
					
						try {
							auxImportDec.match((JImportDeclaration)rNode, results);
							found = true;							
							// Removing at i does not disturb the loop, because found ends it
							// before the shifted indices are read again.
							pImportDeclarations.removeElementAt(i); 
						} catch(NodesNotMatchedException e) {
							// try the next declaration
						}
					}
				} else {
					// Unbound variables are deferred until after the concrete imports have been
					// matched, so they only take what is left.
					varImportsDec_Unmatched.addElement(varImport);
				}
			}
				
			cImports = importsVarSet.size();
			rNode = null;
				
			for (j=0; j<cImports; j++) {
				rNode = importsVarSet.elementAt(j);
				
				if(!(rNode instanceof JImportDeclarationSet)) {
					throw new IllegalMatchingException(rNode);
				}
				varDec =  (JImportDeclarationSet)rNode;
									
				if(results.alreadyMatched(varDec)) {
					found = false;
					auxImportDec = null;
						
					Object rObj = results.get(varDec);
													
					if(!(rObj instanceof JImportDeclarationSet)) {
						throw new IllegalMatchingException();
					}
											
					// Each import in the bound set consumes the first remaining reference
					// declaration that it matches.
					JaTSIterator it = ((JImportDeclarationSet)rObj).getIterator();
					while(it.hasNext()) {
						rNode = it.next();
											
						for (i=0,num_Decs=pImportDeclarations.size(),found=false;	i<num_Decs && !found; i++) {
						
							rImport = (JaTSNode)pImportDeclarations.elementAt(i);		
															
							try {
								rNode.match(rImport, results);
								pImportDeclarations.removeElementAt(i); 
								found = true;
							} catch(NodesNotMatchedException e) {
								// try the next declaration
							}
						}					
					}
						
				} else {					
					varImportSet_Unmatched.addElement(varDec);
				}
			}
				
			// Concrete pattern imports are matched against the copy only after the bound variables
			// have taken their declarations.
			importsSet.match(pImportDeclarations, results);
								
			found = false;
			auxImportDec = null;
			cImports = varImportsDec_Unmatched.size();
						
			// Each deferred single variable must still find a declaration; this is checked before
			// any of them is bound.
			if(cImports > pImportDeclarations.size()) {
				throw new NodesNotMatchedException("Some fields couldn't be matched in ImportDeclararions", this, node);
			}			
			
			for (j=0; j<cImports; j++) {
				
				varImport = (JaTSNode)(varImportsDec_Unmatched.elementAt(j));
										
				if(!(varImport instanceof JImportDeclaration)) {
					throw new IllegalMatchingException(varImport);
				}
				
				// Unbound variables take declarations from the front, in order. For example, with
				// two unbound variables and remaining declarations a, b, c, the first variable is
				// bound to a, the second to b, and c is left for a set variable.
				varImport.matchesAsAVariable((JaTSNode)(pImportDeclarations.elementAt(0)), results, 16);										
			    pImportDeclarations.removeElementAt(0);
			}
							
			cImports = varImportSet_Unmatched.size();
					
			if(cImports > 0) {				
				// With two or more unbound set variables there is no way to decide how to split
				// the remaining imports, so matching fails.
				if (cImports != 1) {throw new NodesNotMatchedException("The system could't decide how to perform the matching. (" +cImports+ " VarSets)",new JImportDeclarationSet(varImportSet_Unmatched),pImportDeclarations);
				}
					
				rNode = varImportSet_Unmatched.elementAt(0);										
				
				if ((rNode == null) || !rNode.isVariable() || rNode.getVariableType() != 17 || !(rNode instanceof JImportDeclarationSet)) {
					throw new InconsistentNodeException(this);
				}
			
				((JImportDeclarationSet)rNode).matchesAsAVariable(pImportDeclarations, results, 0);
				
			} else if (pImportDeclarations.size() > 0){
				// Without a set variable to absorb them, any leftover declaration means the
				// reference has imports the pattern does not describe; in the example above, c
				// alone would cause this failure.
				throw new NodesNotMatchedException("Some imports could not be matched (number of imports: " +pImportDeclarations.size() +")", this, iD);
			}
						
			return;
												
		}	
		// Reached when node is null or is not an ImportDeclarations; the text "null" is reported
		// in place of a class name.
		String q = "null";
		if (node != null)
			q = node.getClass().toString();
		throw new NodesNotMatchedException("Nodes have different types (" + q + ", " + this.getClass().toString() + ")", this, node);
	}

	public Object accept(IVisitor visitor, Object obj) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		Object res = null;
		
				
		// Children are visited in reverse index order: set variables before single variables, and
		// the concrete imports last, before the executable declarations and the node itself.
		if (importsVarSet != null) {
			for (int i=importsVarSet.size()-1; i>=0; i--) {
				importsVarSet.elementAt(i).accept(visitor, obj);
			}
		}
		
		if (importVarSet != null) {
			for (int i=importVarSet.size()-1; i>=0; i--) {
				importVarSet.elementAt(i).accept(visitor, obj);
			}
		}
		
		// Unlike the two variable lists, a null importsSet makes the node inconsistent.
		if (importsSet == null) {
			throw new InconsistentNodeException(this);
		}
		importsSet.accept(visitor, obj);
		invokeAcceptOnExecutableDeclaration(visitor,obj);
		return visitor.visit(this, obj);
	}

	public Object process(Object obj)
		throws ExecutionException, InconsistentNodeException, IllegalArgumentException {
		Object result = null;
	
		// Only the concrete imports are processed; the variable lists are left untouched and the
		// method always returns null.
		JImportDeclarationSet imports = getImportsSet();
		if (imports != null) {
			
			processNode(imports, obj);
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ImportDeclarations) {
			ImportDeclarations other = (ImportDeclarations) obj;
			// A source node is compared field by field over all three groups; any other node is
			// compared through compareJaTSNode.
			if (isASourceNode()) {
				result = AbstractNode.equals(importsSet, other.importsSet)
					&& AbstractNode.equals(importVarSet, other.importVarSet)
					&& AbstractNode.equals(importsVarSet, other.importsVarSet);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}
}
