/*
 * Maps variable nodes to the INode values bound to them, stored in a JaTSHashTable and also
 * exposed through the raw Map interface. Stored values are always INode or null: strings are
 * parsed into nodes of the key's variable type before storing. Variables can be registered with a
 * null value first and bound later, and alreadyMatched and hasValue treat null as unbound. Lookups
 * by name scan the variables in table order and act on the first one whose name matches.
 */
package cin.jats.engine.util;

import cin.jats.engine.JatsIO;
import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.nodes.Declaration;
import cin.jats.engine.parser.nodes.DeclarationSet;
import cin.jats.engine.parser.nodes.INode;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ResultSet implements Cloneable, Map {
	/**
	 * setMappings and merge replace this table as a whole, so a reference to the old table no
	 * longer follows this set.
	 */
	private JaTSHashTable mappings;
	
	public ResultSet() {
		mappings = new JaTSHashTable();
	}
	
	public ResultSet(JaTSHashTable mappings) {
		setMappings(mappings);
	}
	
	/**
	 * Registers each variable node from the table with a null value, which alreadyMatched and
	 * hasValue read as not yet bound; null and non-variable entries are skipped.
	 */
	public void addVariablesFromNodeTable(NodeTable nodes) {
		Iterator it = nodes.getVariableIterator();
		
		while (it.hasNext()) {
			INode var = (INode) it.next();
			if (var != null && var.isVariable()) {
				put(var,null);
			}
		}
	}
	
	public JaTSHashTable getMappings() {
		return mappings;
	}
	
	/**
	 * Keeps the given table itself rather than a copy, so changes made through either reference
	 * are shared; null is refused.
	 */
	public void setMappings(JaTSHashTable mappings) {
		if (mappings != null) {
			this.mappings = mappings;
		} else {
			throw new IllegalArgumentException("Argumento mappings nulo");
		}
	}
	
	/**
	 * A String value is parsed into a node of the key's variable type and an INode is kept as it
	 * is; any other value, including null, stores null. A parse failure prints its stack trace and
	 * becomes an IllegalArgumentException.
	 */
	public void put(INode key, Object value) throws IllegalArgumentException {
		INode _value = null;
		
		
		if (key == null)
			throw new IllegalArgumentException();
		
		if (value instanceof String) {
			String strValue = (String) value;
			
			try {
				_value = JatsIO.parseString(key.getVariableType(), strValue);
			} catch(Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException();
			}
			
		} else if (value instanceof INode) {
			_value = (INode) value;
		}
		
		mappings.put(key, _value);
	}

	/**
	 * True only for a variable key with a non-null value, so a key registered by
	 * addVariablesFromNodeTable still reads false.
	 */
	public boolean alreadyMatched(INode key) {
		boolean retorno = false;
		
		if ((key == null) || (!key.isVariable()))
			retorno = false;
		else {
			retorno = (mappings.get(key) != null);
		}
		return retorno;
	}

	public Object clone() {
		return new ResultSet((JaTSHashTable) mappings.clone());
	}
	
	public boolean hasValue(INode key) {
		return (get(key) != null) ? true : false;		
	}
	
	/**
	 * Null and non-variable keys read as null, the same as an unbound variable.
	 */
	public Object get(INode key) {
		Object retorno = null;
		
		if (key == null || (!key.isVariable())) {
			retorno = null;
		} else {
			retorno = mappings.get(key);
		}
		
		return retorno;
	}
	
	/**
	 * Returns the value of the first variable whose name equals key, which may be null if that
	 * variable is unbound; a name rejected by Util.checkString, or one no variable has, throws
	 * VariableNotFoundException.
	 */
	public Object get(String key) throws VariableNotFoundException {
		Object retorno = null;
		Iterator it = getVariables();
		boolean achou = false;
		
		if (Util.checkString(key)) {
			while (it.hasNext() && (!achou)) {
				INode var = (INode) it.next();
				
				if (var.getVariableName().equals(key)) {
					retorno = get(var);
					achou = true;
				}
			}
		}
		
		if (!achou)
			throw new VariableNotFoundException("Variable " + key + " not found");
		
		return retorno;
	}

	public Iterator getVariables() {
		return mappings.getVariables();
	}

	/**
	 * Replaces the table with a new one built by join; the argument's own table is not modified.
	 */
	public void merge(ResultSet mappings) {
		if (mappings != null) {
			this.mappings = join(mappings.getMappings());
		}			
	}
	
	/**
	 * Copies this table first and the argument second, so on a shared key the argument's entry is
	 * put last; a null argument throws IllegalArgumentException.
	 */
	private JaTSHashTable join(JaTSHashTable join) {
		JaTSHashTable newMap = new JaTSHashTable();
		boolean allright = true;
		Iterator thisVariables;
		Iterator joinVariables;
		INode var;
		INode xvar;
		
		thisVariables = getVariables();
		xvar = null;
		
		if (join != null) {
			while (thisVariables.hasNext() && allright) {
				var = (INode) thisVariables.next();
				joinVariables = join.getVariables();
				
				
				while (allright && joinVariables.hasNext()) {
					xvar = (INode) joinVariables.next();
					
					if (var.equals(xvar)) {
							allright = Util.equals(get(var), join.get(xvar));
					}
				}
				
			}
			
			newMap.putAll(getMappings());
			newMap.putAll(join);
			
			
			
			return newMap;
		} else {
			throw new IllegalArgumentException("Argumento mappings nulo");
		}
	}
	
	public void removeResult(INode variable) {
		if (variable != null && variable.isVariable()) {
			mappings.remove(variable);
		} else {
			throw new IllegalArgumentException(
					"A variável fornecida é inválida.");
		}
	}
	
	/**
	 * Builds a variable node from the name and type and removes that key; an absent variable is
	 * not reported.
	 */
	public void remove(String variable, int variableType) {
		INode var;

		if (!Util.checkString(variable)) {
			throw new IllegalArgumentException("A variável fornecida é inválida: "
					+ variable);
		}
			
		var = JatsIO.parseVariable(variable, variableType);

		mappings.remove(var);
	}

	/**
	 * Removes a variable node, or every variable of a name, and returns the previous value.
	 */
	public Object remove(Object key) {
		Object retObj = null;
		if (key == null) {
			throw new IllegalArgumentException(
					"A variável fornecida é inválida: ");			
		} else {
			if (key instanceof INode) {
				INode variable = (INode) key;
				retObj = get(variable);
				mappings.remove(variable);
			} else if (key instanceof String) {
				// The value returned is the one found through get(Object) for the first variable
				// of this name; the loop then removes every variable with the name, for example
				// two variables both named x but of different types.
				retObj = get(key);
				Iterator it = getVariables();
				while (it.hasNext()) {
					INode var = (INode) it.next();
					if (var.getVariableName().equals(key))
						mappings.remove(var);
				}
			}
		}
		
		return retObj;
	}
		
	/**
	 * Only updates an existing variable: the first one with a matching name gets the value, and an
	 * unknown or rejected name throws IllegalArgumentException, so this never adds a key.
	 */
	public void put(String key, Object value) {
		Iterator it = getVariables();
		INode var = null;
		boolean achou = false;
		
		
		if (Util.checkString(key)) {
			while (it.hasNext() && (!achou)) {
				var = (INode) it.next();
				
				
				if (var.getVariableName().equals(key)) {
					put(var, value);
					achou = true;
				}
			}
		}

		if (!achou)
			throw new IllegalArgumentException();
	}
	
	/**
	 * Builds the key from name and type, so unlike put(String, Object) this can add a new
	 * variable; a name rejected by Util.checkString is ignored, and any parse or put failure is
	 * rethrown as IllegalArgumentException.
	 */
	public void put(String var, Object result, int type) {
		INode key;
		
		if (Util.checkString(var)) {
			try {
				key = JatsIO.parseVariable(var, type);
				put(key, result);
			} catch (Exception e) {
				throw new IllegalArgumentException("Tipo inválido para variavel "
						+ e.getMessage());
			}
		}
	}

	public void reset() {
		mappings.reset();
	}

	/**
	 * Empties this table and copies the other set's entries in, keeping this set's own table
	 * object; a null argument leaves everything as it is.
	 */
	public void reloadValues(ResultSet resultSet) {
		if (resultSet != null) {
			reset();
			
			mappings.putAll(resultSet.getMappings());
		}
	}
	
	
	/**
	 * If idVar holds a DeclarationSet, the declaration is added to it in place and the set is
	 * stored again under a fresh key from Util.getDeclarationSet(type) named idVar. If no variable
	 * has that name, a new set typed by the declaration's type identifier is stored under a new
	 * variable of the given type. A value that is not a DeclarationSet is left unchanged.
	 */
	public void addDeclaration(Declaration declaration, String idVar, int type) {
		
		INode valor = null, aux;
		
		try {
			valor = (INode) get(idVar);
			if (valor instanceof DeclarationSet) {
				DeclarationSet dest  = (DeclarationSet) valor;
				dest.add(declaration);
				
				
				aux = Util.getDeclarationSet(type);
				aux.setVariableName(idVar);
				removeResult(aux);
				put(aux, valor);
			}
		} catch (VariableNotFoundException v) {
			
			DeclarationSet list = Util.getDeclarationSet(declaration.getTypeIdentifier());
			list.add(declaration);
			
			put(idVar, list, type);
		}
	}
	
	/**
	 * Parses the text with the given type and passes a Declaration to the overload above; any
	 * other node kind, and any parse error, becomes an IllegalArgumentException.
	 */
	public void addDeclaration(String declaration, String idVar, int type) {
		INode decl = null;
		
		try {
			decl = JatsIO.parseString(type,declaration);
			if (decl instanceof Declaration) {
				Declaration d = (Declaration) decl;
				
				addDeclaration(d, idVar, type);
			} else {
				throw new IllegalArgumentException("Erro ao fazer o parsing da String: " 
							+ declaration + ". Tipo inválido!");
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException(
						"Erro ao fazer" + "o parsing da String: " + declaration);
		}
	}
	
   	public int size() {
   		return mappings.getSize();
   	}

	public boolean isEmpty() {
		return (size() == 0);
	}

	public boolean containsKey(Object key) {
		return keySet().contains(key);
	}

	public boolean containsValue(Object value) {
		return values().contains(value);
	}

	/**
	 * String and INode keys are resolved by their toString() text as a variable name; unknown
	 * names and keys of other types give null.
	 */
	public Object get(Object key) {
		Object retObj = null;
		
		if (key instanceof String || key instanceof INode) {
			try {
				retObj = get(key.toString());
			} catch(VariableNotFoundException ex) {
				retObj = null;
			}
		}
		
		return retObj;
	}

	/**
	 * Reads the prior value, then updates by name through put(String, Object), so an unknown name
	 * throws instead of adding a key.
	 */
	public Object put(Object key, Object value) {
		Object retObj = null;
	
		if (key instanceof String || key instanceof INode) {
			retObj = get(key);
			put(key.toString(), value);
		}
		
		return retObj;
	}

	/**
	 * Each key is cast to String, so a map with keys of another type fails with
	 * ClassCastException.
	 */
	public void putAll(Map map) {
		String key;
		Iterator it = map.keySet().iterator();
		Object value;
		
		while (it.hasNext()) {
			key = (String) it.next();
			value = map.get(key);
			put(key, value);
		}
	}

	public void clear() {
		reset();
	}

	public Set keySet() {
		return mappings.keySet();
	}

	public Collection values() {
		return mappings.values();
	}

	public Set entrySet() {
		return mappings.entrySet();
	}
}
