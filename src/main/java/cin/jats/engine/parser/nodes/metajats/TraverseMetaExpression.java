/*
 * Checks a chain of pattern steps by walking the tree from a starting node. Entries in matchNodes
 * and operators alternate, so operator i leads from the node matched at position i to the one
 * tested at position i+1. The start is the concrete value of the first entry, which must be a
 * MetaVariable. evaluateSubExp recurses step by step until the operators run out.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.util.ResultSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TraverseMetaExpression extends MetaExpression {
	//MetaVariables and MetaOperators will be organiezd sequentialy.
	private List matchNodes;
	private List operators;
	
	{
		matchNodes = new ArrayList();
	}
	
	public TraverseMetaExpression() {
		super();
	}
	
	public TraverseMetaExpression(List _matchNodes, List _ops) {
		super();
		
		matchNodes = _matchNodes;
		operators  = _ops;
	}
	
	public boolean evaluate(ResultSet _rset, Object _source) {
		boolean result = false;
		INode   startNode;
		
		MetaExpression mv;
		
		Iterator it = matchNodes.iterator();
		while(it.hasNext()) {
			mv = (MetaExpression)it.next();
		}
		
		// A null start gives false. A start with no operators gives true.
		startNode = ((MetaVariable)matchNodes.get(0)).getConcreteValue();
		if (startNode != null){
			if (operators.size() > 0){
				result    = evaluateSubExp(0,startNode,_rset);
			}
			else{
				result = true;
			}
		}
		
		return result;
	}
	
	private boolean evaluateSubExp(int _posdesc, INode _startNode,
                                 ResultSet _rset){
		boolean           result = false;
		TraverseMetaOperator top;
		INode             source = null;
		
		top = (TraverseMetaOperator)operators.get(_posdesc);
		
		// DIRECT_CHILD_OP tests only the immediate parent of the current node.
		if (top.getValue() == TraverseMetaOperator.DIRECT_CHILD_OP){
			source = _startNode.getParent();
			if (((MetaExpression)matchNodes.get(_posdesc+1)).evaluate(_rset,source)){
				if (operators.size() > _posdesc+1){
					result = evaluateSubExp(_posdesc+1,source,_rset);
				}
				else{
					result = true;
				}
			}
		}
		else if (top.getValue() == TraverseMetaOperator.CHILD_OP){
			// CHILD_OP climbs through the ancestors until one both matches and lets the rest of
			// the chain succeed. With matchNodes [a, b] and operators [CHILD_OP], the first
			// ancestor that b accepts makes the result true.
			source = _startNode.getParent();
			while (source != null){
				if (((MetaExpression)matchNodes.get(_posdesc+1)).evaluate(_rset,source)){
					if (operators.size() > _posdesc+1){
						result = evaluateSubExp(_posdesc+1,source,_rset);
						if (result){
							break;
						}
					}
					else{
						result = true;
						break;
					}
				}
				
				source = source.getParent();
			}
		}
    else if (top.getValue() == TraverseMetaOperator.DEC_OP){
			// DEC_OP follows a name to its declaration, so the current node must be a JName.
			if (_startNode instanceof JName){
				source = ((JName)_startNode).getDeclarationRef();
                
				if (((MetaExpression)matchNodes.get(_posdesc+1)).evaluate(_rset,source)){
					if (operators.size() > _posdesc+1){
						result = evaluateSubExp(_posdesc+1,source,_rset);
					}
					else{
						result = true;
					}
				}
			}
      else{
        throw new IllegalArgumentException("It was not possible to "+
                                           "resolve |dec| edge");
      }
		}
    
		// Any operator code other than the three handled above leaves the result false.
		return result;
	}
}
