/*
 * Copies a syntax tree by following the order in which each node's accept walks the tree. Each
 * visit method first decides whether accept went into the node's children. Most nodes use
 * isASourceNode for this, statements use "neither executable nor a variable", and container nodes
 * always count as visited. Children that were visited are taken off the shared stack through
 * cloneChild, cloneList or cloneListVisitedForwards; the others are copied by a separate
 * JatsClonner. Every visit ends with doCommonCloningWork, which leaves exactly one new entry on
 * the stack for its subtree. Each visit must call cloneChild in the reverse of accept's order, or
 * children receive one another's clones.
 */
package cin.jats.engine.visitors;

import cin.jats.engine.JatsClonner;
import cin.jats.engine.parser.nodes.AbstractNode;
import cin.jats.engine.parser.nodes.BodyFieldDeclarations;
import cin.jats.engine.parser.nodes.BodyMethodDeclarations;
import cin.jats.engine.parser.nodes.BodyTypeDeclarations;
import cin.jats.engine.parser.nodes.CastExpression;
import cin.jats.engine.parser.nodes.ClassBodyConstructorDeclarations;
import cin.jats.engine.parser.nodes.ClassBodyInitializers;
import cin.jats.engine.parser.nodes.Commentable;
import cin.jats.engine.parser.nodes.ContextDeclaration;
import cin.jats.engine.parser.nodes.DeclarationSet;
import cin.jats.engine.parser.nodes.ExploreDeclaration;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.ImportDeclarations;
import cin.jats.engine.parser.nodes.InstanceOfExpression;
import cin.jats.engine.parser.nodes.IterativeDeclaration;
import cin.jats.engine.parser.nodes.JAllocationExpression;
import cin.jats.engine.parser.nodes.JAnonymousClass;
import cin.jats.engine.parser.nodes.JArrayAccess;
import cin.jats.engine.parser.nodes.JArrayDimsAndInits;
import cin.jats.engine.parser.nodes.JArrayInitializer;
import cin.jats.engine.parser.nodes.JBinaryExpression;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JCatchClause;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JConditionalDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclarationSet;
import cin.jats.engine.parser.nodes.JExecutableDeclaration;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JExpressionList;
import cin.jats.engine.parser.nodes.JFieldAccess;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JFieldDeclarationSet;
import cin.jats.engine.parser.nodes.JForStatement;
import cin.jats.engine.parser.nodes.JFormalParameter;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JIfStatement;
import cin.jats.engine.parser.nodes.JImportDeclaration;
import cin.jats.engine.parser.nodes.JImportDeclarationSet;
import cin.jats.engine.parser.nodes.JInitializer;
import cin.jats.engine.parser.nodes.JInitializerSet;
import cin.jats.engine.parser.nodes.JInterfaceDeclaration;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JLocalVariableDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclarationSet;
import cin.jats.engine.parser.nodes.JMethodInvocation;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JNameList;
import cin.jats.engine.parser.nodes.JNodeString;
import cin.jats.engine.parser.nodes.JPackageDeclaration;
import cin.jats.engine.parser.nodes.JParameterList;
import cin.jats.engine.parser.nodes.JPreconditionDeclaration;
import cin.jats.engine.parser.nodes.JResultStatement;
import cin.jats.engine.parser.nodes.JStatement;
import cin.jats.engine.parser.nodes.JStatementExpression;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JSwitchLabel;
import cin.jats.engine.parser.nodes.JSwitchPair;
import cin.jats.engine.parser.nodes.JSwitchStatement;
import cin.jats.engine.parser.nodes.JSynchronizedStatement;
import cin.jats.engine.parser.nodes.JTernaryExpression;
import cin.jats.engine.parser.nodes.JTryStatement;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JTypeDeclaration;
import cin.jats.engine.parser.nodes.JUnaryExpression;
import cin.jats.engine.parser.nodes.JVariableDeclaration;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.JVariableDeclaratorSet;
import cin.jats.engine.parser.nodes.JWhileStatement;
import cin.jats.engine.parser.nodes.JaTSNode;
import cin.jats.engine.parser.nodes.MapTable;
import cin.jats.engine.parser.nodes.MicroTransformationNode;
import cin.jats.engine.parser.nodes.OrDeclaration;
import cin.jats.engine.parser.nodes.OtherDeclarationsSet;
import cin.jats.engine.parser.nodes.Pattern;
import cin.jats.engine.parser.nodes.PrefixedIdentifier;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.TypeDeclarationSet;
import cin.jats.engine.parser.nodes.WhereClause;
import cin.jats.engine.parser.nodes.WrapperNode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.metajats.ApplyExpression;
import cin.jats.engine.parser.nodes.metajats.CodeAssignStatement;
import cin.jats.engine.parser.nodes.metajats.ParsingStatement;
import cin.jats.engine.parser.nodes.metajats.RSetEntryStatement;
import cin.jats.engine.parser.nodes.metajats.TransfDeclaration;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.NodeStack;

/**
 * Builds a deep copy of a tree. The nodes' accept methods visit the children first, so each
 * visit finds the clones of its children on the node stack, pops them, builds its own clone
 * and pushes it through doCommonCloningWork. After a whole traversal the clone of the root is
 * the only entry left, and getClone pops it. <br>
 * A visit pops exactly the clones of the children its node's accept visited, in the reverse
 * order; the children accept does not visit (those of a variable or executable node, for
 * instance) are cloned apart with a new JatsClonner. Back-links (the parent node of a forall or
 * #if, the declaration a name refers to) are kept, and the node that holds a forall or #if
 * points the clone's link to its own clone. The node table of a compilation unit is shared.
 */
public class CloningVisitor extends AbstractVisitor {

	/** Clones of the visited subtrees that no parent has taken yet */
	protected NodeStack state = new NodeStack();

	/**
	 * Nothing to set up: the stack starts empty. Every visit on this instance shares that one
	 * stack, so only one tree should be traversed at a time before getClone is called.
	 */
	public CloningVisitor() {
	}

	/**
	 * Pops the clone of the last visited tree, leaving the visitor ready for the next one.
	 * @return the clone, or null if nothing was cloned
	 */
	public INode getClone() {
		// If a traversal leaves more than one entry, the extra entries stay below the root's clone
		// and come back on later calls to getClone.
		return state.pop();
	}

	/**
	 * Copies to the clone the attributes every node has (type identifier, variable, optional,
	 * line, position, or-declaration and executable declaration; see copyAttributes) and
	 * pushes the clone.
	 * An executable node's children are not visited, but its executable declaration is, just
	 * before the node itself: its clone is therefore on top of the stack and is popped here.
	 * @param source the node being cloned
	 * @param clone its copy, with its children already set
	 * @throws InconsistentNodeException if the executable declaration's clone is missing
	 * @throws ExecutionException ExecutionException
	 */
	protected void doCommonCloningWork(INode source, INode clone)
		throws InconsistentNodeException, ExecutionException {
		// Every visit passes its own node and a clone it has just created, so a null here means a
		// caller does not follow the visit pattern.
		if (source == null || clone == null) {
			throw new IllegalArgumentException();
		}
		// The common attributes are copied before anything is popped, so the stack top is still
		// the entry that the node's own visit left in place.
		copyAttributes(source, clone);
		// By this point the visit has already popped every child clone it takes. That leaves the
		// clone of the executable declaration, which was visited just before this node, on top.
		if (source.isExecutable()) {
			INode executableDeclaration = state.pop();
			if (executableDeclaration == null) {
				// An empty stack means accept never visited the declaration. The node is reported
				// instead of being given a null link.
				throw new InconsistentNodeException(source);
			}
			clone.setExecutableDeclaration(executableDeclaration);
		}
		// The parent's visit takes this entry off the stack later, or getClone does if this is the
		// root.
		state.push(clone);
	}

	/**
	 * The attributes of doCommonCloningWork but the executable declaration. The or-declaration
	 * is cloned with both its choices. Statements also keep their statement type, and every
	 * node that has a comment keeps it (comments are not changed once built, so they are
	 * shared).
	 */
	private void copyAttributes(INode source, INode clone)
		throws InconsistentNodeException, ExecutionException {
		// setTypeIdentifier also writes the variable type, so cloneVariable must come after it.
		clone.setTypeIdentifier(source.getTypeIdentifier());
		// cloneVariable reads from the source, so it needs the type identifier set just above to
		// be in place on the clone already.
		if (clone instanceof JaTSNode) {
			((JaTSNode) clone).cloneVariable(source);
		}
		if (source instanceof JaTSNode && clone instanceof JaTSNode) {
			((JaTSNode) clone).setLine(((JaTSNode) source).getLine());
		}
		if (source instanceof JExpression && clone instanceof JExpression) {
			((JExpression) clone).setPosition(((JExpression) source).getPosition());
		}
		// The getter is on JaTSNode and the setter is on AbstractNode, which is why each side is
		// tested against its own type.
		if (source instanceof JaTSNode && clone instanceof AbstractNode) {
			INode orDeclaration = ((JaTSNode) source).getOrDeclaration();
			// The traversal never reaches the or-declaration, so it is copied apart. A null one is
			// passed to the clone as null.
			if (orDeclaration != null) {
				orDeclaration = new JatsClonner().clone(orDeclaration);
			}
			((AbstractNode) clone).setOrDeclaration(orDeclaration);
		}
		if (source instanceof JStatement && clone instanceof JStatement) {
			((JStatement) clone).setStatementType(((JStatement) source).getStatementType());
		}
		// The statement type and the comment are plain values carried over as they are; they are
		// not cloned.
		if (source instanceof Commentable && clone instanceof Commentable) {
			((Commentable) clone).setComment(((Commentable) source).getComment());
		}
	}

	/**
	 * The clone of a child. When accept visited it (the node's condition held and the child
	 * exists) its clone is on top of the stack; otherwise the child, if any, is cloned apart.
	 * @param child the child of the node being cloned
	 * @param visited whether the node's accept visits its children
	 * @return the clone of the child, null for a null child
	 */
	protected INode cloneChild(INode child, boolean visited)
		throws InconsistentNodeException, ExecutionException {
		INode clone = null;
		// A null child pops nothing, because accept had nothing to visit. For example, a method
		// with no throws clause takes no entry for its exceptions.
		if (child != null) {
			if (visited) {
				// cloneChild cannot check that the popped entry belongs to this child. Only the
				// order of the caller's calls guarantees it.
				clone = state.pop();
			} else {
				// No clone of an unvisited child was ever pushed. Popping here would take an entry
				// that belongs to a sibling or to the parent, so a separate copy is made instead.
				clone = new JatsClonner().clone(child);
			}
		}
		return clone;
	}

	/**
	 * The clones of a list whose elements accept visits from last to first, so that the clone of
	 * the first element is on top of the stack; not visited, the elements are cloned apart.
	 * @return a new list with the clones, null for a null list
	 */
	protected NodeList cloneList(NodeList list, boolean visited)
		throws InconsistentNodeException, ExecutionException {
		NodeList clone = null;
		// A null list gives null; an empty list gives a new empty list and pops nothing.
		if (list != null) {
			clone = new NodeList();
			// Popping while walking forward works because the elements were visited last to first.
			// For a, b, c the stack holds c', b', a' with a' on top, so the pops return a', b', c'
			// and addElement keeps the source order.
			for (int i = 0; i < list.size(); i++) {
				// A null element stays null and pops nothing, so the clone list has as many
				// entries as the source list.
				clone.addElement(cloneChild(list.elementAt(i), visited));
			}
		}
		return clone;
	}

	/**
	 * The clones of a list whose elements accept visits from first to last, so that the clone of
	 * the last element is on top of the stack; not visited, the elements are cloned apart.
	 * @return a new list with the clones, null for a null list
	 */
	protected NodeList cloneListVisitedForwards(NodeList list, boolean visited)
		throws InconsistentNodeException, ExecutionException {
		NodeList clone = null;
		// A null list gives null; an empty list gives a new empty list and pops nothing.
		if (list != null) {
			clone = new NodeList();
			// For a, b, c visited in that order, c' is on top. Walking i from 2 down to 0 pops c',
			// b', a', and inserting each one at index 0 rebuilds a', b', c'.
			for (int i = list.size() - 1; i >= 0; i--) {
				clone.insertElementAt(cloneChild(list.elementAt(i), visited), 0);
			}
		}
		return clone;
	}

	/**
	 * A few nodes (patterns, wrappers, meta statements) call visit without visiting their
	 * executable declaration first; it is visited here, so that doCommonCloningWork finds its
	 * clone on top of the stack.
	 */
	private void visitExecutableDeclaration(INode node, Object argu)
		throws InconsistentNodeException, ExecutionException {
		// This is called after the child clones have been popped and just before
		// doCommonCloningWork. Calling it earlier would bury the declaration's clone under the
		// child clones, and cloneChild would take it by mistake.
		if (node.isExecutable()) {
			// The visit goes through this same visitor and leaves one entry for the declaration's
			// whole subtree.
			node.getExecutableDeclaration().accept(this, argu);
		}
	}

	/**
	 * A forall or #if of a class body or statement list points to the node that holds it; in the
	 * clone it must point to the clone of that node.
	 */
	private void setParentNode(INode declaration, INode sourceParent, INode cloneParent) {
		// Only a link that still points at the source holder is redirected. A link to any other
		// node, or a declaration of neither kind, is left as it is.
		if ((declaration instanceof IterativeDeclaration)
				&& (((IterativeDeclaration) declaration).getParentNode() == sourceParent)) {
			((IterativeDeclaration) declaration).setParentNode(cloneParent);
		} else if ((declaration instanceof JConditionalDeclaration)
				&& (((JConditionalDeclaration) declaration).getParentNode() == sourceParent)) {
			((JConditionalDeclaration) declaration).setParentNode(cloneParent);
		}
	}

	/**
	 * Modifiers, type and declarators of a field or local variable declaration, which visit the
	 * declarators from last to first, then the type, then the modifiers.
	 */
	private void cloneVariableDeclaration(JVariableDeclaration n, JVariableDeclaration clone)
		throws InconsistentNodeException, ExecutionException {
		// When this is false, accept did not go into the parts, and each part is copied apart
		// instead of popped.
		boolean visited = n.isASourceNode();
		// The modifiers are popped first because accept visited them last. Their clone is on top,
		// above the type's clone, and the declarators are lowest.
		clone.setModifiers((JModifierList) cloneChild(n.getModifiers(), visited));
		clone.setType((JType) cloneChild(n.getType(), visited));
		JVariableDeclaratorSet variables = n.getVariables();
		JVariableDeclaratorSet variablesClone = null;
		if (variables != null) {
			// the set itself is not visited, only its declarators
			variablesClone = new JVariableDeclaratorSet();
			variablesClone.setDeclarators(cloneList(variables.getDeclarators(), visited));
			// No visit ran for the set itself, so nothing pushed it and doCommonCloningWork never
			// saw it. Its common attributes are copied here, and the set is stored in the clone
			// without being pushed.
			copyAttributes(variables, variablesClone);
			// copyAttributes does not cover the executable declaration, and the declaration's
			// clone is not on the stack because the set was never visited. A separate copy is made
			// instead.
			if (variables.isExecutable()) {
				variablesClone.setExecutableDeclaration(
						new JatsClonner().clone(variables.getExecutableDeclaration()));
			}
		}
		clone.setVariables(variablesClone);
	}

	/**
	 * A declaration set. The clones go straight into the new set's list: add would drop an equal
	 * declaration.
	 */
	private INode cloneDeclarationSet(DeclarationSet n, DeclarationSet clone)
		throws InconsistentNodeException, ExecutionException {
		// The declarations are taken as visited last to first. For example, a set of m1 and m2
		// leaves m1' on top, and the new list reads m1', m2'.
		clone.getDeclarationSet().addAll(cloneList(n.getDeclarationSet(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * A class or interface declaration, whose children are always visited.
	 */
	private INode cloneTypeDeclaration(JTypeDeclaration n, JTypeDeclaration clone)
		throws InconsistentNodeException, ExecutionException {
		// setModifiers and setName reject null
		JModifierList modifiers = (JModifierList) cloneChild(n.getModifiers(), true);
		// The modifiers were visited last, so their clone is on top. A type without modifiers pops
		// nothing here and keeps whatever the new declaration already holds.
		if (modifiers != null) {
			clone.setModifiers(modifiers);
		}
		JIdentifier name = (JIdentifier) cloneChild(n.getName(), true);
		if (name != null) {
			clone.setName(name);
		}
		// Only a class has a superclass, so an interface pops one entry fewer at this step.
		if (n instanceof JClassDeclaration) {
			((JClassDeclaration) clone).setSuperClass((JName) cloneChild(
					((JClassDeclaration) n).getSuperClass(), true));
		}
		// The interfaces and then the body are popped last; the body's clone was pushed first and
		// so sits lowest.
		clone.setInterfaces((JNameList) cloneChild(n.getInterfaces(), true));
		clone.setBody((TypeBody) cloneChild(n.getBody(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * The allocation type decides which children accept visits. An object allocation has arguments
	 * and possibly an anonymous class body, and an array allocation has dimensions and
	 * initializers. Type name and referenced object belong to both kinds.
	 */
	public Object visit(JAllocationExpression n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JAllocationExpression clone = new JAllocationExpression();
		int type = n.getAllocationType();
		boolean isObject = (type == JAllocationExpression.OBJECT_ALLOCATION);
		boolean isArray = (type == JAllocationExpression.PRIMITIVE_ARRAY_ALLOCATION)
				|| (type == JAllocationExpression.REFERENCE_ARRAY_ALLOCATION);
		// For example, a source node with PRIMITIVE_ARRAY_ALLOCATION gives isArray true and
		// visited true. The dims-and-inits clone is then popped, while the class body and
		// arguments are passed visited && isObject, which is false. Any other type, or a node that
		// is not a source node, has all its children copied apart.
		boolean visited = n.isASourceNode() && (isObject || isArray);
		clone.setAllocationType(type);
		clone.setArrayDimsAndInits((JArrayDimsAndInits) cloneChild(n.getArrayDimsAndInits(),
				visited && !isObject));
		clone.setInternalClassBody((TypeBody) cloneChild(n.getInternalClassBody(), visited
				&& isObject));
		clone.setArguments((JExpressionList) cloneChild(n.getArguments(), visited && isObject));
		// The type name and then the referenced object are popped after the kind-specific parts,
		// so accept must have visited them before those parts.
		clone.setTypeName((JName) cloneChild(n.getTypeName(), visited));
		clone.setReferencedObject(cloneChild(n.getReferencedObject(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JAnonymousClass n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JAnonymousClass clone = new JAnonymousClass();
		// The body is the only child. It is popped only for a source node.
		clone.setBody((TypeBody) cloneChild(n.getBody(), n.isASourceNode()));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JArrayAccess n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JArrayAccess clone = new JArrayAccess();
		boolean visited = n.isASourceNode();
		// The array name is popped before the indexers, so accept visited the indexers first and
		// the array name last, leaving the name's clone on top.
		clone.setArrayName(cloneChild(n.getArrayName(), visited));
		clone.setIndexers((JExpressionList) cloneChild(n.getIndexers(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JArrayDimsAndInits n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JArrayDimsAndInits clone = new JArrayDimsAndInits();
		boolean visited = n.isASourceNode();
		// The initializer's clone sits above the dimension sizes. The sizes were visited first to
		// last and are rebuilt with cloneListVisitedForwards.
		clone.setArrayInitializer((JArrayInitializer) cloneChild(n.getArrayInitializer(), visited));
		clone.setDimensionSizes(cloneListVisitedForwards(n.getDimensionSizes(), visited));
		// The dimension count has no node of its own and is copied as it is.
		clone.setDimensions(n.getDimensions());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JArrayInitializer n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JArrayInitializer clone = new JArrayInitializer();
		// The initializers were visited first to last, so the last one's clone is on top.
		clone.setInitializers(cloneListVisitedForwards(n.getInitializers(), n.isASourceNode()));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JBinaryExpression n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JBinaryExpression clone = new JBinaryExpression();
		boolean visited = n.isASourceNode();
		// The right operand is popped before the left one because accept visits the left operand
		// first. Swapping these two lines would turn a - b in the source into b - a in the clone.
		clone.setRightHandOperand((JExpression) cloneChild(n.getRightHandOperand(), visited));
		clone.setLeftHandOperand((JExpression) cloneChild(n.getLeftHandOperand(), visited));
		clone.setOperator(n.getOperator());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JBlock n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JBlock clone = new JBlock();
		clone.setStatements((JStatementList) cloneChild(n.getStatements(), n.isASourceNode()));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(CastExpression n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		CastExpression clone = new CastExpression();
		boolean visited = n.isASourceNode();
		// The type's clone is on top and the operand's clone is below it.
		clone.setType((JType) cloneChild(n.getType(), visited));
		clone.setOperand(cloneChild(n.getOperand(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JCatchClause n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JCatchClause clone = new JCatchClause();
		boolean visited = n.isASourceNode();
		// The parameter is popped before the block, so the block's clone was pushed first.
		clone.setParameter((JFormalParameter) cloneChild(n.getParameter(), visited));
		clone.setBlock((JBlock) cloneChild(n.getBlock(), visited));
		clone.setComment(n.getComment());
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * The six groups are always visited; the forall and #if declarations of the clone point to
	 * the cloned body.
	 */
	public Object visit(TypeBody n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// All six groups are popped without a check, from constructors down to nested types. This
		// order is the reverse of the order in which accept visits them.
		TypeBody clone = new TypeBody();
		clone.setConstructorDeclarationSet((ClassBodyConstructorDeclarations) cloneChild(
				n.getConstructorDeclarationSet(), true));
		clone.setMethodDeclarationSet((BodyMethodDeclarations) cloneChild(
				n.getMethodDeclarationSet(), true));
		clone.setOtherDeclarationsSet((OtherDeclarationsSet) cloneChild(
				n.getOtherDeclarationsSet(), true));
		clone.setFieldDeclarationSet((BodyFieldDeclarations) cloneChild(
				n.getFieldDeclarationSet(), true));
		clone.setInitializerSet((ClassBodyInitializers) cloneChild(n.getInitializerSet(), true));
		clone.setTypeDeclarationSet((BodyTypeDeclarations) cloneChild(n.getNestedTypeSet(), true));
		// This is the cloned set. Its forall and #if entries came from visits that kept the source
		// body as their parent, so they are redirected to this clone here.
		OtherDeclarationsSet others = clone.getOtherDeclarationsSet();
		// others is used without a null test, so the body's other-declarations set must exist for
		// the clone to be built.
		for (int i = 0; i < others.numberOfIterativeDeclarations(); i++) {
			setParentNode(others.getIterativeDeclarationAt(i), n, clone);
		}
		for (int i = 0; i < others.numberOfConditionalDeclarations(); i++) {
			setParentNode(others.getOtherDeclarationAt(i), n, clone);
		}
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JClassDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Class and interface take the same path; only the superclass step differs.
		return cloneTypeDeclaration(n, new JClassDeclaration());
	}

	/**
	 * The node table is shared: it describes the parse that built the unit.
	 */
	public Object visit(JCompilationUnit n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JCompilationUnit clone = new JCompilationUnit();
		// The precondition's clone is on top, then the package, then the imports. The type
		// declarations were visited last to first and are lowest.
		clone.setPrecondition((JPreconditionDeclaration) cloneChild(n.getPrecondition(), true));
		clone.setPackage((JPackageDeclaration) cloneChild(n.getPackage(), true));
		clone.setImports((ImportDeclarations) cloneChild(n.getImports(), true));
		clone.setTypeDeclarationList(cloneList(n.getTypeDeclarationList(), true));
		// The header, location and type name are handed over as they are and are not cloned.
		clone.setHeader(n.getHeader());
		clone.setLocation(n.getLocation());
		clone.setTypeName(n.getTypeName());
		clone.setTable(n.getTable());
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * The parent node is kept; the class body or statement list that holds the declaration
	 * points it to its own clone.
	 */
	public Object visit(JConditionalDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JConditionalDeclaration clone = new JConditionalDeclaration();
		// The false set is popped first, then the true set, then the condition, which accept
		// visits first.
		clone.setFalseDeclarationSet(cloneList(n.getFalseDeclarationSet(), true));
		clone.setTrueDeclarationSet(cloneList(n.getTrueDeclarationSet(), true));
		clone.setCondition(cloneChild(n.getCondition(), true));
		// A missing parent link is left unset.
		if (n.getParentNode() != null) {
			clone.setParentNode(n.getParentNode());
		}
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JConstructorDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JConstructorDeclaration clone = new JConstructorDeclaration();
		boolean visited = n.isASourceNode();
		// Five children are popped, from the modifiers down to the body. When accept skipped the
		// children, all five are copied apart.
		clone.setModifiers((JModifierList) cloneChild(n.getModifiers(), visited));
		clone.setName((JIdentifier) cloneChild(n.getName(), visited));
		clone.setParameters((JParameterList) cloneChild(n.getParameters(), visited));
		clone.setExceptions((JNameList) cloneChild(n.getExceptions(), visited));
		clone.setBody((JBlock) cloneChild(n.getBody(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JConstructorDeclarationSet n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		// This shares the declaration-set path with the field, method, import, initializer and
		// type sets.
		return cloneDeclarationSet(n, new JConstructorDeclarationSet());
	}

	public Object visit(ClassBodyConstructorDeclarations n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		ClassBodyConstructorDeclarations clone = new ClassBodyConstructorDeclarations();
		// The set of constructors is popped first. The two variable lists follow, each one visited
		// last to first.
		clone.setConstructorsSet((JConstructorDeclarationSet) cloneChild(n.getConstructorsSet(),
				true));
		clone.setConstructorVarSet(cloneList(n.getConstructorVarSet(), true));
		clone.setConstructorsVarSet(cloneList(n.getConstructorsVarSet(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(ClassBodyInitializers n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		ClassBodyInitializers clone = new ClassBodyInitializers();
		clone.setInitializersSet((JInitializerSet) cloneChild(n.getInitializersSet(), true));
		clone.setInitializerVarSet(cloneList(n.getInitializerVarSet(), true));
		clone.setInitializersVarSet(cloneList(n.getInitializersVarSet(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * The referenced variable is not visited, so it is cloned apart.
	 */
	public Object visit(JExecutableDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JExecutableDeclaration clone = new JExecutableDeclaration();
		// The statements are popped before the result node. No clone of the referenced variable
		// was pushed, so passing false makes a separate copy of it.
		clone.setStatements(cloneList(n.getStatements(), true));
		clone.setResultNode(cloneChild(n.getResultNode(), true));
		clone.setReferencedVariable(cloneChild(n.getReferencedVariable(), false));
		// The expression type is carried over as it is.
		clone.setExpressionType(n.getExpressionType());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JExpressionList n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JExpressionList clone = new JExpressionList();
		// The clones are added to the list the new node returns from getExpressions; that list is
		// not replaced.
		clone.getExpressions().addAll(cloneList(n.getExpressions(), n.isASourceNode()));
		// The list's type is carried over as it is.
		clone.setType(n.getType());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JFieldAccess n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JFieldAccess clone = new JFieldAccess();
		boolean visited = n.isASourceNode();
		// The field name's clone is on top, above the clone of the object the field is read from.
		clone.setFieldName((JIdentifier) cloneChild(n.getFieldName(), visited));
		// setReferencedObject rejects null
		INode referencedObject = cloneChild(n.getReferencedObject(), visited);
		if (referencedObject != null) {
			clone.setReferencedObject(referencedObject);
		}
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JFieldDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JFieldDeclaration clone = new JFieldDeclaration();
		// Field and local variable declarations share one path, so pop order and the handling of
		// the declarator set are the same for both.
		cloneVariableDeclaration(n, clone);
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JFieldDeclarationSet n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		return cloneDeclarationSet(n, new JFieldDeclarationSet());
	}

	public Object visit(JFormalParameter n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JFormalParameter clone = new JFormalParameter();
		boolean visited = n.isASourceNode();
		// the setters reject null
		JModifierList modifiers = (JModifierList) cloneChild(n.getModifiers(), visited);
		if (modifiers != null) {
			clone.setModifiers(modifiers);
		}
		JType type = (JType) cloneChild(n.getType(), visited);
		if (type != null) {
			clone.setType(type);
		}
		JIdentifier identifier = (JIdentifier) cloneChild(n.getIdentifier(), visited);
		if (identifier != null) {
			clone.setIdentifier(identifier);
		}
		// The dimension count has no node and is copied directly.
		clone.setDimensions(n.getDimensions());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JForStatement n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JForStatement clone = new JForStatement();
		// Statements use a different test from expressions: accept visits their children unless
		// the node is executable or a variable. For example, a for statement that is itself a JaTS
		// variable gives false, and its init, condition, update and body are each copied apart.
		boolean visited = !n.isExecutable() && !n.isVariable();
		// The pops run init, condition, update, body, which is the reverse of accept's order. A
		// missing part pops nothing.
		clone.setForInit(cloneChild(n.getForInit(), visited));
		clone.setExpression((JExpression) cloneChild(n.getExpression(), visited));
		clone.setForUpdate((JExpressionList) cloneChild(n.getForUpdate(), visited));
		clone.setStatement(cloneChild(n.getStatement(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(BodyFieldDeclarations n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		BodyFieldDeclarations clone = new BodyFieldDeclarations();
		// The set of fields is popped first, then the two variable lists, each one visited last to
		// first.
		clone.setFieldsSet((JFieldDeclarationSet) cloneChild(n.getFieldsSet(), true));
		clone.setFieldVarSet(cloneList(n.getFieldVarSet(), true));
		clone.setFieldsVarSet(cloneList(n.getFieldsVarSet(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JIdentifier n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// this constructor takes any value, null included, where setValue rejects blanks
		JIdentifier clone = new JIdentifier(n.getValue());
		// An identifier has no children, so only the common work remains.
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JIfStatement n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JIfStatement clone = new JIfStatement();
		boolean visited = !n.isExecutable() && !n.isVariable();
		// The condition, then the then-branch, then the else-branch are popped. An if without else
		// pops nothing for the else.
		clone.setExpression((JExpression) cloneChild(n.getExpression(), visited));
		clone.setIfStatement(cloneChild(n.getIfStatement(), visited));
		clone.setElseStatement(cloneChild(n.getElseStatement(), visited));
		// These comments belong to the statement, not to a child node, so they are copied here.
		clone.setIfComment(n.getIfComment());
		clone.setElseComment(n.getElseComment());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JImportDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JImportDeclaration clone = new JImportDeclaration();
		boolean visited = n.isASourceNode();
		// The package name's clone is on top, and the class name's clone is below it.
		clone.setPackageName((JName) cloneChild(n.getPackageName(), visited));
		clone.setClassName((JIdentifier) cloneChild(n.getClassName(), visited));
		clone.setImportAllClasses(n.importAllClasses());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JImportDeclarationSet n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		return cloneDeclarationSet(n, new JImportDeclarationSet());
	}

	public Object visit(ImportDeclarations n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		ImportDeclarations clone = new ImportDeclarations();
		// The set of imports is popped first, then the two variable lists.
		clone.setImportsSet((JImportDeclarationSet) cloneChild(n.getImportsSet(), true));
		clone.setImportVarSet(cloneList(n.getImportVarSet(), true));
		clone.setImportsVarSet(cloneList(n.getImportsVarSet(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JInitializer n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JInitializer clone = new JInitializer();
		// The block is the only child. The static flag has no node and is copied directly.
		clone.setBlock((JBlock) cloneChild(n.getBlock(), n.isASourceNode()));
		clone.setStatic(n.isStatic());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JInitializerSet n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		return cloneDeclarationSet(n, new JInitializerSet());
	}

	public Object visit(JInterfaceDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		return cloneTypeDeclaration(n, new JInterfaceDeclaration());
	}

	public Object visit(InstanceOfExpression n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		InstanceOfExpression clone = new InstanceOfExpression();
		// accept rejects a missing operand or type
		clone.setType((JType) cloneChild(n.getType(), true));
		// Both children are passed true: accept rejects a node that lacks either one, so any node
		// that reaches this point had both of them visited.
		clone.setOperand(cloneChild(n.getOperand(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * The parent node is kept; the class body or statement list that holds the declaration
	 * points it to its own clone.
	 */
	public Object visit(IterativeDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		IterativeDeclaration clone = new IterativeDeclaration();
		// accept rejects a missing iteration set, declaration set or placeholder
		clone.setIterationSet(cloneChild(n.getIterationSet(), true));
		// The declaration list lies between the iteration set and the placeholder on the stack,
		// and it was visited last to first.
		clone.setDeclarationSet(cloneList(n.getDeclarationSet(), true));
		clone.setPlaceholder(cloneChild(n.getPlaceholder(), true));
		if (n.getParentNode() != null) {
			clone.setParentNode(n.getParentNode());
		}
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JLiteral n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JLiteral clone = new JLiteral();
		// A literal has no children; its type and value are both copied as they are.
		clone.setLiteralType(n.getLiteralType());
		clone.setLiteralValue(n.getValue());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JLocalVariableDeclaration n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		JLocalVariableDeclaration clone = new JLocalVariableDeclaration();
		// A local variable declaration follows the same steps as a field declaration.
		cloneVariableDeclaration(n, clone);
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JMethodDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JMethodDeclaration clone = new JMethodDeclaration();
		boolean visited = n.isASourceNode();
		// Six children are popped, from the modifiers down to the body. For a node that is not a
		// source node, all six are copied apart.
		clone.setModifiers((JModifierList) cloneChild(n.getModifiers(), visited));
		clone.setResultType((JType) cloneChild(n.getResultType(), visited));
		clone.setName((JName) cloneChild(n.getName(), visited));
		clone.setParameters((JParameterList) cloneChild(n.getParameters(), visited));
		clone.setExceptions((JNameList) cloneChild(n.getExceptions(), visited));
		clone.setBody((JBlock) cloneChild(n.getBody(), visited));
		// The dimension count is not a node and is copied as it is.
		clone.setDimensions(n.getDimensions());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JMethodDeclarationSet n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		return cloneDeclarationSet(n, new JMethodDeclarationSet());
	}

	public Object visit(BodyMethodDeclarations n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		BodyMethodDeclarations clone = new BodyMethodDeclarations();
		// The set of methods is popped first, then the two variable lists.
		clone.setMethodsSet((JMethodDeclarationSet) cloneChild(n.getMethodsSet(), true));
		clone.setMethodVarSet(cloneList(n.getMethodVarSet(), true));
		clone.setMethodsVarSet(cloneList(n.getMethodsVarSet(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(BodyTypeDeclarations n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		BodyTypeDeclarations clone = new BodyTypeDeclarations();
		// The set of types is popped first, then the two variable lists.
		clone.setTypesSet((TypeDeclarationSet) cloneChild(n.getTypesSet(), true));
		clone.setTypeVarSet(cloneList(n.getTypeVarSet(), true));
		clone.setTypesVarSet(cloneList(n.getTypesVarSet(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JMethodInvocation n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JMethodInvocation clone = new JMethodInvocation();
		boolean visited = n.isASourceNode();
		// The arguments are on top, then the method name, then the object the call is made on,
		// which accept visits first.
		clone.setArgumentList((JExpressionList) cloneChild(n.getArgumentList(), visited));
		clone.setMethodName((JName) cloneChild(n.getMethodName(), visited));
		clone.setReferencedObject(cloneChild(n.getReferencedObject(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JModifierList n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// A modifier list has no children. The clone gets the same set of possible modifiers, and
		// the chosen modifiers are then added to it.
		JModifierList clone = new JModifierList(n.getPossibleModifiers());
		clone.addModifier(n.getModifiers());
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * The declaration the name refers to is kept.
	 */
	public Object visit(JName n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JName clone = new JName();
		// The identifiers were visited first to last, so the last one's clone is on top.
		clone.setIdentifiers(cloneListVisitedForwards(n.getIdentifiers(), n.isASourceNode()));
		clone.setDeclarationRef(n.getDeclarationRef());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JNodeString n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JNodeString clone = new JNodeString();
		// A node string only holds its value, which is copied as it is.
		clone.setNodeValue(n.getNodeValue());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JNameList n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JNameList clone = new JNameList();
		// The names were visited first to last, so cloneListVisitedForwards restores their order.
		clone.setNames(cloneListVisitedForwards(n.getNames(), n.isASourceNode()));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(OtherDeclarationsSet n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		OtherDeclarationsSet clone = new OtherDeclarationsSet();
		// No child is read through cloneChild here. The source set's counts decide how many
		// entries each group pops: #if declarations on top, then results, then foralls. For
		// example, 1 conditional, 2 results and 1 forall pop 4 entries, and a wrong count would
		// take entries that belong to the parent.
		for (int i = 0; i < n.numberOfConditionalDeclarations(); i++) {
			clone.addConditionalDeclaration(state.pop());
		}
		for (int i = 0; i < n.numberOfResultDeclarations(); i++) {
			clone.add(state.pop());
		}
		for (int i = 0; i < n.numberOfIterativeDeclarations(); i++) {
			clone.addIterativeDeclaration(state.pop());
		}
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JPackageDeclaration n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JPackageDeclaration clone = new JPackageDeclaration();
		// The name is the only child.
		clone.setName((JName) cloneChild(n.getName(), n.isASourceNode()));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JParameterList n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JParameterList clone = new JParameterList();
		// The parameters were visited last to first, so cloneList returns them in source order.
		clone.setParameters(cloneList(n.getParameters(), n.isASourceNode()));
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * accept visits the value twice, so two clones of it are on the stack: the first is kept.
	 */
	public Object visit(JPreconditionDeclaration n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		JPreconditionDeclaration clone = new JPreconditionDeclaration();
		clone.setValue(cloneChild(n.getValue(), true));
		// This second pop throws away the extra clone. Without it, the entry would remain and the
		// parent would take it in place of one of its own children.
		cloneChild(n.getValue(), true);
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JResultStatement n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JResultStatement clone = new JResultStatement();
		// The type goes in first, because whether a null expression is allowed depends on it.
		clone.setType(n.getType());
		// a throw statement rejects a null expression
		JExpression expression = (JExpression) cloneChild(n.getExpression(), n.isASourceNode());
		if (expression != null) {
			clone.setExpression(expression);
		}
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JStatementExpression n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JStatementExpression clone = new JStatementExpression();
		// The expression is the only child.
		clone.setExpression((JExpression) cloneChild(n.getExpression(), n.isASourceNode()));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JSwitchStatement n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JSwitchStatement clone = new JSwitchStatement();
		boolean visited = !n.isExecutable() && !n.isVariable();
		// The expression is popped first, then the cases, which were visited last to first.
		clone.setExpression((JExpression) cloneChild(n.getExpression(), visited));
		clone.setCases(cloneList(n.getCases(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JSwitchLabel n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JSwitchLabel clone = new JSwitchLabel();
		// the type first: only a case label takes an expression
		clone.setType(n.getType());
		// Like other statements, the label's expression counts as visited unless the label is
		// executable or a variable.
		clone.setExpression((JExpression) cloneChild(n.getExpression(), !n.isExecutable()
				&& !n.isVariable()));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JSwitchPair n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JSwitchPair clone = new JSwitchPair();
		boolean visited = !n.isExecutable() && !n.isVariable();
		// The label's clone is on top, and the statements, visited last to first, are below it.
		clone.setLabel((JSwitchLabel) cloneChild(n.getLabel(), visited));
		clone.setStatements(cloneList(n.getStatements(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JTernaryExpression n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JTernaryExpression clone = new JTernaryExpression();
		boolean visited = n.isASourceNode();
		// The pops run third, second, first, because accept visits the condition first and its
		// clone is lowest. For c ? x : y the pops return y', x', c'.
		clone.setThirdOperand((JExpression) cloneChild(n.getThirdOperand(), visited));
		clone.setSecondOperand((JExpression) cloneChild(n.getSecondOperand(), visited));
		clone.setFirstOperand((JExpression) cloneChild(n.getFirstOperand(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JTryStatement n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JTryStatement clone = new JTryStatement();
		boolean visited = !n.isExecutable() && !n.isVariable();
		// The try block is popped first, then the catch clauses visited last to first, then the
		// finally block. A missing finally block pops nothing.
		clone.setTryBlock((JBlock) cloneChild(n.getTryBlock(), visited));
		clone.setCatchlist(cloneList(n.getCatchlist(), visited));
		clone.setFinallyBlock((JBlock) cloneChild(n.getFinallyBlock(), visited));
		// The try and finally comments belong to the statement and are copied directly.
		clone.setTryComment(n.getTryComment());
		clone.setFinallyComment(n.getFinallyComment());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JType n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JType clone = new JType();
		// The type name is the only child. The dimension count is copied as it is.
		clone.setTypeName((JName) cloneChild(n.getTypeName(), n.isASourceNode()));
		clone.setNumberOfDimensions(n.getNumberOfDimensions());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(TypeDeclarationSet n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// This shares the declaration-set path with the other sets.
		return cloneDeclarationSet(n, new TypeDeclarationSet());
	}

	public Object visit(JUnaryExpression n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JUnaryExpression clone = new JUnaryExpression();
		// The operand is the only child. The operator is a plain value copied after it.
		clone.setOperand((JExpression) cloneChild(n.getOperand(), n.isASourceNode()));
		clone.setOperator(n.getOperator());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JVariableDeclarator n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JVariableDeclarator clone = new JVariableDeclarator();
		boolean visited = n.isASourceNode();
		// The identifier's clone is on top and the initializer's clone is below it. A declarator
		// without an initializer pops only one entry.
		clone.setIdentifier((JIdentifier) cloneChild(n.getIdentifier(), visited));
		clone.setInitializer(cloneChild(n.getInitializer(), visited));
		clone.setDimensions(n.getDimensions());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JWhileStatement n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		JWhileStatement clone = new JWhileStatement();
		boolean visited = !n.isExecutable() && !n.isVariable();
		// The condition is popped before the loop body.
		clone.setExpression((JExpression) cloneChild(n.getExpression(), visited));
		clone.setStatement(cloneChild(n.getStatement(), visited));
		// The form flag has no node of its own and is copied as it is.
		clone.setWhile(n.isWhile());
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(WrapperNode n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		WrapperNode clone = new WrapperNode();
		// The wrapped node's clone is popped before the executable declaration is visited, so the
		// declaration's clone lands on top for doCommonCloningWork.
		clone.setNode(cloneChild(n.getNode(), true));
		visitExecutableDeclaration(n, argu);
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(JSynchronizedStatement n, Object argu) throws InconsistentNodeException,
			ExecutionException {
		JSynchronizedStatement clone = new JSynchronizedStatement();
		boolean visited = !n.isExecutable() && !n.isVariable();
		// The lock expression is popped first, then the block.
		clone.setExpression((JExpression) cloneChild(n.getExpression(), visited));
		clone.setBlock((JBlock) cloneChild(n.getBlock(), visited));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(MapTable n, Object argu) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The clone is a new, empty MapTable. Only the common attributes come from the source.
		MapTable clone = new MapTable();
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * accept visits neither choice, so both are cloned apart. This visit declares no checked
	 * exception: like AbstractNode.clone, it reports them as IllegalArgumentException.
	 */
	public Object visit(OrDeclaration n, Object argu) {
		OrDeclaration clone = new OrDeclaration();
		try {
			// Passing false leaves the stack alone and gives each choice a separate copy.
			clone.setChoice1(cloneChild(n.getChoice1(), false));
			clone.setChoice2(cloneChild(n.getChoice2(), false));
			doCommonCloningWork(n, clone);
		} catch (InconsistentNodeException e) {
			// Only the message of the checked exception is carried into the
			// IllegalArgumentException.
			throw new IllegalArgumentException(e.getMessage());
		} catch (ExecutionException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		return clone;
	}

	/**
	 * The statements are always visited, from last to first; the forall and #if declarations of
	 * the clone point to the cloned list.
	 */
	public Object visit(JStatementList n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		JStatementList clone = new JStatementList();
		// The statements were visited last to first, so each pop gives the next statement in
		// source order; s1, s2, s3 give s1', s2', s3'. Each statement's forall or #if link is
		// redirected before the statement goes into the clone list.
		for (int i = 0; i < n.size(); i++) {
			INode statement = state.pop();
			setParentNode(statement, n, clone);
			clone.add(statement);
		}
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(ExploreDeclaration n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		ExploreDeclaration clone = new ExploreDeclaration();
		// accept rejects a missing base node or where clause list
		clone.setWhereClauses(cloneList(n.getWhereClauses(), true));
		clone.setBaseNode(cloneChild(n.getBaseNode(), true));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(WhereClause n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		WhereClause clone = new WhereClause();
		// The transformation nodes were visited last to first. The clause type is copied as it is.
		clone.setTransformationNodes(cloneList(n.getTransformationNodes(), true));
		clone.setClauseType(n.getClauseType());
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * Source and target are not visited, so they are cloned apart; the clone builds its own
	 * transformation from them.
	 */
	public Object visit(MicroTransformationNode n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		MicroTransformationNode clone = new MicroTransformationNode();
		// Passing false gives the source and the target separate copies, and neither one touches
		// the stack.
		clone.setSource(cloneChild(n.getSource(), false));
		clone.setTarget(cloneChild(n.getTarget(), false));
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(Pattern n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		Pattern clone = new Pattern();
		// The body's clone is on top, then the name's. The executable declaration is visited only
		// after both are popped, so its clone is the next entry on top.
		clone.setBody((JaTSNode) cloneChild(n.getBody(), true));
		clone.setName((JIdentifier) cloneChild(n.getName(), true));
		clone.setFlatPattern(n.getFlatPattern());
		visitExecutableDeclaration(n, argu);
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(PrefixedIdentifier n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		PrefixedIdentifier clone = new PrefixedIdentifier();
		// The root identifier is always popped. The prefix is copied, and the value is set only
		// when the source has one.
		clone.setRootId((JIdentifier) cloneChild(n.getRootId(), true));
		clone.setPrefix(n.getPrefix());
		if (n.getValue() != null) {
			clone.setValue(n.getValue());
		}
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * Only the code of interest is visited; the statements of the context are cloned apart.
	 */
	public Object visit(ContextDeclaration n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		ContextDeclaration clone = new ContextDeclaration();
		// The code of interest is popped from the stack. Passing false gives each statement of the
		// context a separate copy.
		clone.setCodeOfInterest((JStatementList) cloneChild(n.getCodeOfInterest(), true));
		clone.setStatements(cloneList(n.getStatements(), false));
		doCommonCloningWork(n, clone);
		return clone;
	}

	/**
	 * An apply expression value is copied; any other value (a string) is shared.
	 */
	public Object visit(CodeAssignStatement n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		CodeAssignStatement clone = new CodeAssignStatement();
		clone.setId(n.getId());
		Object value = n.getValue();
		// A new ApplyExpression is built from the same three ids, so the source and the clone
		// never share that object.
		if (value instanceof ApplyExpression) {
			ApplyExpression apply = (ApplyExpression) value;
			value = new ApplyExpression(apply.getSourceId(), apply.getTransfId(),
					apply.getRSetId());
		}
		clone.setValue(value);
		visitExecutableDeclaration(n, argu);
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(ParsingStatement n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		ParsingStatement clone = new ParsingStatement();
		// A parsing statement has no tree children: its type, id and code are copied as they are.
		clone.setType(n.getType());
		clone.setId(n.getId());
		clone.setCode(n.getCode());
		visitExecutableDeclaration(n, argu);
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(RSetEntryStatement n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		RSetEntryStatement clone = new RSetEntryStatement();
		// All four ids are copied as they are, and no child node is popped.
		clone.setRSetId(n.getRSetId());
		clone.setJatsVarId(n.getJatsVarId());
		clone.setValueId(n.getValueId());
		clone.setPositionId(n.getPositionId());
		visitExecutableDeclaration(n, argu);
		doCommonCloningWork(n, clone);
		return clone;
	}

	public Object visit(TransfDeclaration n, Object argu) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		TransfDeclaration clone = new TransfDeclaration();
		// The transformation's id and the ids of its source and target patterns are copied, and no
		// child node is popped.
		clone.setId(n.getId());
		clone.setSourcePtnId(n.getSourcePtnId());
		clone.setTargetPtnId(n.getTargetPtnId());
		visitExecutableDeclaration(n, argu);
		doCommonCloningWork(n, clone);
		return clone;
	}
}
