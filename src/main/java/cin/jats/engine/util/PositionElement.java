package cin.jats.engine.util;

/**
 * One level of a Position: its type (0 class, 1 met, 2 par, 3 stm) and its value, the text
 * between the brackets (an index for SelectionProcessor).
 */
public class PositionElement {

	private int type;
	private String value;

	/**
	 * Until set, type is 0, the class level, and value is null.
	 */
	public PositionElement() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
