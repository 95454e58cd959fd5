package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.AbstractNode;
import cin.jats.engine.parser.nodes.INode;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Tabela de nos indexada pelo tipo do no (seu hashCode).
 * Cada indice do Vector eh uma NodeList onde se adicionam os
 * nos daquele tipo.
 */
public class NodeTable
{

	/**
	 * Facilita a construção de um iterador quando é necessario fazer um filtro
	 * para que sejam percorridos todos os nós representados por todas as chaves
	 * da tabela.
 	 */
	private class VariableIterator implements Iterator {

		/**
		* O iterador da lista de nós.
		*/
		private Iterator columnIterator;

		/**
		 * O iterador das linhas da tabela.
		 */
		private Iterator lineIterator;

		/**
		 * Guarda o próximo elemento para ser enviado para NodeTable.VariableIterator.next()
		 */
		private Object next;

		VariableIterator()
		{
			lineIterator = table.iterator();
			// initTable creates TABLE_SIZE lines, so the first line's iterator is set here.
			if(lineIterator.hasNext())
				columnIterator = ((NodeList)lineIterator.next()).iterator();
		}

		public boolean hasNext()
		{
			// A call moves the underlying iterators past the next variable node and caches it for
			// next(); while a node is cached, further calls find nothing new.
			return this.next!=null || findNext()!=null;
		}

		private Object findNext()
		{
			INode next = null;
			boolean found=false;
			do
			{
				while((!found) && columnIterator.hasNext())
				{
					next = (INode) columnIterator.next();
					found = next.isVariable();
				}
				if(!found && lineIterator.hasNext())
				{
					columnIterator = ((NodeList)lineIterator.next()).iterator();
				}
			}while(!found && (columnIterator.hasNext() || lineIterator.hasNext()));

			if(found)
			{
				this.next = next;
				return next;
			}
			else
				return null;
		}

		public Object next()
		{
			Object next;
			// next() searches only when nothing is cached; otherwise it returns the node cached by
			// the last hasNext call. Either way the cache is cleared.
			if(this.next==null)
			{
				next = findNext();
				if(next == null)
					throw new NoSuchElementException();
			}
			else
			{
				next = this.next;
			}
			this.next = null;
			return next;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}

public static final int TABLE_SIZE = 60;
public static final int INITIAL_SIZE = 10;
private  Vector table;
private int size;

public NodeTable( )
{
	initTable();
}

private void initTable(){
	// INITIAL_SIZE serves both as the vector's growth step and as each line's initial capacity.
	table = new Vector(TABLE_SIZE,INITIAL_SIZE);
	for(int i=0;i<TABLE_SIZE;i++)
	{
		table.addElement(new NodeList(INITIAL_SIZE));
	}
}
public Vector getTable()
{
	return table;
}
/** retorna a nodelist referente ao tipo deste no
*/
 private NodeList getLine(INode node)
{
	// The node's hashCode is taken as its type index.
	return getLine(node.hashCode());
}
/**
* Retorna a linha da tabela para o tipo dado, aumentando a tabela
* quando o tipo esta fora dela.
*/
public NodeList getLine(final int type)
{
	NodeList line= new NodeList();
	if(AbstractNode.isValidType(type))
	{
		if(type>=table.size())
		{
			// Grows beyond the requested type, e.g. type 70 on a 60-line table gives 75 lines, each
			// a new NodeList.
			while(table.size() < type+5)
				table.addElement(new NodeList(INITIAL_SIZE));
		}
		Object obj = table.elementAt(type);
		if(obj==null)
		{
			table.setElementAt(new NodeList(INITIAL_SIZE),type);
			line = (NodeList)table.elementAt(type);
		}
		else
			line = (NodeList)obj;
	}
	else
		throw new IllegalArgumentException("Valor invalido para o tipo do no");
	return line;
}
	/**
	 * retorna a linha de nodos variaveis ordenados pela tabela hash.
	 * sao todos os nodos que sao variaveis ou com nomes do tipo  :var:
	 * linha referente ao tipo passado.
	 * se nao houver variaveis retorna uma lista vazia
	 * @param type o tipo correspondente a posicao a linha desejada
	 * da Tabela  de nodos.
	 * @return a lista de nodos.
	 */
	public NodeList getNodeVarLine(final int type)
	{
		INode node=null;
		NodeList nl = new NodeList();

		// getLine may enlarge the table as a side effect.
		NodeList line = getLine(type);
		Iterator iterator = line.iterator();

		while(iterator.hasNext())
		{
			node = (INode)iterator.next();
			if(node.isVariable())
			{
				nl.addElement(node);
			}
		}
		return nl;
	}

	public Iterator getVariableIterator(){
		return new VariableIterator();
	}

	/**
	 * Complement of getNodeVarLine: the line's non-variable nodes, in line order.
	 */
	public NodeList getNodeLine(final int type)
	{
		INode node=null;
		NodeList nl = new NodeList();
		NodeList line = getLine(type);
		Iterator iterator = line.iterator();
		while(iterator.hasNext())
		{
			node = (INode)iterator.next();
			if(!node.isVariable())
			{
				nl.addElement(node);
			}
		}

		return nl;
	}


 /** Adiciona o no (node) na linha indicada pelo seu hashCode();
  * Sem duplicação de nós.
  *
	* @param node - o no do qual se obtem
	* o indice da linha
  */
 public void addElement(INode  node){
		//Basicamente separo os nos que executam daqeles que n identificam conjunto
		//de nos semelhantes.
	  if(node == null || node.getTypeIdentifier() == 0 || node.isExecutable())
      	return;

	  // Null nodes, nodes with type identifier 0 and executable nodes were skipped above.
	  NodeList line = getLine(node);
		  
	  // adiciona o elemento (node) na tabela (hast table)
	  if(line==null){
			throw new IllegalArgumentException();
		}else{
			//nao adiciona o mesmo (node) mas o primeiro (sem testar o id do mesmo)
			//TODO talvez adicionar o elemento anterior e exlcuir o posterior
			try{
				// Equal nodes are stored once, so size counts distinct nodes.
				if(!line.contains(node))
				{
					line.addElement(node);
					size++;
				}
			}catch(Exception e){}
		}
}

/**
 * Remove o no (node) da linha correspondente ao seu tipo.
 * Lanca IllegalArgumentException se o no nao estiver na tabela.
 */
public void removeElement(final INode node)
{
  	NodeList line = getLine(node);
	boolean found=false;
	INode aux=null;
	
	if(line==null||
		!line.contains(node))
		throw new IllegalArgumentException("Elemento nao encontrado.");
	else
	{
		int size = line.size();
		// Only the first equal node is removed, and size drops by one.
		for(int i=0;i<size && !found;i++)
		{
			aux = line.elementAt(i);
			if(aux.equals(node))
			{
				line.removeElementAt(i);
				this.size--;
				found=true;
			}
			
		}
	}
}


public int getSize()
{
	return this.size;
}
}
