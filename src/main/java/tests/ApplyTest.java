/*
 * Walks a node tree by reflection: starting from a new Pattern, it reads each public field and
 * recurses into any value that is itself an AbstractNode.
 */
package tests;

import cin.jats.engine.parser.nodes.AbstractNode;
import cin.jats.engine.parser.nodes.Pattern;

import java.lang.reflect.Field;

public class ApplyTest {

	public static void main(String[] args) throws Exception {
		
		teste(new Pattern());
		
	}

	public static void teste(Object node) {
		Class c = node.getClass();
		// getFields returns only public fields, inherited ones included, so private children are
		// never reached.
		Field[] classFields = c.getFields();
		for( int i = 0; i < classFields.length;i++){
			Object o = null;
			try {
				// A field that holds a node is walked in its turn.
				o = classFields[i].get(node);
				if (o instanceof AbstractNode)
					teste(o);
			} catch (IllegalArgumentException e) {
				// A field that cannot be read is printed and the loop moves on to the next field.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		
	}
}
