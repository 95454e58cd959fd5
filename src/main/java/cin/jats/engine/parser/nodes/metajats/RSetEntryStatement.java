/*
 * Statement node that stores four identifiers: a result set, a meta variable, a value and a
 * position. Visitors process it through accept.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.IVisitor;

public class RSetEntryStatement extends MetaStatement{
	private String   rSetId;
	private String   jatsVarId;
	private String   valueId;
	private String   positionId;
	
	public RSetEntryStatement() {}
	
	/**
	 * The parameters arrive as result set, variable, value, then position. The order of the
	 * assignments below has no effect.
	 */
	public RSetEntryStatement(String _rSetId, String _jatsVarId,
	                          String _valueId, String _positionId){
		jatsVarId  = _jatsVarId;
		positionId = _positionId;
		rSetId     = _rSetId;
		valueId    = _valueId;
	}
	
	public String getJatsVarId(){
		return jatsVarId;
	}
	
	public void setJatsVarId(String _jatsVarId){
		jatsVarId = _jatsVarId;
	}
	
	public String getPositionId(){
		return positionId;
	}
	
	public void setPositionId(String _positionId){
		positionId = _positionId;
	}
	
	public String getRSetId(){
		return rSetId;
	}
	
	public void setRSetId(String _rSetId) {
		rSetId = _rSetId;
	}
	
	public String getValueId() {
		return valueId;
	}
	
	public void setValueId(String _valueId) {
		valueId = _valueId;
	}
	
	/**
	 * Double dispatch: the visitor's overload for RSetEntryStatement does the work, and its return
	 * value is passed back unchanged.
	 */
	public Object accept(IVisitor _visitor, Object _arg) 
	throws InconsistentNodeException, IllegalArgumentException, 
	ExecutionException{
		return _visitor.visit(this,_arg);
	}
}
