package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.IVisitor;

/**
 * Meta statement asking for a piece of code to be parsed as a node of the given type ("Block",
 * "ResultType", "Name", ...) and kept under the given id. Values are stored as given, null
 * included.
 */
public class ParsingStatement extends MetaStatement{
	private String type;
	private String id;
	private String code;
	
	/**
	 * Leaves type, id and code null until set.
	 */
	public ParsingStatement() {}
	
	/**
	 * type is the kind of node the code is parsed as, named by a string such as "Block".
	 */
	public ParsingStatement(String _type, String _id, String _code){
		type = _type;
		id   = _id;
		code = _code;
	}
	
	public String getType(){
		return type;
	}
	
	public void setType(String _type){
		type = _type;
	}
	
	public String getId(){
		return id;
	}
	
	public void setId(String _id){
		id = _id;
	}
	
	public String getCode(){
		return code;
	}
	
	public void setCode(String _code){
		code = _code;
	}
	
	/**
	 * Hands itself to the visitor's ParsingStatement overload and returns the visitor's result
	 * unchanged.
	 */
	public Object accept(IVisitor _visitor, Object _arg) 
	throws InconsistentNodeException, IllegalArgumentException, 
	ExecutionException{
		// No executable declaration is visited first, unlike the node classes.
		return _visitor.visit(this,_arg);
	}
}
