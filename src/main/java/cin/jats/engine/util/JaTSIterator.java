/*
 * Wraps an Iterator and yields its elements typed as INode; an element of any other type comes out
 * as null instead of failing the cast.
 */
package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.INode;

import java.util.Iterator;

public class JaTSIterator
{
	private Iterator iterator;
	public JaTSIterator(Iterator iterator)
	{
		if(iterator !=null )
		{
			this.iterator = iterator;
		}
		else
			throw new IllegalArgumentException();
	}

	public INode next()
	{
		INode node=null; 
		Object obj = iterator.next();
    if(obj instanceof INode)
		   node = (INode)obj;
		return node;
	}
	public boolean hasNext()
	{
		return iterator.hasNext();
	}


}
