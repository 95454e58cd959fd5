/*
 * Last-in-first-out stack of INode objects on a Vector whose last element is the top. push rejects
 * null, and pop and top return null on an empty stack instead of throwing.
 */
package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.INode;

import java.util.Iterator;
import java.util.Vector;

public class NodeStack
{
	private Vector elements;

	public NodeStack()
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
  public void push(INode obj) throws IllegalArgumentException
  {
    if(obj != null)
      elements.addElement(obj);
    else
      throw new IllegalArgumentException();
  }
  /**
   * desempilha
   */
  public INode pop()
  {
    INode node = null;
    if(!elements.isEmpty())
    {
      node = top();
      // Removes the element that top just read, which is the last one.
      elements.removeElementAt(elements.size()-1);
    }
    return node;
  }
 /**
  * retorna o topo da pilha
  */
  public INode top()
  {
  	INode obj = null;
  	int lastIndex = 0;
    if(!elements.isEmpty())
    {
    	lastIndex = elements.size()-1;
		  obj = (INode) elements.elementAt(lastIndex);
  	}
		return obj;
  }
	public String toString()
	{
		Object obj=null;
		String ls="pilha";
		Iterator it = elements.iterator();
		while(it.hasNext())
		{
			obj = it.next();
			// Each element is followed by its class name; the first one comes straight after the
			// leading word, with no separator.
			ls+=obj+"\n"+"obj.class= "+obj.getClass().getName()+"\n";
		}
		return ls;

	}


}
