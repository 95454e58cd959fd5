/*
 * Statement node declaring a transformation by its own id, plus the ids of a source pattern and a
 * target pattern. Visitors process it through accept.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.IVisitor;

public class TransfDeclaration extends MetaStatement{
	private String id;
  private String sourcePtnId;
  private String targetPtnId;
	
	public TransfDeclaration() {}
  
	public TransfDeclaration(String _id, String _sourcePtnId, 
                           String _targetPtnId){
		id          = _id;
    sourcePtnId = _sourcePtnId;
    targetPtnId = _targetPtnId;
	}
	
	public String getId(){
		return id;
	}
	
	public void setId(String _id){
		id = _id;
	}
	
	public String getSourcePtnId(){
		return sourcePtnId;
	}
	
	public void setSourcePtnId(String _sourcePtnId){
		sourcePtnId = _sourcePtnId;
	}
	
	public String getTargetPtnId(){
		return targetPtnId;
	}
	
	public void setTargetPtnId(String _targetPtnId){
		targetPtnId = _targetPtnId;
	}

  /**
   * Hands this node to the visitor's TransfDeclaration overload and returns whatever that overload
   * returns.
   */
  public Object accept(IVisitor _visitor, Object _arg) 
	throws InconsistentNodeException, IllegalArgumentException, 
	ExecutionException{
		return _visitor.visit(this,_arg);
	}
}
