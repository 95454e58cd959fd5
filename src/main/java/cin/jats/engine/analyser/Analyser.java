/*
 * Looks up the declaration that a name node refers to; any node that is not a JName is rejected
 * with IllegalArgumentException.
 */
package cin.jats.engine.analyser;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JName;

public class Analyser {
	
	private Analyser(){}
	
	public static INode getDeclaration(INode node){
		if(node instanceof JName)
			return ((JName) node).getDeclarationRef();
		else
			throw new IllegalArgumentException("Can't retrieve declaration for " + node.getClass() + " nodes");
	}
	
}
