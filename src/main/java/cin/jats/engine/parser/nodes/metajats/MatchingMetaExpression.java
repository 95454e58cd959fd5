/*
 * Evaluates a list of meta variables against one source and succeeds when any one of them matches.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.util.ResultSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MatchingMetaExpression extends MetaExpression {
	private List variables;
	
	{
		variables = new ArrayList();
	}
	
	public MatchingMetaExpression() {
	}
	
	public MatchingMetaExpression(List _vars) {
		super();
		variables = _vars;
	}
	
	public boolean evaluate(ResultSet _rset, Object _source) {
		MetaVariable var;
		boolean      result = false;
		
		// Stops at the first variable that matches. An empty list gives false.
		Iterator it = variables.iterator();
		while(it.hasNext()) {
			var = (MetaVariable)it.next();
			if (var.evaluate(_rset,_source)){
				result = true;
				break;
			}
		}
		return result;
	}
}
