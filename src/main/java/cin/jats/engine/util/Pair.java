/*
 * Holds a variable node and its value. Equality and hash code depend on the var alone, which lets
 * JaTSHashTable find and replace a var's value by lookup.
 */
package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.INode;

/**
 * Utilizado para associar Variaveis a seus valores correspondentes
 *
 */
public class Pair implements Cloneable
{
	private INode var;
	private Object value;

	public Pair(INode var,Object value)
	{
		setVar(var);
		setValue(value);
	}
	 public INode getVar()
	{
			return var;
	}

	 public void setVar(INode var)
	{
			this.var = var;
	}

	public Object getValue()
	{
			return value;
	}

	public void setValue(Object value)
	{
			this.value = value;
	}

	public boolean equals(Object obj)
	{
		boolean equals = false;
		// The value is ignored, so pairs with equal vars are equal whatever they hold.
		if(obj instanceof Pair)
			equals = Util.equals(((Pair)obj).getVar(),getVar());
		return equals;
	}
	public int hashCode()
	{
		// Requires a non-null var; JaTSHashTable uses this number directly as its bucket index.
		return var.hashCode();
	}
	public String toString()
	{
	 String str ="";
	 if(var!=null && value!= null)
		str = "var: "+var+ "value: "+ value;
	 else if(var!=null)
		str = "var: "+var;
	 return str;

 }

	 public Object clone()
	 {
		 // Shallow: the copy refers to the same var and value objects.
		 return new Pair(getVar(),getValue());
	 }

}
