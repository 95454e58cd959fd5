/*
 * A last-in, first-out stack of strings kept in a Vector whose end is the top.
 */
package cin.jats.engine.util;

import java.util.Vector;

public class StringStack {
	private Vector elements;
	
	public StringStack() {
		elements = new Vector();
	}
	
	public boolean isEmpty() {
		return elements.isEmpty();
	}
	
	/**
	 * Returns null on an empty stack instead of throwing.
	 */
	public String pop() {
		String retorno = null;

		if (!elements.isEmpty()) {
			int s = (elements.size() - 1);

			retorno = (String) elements.elementAt(s);
			elements.removeElementAt(s);
		}

		return retorno;
	}
	
	/**
	 * Null is refused, so a null from pop always means the stack was empty.
	 */
	public void push(String context) throws IllegalArgumentException {
		if (context == null)
			throw new IllegalArgumentException();
		else
			elements.addElement(context);
	}
}
