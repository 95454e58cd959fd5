package cin.jats.engine.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class Position {
	private Vector coordinates;
	private String flatCoord;
	
	public Position() {
	}
	
	public Position(String flatCoord) {
		this.flatCoord = flatCoord;
		this.coordinates = parseCoordinates(flatCoord);
	}
	
	private Vector parseCoordinates(String value) {
		Vector coords = new Vector();
		// Tokens are split on ';'; StringTokenizer skips empty tokens, so "a;;b" gives two
		// coordinates.
		StringTokenizer st = new StringTokenizer(value,";");
		while (st.hasMoreTokens()) {
			coords.add(stringToPositionElement(st.nextToken()));
		}
		return coords;
		
	}
	
	// Elemento de posição somente com o valor (name) e seu tipo
	private PositionElement stringToPositionElement(String value) {
		PositionElement pe = new PositionElement();
		// Prefixes class, met, par and stm map to types 0 to 3; other prefixes leave the type as
		// PositionElement sets it.
		if (value.startsWith("class")) {
			pe.setType(0);
		} else if (value.startsWith("met")) {
			pe.setType(1);
		} else if (value.startsWith("par")) {
			pe.setType(2);
		} else if (value.startsWith("stm")) {
			pe.setType(3);
		}
		// Takes the text between the first '[' and the first ']', e.g. "met[foo]" gives "foo";
		// this throws StringIndexOutOfBoundsException when ']' is missing or comes before the
		// first '['.
		pe.setValue(value.substring(value.indexOf("[")+1,value.indexOf("]")));

		return pe;
	}
	
	/**
	 * @return Returns the coordinates.
	 */
	public Vector getCoordinates() {
		return coordinates;
	}
	/**
	 * @param coordinates The coordinates to set.
	 */
	public void setCoordinates(Vector coordinates) {
		this.coordinates = coordinates;
	}
	/**
	 * @return Returns the flatCoord.
	 */
	public String getFlatCoord() {
		return flatCoord;
	}
	/**
	 * @param flatCoord The flatCoord to set.
	 */
	public void setFlatCoord(String flatCoord) {
		this.flatCoord = flatCoord;
	}
	
	/**
	 * Retorna uma nova posicao sem o primeiro nivel de coordenadas.
	 * @return Position
	 */
	public Position retractLevel() {
		// Both views drop their first level separately, e.g. "class[A];met[m]" becomes "met[m]";
		// the remaining elements are shared, not copied.
		Vector newVector = new Vector();
		String newFlat = "";
		for (int i = 1; i < coordinates.size(); i++) {
			newVector.addElement(coordinates.elementAt(i));
		}
		StringTokenizer st = new StringTokenizer(flatCoord,";");
		if (st.hasMoreTokens()) {
			st.nextToken();
		}
		while (st.hasMoreTokens()) {
			if (newFlat.length()>0) {
				newFlat = newFlat.concat(";");
			}
			newFlat = newFlat.concat(st.nextToken());
			
		}
		Position newPos = new Position();
		newPos.setCoordinates(newVector);
		newPos.setFlatCoord(newFlat);
		return newPos;
	}
}
