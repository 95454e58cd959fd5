/*
 * Decides whether a source node fits a pattern variable. Names starting with "#" must already be
 * bound in the result set. Other names are looked up there first, and when unbound, a fresh node
 * of the declared type is built and matched instead. Every match exception ends in false. The
 * concrete value is a separate slot, which TraverseMetaExpression reads as its starting node.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.VariableNotFoundException;

public class MetaVariable extends MetaExpression {
	private String    jatsVariable;
  private INode     concreteValue;
	
	public MetaVariable() {}
	
	public MetaVariable(String _jatsVariable) {
		super();
		jatsVariable = _jatsVariable;
	}
	
	public boolean evaluate(ResultSet _rset, Object _source) {
    //here we will see two types of variable:
    //#name and name
    //The first instantiated on the registry set and second declared on meta-patterns 
    // with given types.
    INode node=null;
    boolean isMatched = false;
    Object variableValue=null;
   
    // For a "#" variable, the bound node's match decides the outcome. Success means match returned
    // without throwing. An unbound name leaves the result false.
    if ( jatsVariable.startsWith("#")) {
      try {
        variableValue = _rset.get(jatsVariable);
        ((INode)variableValue).match((INode)_source, _rset);
        isMatched = true;
      }
      catch (VariableNotFoundException e) {

      }
      catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
      catch (InconsistentNodeException e) {
      }
      catch (NodesNotMatchedException e) {
      }
    }
    else {
      // enactVar runs before the lookup. The assignment on the next line happens only if get
      // returns, so the catch block below still holds the node built here.
      node = enactVar();
      try {
        node = (INode)_rset.get(jatsVariable);
        node.match((INode)_source, _rset);
        isMatched = true;
      }
      catch (VariableNotFoundException e) {
        try {
          // an undeclared type gives no node to fall back to, so nothing matches
          if (node != null) {
            node.match((INode)_source, _rset);
            isMatched = true;
          }
        }
        catch (IllegalArgumentException ex) {

        }
        catch (InconsistentNodeException ex) {
        }
        catch (NodesNotMatchedException ex) {
        }
      }
      catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
      catch (InconsistentNodeException e) {
      }
      catch (NodesNotMatchedException e) {								
      }
    }
    return isMatched;
	}

  // builds a node of the declared type ("Type:name") for the variable
  private INode enactVar(){
    INode node=null;
    String id="";
    String name="";
    // For "Block:body", the type is "Block" and the name is "body". A type other than the three
    // handled below leaves the node null.
    String type = jatsVariable.substring(0,jatsVariable.indexOf(":"));
    name = jatsVariable.substring(jatsVariable.indexOf(":")+1);

    if (type.equals("Block")){
      node = new JBlock();
      node.setVariableName(name);
    }
    else if (type.equals("Name")){
      node = new JName();
      node.setVariableName(name);
    }
    else if (type.equals("StatementList")){
      node = new JStatementList();
      node.setVariableName(name);
    }

    return node;
  }

	public INode getConcreteValue() {
		return concreteValue;
	}

	public void setConcreteValue(INode _concreteValue) {
		concreteValue = _concreteValue;
	}

}
