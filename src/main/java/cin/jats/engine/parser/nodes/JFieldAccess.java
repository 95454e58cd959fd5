/*
 * Represents a field access, a referenced node followed by a field identifier, and can carry a
 * comment. Matching checks the referenced part before the identifier, and visiting does the same
 * before visiting the access itself. Processing resolves the field name before the referenced
 * object and replaces each executable part with its result. evaluate reads a public field by
 * reflection, treating the referenced node's text as a class name.
 */
package cin.jats.engine.parser.nodes;

import java.lang.reflect.Field;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * <P>Internal Representation for FieldAccess</P>
 */

public class JFieldAccess extends JExpression implements Commentable{

	/**
	 * May be null for an unqualified access, although setReferencedObject refuses null.
	 */
	private INode referencedObject;
	private JIdentifier fieldName;
	private JComment comment;
	
	public JFieldAccess(){
		referencedObject = null;
		fieldName = null;
		// 12 is the node kind code this class registers with the engine.
		setTypeIdentifier(12);
	}
	
	
	public JFieldAccess(INode referencedObject, JIdentifier fieldName) {
		this.referencedObject = referencedObject;
		this.fieldName = fieldName;
		setTypeIdentifier(12);
	}

	/**
	 * @return the field name
	 */
	public JIdentifier getFieldName(){
		return fieldName;
	}
	

	/**
	 * Return the referenced object
	 * @return referencedObject
	 */

	public INode getReferencedObject(){
		return referencedObject; 
	}
	
	/**
	 * Set the field name
	 * @param fieldName the field name
	 */
	
	
	public void setFieldName(JIdentifier fieldName){
		// Accepts null, but accept and match then raise InconsistentNodeException for source
		// nodes.
		this.fieldName = fieldName;
	}

	/**
	 * Set the referenced object
	 * @param referencedObject the referenced object, never null
	 */
		
	public void setReferencedObject(INode referencedObject){		
		if(referencedObject == null){
			throw new IllegalArgumentException();
		}
		this.referencedObject = referencedObject;
	}

	public boolean hasComment() {
		return (comment != null);
	}
	
	public JComment getComment(){
		return comment;
	}
	
	public void setComment(JComment comment){
		this.comment = comment;
	}
	
	
	/**
	 * No such implementation because it is not applicable
	 */
	
	public Signature getSignature(){
		throw new UnsupportedOperationException("not applicable");
	}
	
	public boolean equals(Object o) {
		boolean b = false;
		if(o instanceof JFieldAccess){
			JFieldAccess a = (JFieldAccess)o;
			// Source nodes compare both parts structurally, while other nodes are compared through
			// compareJaTSNode.
			if(isASourceNode()){
				b = AbstractNode.equals(this.referencedObject,a.getReferencedObject())
				&& AbstractNode.equals(this.fieldName,a.getFieldName());
			}
			else{
				b = this.compareJaTSNode(a);
			}
		}
		return b;
	}

	public Object accept(IVisitor visitor, Object input) 
	throws InconsistentNodeException,IllegalArgumentException,ExecutionException{
		Object output = null;
		// Only source nodes need a field name and have their children visited: referenced object
		// first, then the identifier.
		if(isASourceNode()){
			if (fieldName == null) {
				throw new InconsistentNodeException(this);
			}
			if (referencedObject != null) {
				output = referencedObject.accept(visitor, input);
			}
			fieldName.accept(visitor,input);
		}
		invokeAcceptOnExecutableDeclaration(visitor,input);
		output = visitor.visit(this,input);
		return output;
	}
	
	public void match(INode e, ResultSet rs) 
	throws IllegalArgumentException, InconsistentNodeException, NodesNotMatchedException {
		if(e == null){
			throw new NodesNotMatchedException(" Node received is null ",this,e);
		}
		if(!(e instanceof JFieldAccess)){
			throw new NodesNotMatchedException(" Nodes have different types ",this,e);
		}
		// A pattern variable binds the whole access in rs and ends matching here.
		if(matchesAsAVariable(e,rs,0)){
			return;
		}
		JFieldAccess fa = (JFieldAccess)e;
		if(getFieldName()==null){
			throw new InconsistentNodeException(this);
		}
		// With no referenced object here, the other access must also have none; with one, the two
		// referenced parts must match.
		if(getReferencedObject() != null){
			getReferencedObject().match(fa.getReferencedObject(),rs);
		}
		else if(fa.getReferencedObject()!=null){
			throw new NodesNotMatchedException("Field access didn't match",this,e);
		}
		// The identifiers are matched last, so bindings from the referenced part are already in
		// rs.
		getFieldName().match(fa.getFieldName(),rs);
	}
	
	public Object process(Object input) 
	throws ExecutionException,InconsistentNodeException,IllegalArgumentException{
		Object output = null;
		if(isExecutable()){
			output = processExecutableNode(input);
		}
		else{
			INode f = getFieldName();
			if(f!=null){
				Object res = processNode(f,input);
				if (f.isExecutable()){
					try{
						// The executable result must unwrap to an identifier, and any failure is
						// rethrown as ExecutionException for this node.
						setFieldName(JIdentifier.unwrapIdentifier(res));
					} catch(Exception e){
						throw new ExecutionException(e.getMessage(),this);
					}
				}
			}
			
			f = getReferencedObject();
			if(f!=null){
				Object res = processNode(f,input);
				if (f.isExecutable()){
					// An executable referenced part must yield a node; a null result or any other
					// type aborts.
					if(!(res instanceof INode)){
						throw new ExecutionException(this);
					}
					else{
						setReferencedObject((INode)res);
					}
				}
			}
		}
		
		return output;
	}
	 
	public Object evaluate(Object input) throws ExecutionException {
		// Non-source nodes evaluate to themselves.
		Object output = this;
		if(isASourceNode()){
			// A source access with no referenced object evaluates to null.
			output = null;
			Object res = null;
			String name = fieldName.toString();
			
			if(referencedObject != null){
				Class aClass = null;
				String className = referencedObject.toString();
				try{
					// The false flag loads the class without running its static initializers, and
					// uses the referenced node's class loader.
					aClass = Class.forName(className, false, referencedObject.getClass().getClassLoader());

					// getField finds only public fields, including inherited ones, so a private
					// field ends in NoSuchFieldException.
					Field f = aClass.getField(name);
					res = null;
					// For a static field, Field.get ignores the instance argument.
					res = f.get(referencedObject);
					
					output = res;
				}
				catch(ClassNotFoundException cnfe){
					// Each reflection failure is printed and rethrown as ExecutionException
					// carrying its message.
					cnfe.printStackTrace();
					throw new ExecutionException(cnfe.getMessage(),this);
				}catch(NoSuchFieldException nsfe){
					nsfe.printStackTrace();
					throw new ExecutionException(nsfe.getMessage(),this);
				}catch(SecurityException se){
					se.printStackTrace();
					throw new ExecutionException(se.getMessage(),this);
				}
				catch(IllegalAccessException ite){
					ite.printStackTrace();
					throw new ExecutionException(ite.getMessage(),this);
				}
			}
			
		}
		return output;
	}
}
