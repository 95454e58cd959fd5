package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.ICompilationUnit;

import java.util.Vector;

/**
 * An ordered set of compilation units; JatsEngine pairs the units of two sets by position.
 */
public class CompilationUnitSet {

	private Vector units;

	public CompilationUnitSet() {
		units = new Vector();
	}

	public void addCompilationUnit(ICompilationUnit unit) {
		// Units are appended in order, and null is accepted.
		units.addElement(unit);
	}

	public ICompilationUnit getCompilationUnit(int i) {
		// An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException from the Vector.
		return (ICompilationUnit) units.elementAt(i);
	}

	public int size() {
		return units.size();
	}
}
