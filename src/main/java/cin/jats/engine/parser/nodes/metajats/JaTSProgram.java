/*
 * Collects parsed statements in the order they are added and hands them back by index.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.parser.nodes.INode;

import java.util.ArrayList;
import java.util.List;

public class JaTSProgram {
	private List     statements;
	
  {
  	statements = new ArrayList();
  }
	
	/**
	 * Any Object is accepted here, but statementAt casts to INode, so callers must add INode
	 * instances.
	 */
	public void addStatement(Object _statement) {
		statements.add(_statement);
	}
	
	public int size(){
		return statements.size();
	}
	
	public INode statementAt(int _index) {
		return (INode) statements.get(_index);
	}
}
