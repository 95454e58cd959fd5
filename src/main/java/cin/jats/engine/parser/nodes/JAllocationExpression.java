/*
 * Represents an allocation expression, either object creation with an optional qualifier,
 * arguments and anonymous body, or array creation with dims and initializers, chosen by
 * allocationType. accept visits only the parts that fit the allocation type, and only for a source
 * node. match binds this node as a variable when it can. Otherwise it requires the same allocation
 * type and matches qualifier, type name, arguments, body and dims pairwise, skipping the optional
 * parts this pattern lacks. process replaces an executable node wholesale, or else replaces each
 * executable child with its checked result.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

/**
 * <P>Internal Representation for AllocationExpression</P>
 * OBJECT_ALLOCATION is "[ref.]new T(args) [classBody]"; the two array forms are "new T dims
 * [initializer]", with a primitive or a reference element type T.
 */
public class JAllocationExpression extends JExpression {

	/**
	 * With any value other than these three, accept visits no children and goes straight to the
	 * executable declaration and the node itself.
	 */
	public static final int PRIMITIVE_ARRAY_ALLOCATION = 1;
	public static final int OBJECT_ALLOCATION = 2;
	public static final int REFERENCE_ARRAY_ALLOCATION = 3;

	/**
	 * Holds 0 until setAllocationType is called, and 0 matches none of the constants.
	 */
	private int allocationType;

	/**
	 * The outer instance of "outer.new T()", null otherwise.
	 */
	private INode referencedObject;
	private JName typeName;
	private JExpressionList arguments;
	private TypeBody internalClassBody;
	private JArrayDimsAndInits arrayDimsAndInits;

	public JAllocationExpression() {
		super();
		setTypeIdentifier(12);
	}

	public int getAllocationType() {
		return allocationType;
	}

	public void setAllocationType(int allocationType) {
		this.allocationType = allocationType;
	}

	public INode getReferencedObject() {
		return referencedObject;
	}

	public void setReferencedObject(INode referencedObject) {
		this.referencedObject = referencedObject;
	}

	public JName getTypeName() {
		return typeName;
	}

	public void setTypeName(JName typeName) {
		this.typeName = typeName;
	}

	public JExpressionList getArguments() {
		return arguments;
	}

	public void setArguments(JExpressionList arguments) {
		this.arguments = arguments;
	}

	public TypeBody getInternalClassBody() {
		return internalClassBody;
	}

	public void setInternalClassBody(TypeBody internalClassBody) {
		this.internalClassBody = internalClassBody;
	}

	public JArrayDimsAndInits getArrayDimsAndInits() {
		return arrayDimsAndInits;
	}

	public void setArrayDimsAndInits(JArrayDimsAndInits arrayDimsAndInits) {
		this.arrayDimsAndInits = arrayDimsAndInits;
	}

	public boolean equals(Object o) {
		boolean b = false;
		if (o instanceof JAllocationExpression) {
			JAllocationExpression a = (JAllocationExpression) o;
			if (isASourceNode()) {
				b = (allocationType == a.allocationType)
						&& AbstractNode.equals(referencedObject, a.referencedObject)
						&& AbstractNode.equals(typeName, a.typeName)
						&& AbstractNode.equals(arguments, a.arguments)
						&& AbstractNode.equals(internalClassBody, a.internalClassBody)
						&& AbstractNode.equals(arrayDimsAndInits, a.arrayDimsAndInits);
			} else {
				b = compareJaTSNode(a);
			}
		}
		return b;
	}

	public Object accept(IVisitor visitor, Object input) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Source order; the printer pops body (or dims), arguments, type name, then the qualifier,
		// and nothing for an unknown allocation type.
		boolean isObject = (allocationType == OBJECT_ALLOCATION);
		// For the array kinds, arguments and class body are not visited even when set. For
		// OBJECT_ALLOCATION, the dims are not visited.
		boolean isArray = (allocationType == PRIMITIVE_ARRAY_ALLOCATION)
				|| (allocationType == REFERENCE_ARRAY_ALLOCATION);
		if (isASourceNode() && (isObject || isArray)) {
			if (referencedObject != null) {
				referencedObject.accept(visitor, input);
			}
			if (typeName != null) {
				typeName.accept(visitor, input);
			}
			if (isObject) {
				if (arguments != null) {
					arguments.accept(visitor, input);
				}
				if (internalClassBody != null) {
					internalClassBody.accept(visitor, input);
				}
			} else if (arrayDimsAndInits != null) {
				arrayDimsAndInits.accept(visitor, input);
			}
		}
		invokeAcceptOnExecutableDeclaration(visitor, input);
		return visitor.visit(this, input);
	}

	public void match(INode e, ResultSet rs) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (e == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, e);
		}
		if (!(e instanceof JAllocationExpression)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, e);
		}
		if (matchesAsAVariable(e, rs, 0)) {
			return;
		}
		JAllocationExpression ae = (JAllocationExpression) e;
		// The type name is required. Because this check follows the variable match, a pattern that
		// binds as a variable needs no type name.
		if (getTypeName() == null) {
			throw new InconsistentNodeException(this);
		}
		// A pattern with PRIMITIVE_ARRAY_ALLOCATION (1) never matches an OBJECT_ALLOCATION (2),
		// whatever the type names are.
		if (allocationType != ae.allocationType) {
			throw new NodesNotMatchedException("Allocation expression didn't match", this, e);
		}
		// As in JFieldAccess, an unqualified pattern only matches an unqualified allocation.
		if (getReferencedObject() != null) {
			// A qualified pattern hands the other node's qualifier, possibly null, to its own
			// qualifier's match.
			getReferencedObject().match(ae.getReferencedObject(), rs);
		} else if (ae.getReferencedObject() != null) {
			throw new NodesNotMatchedException("Allocation expression didn't match", this, e);
		}
		getTypeName().match(ae.getTypeName(), rs);
		// Arguments, body and dims are matched only when this pattern holds them. For example, a
		// pattern with null arguments accepts "new Foo(a, b)".
		if (getArguments() != null) {
			getArguments().match(ae.getArguments(), rs);
		}
		if (getInternalClassBody() != null) {
			// TypeBody.match takes a null argument as illegal, not as a mismatch.
			if (ae.getInternalClassBody() == null) {
				throw new NodesNotMatchedException("Allocation expression didn't match", this, e);
			}
			getInternalClassBody().match(ae.getInternalClassBody(), rs);
		}
		if (getArrayDimsAndInits() != null) {
			getArrayDimsAndInits().match(ae.getArrayDimsAndInits(), rs);
		}
	}

	public Object process(Object input) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object output = this;
		if (isExecutable()) {
			output = processExecutableNode(input);
		} else {
			// Children are processed in source order: qualifier, type name, arguments, body, dims.
			// Each executable child is replaced only after its result's class is checked, and a
			// wrong class raises ExecutionException for this node.
			INode f = getReferencedObject();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					// The qualifier accepts any INode as its result, while the other children each
					// need their own class.
					if (!(res instanceof INode)) {
						throw new ExecutionException(this);
					}
					setReferencedObject((INode) res);
				}
			}
			f = getTypeName();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					try {
						// Any exception from JName.unwrapName becomes an ExecutionException
						// carrying its message.
						setTypeName(JName.unwrapName(res));
					} catch (Exception ex) {
						throw new ExecutionException(ex.getMessage(), this);
					}
				}
			}
			f = getArguments();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					if (!(res instanceof JExpressionList)) {
						throw new ExecutionException(this);
					}
					setArguments((JExpressionList) res);
				}
			}
			f = getInternalClassBody();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					if (!(res instanceof TypeBody)) {
						throw new ExecutionException(this);
					}
					setInternalClassBody((TypeBody) res);
				}
			}
			f = getArrayDimsAndInits();
			if (f != null) {
				Object res = processNode(f, input);
				if (f.isExecutable()) {
					if (!(res instanceof JArrayDimsAndInits)) {
						throw new ExecutionException(this);
					}
					setArrayDimsAndInits((JArrayDimsAndInits) res);
				}
			}
		}
		// Returns this node unless the node as a whole was executable.
		return output;
	}
}
