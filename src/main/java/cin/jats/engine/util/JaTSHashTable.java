/*
 * Maps variable nodes to values using separate chaining: a Vector of 59 bucket Vectors holds Pair
 * objects, and the hash code of a pair's variable node is used directly as its bucket index. put,
 * remove and getLine go straight to one bucket, while containsVar, get, putAll and the collection
 * views scan every bucket in order. The size field counts distinct pairs and changes only in put
 * and remove. reset rebuilds empty buckets, and clone rebuilds the bucket structure with cloned
 * pairs.
 */
package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.INode;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * JaTSHashTable eh a tabela hash principal da maquina:
 *   uma associacao entre uma variavel e algum objeto "Java".
 *   Variaveis nulas nao sao aceitas.
 */
public class JaTSHashTable implements Cloneable
{
	/**
	 * Number of buckets initTable creates. A hash code outside 0..58 makes elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int TABLE_SIZE = 59;

	/**
	 * Vector of bucket Vectors; each bucket holds the Pairs whose var hash code equals the
	 * bucket's index.
	 */
	private Vector table;
	private int size;

	public JaTSHashTable()
	{
		initTable();
	}

	/**
	 * Used by clone to adopt a table it has already built, along with its count; a null table
	 * falls back to a fresh empty one.
	 */
	private JaTSHashTable(Vector table, int size) {
		if (table != null) {
			this.table = table;
			this.size = size;
		} else {
			initTable();
		}
	}

	private void initTable() {
		table = new Vector(TABLE_SIZE,10);
		for (int i=0; i < TABLE_SIZE; i++) {
			table.add(new Vector());
		}
		
		size = 0;
	}

	/**
	 * Returns the live bucket Vector, not a copy. putAll reads another table through it, and edits
	 * made through it bypass the size count.
	 */
	public Vector getTable() {
		return table;
	}

	public void put(INode var, Object value)
	{
		if (var != null) {
			put(new Pair(var,value));
		} else {
			throw new IllegalArgumentException("Argumento var nulo");
		}
	}

	public void put(Pair element)
	{
		if (element != null) {
			// Pair.hashCode is the var's hash code, used as the bucket index with no modulo.
			int key = element.hashCode();
			Vector line = (Vector)this.table.elementAt(key);

			// Pair equality compares only the var, so an existing pair for the same var keeps its
			// place and takes the new value; size grows only for new vars.
			if (!line.contains(element)) {
				line.addElement(element);
				size++;
			} else {
				((Pair)line.get(line.indexOf(element))).setValue(element.getValue());
			}
		} else {
			throw new IllegalArgumentException("Argumento var nulo");
		}
	}

	/**
	 * Returns the live bucket for the node's hash code, which holds every pair whose var shares
	 * that code.
	 */
	public Vector getLine(INode node)
	{
		if (node!=null) {
			int key = node.hashCode();

			return (Vector)this.table.elementAt(key);
		} else {
			throw new IllegalArgumentException("Parametro node nulo");
		}
	}

	public void remove(INode var)
	{
		// The null value does not matter, because Pair equality ignores the value.
		remove(new Pair(var,null));
	}

	public void reset() {
		// Replaces the bucket Vector instead of emptying it, so a Vector obtained earlier from
		// getTable still holds the old pairs.
		initTable();
	}

	public void remove(Pair element)
	{
		Vector line = null;
		
		if (element !=null) {
			int key = element.hashCode();
			line = (Vector)this.table.elementAt(key);

			if (line.contains(element)) {
				line.remove(element);
				size--;
			}
		} else {
			throw new IllegalArgumentException("Elemento nulo.");
		}
	}


	public Object clone()
	{
		Vector line = null;
		Vector newLine = null;
		Vector newTable = new Vector();
		Object pair = null;
		for (int i=0; i < this.table.size(); i++) {
			line = (Vector)this.table.elementAt(i);
			newLine = new Vector();
			for (int j=0; j < line.size(); j++) {
				pair = line.elementAt(j);
				if (pair != null) {
					// Pair.clone gives a new Pair with the same var and value references, so a
					// later setValue in either table does not reach the other, but the nodes and
					// values themselves are shared.
					newLine.addElement(((Pair)pair).clone());
				}
			}
			newTable.addElement(newLine);
		}

		return new JaTSHashTable(newTable,size);
	}

	// compara o nome da variavel, o valor pode ser nulo
	public boolean containsVar(INode var) {
		Iterator itl, itc;
		Vector line = null;
		Pair pair = null;
		boolean contains = false;
		if (var == null || (!var.isVariable())) {
			throw new IllegalArgumentException();
		}
		itl = table.iterator();
		while (!contains && itl.hasNext()) {
			line = (Vector)itl.next();
			itc = line.iterator();
			while (!contains && itc.hasNext()) {
				pair = (Pair)itc.next();
				// Names are compared with any prefix before the first colon removed, so "T:x"
				// matches "x".
				contains = (getVariableName(pair.getVar().getVariableName()).equals(getVariableName(var.getVariableName())));
			}
		}
		return contains;
	}
	
	private String getVariableName(String varName) {
		String name = varName;
		if (Util.checkString(varName)) {
			int i = varName.indexOf(':');
			// An index of 0, as in ":x", leaves the name unchanged; only a non-empty prefix is
			// dropped.
			if (i>0) { // descarta o tipo caso este exista
				name = varName.substring(i+1); 
			}
		}
		return name;
	}

	public Iterator getVariables() {
		Iterator itl, itc;
		Vector line = null;
		Vector result = new Vector();
		Pair pair = null;
		itl = table.iterator();
		while (itl.hasNext()) {
			line = (Vector)itl.next();
			itc = line.iterator();
			while (itc.hasNext()) {
				pair = (Pair)itc.next();
				result.add(pair.getVar());
			}
		}
		return result.iterator();
	}

	public Collection values() {
		Iterator itl, itc;
		Vector line = null;
		Vector result = new Vector();
		Pair pair = null;
		itl = table.iterator();
		while (itl.hasNext()) {
			line = (Vector)itl.next();
			itc = line.iterator();
			while (itc.hasNext()) {
				pair = (Pair)itc.next();
				result.add(pair.getValue());
			}
		}
		// A new Vector in bucket order, so null and repeated values are kept.
		return result;		
	}

	public Set keySet() {
		Iterator itl, itc;
		Vector line = null;
		// The HashSet drops vars that are equal under INode.equals, so it can hold fewer entries
		// than getSize reports.
		Set result = new HashSet();
		Pair pair = null;
		itl = table.iterator();
		while (itl.hasNext()) {
			line = (Vector)itl.next();
			itc = line.iterator();
			while (itc.hasNext()) {
				pair = (Pair)itc.next();
				result.add(pair.getVar());
			}
		}
		return result;
	}

	public Set entrySet() {
		Iterator itl, itc;
		Vector line = null;
		// Keyed by var, so when two pairs have equal vars, the one scanned later overwrites the
		// earlier value. The returned set belongs to this new map, not to the table.
		Map result = new HashMap();
		Pair pair = null;
		itl = table.iterator();
		while (itl.hasNext()) {
			line = (Vector)itl.next();
			itc = line.iterator();
			while (itc.hasNext()) {
				pair = (Pair)itc.next();
				result.put(pair.getVar(),pair.getValue());
			}
		}
		return result.entrySet();		
	}

	public void putAll(JaTSHashTable tb) {
		Iterator it = tb.getTable().iterator();
		Iterator itc = null;
		Vector line = null;
		Pair pair = null;
		while (it.hasNext()) {
			line = (Vector)it.next();
			itc = line.iterator();
			while (itc.hasNext()) {
				pair = (Pair)itc.next();
				// The other table's Pair objects are added themselves, not copies. For vars that
				// were new here, both tables then share the pair, and a later put of that var in
				// either table changes the value seen by both.
				put(pair);
			}
		}
	}

	public int getSize() {
		return size;
	}

	// value may be null
	public Object get(INode var) {
		Iterator itl, itc;
		Vector line = null;
		Pair pair = null;
		boolean found = false;
		Object value = null;
		
		if (var == null || (!var.isVariable())) {
			throw new IllegalArgumentException();
		}
		
		itl = table.iterator();
		while (!found && itl.hasNext()) {
			line = (Vector)itl.next();
			itc = line.iterator();
			while (!found && itc.hasNext()) {
				pair = (Pair)itc.next();
				// Full names are compared here, without the colon-prefix stripping that
				// containsVar uses.
				if (pair.getVar().getVariableName().equals(var.getVariableName())) {
					value	= pair.getValue();
					// A match with a null value does not stop the scan, so the result is the first
					// non-null value among pairs with that name, or null if none has one.
					found = (value!=null);
				}
			}
		}
		return value;
	}

}
