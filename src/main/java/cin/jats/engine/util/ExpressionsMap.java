package cin.jats.engine.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Map of variables to the texts of their values. The keys have the form
 * <code>nome_var:tipo_var</code> (see VariableReplacer.substituirTagsString).
 */
public class ExpressionsMap extends HashMap {

	/**
	 * Iteration follows HashMap order, so the keys come in no fixed order and callers must not
	 * rely on one.
	 */
	public Iterator getKeys() {
		return keySet().iterator();
	}
}
