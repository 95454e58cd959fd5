/*
 * Keeps an ordered list of INode objects in a Vector, with the single-node adders rejecting null,
 * plus whole-list operations built on positional access. clone copies each node by casting it to
 * AbstractNode and calling its clone, while reverse, subSequence and the appended part of concat
 * reuse the same node objects. equals and match both check sizes first and then walk the two lists
 * index by index; accept runs a visitor over the nodes from last to first.
 */
package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.AbstractNode;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.visitors.IVisitor;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Uma nodelist armazena nodes e so permite nodes
 *
 */
public class NodeList implements Cloneable, Serializable
{
	/**
	 * Backing store; getElements and the protected constructor share it directly with callers.
	 */
	private Vector elements;
	/**
	 * cria uma nodelist vazia
	 **/
	public NodeList()
	{
	  elements = new Vector();
	}
    public NodeList(int initialCapacity)
    {
      elements = new Vector(initialCapacity);
    }
		/**
		 * nao muito bom, mas serve de contramedida contra  pbs futuros
		 */
    protected NodeList(Vector vector)throws IllegalArgumentException
    {
      // Every element must be an INode, and a null element also fails the instanceof test; an
      // empty vector is accepted.
      if(vector == null)
				throw new IllegalArgumentException();
			else
			{
        Iterator iterator = vector.iterator();
        Object object=null;
				while(iterator.hasNext())
				{
					object = iterator.next();
					if(!(object instanceof INode))
						throw new IllegalArgumentException();
				}
				// The caller's vector is kept rather than copied, so later changes to it change
				// this list.
				elements = vector;
			}


    }

	public void addElement(INode obj)throws IllegalArgumentException
	{
		if(obj != null)
			elements.addElement(obj);
		else
			throw new IllegalArgumentException();
	}
	public void addAll(NodeList list)throws IllegalArgumentException
	{
		// Appends the other list's node references, not copies.
		if(list == null)
			throw new IllegalArgumentException("A Lista passada eh nula");
		else
			this.elements.addAll(list.elements);
	}
    public int indexOf(INode obj)
    {
      return elements.indexOf(obj);
    }

    public int capacity()
    {
      return elements.capacity();
    }

    public Object clone()
    {
      NodeList nl = new NodeList();
      int size= size();
      for(int i=0;i< size;i++)
      {
        // Each element must be an AbstractNode, or the cast throws ClassCastException; the copies
        // are whatever AbstractNode.clone returns.
        nl.addElement((INode)((AbstractNode)elementAt(i)).clone());
      }
      return nl;
    }

    public INode elementAt(int index)
    {
      return (INode)elements.elementAt(index);
    }

    /**
     * Insere o no obj no offset indicado por index
     */
		public void insertElementAt(INode obj, int index) throws IllegalArgumentException
		{
			// An index above size() passes this check, and the Vector then throws
			// ArrayIndexOutOfBoundsException.
			if(obj !=null && index >=0 )
				elements.insertElementAt(obj,index);
			else
				throw new IllegalArgumentException("node nulo ou posi\u00e7\u00e3o: " + index +" invalida");

		}
    public void insertNodeListAt(NodeList newElements, int index) throws IllegalArgumentException
    {
				// Each node goes one slot after the previous one, keeping order: inserting [a, b]
				// at 1 into [x, y] gives [x, a, b, y].
				if(newElements != null && index >= 0)
				{
					JaTSIterator iterator = newElements.getIterator();
					int i=0;
        	while (iterator.hasNext())
				  	insertElementAt(iterator.next(),index+(i++));
				}
				else
					throw new IllegalArgumentException();
    }

    public boolean isEmpty()
    {
      return elements.isEmpty();
    }

    public Iterator iterator()
    {
			return elements.iterator();
    }

		public JaTSIterator getIterator()
		{
			return new JaTSIterator(elements.iterator());
		}

		public boolean contains(INode node)
		{
			boolean contains=false;
			JaTSIterator iterator=getIterator();
			INode element=null;
			while(iterator.hasNext() && !contains)
			{
				element = iterator.next();
				contains = (element.equals(node));
			}
			return contains;
		}

    public void removeElementAt (int index)
    {
      // Checks the range itself, so a bad index gives IllegalArgumentException instead of the
      // Vector's exception.
      if(index < 0 || index >= size())
        throw new IllegalArgumentException();
      elements.removeElementAt(index);
    }

    public void setElementAt(INode node, int index) throws IllegalArgumentException
    {
      boolean inRange = index >= 0 && index < size();
      if(node != null && inRange)
        elements.setElementAt(node,index);
      else
        throw new IllegalArgumentException();
    }

    public int size()
    {
      return elements.size();
    }

    /**
     * retorna o primeiro elemento da lista.
     * se a lista estiver vazia retorna null
     */
    public INode first()
    {
      INode n = null;
      if(!isEmpty())
      {
        n = (INode)elements.elementAt(0);
      }
      return n;
    }

    public INode last()
    {
      INode node = null;
      if (!isEmpty())
		    node = (INode) elements.elementAt(size()-1);
		  return node;
    }
    public void setSize(int newSize)
    {
      // Growing pads the list with null entries and shrinking drops the tail; the padding skips
      // the null checks of addElement.
      elements.setSize(newSize);

    }
    public Collection getElements()
    {
			// Returns the live Vector; anything added through it skips the INode and null checks.
			return elements;
    }

    public boolean equals(Object object)
    {
      boolean equals = false;
      if(object instanceof NodeList)
      {
        NodeList nos = (NodeList)object;
        // Lists of different sizes are never equal. Same-size lists are compared position by
        // position, and the loop stops at the first unequal pair.
        if(this.size()==nos.size())
        {
	        equals=true;
          int tam = size();
          boolean diff = false;
          for(int i=0;i<tam && !diff;i++)
          {
            INode n1 = this.elementAt(i);
            INode n2 = nos.elementAt(i);
            diff = !n1.equals(n2);
          }
          equals= !diff;
        }
      }
      return equals;
    }
    /**
     * casa cada no desta lista com o no de mesma posicao da outra lista;
     * lanca NodesNotMatchedException se as listas tiverem tamanhos diferentes
     */
    public void match(NodeList list, ResultSet r)throws NodesNotMatchedException, InconsistentNodeException
    {
      int tam = this.size();
      if(this.size()==list.size())
      {
        for(int i=0;i<tam;i++)
        {
          // The same r is passed to every position, and an exception from any element's match ends
          // the loop early.
          this.elementAt(i).match(list.elementAt(i),r);
        }
      }
      else
        throw new NodesNotMatchedException( " Nodes have different sizes ");
    }
		/**
		 * Aplica a todos os nodes da lista o visitor...
		 * começa a aplicar pelo ultimo no da lista depois vai subindo i--...
		 * retorna o resultado obtido com o primeiro no da lista
		 */
    public Object accept(IVisitor visitor,Object data)throws ExecutionException,IllegalArgumentException, InconsistentNodeException
    {
      Object obj = null;

      for(int i=size()-1;i>=0;i--)
      {
        // The same data object is passed to every node and each result overwrites the last, so an
        // empty list returns null.
        obj = elementAt(i).accept(visitor,data);
      }

      return obj;
    }

    public NodeList reverse()
    {
			// primeiro o ultimo
			//  depois o penultimo ...
      int index=this.size()-1;
      NodeList nl = new NodeList();
      for(int i = 0; i<=index; i++)
      {
          // For [a, b, c], index is 2, and i = 0, 1, 2 picks c, b, a; the nodes are shared, not
          // cloned.
          nl.addElement(this.elementAt(index-i));
      }
      return nl;
    }

		public NodeList concat(NodeList newNodeList)
		{

			NodeList nl;
			// Only this list's nodes are cloned. The nodes appended from newNodeList are the same
			// objects, and a null argument just returns the copy.
			nl = (NodeList)clone();
			if(newNodeList != null)
			{
				int size = newNodeList.size();
				for(int i=0; i < size; i++)
				{
					nl.addElement(newNodeList.elementAt(i));
				}
			}
			return nl;
		}
		public NodeList subSequence(int begin, int end)
		{
			NodeList result = new NodeList();

                        // The range is half-open: subSequence(1, 3) on a list of four returns
                        // elements 1 and 2, and begin equal to end gives an empty list.
                        if (begin<0 || end>size() || begin>end)
					throw new IllegalArgumentException("Invalid range at NodeList.subSequence");
      
			for(int i=begin; i < end; i++)
			{
				result.addElement((INode)elements.elementAt(i));
			}
			return result;
		}


		public String toString()
		{
			String str=" ";
			JaTSIterator iter = getIterator();
			INode node=null;
			while(iter.hasNext())
			{
				node = iter.next();
				// The output starts with a space and ends with a trailing comma, for example " a,
				// b, ".
				str+=node+", ";
			}
			return str;
		}
}
