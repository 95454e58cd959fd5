package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.IVisitor;

import java.lang.reflect.Modifier;

public class JFieldDeclaration extends JVariableDeclaration
implements Cloneable, InterfaceMember
{
	public static final String GET_PREFIX = "get";
	public static final String SET_PREFIX = "set";

	
	/**
	 * Creates an empty JFieldDeclaration 
	 */
	public JFieldDeclaration(){			
		super();
		setTypeIdentifier(1);
	}
	
   /**
	* Creates a new JFieldDeclaration.
	* @param type a JType
	* @param variables a JVariableDeclaratorSet
	*/
	public JFieldDeclaration(JType type, JVariableDeclaratorSet variables) {
		super.type = type;
		super.variables = variables;
		setTypeIdentifier(1);
	}
			

	/**
	 * @return true if the field has an access modifier
	 */
	
	public boolean hasAccessModifier()throws IllegalArgumentException{
		return super.modifiers.hasAccessModifier(); 
	}
   
    /**
     * 
     * @return true if is constant (final)
     * @throws IllegalArgumentException
     */
	public boolean isConstant()throws IllegalArgumentException{
		return super.modifiers.hasModifier(Modifier.FINAL);
	}
		
	
	/**
	 * @return true if is declared public
	 */
	public boolean isPublic()throws IllegalArgumentException{
		return super.modifiers.hasModifier(Modifier.PUBLIC);
	}
	
	public void setModifiers(JModifierList m) throws IllegalArgumentException{
		// Only a modifier list whose allowed set is exactly 223 is taken; anything else, including
		// null, is ignored silently and the old modifiers stay.
		if(m!=null && m.getPossibleModifiers() == JModifierList.FIELD_MODIFIERS){
			modifiers = m;
		}
	}
    
	/**
	 * @return an int representing the Type of the Field
	 */
	public int getTypeCode(){
		return type.getType();
	}
	
	
	/**
	 * @return the Type of this JFieldDeclaration
	 */
	public JType getMemberType(){
		return type;
	}
	
	
	public JFormalParameter toParameter(){
		JFormalParameter param = new JFormalParameter();
		param.setType(getType());
		// Only the first declarator becomes the parameter; for "int i, j" just i is used.
		param.setIdentifier(getName(0));
		return param;
	}
	
	/**
	 * @return a JParameterList with the JFieldDeclaration 
	 */
	public JParameterList toParameterList(){
		JParameterList param = new JParameterList();
		JFormalParameter fp = new JFormalParameter();
		JIdentifier id = null;
		int size = size();
		for (int j = 0;j < size;j++){
		    fp = new JFormalParameter();
		    
		    JVariableDeclarator vd = getVariableDeclaratorAt(j);
		    id = vd.getIdentifier();
            fp.setIdentifier(id); 
		    fp.setType(getType());
		    param.add(fp);
		}	   
		return param;
	}

	/**
	 * @return a JIdentifier representing the Default QueryMethod
	 */
	public JIdentifier getDefaultQueryMethod(){
	    JIdentifier method = new JIdentifier();
	    
	    //Nao pode ser void
		if(!(getType().getStrType()==null) && getTypeCode()!=JType.VOID){
		    // "get" prefixed to the field's name: count gives getCount
	        method = getName(0).addPrefix(GET_PREFIX);
	    }
	    return method; 
	}

	/**
	 * @return a JIdentifier representing the Default SetMethod
	 */

	public JIdentifier getDefaultSetMethod(){
		JIdentifier method = new JIdentifier();
		if(!(getType().getStrType()==null) && getTypeCode()!=JType.VOID){
			// "set" prefixed to the field's name: count gives setCount
		    method = getName(0).addPrefix(SET_PREFIX);
		}
		return method;  
	}
	
	
	
	public Object accept(IVisitor visitor, Object input) 
	throws InconsistentNodeException,IllegalArgumentException, ExecutionException{
		Object output = null;
		if (isASourceNode()){
			// Visit order is declarators last to first, then the type, then the modifiers; a
			// missing type or modifiers is only allowed on executable nodes.
			for (int i = variables.size()-1; i >= 0; i--) {
				variables.elementAt(i).accept(visitor, input);
			}
			if (type != null) {
				type.accept(visitor, input);
			}
			else if(!isExecutable()){
				throw new InconsistentNodeException(this);
			}
			
			if(modifiers != null)
				modifiers.accept(visitor,input);
			else if(!isExecutable()){
				throw new InconsistentNodeException(this);
			}
		}
		invokeAcceptOnExecutableDeclaration(visitor,input);
		output = visitor.visit(this, input);
		return output;
	}

}
