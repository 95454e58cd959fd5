/*
 * Models the part of an array allocation after the element type: a NodeList of the size
 * expressions given, a separate count of all dimensions and an optional JArrayInitializer.
 * Equality and matching compare the count exactly as an int, and the size list and initializer as
 * nodes. Processing walks the sizes in order and then the initializer, writing back each
 * executable child's result in place.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * The part of an array allocation after the element type: the dimension sizes given, the total
 * number of dimensions and an optional initializer. "[2][5][]" has the sizes 2 and 5 and three
 * dimensions; "[] { 1, 2 }" has no size, one dimension and an initializer.
 */
public class JArrayDimsAndInits extends AbstractNode {

	private NodeList dimensionSizes;

	/**
	 * Counts every dimension, including those without a size, so it can be larger than the size
	 * list; for "[2][5][]" it is 3 while the list holds 2.
	 */
	private int dimensions;

	private JArrayInitializer arrayInitializer;

	public JArrayDimsAndInits() {
		super();
		dimensionSizes = new NodeList();
		dimensions = 0;
		arrayInitializer = null;
	}

	/**
	 * Sizes are appended, so they must be added in source order, left to right.
	 */
	public void addDimensionSize(JExpression size) throws IllegalArgumentException {
		dimensionSizes.addElement(size);
	}

	public NodeList getDimensionSizes() {
		return dimensionSizes;
	}

	public void setDimensionSizes(NodeList dimensionSizes) {
		this.dimensionSizes = dimensionSizes;
	}

	/**
	 * Only the bracketed sizes count, so for "[] { 1, 2 }" this returns 0 even though there is one
	 * dimension.
	 */
	public int getNumberOfDimensionSizesSpecified() {
		return dimensionSizes.size();
	}

	public int getDimensions() {
		return dimensions;
	}

	public void setDimensions(int dimensions) {
		this.dimensions = dimensions;
	}

	public JArrayInitializer getArrayInitializer() {
		return arrayInitializer;
	}

	public void setArrayInitializer(JArrayInitializer arrayInitializer) {
		this.arrayInitializer = arrayInitializer;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JArrayDimsAndInits) {
			JArrayDimsAndInits other = (JArrayDimsAndInits) obj;
			if (isASourceNode()) {
				result = (dimensions == other.dimensions)
						&& AbstractNode.equals(dimensionSizes, other.dimensionSizes)
						&& AbstractNode.equals(arrayInitializer, other.arrayInitializer);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Sizes in source order, then the initializer: the printer pops the initializer first.
		if (isASourceNode()) {
			for (int i = 0; i < dimensionSizes.size(); i++) {
				dimensionSizes.elementAt(i).accept(v, arg);
			}
			if (arrayInitializer != null) {
				arrayInitializer.accept(v, arg);
			}
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JArrayDimsAndInits)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			JArrayDimsAndInits other = (JArrayDimsAndInits) arg;
			// The dimension count is checked before the sizes, so "[2][]" never matches "[2]" even
			// though both give one size.
			if (dimensions != other.dimensions) {
				throw new NodesNotMatchedException("Different number of dimensions", this, arg);
			}
			dimensionSizes.match(other.dimensionSizes, resultSet);
			// A pattern without an initializer accepts any initializer, or none, on the other
			// side.
			if (arrayInitializer != null) {
				arrayInitializer.match(other.arrayInitializer, resultSet);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			for (int i = 0; i < dimensionSizes.size(); i++) {
				INode n = dimensionSizes.elementAt(i);
				Object res = processNode(n, arg);
				if (n.isExecutable()) {
					if (!(res instanceof JExpression)) {
						throw new ExecutionException(this);
					}
					// The size is replaced at the same index, so the list keeps its length and
					// order while the loop runs.
					dimensionSizes.setElementAt((JExpression) res, i);
				}
			}
			if (arrayInitializer != null) {
				Object res = processNode(arrayInitializer, arg);
				if (arrayInitializer.isExecutable()) {
					if (!(res instanceof JArrayInitializer)) {
						throw new ExecutionException(this);
					}
					setArrayInitializer((JArrayInitializer) res);
				}
			}
		}
		return result;
	}
}
