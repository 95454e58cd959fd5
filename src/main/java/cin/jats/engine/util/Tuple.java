/*
 * Pairs a String with an arbitrary Object; the constructor sets both through the setters, without
 * checks, and either may be null.
 */
package cin.jats.engine.util;

public class Tuple {
	private String strExp;
	private Object exp;
	
	public Tuple(String strExp, Object exp) {
		setStrExp(strExp);
		setExp(exp);
	}
	
	public String getStrExp() {
		return strExp;
	}
	
	public void setStrExp(String strExp) {
		this.strExp = strExp;
	}
	
	public Object getExp() {
		return exp;
	}
	
	public void setExp(Object exp) {
		this.exp = exp;
	} 
}
