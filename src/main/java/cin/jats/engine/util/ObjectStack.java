/*
 * Last-in-first-out stack of any non-null Object, with the Vector's end as the top. A null push
 * throws IllegalArgumentException, and pop and top give null when the stack is empty.
 */
package cin.jats.engine.util;

import java.util.Vector;

public class ObjectStack
{
	private Vector elements;

	public ObjectStack()
	{
		elements  = new Vector();
	}
  public boolean isEmpty()
  {
    return elements.isEmpty();
  }
  /**
   * empilha
   */
  public void push(Object obj) throws IllegalArgumentException
  {
    if(obj != null)
      elements.addElement(obj);
    else
      throw new IllegalArgumentException();
  }
  /**
   * desempilha
   */
  public Object pop()
  {
    Object node = null;
    if(!elements.isEmpty())
    {
      node = top();
      elements.removeElementAt(elements.size()-1);
    }
    return node;
  }
 /**
  * retorna o topo da pilha
  */
  public Object top()
  {
  	Object obj = null;
  	int lastIndex = 0;
    if(!elements.isEmpty())
    {
    	lastIndex = elements.size()-1;
		  obj = elements.elementAt(lastIndex);
  	}
		return obj;
  }
}
