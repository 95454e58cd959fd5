package tests;

import cin.jats.engine.parser.nodes.AbstractNode;
import cin.jats.engine.parser.nodes.Pattern;

import java.lang.reflect.Field;

public class ApplyTest {

	public static void main(String[] args) throws Exception {
		
		teste();
		
	}

	public static void teste() {
		Class c = (new Pattern()).getClass();
		Field[] classFields = c.getFields();
		for( int i = 0; i < classFields.length;i++){
			Object o = null;
			try {
				// The value read from the field is discarded and o stays null, so the instanceof
				// test below is always false.
				classFields[i].get(o);
				if (o instanceof AbstractNode)
					teste();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		
	}
}
