package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.IVisitor;

/**
 * Meta statement assigning a value to an id: an ApplyExpression, or the text of the file to be
 * parsed. Values are stored as given, null included.
 */
public class CodeAssignStatement extends MetaStatement{
	private String id;
	private Object value;
	
	/**
	 * Leaves id and value null until set.
	 */
	public CodeAssignStatement() {}
	
	public CodeAssignStatement(String _id, Object _value){
		id    = _id;
		value = _value;
	}
	
	public String getId(){
		return id;
	}
	
	public void setId(String _id){
		id = _id;
	}
	
	public Object getValue(){
		return value;
	}
	
	public void setValue(Object _value){
		value = _value;
	}
	
	/**
	 * Hands itself to the visitor's CodeAssignStatement overload and returns the visitor's result
	 * unchanged.
	 */
	public Object accept(IVisitor _visitor, Object _arg) 
	throws InconsistentNodeException, IllegalArgumentException, 
	ExecutionException{
		// No executable declaration is visited first, unlike the node classes.
		return _visitor.visit(this,_arg);
	}
}
