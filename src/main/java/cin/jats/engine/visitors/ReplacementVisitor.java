/*
 * Each visit method tests the children of its node with isBound and, for each bound one, asks
 * valueOf for a copy of the bound value, unwrapped where needed and checked against the class the
 * child's setter takes, then stores it with that setter. Children kept in lists go through
 * replaceElements, one value for one element. Statement lists go through replaceStatements, which
 * can splice several statements in for one. The variable lists of class body groups go through
 * moveIntoSet, which empties them into the group's set. The ResultSet is only read here, through
 * alreadyMatched and get, and every value passes through the shared JatsClonner before use. A
 * value that does not fit stops the visit with an InconsistentNodeException, and the replacements
 * already made stay in place.
 */
package cin.jats.engine.visitors;

import cin.jats.engine.JatsClonner;
import cin.jats.engine.parser.nodes.BodyFieldDeclarations;
import cin.jats.engine.parser.nodes.BodyMethodDeclarations;
import cin.jats.engine.parser.nodes.BodyTypeDeclarations;
import cin.jats.engine.parser.nodes.CastExpression;
import cin.jats.engine.parser.nodes.ClassBodyConstructorDeclarations;
import cin.jats.engine.parser.nodes.ClassBodyInitializers;
import cin.jats.engine.parser.nodes.ContextDeclaration;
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
import cin.jats.engine.parser.nodes.JLocalVariableDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclarationSet;
import cin.jats.engine.parser.nodes.JMethodInvocation;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JNameList;
import cin.jats.engine.parser.nodes.JPackageDeclaration;
import cin.jats.engine.parser.nodes.JParameterList;
import cin.jats.engine.parser.nodes.JPreconditionDeclaration;
import cin.jats.engine.parser.nodes.JResultStatement;
import cin.jats.engine.parser.nodes.JStatementExpression;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JSwitchLabel;
import cin.jats.engine.parser.nodes.JSwitchPair;
import cin.jats.engine.parser.nodes.JSwitchStatement;
import cin.jats.engine.parser.nodes.JSynchronizedStatement;
import cin.jats.engine.parser.nodes.JTernaryExpression;
import cin.jats.engine.parser.nodes.JTryStatement;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JUnaryExpression;
import cin.jats.engine.parser.nodes.JVariableDeclaration;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.JWhileStatement;
import cin.jats.engine.parser.nodes.JaTSCollection;
import cin.jats.engine.parser.nodes.PrefixedIdentifier;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.TypeDeclarationSet;
import cin.jats.engine.parser.nodes.WrapperNode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.SelectionProcessor;

/**
 * Fills a template, in place, with the values bound in a ResultSet. Every visit replaces the
 * children of the visited node that are variables bound in the result set by copies of their
 * values; the nodes' accept methods visit the children before the node, so one traversal fills
 * the whole tree, the executable declarations included. The root is replaced through the
 * WrapperNode that holds it. <br>
 * A bound statement-list variable inside a statement list is replaced by its statements, and the
 * bound single and set variables of a class body group (imports, fields, ...) are moved into the
 * group's set. The placeholder of an IterativeDeclaration is left alone: it is bound only while
 * the declaration is processed.
 */
public class ReplacementVisitor extends AbstractVisitor {

	/** The bindings used to fill the visited trees. */
	private ResultSet results;

	/** Copies the values, so that no node is shared by two trees. */
	private JatsClonner clonner = new JatsClonner();

	/**
	 * The result set can be swapped later through setResults, so one visitor can fill trees from
	 * several sets of bindings in turn.
	 */
	public ReplacementVisitor(ResultSet results) {
		setResults(results);
	}

	/**
	 * isBound and valueOf read this field on every call, so it must not be null when a visit runs;
	 * a new set takes effect from the next call on.
	 */
	public void setResults(ResultSet results) {
		this.results = results;
	}

	/**
	 * Whether the node is a variable bound in the result set.
	 */
	protected boolean isBound(INode node) {
		// A null child, such as an absent else branch or finally block, counts as unbound, so the
		// visit methods can test optional parts without null checks of their own.
		return (node != null) && results.alreadyMatched(node);
	}

	/**
	 * A copy of the value bound to the variable, fitted to a child of the given class: a
	 * JIdentifier, JName, JType or JVariableDeclarator child takes the unwrapped value (a one-part
	 * name for an identifier, for instance).
	 * @throws InconsistentNodeException if the value does not fit
	 */
	protected INode valueOf(INode variable, Class type) throws InconsistentNodeException,
			ExecutionException {
		// The bound value is copied before it is unwrapped, so the unwrapping and any later change
		// to the filled tree act on the copy and not on the value kept in the result set; two
		// occurrences of one variable get two separate copies.
		INode value = clonner.clone((INode) results.get(variable));
		try {
			// Only these four classes are unwrapped; for any other class the copy must already be
			// an instance, and INode.class accepts any non-null node.
			if (type == JIdentifier.class) {
				value = JIdentifier.unwrapIdentifier(value);
			} else if (type == JName.class) {
				value = JName.unwrapName(value);
			} else if (type == JType.class) {
				value = JType.unwrapType(value);
			} else if (type == JVariableDeclarator.class) {
				value = JVariableDeclarator.unwrapVariableDeclarator(value);
			}
		} catch (IllegalArgumentException e) {
			value = null;
		}
		// isInstance is false for null, so this one test catches both a failed unwrap and a wrong
		// class; for example, a JExpression value offered for a JBlock child reaches this test
		// unchanged and fails it, naming the variable and JBlock.
		if (!type.isInstance(value)) {
			throw new InconsistentNodeException("The value of " + variable.getVariableName()
					+ " cannot take the place of a " + type.getName(), variable);
		}
		return value;
	}

	/**
	 * Replaces the bound elements of a list by their values.
	 */
	protected void replaceElements(NodeList list, Class type) throws InconsistentNodeException,
			ExecutionException {
		// A null list is skipped, so callers can pass optional lists straight in.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Each bound element is replaced by exactly one value, so the size of the list
				// never changes and i stays valid; a statement-list value is stored as one
				// element, not spliced in as replaceStatements does.
				if (isBound(list.elementAt(i))) {
					list.setElementAt(valueOf(list.elementAt(i), type), i);
				}
			}
		}
	}

	/**
	 * Replaces the bound elements of a set by their values; the set checks their types.
	 */
	protected void replaceElements(JaTSCollection set) throws InconsistentNodeException,
			ExecutionException {
		for (int i = 0; i < set.size(); i++) {
			if (isBound(set.elementAt(i))) {
				// Asking for INode.class skips any unwrapping, so the copy goes into the set
				// exactly as it was bound.
				INode value = valueOf(set.elementAt(i), INode.class);
				// Removing before inserting puts the value at index i, so the loop goes on with
				// the next original element and does not look at the value again.
				set.removeElementAt(i);
				set.insertElementAt(value, i);
			}
		}
	}

	/**
	 * Replaces the bound statements of a statement list by their values. A statement list
	 * value, and a filled ContextDeclaration, give their statements instead.
	 */
	protected void replaceStatements(NodeList statements) throws InconsistentNodeException,
			ExecutionException {
		// i is advanced by hand because a splice changes the size of the list while it is being
		// walked.
		int i = 0;
		while (i < statements.size()) {
			INode statement = statements.elementAt(i);
			NodeList inserted = null;
			if (isBound(statement)) {
				if (statement instanceof ContextDeclaration) {
					// visit(ContextDeclaration) has already filled it
					inserted = ((ContextDeclaration) statement).getStatements();
				} else {
					// Any node is accepted; only a JStatementList value is spread out, and any
					// other value takes the variable's place one for one.
					INode value = valueOf(statement, INode.class);
					if (value instanceof JStatementList) {
						inserted = ((JStatementList) value).getStatements();
					} else {
						statements.setElementAt(value, i);
					}
				}
			}
			// Removing the variable and inserting the statements at i keeps their order; for
			// example, with [a, S, b] and S bound to a list of x and y, the list becomes [a, x, y,
			// b] and i goes from 1 to 3, at b, so the inserted statements are not examined again.
			if (inserted != null) {
				statements.removeElementAt(i);
				statements.insertNodeListAt(inserted, i);
				i += inserted.size();
			} else {
				// If inserted was empty, the step above leaves i unchanged, so the element that
				// moved down into position i is examined next.
				i++;
			}
		}
	}

	/**
	 * Moves the bound variables of a class body group into the group's set: the value of a
	 * single variable is added to it, and so are the elements of the value of a set variable.
	 */
	protected void moveIntoSet(NodeList singleVariables, NodeList setVariables, JaTSCollection set)
			throws InconsistentNodeException, ExecutionException {
		// Bound variables are removed from their list and unbound ones stay, so i only moves past
		// unbound ones; for example, [v1 bound, v2, v3 bound] adds the values of v1 and v3 to the
		// set and leaves [v2].
		int i = 0;
		while (i < singleVariables.size()) {
			if (isBound(singleVariables.elementAt(i))) {
				set.add(valueOf(singleVariables.elementAt(i), INode.class));
				singleVariables.removeElementAt(i);
			} else {
				i++;
			}
		}
		// Set variables are handled after the single ones, so their elements reach the set after
		// the single values.
		i = 0;
		while (i < setVariables.size()) {
			if (isBound(setVariables.elementAt(i))) {
				// valueOf copies the whole collection, and its copied elements are then added one
				// by one; a value that is not a JaTSCollection raises InconsistentNodeException
				// before the cast is reached.
				JaTSCollection values = (JaTSCollection) valueOf(setVariables.elementAt(i),
						JaTSCollection.class);
				for (int j = 0; j < values.size(); j++) {
					set.add(values.elementAt(j));
				}
				setVariables.removeElementAt(i);
			} else {
				i++;
			}
		}
	}

	/**
	 * Modifiers, type and declarators of a field or local variable declaration.
	 */
	protected void replaceVariableDeclaration(JVariableDeclaration node)
			throws InconsistentNodeException, ExecutionException {
		// Each part is replaced on its own, so a declaration can have a bound type next to literal
		// modifiers.
		if (isBound(node.getModifiers())) {
			node.setModifiers((JModifierList) valueOf(node.getModifiers(), JModifierList.class));
		}
		if (isBound(node.getType())) {
			node.setType((JType) valueOf(node.getType(), JType.class));
		}
		// The declarators go through replaceElements with JVariableDeclarator.class, so each bound
		// declarator's value is unwrapped first; the null check covers a declaration with no
		// variables node.
		if (node.getVariables() != null) {
			replaceElements(node.getVariables().getDeclarators(), JVariableDeclarator.class);
		}
	}

	public Object visit(JAllocationExpression node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The parts are checked and set in turn; if a later part's value does not fit, the parts
		// already set keep their new values.
		if (isBound(node.getReferencedObject())) {
			node.setReferencedObject(valueOf(node.getReferencedObject(), INode.class));
		}
		if (isBound(node.getTypeName())) {
			// Only the type name is unwrapped, to a JName; the referenced object accepts any node,
			// and the other parts must already have their setter's class.
			node.setTypeName((JName) valueOf(node.getTypeName(), JName.class));
		}
		if (isBound(node.getArguments())) {
			node.setArguments((JExpressionList) valueOf(node.getArguments(), JExpressionList.class));
		}
		if (isBound(node.getInternalClassBody())) {
			node.setInternalClassBody((TypeBody) valueOf(node.getInternalClassBody(), TypeBody.class));
		}
		if (isBound(node.getArrayDimsAndInits())) {
			node.setArrayDimsAndInits((JArrayDimsAndInits) valueOf(node.getArrayDimsAndInits(),
					JArrayDimsAndInits.class));
		}
		// Returns the node it was given; data is not read here or in any other visit method of
		// this class.
		return node;
	}

	public Object visit(JAnonymousClass node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// A bound body must give a TypeBody, a class valueOf does not unwrap.
		if (isBound(node.getBody())) {
			node.setBody((TypeBody) valueOf(node.getBody(), TypeBody.class));
		}
		return node;
	}

	public Object visit(JArrayAccess node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getArrayName())) {
			// The array name accepts any node, so the only check is that the copy is not null.
			node.setArrayName(valueOf(node.getArrayName(), INode.class));
		}
		if (isBound(node.getIndexers())) {
			node.setIndexers((JExpressionList) valueOf(node.getIndexers(), JExpressionList.class));
		}
		return node;
	}

	public Object visit(JArrayDimsAndInits node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Each dimension size is replaced one for one and must be a JExpression once copied.
		replaceElements(node.getDimensionSizes(), JExpression.class);
		if (isBound(node.getArrayInitializer())) {
			node.setArrayInitializer((JArrayInitializer) valueOf(node.getArrayInitializer(),
					JArrayInitializer.class));
		}
		return node;
	}

	public Object visit(JArrayInitializer node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Initializers accept any node, one value per bound element.
		replaceElements(node.getInitializers(), INode.class);
		return node;
	}

	public Object visit(JBinaryExpression node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getLeftHandOperand())) {
			node.setLeftHandOperand((JExpression) valueOf(node.getLeftHandOperand(), JExpression.class));
		}
		if (isBound(node.getRightHandOperand())) {
			node.setRightHandOperand((JExpression) valueOf(node.getRightHandOperand(), JExpression.class));
		}
		return node;
	}

	public Object visit(JBlock node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The whole list is replaced only when the list itself is bound; bound statements inside
		// it are handled by visit(JStatementList).
		if (isBound(node.getStatements())) {
			node.setStatements((JStatementList) valueOf(node.getStatements(), JStatementList.class));
		}
		return node;
	}

	public Object visit(CastExpression node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getType())) {
			node.setType((JType) valueOf(node.getType(), JType.class));
		}
		if (isBound(node.getOperand())) {
			node.setOperand(valueOf(node.getOperand(), INode.class));
		}
		return node;
	}

	public Object visit(JCatchClause node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// A bound catch parameter must give a JFormalParameter, which is not unwrapped.
		if (isBound(node.getParameter())) {
			node.setParameter((JFormalParameter) valueOf(node.getParameter(), JFormalParameter.class));
		}
		if (isBound(node.getBlock())) {
			node.setBlock((JBlock) valueOf(node.getBlock(), JBlock.class));
		}
		return node;
	}

	public Object visit(JClassDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getModifiers())) {
			node.setModifiers((JModifierList) valueOf(node.getModifiers(), JModifierList.class));
		}
		if (isBound(node.getName())) {
			// The class name is unwrapped to a JIdentifier and the superclass to a JName; the
			// interfaces and body must already have their classes.
			node.setName((JIdentifier) valueOf(node.getName(), JIdentifier.class));
		}
		if (isBound(node.getSuperClass())) {
			node.setSuperClass((JName) valueOf(node.getSuperClass(), JName.class));
		}
		if (isBound(node.getInterfaces())) {
			node.setInterfaces((JNameList) valueOf(node.getInterfaces(), JNameList.class));
		}
		if (isBound(node.getBody())) {
			node.setBody((TypeBody) valueOf(node.getBody(), TypeBody.class));
		}
		return node;
	}

	public Object visit(JCompilationUnit node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getPackage())) {
			node.setPackage((JPackageDeclaration) valueOf(node.getPackage(), JPackageDeclaration.class));
		}
		// Each bound type declaration takes one value of any node class.
		replaceElements(node.getTypeDeclarationList(), INode.class);
		return node;
	}

	public Object visit(JConditionalDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The condition accepts any node; it is not evaluated here, so both branches below are
		// filled whatever it turns out to be.
		if (isBound(node.getCondition())) {
			node.setCondition(valueOf(node.getCondition(), INode.class));
		}
		replaceElements(node.getTrueDeclarationSet(), INode.class);
		replaceElements(node.getFalseDeclarationSet(), INode.class);
		return node;
	}

	public Object visit(JConstructorDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getModifiers())) {
			node.setModifiers((JModifierList) valueOf(node.getModifiers(), JModifierList.class));
		}
		// A constructor name is unwrapped to a JIdentifier, while visit(JMethodDeclaration) fills
		// a method name as a JName.
		if (isBound(node.getName())) {
			node.setName((JIdentifier) valueOf(node.getName(), JIdentifier.class));
		}
		if (isBound(node.getParameters())) {
			node.setParameters((JParameterList) valueOf(node.getParameters(), JParameterList.class));
		}
		if (isBound(node.getExceptions())) {
			node.setExceptions((JNameList) valueOf(node.getExceptions(), JNameList.class));
		}
		if (isBound(node.getBody())) {
			node.setBody((JBlock) valueOf(node.getBody(), JBlock.class));
		}
		return node;
	}

	public Object visit(JConstructorDeclarationSet node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Only elements already in the set are replaced here; bound constructor variables kept
		// outside it are moved in by visit(ClassBodyConstructorDeclarations).
		replaceElements(node);
		return node;
	}

	public Object visit(ClassBodyConstructorDeclarations node, Object data)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
		// The single variables, the set variables and the target set are passed to moveIntoSet in
		// the order its parameters take.
		moveIntoSet(node.getConstructorVarSet(), node.getConstructorsVarSet(), node.getConstructorsSet());
		return node;
	}

	public Object visit(ClassBodyInitializers node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Same handling as the constructor group, applied to the initializer variables and set.
		moveIntoSet(node.getInitializerVarSet(), node.getInitializersVarSet(), node.getInitializersSet());
		return node;
	}

	/**
	 * The statements of the executable code are filled too, so that a variable stands for its
	 * value when the code runs.
	 */
	public Object visit(JExecutableDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Bound statements are replaced one for one, so a statement-list value stays a single
		// element instead of being spliced in as replaceStatements would do.
		replaceElements(node.getStatements(), INode.class);
		return node;
	}

	public Object visit(JExpressionList node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Each bound expression must give a JExpression once copied.
		replaceElements(node.getExpressions(), JExpression.class);
		return node;
	}

	public Object visit(JFieldAccess node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The referenced object accepts any node; the field name is unwrapped to a JIdentifier.
		if (isBound(node.getReferencedObject())) {
			node.setReferencedObject(valueOf(node.getReferencedObject(), INode.class));
		}
		if (isBound(node.getFieldName())) {
			node.setFieldName((JIdentifier) valueOf(node.getFieldName(), JIdentifier.class));
		}
		return node;
	}

	public Object visit(JFieldDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Shares replaceVariableDeclaration with visit(JLocalVariableDeclaration).
		replaceVariableDeclaration(node);
		return node;
	}

	public Object visit(JFieldDeclarationSet node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		replaceElements(node);
		return node;
	}

	public Object visit(JFormalParameter node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Modifiers must already be a JModifierList, while the type and identifier are unwrapped.
		if (isBound(node.getModifiers())) {
			node.setModifiers((JModifierList) valueOf(node.getModifiers(), JModifierList.class));
		}
		if (isBound(node.getType())) {
			node.setType((JType) valueOf(node.getType(), JType.class));
		}
		if (isBound(node.getIdentifier())) {
			node.setIdentifier((JIdentifier) valueOf(node.getIdentifier(), JIdentifier.class));
		}
		return node;
	}

	public Object visit(JForStatement node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The init part and the body accept any node; the condition must be a JExpression and the
		// update a JExpressionList.
		if (isBound(node.getForInit())) {
			node.setForInit(valueOf(node.getForInit(), INode.class));
		}
		if (isBound(node.getExpression())) {
			node.setExpression((JExpression) valueOf(node.getExpression(), JExpression.class));
		}
		if (isBound(node.getForUpdate())) {
			node.setForUpdate((JExpressionList) valueOf(node.getForUpdate(), JExpressionList.class));
		}
		if (isBound(node.getStatement())) {
			node.setStatement(valueOf(node.getStatement(), INode.class));
		}
		return node;
	}

	public Object visit(BodyFieldDeclarations node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Same group handling as for constructors, applied to field variables and the field set.
		moveIntoSet(node.getFieldVarSet(), node.getFieldsVarSet(), node.getFieldsSet());
		return node;
	}

	public Object visit(JIfStatement node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Either branch can take any statement node; a missing else branch is null, and isBound
		// skips it.
		if (isBound(node.getExpression())) {
			node.setExpression((JExpression) valueOf(node.getExpression(), JExpression.class));
		}
		if (isBound(node.getIfStatement())) {
			node.setIfStatement(valueOf(node.getIfStatement(), INode.class));
		}
		if (isBound(node.getElseStatement())) {
			node.setElseStatement(valueOf(node.getElseStatement(), INode.class));
		}
		return node;
	}

	public Object visit(JImportDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The package part is unwrapped to a JName and the class part to a JIdentifier.
		if (isBound(node.getPackageName())) {
			node.setPackageName((JName) valueOf(node.getPackageName(), JName.class));
		}
		if (isBound(node.getClassName())) {
			node.setClassName((JIdentifier) valueOf(node.getClassName(), JIdentifier.class));
		}
		return node;
	}

	public Object visit(JImportDeclarationSet node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		replaceElements(node);
		return node;
	}

	public Object visit(ImportDeclarations node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Same group handling as for constructors, applied to import variables and the import set.
		moveIntoSet(node.getImportVarSet(), node.getImportsVarSet(), node.getImportsSet());
		return node;
	}

	public Object visit(JInitializer node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// A bound block must give a JBlock.
		if (isBound(node.getBlock())) {
			node.setBlock((JBlock) valueOf(node.getBlock(), JBlock.class));
		}
		return node;
	}

	public Object visit(JInitializerSet node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		replaceElements(node);
		return node;
	}

	public Object visit(JInterfaceDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Same parts as a class declaration, without a superclass.
		if (isBound(node.getModifiers())) {
			node.setModifiers((JModifierList) valueOf(node.getModifiers(), JModifierList.class));
		}
		if (isBound(node.getName())) {
			node.setName((JIdentifier) valueOf(node.getName(), JIdentifier.class));
		}
		if (isBound(node.getInterfaces())) {
			node.setInterfaces((JNameList) valueOf(node.getInterfaces(), JNameList.class));
		}
		if (isBound(node.getBody())) {
			node.setBody((TypeBody) valueOf(node.getBody(), TypeBody.class));
		}
		return node;
	}

	public Object visit(InstanceOfExpression node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The operand accepts any node; the type is unwrapped to a JType.
		if (isBound(node.getOperand())) {
			node.setOperand(valueOf(node.getOperand(), INode.class));
		}
		if (isBound(node.getType())) {
			node.setType((JType) valueOf(node.getType(), JType.class));
		}
		return node;
	}

	/**
	 * The placeholder is not replaced: it is bound to each element of the iteration set while
	 * the declaration is processed.
	 */
	public Object visit(IterativeDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The iteration set accepts any node, and its elements are not checked here.
		if (isBound(node.getIterationSet())) {
			node.setIterationSet(valueOf(node.getIterationSet(), INode.class));
		}
		// The declarations inside are replaced one for one, with any node class.
		replaceElements(node.getDeclarationSet(), INode.class);
		return node;
	}

	public Object visit(JLocalVariableDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Shares replaceVariableDeclaration with visit(JFieldDeclaration).
		replaceVariableDeclaration(node);
		return node;
	}

	public Object visit(JMethodDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getModifiers())) {
			node.setModifiers((JModifierList) valueOf(node.getModifiers(), JModifierList.class));
		}
		if (isBound(node.getResultType())) {
			node.setResultType((JType) valueOf(node.getResultType(), JType.class));
		}
		if (isBound(node.getName())) {
			// The method name is unwrapped to a JName, unlike the JIdentifier taken by constructor
			// and class names.
			node.setName((JName) valueOf(node.getName(), JName.class));
		}
		if (isBound(node.getParameters())) {
			node.setParameters((JParameterList) valueOf(node.getParameters(), JParameterList.class));
		}
		if (isBound(node.getExceptions())) {
			node.setExceptions((JNameList) valueOf(node.getExceptions(), JNameList.class));
		}
		if (isBound(node.getBody())) {
			node.setBody((JBlock) valueOf(node.getBody(), JBlock.class));
		}
		return node;
	}

	public Object visit(JMethodDeclarationSet node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		replaceElements(node);
		return node;
	}

	public Object visit(BodyMethodDeclarations node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Same group handling as for constructors, applied to method variables and the method set.
		moveIntoSet(node.getMethodVarSet(), node.getMethodsVarSet(), node.getMethodsSet());
		return node;
	}

	public Object visit(BodyTypeDeclarations node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Nested type declarations use the same group handling as imports, fields, methods,
		// constructors and initializers.
		moveIntoSet(node.getTypeVarSet(), node.getTypesVarSet(), node.getTypesSet());
		return node;
	}

	public Object visit(JMethodInvocation node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The referenced object accepts any node; the method name is unwrapped to a JName and the
		// arguments must give a JExpressionList.
		if (isBound(node.getReferencedObject())) {
			node.setReferencedObject(valueOf(node.getReferencedObject(), INode.class));
		}
		if (isBound(node.getMethodName())) {
			node.setMethodName((JName) valueOf(node.getMethodName(), JName.class));
		}
		if (isBound(node.getArgumentList())) {
			node.setArgumentList((JExpressionList) valueOf(node.getArgumentList(), JExpressionList.class));
		}
		return node;
	}

	public Object visit(JName node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Each part of a qualified name is replaced on its own and must become a JIdentifier, so
		// the name keeps its number of parts.
		replaceElements(node.getIdentifiers(), JIdentifier.class);
		return node;
	}

	public Object visit(JNameList node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Each bound name in the list is unwrapped to a JName.
		replaceElements(node.getNames(), JName.class);
		return node;
	}

	public Object visit(JPackageDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getName())) {
			node.setName((JName) valueOf(node.getName(), JName.class));
		}
		return node;
	}

	public Object visit(JParameterList node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Each bound parameter must give a JFormalParameter.
		replaceElements(node.getParameters(), JFormalParameter.class);
		return node;
	}

	public Object visit(JPreconditionDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The precondition value accepts any node.
		if (isBound(node.getValue())) {
			node.setValue(valueOf(node.getValue(), INode.class));
		}
		return node;
	}

	public Object visit(JResultStatement node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getExpression())) {
			node.setExpression((JExpression) valueOf(node.getExpression(), JExpression.class));
		}
		return node;
	}

	public Object visit(JStatementExpression node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getExpression())) {
			node.setExpression((JExpression) valueOf(node.getExpression(), JExpression.class));
		}
		return node;
	}

	public Object visit(JSwitchStatement node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getExpression())) {
			node.setExpression((JExpression) valueOf(node.getExpression(), JExpression.class));
		}
		// The cases are replaced one for one as JSwitchPair values; the statements inside each
		// pair are spliced by visit(JSwitchPair).
		replaceElements(node.getCases(), JSwitchPair.class);
		return node;
	}

	public Object visit(JSwitchLabel node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getExpression())) {
			node.setExpression((JExpression) valueOf(node.getExpression(), JExpression.class));
		}
		return node;
	}

	public Object visit(JSwitchPair node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getLabel())) {
			node.setLabel((JSwitchLabel) valueOf(node.getLabel(), JSwitchLabel.class));
		}
		// The statements of a case are walked here with replaceStatements, so a bound
		// statement-list variable among them is spread out; a case with a null list is skipped.
		if (node.getStatements() != null) {
			replaceStatements(node.getStatements());
		}
		return node;
	}

	public Object visit(JTernaryExpression node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// All three operands must give JExpression values.
		if (isBound(node.getFirstOperand())) {
			node.setFirstOperand((JExpression) valueOf(node.getFirstOperand(), JExpression.class));
		}
		if (isBound(node.getSecondOperand())) {
			node.setSecondOperand((JExpression) valueOf(node.getSecondOperand(), JExpression.class));
		}
		if (isBound(node.getThirdOperand())) {
			node.setThirdOperand((JExpression) valueOf(node.getThirdOperand(), JExpression.class));
		}
		return node;
	}

	public Object visit(JTryStatement node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getTryBlock())) {
			node.setTryBlock((JBlock) valueOf(node.getTryBlock(), JBlock.class));
		}
		// The catch clauses are replaced one for one and must give JCatchClause values, while the
		// try and finally blocks must give JBlock values.
		replaceElements(node.getCatchlist(), JCatchClause.class);
		if (isBound(node.getFinallyBlock())) {
			node.setFinallyBlock((JBlock) valueOf(node.getFinallyBlock(), JBlock.class));
		}
		return node;
	}

	public Object visit(JType node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The type name is unwrapped to a JName.
		if (isBound(node.getTypeName())) {
			node.setTypeName((JName) valueOf(node.getTypeName(), JName.class));
		}
		return node;
	}

	public Object visit(TypeDeclarationSet node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// Each bound declaration in the set is replaced one for one, without unwrapping.
		replaceElements(node);
		return node;
	}

	public Object visit(JUnaryExpression node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The operand here must be a JExpression, while cast and instanceof operands accept any
		// node.
		if (isBound(node.getOperand())) {
			node.setOperand((JExpression) valueOf(node.getOperand(), JExpression.class));
		}
		return node;
	}

	public Object visit(JVariableDeclarator node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The identifier is unwrapped to a JIdentifier; the initializer accepts any node.
		if (isBound(node.getIdentifier())) {
			node.setIdentifier((JIdentifier) valueOf(node.getIdentifier(), JIdentifier.class));
		}
		if (isBound(node.getInitializer())) {
			node.setInitializer(valueOf(node.getInitializer(), INode.class));
		}
		return node;
	}

	public Object visit(JWhileStatement node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		if (isBound(node.getExpression())) {
			node.setExpression((JExpression) valueOf(node.getExpression(), JExpression.class));
		}
		if (isBound(node.getStatement())) {
			// The loop body accepts any statement node; the condition must be a JExpression.
			node.setStatement(valueOf(node.getStatement(), INode.class));
		}
		return node;
	}

	/**
	 * The wrapped root is replaced when it is itself a bound variable.
	 */
	public Object visit(WrapperNode node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// A visit changes only the children of its node, so holding the root as the wrapper's
		// child is what lets a bound root be replaced.
		if (isBound(node.getNode())) {
			node.setNode(valueOf(node.getNode(), INode.class));
		}
		return node;
	}

	public Object visit(JSynchronizedStatement node, Object data) throws InconsistentNodeException,
			ExecutionException {
		// The lock expression must be a JExpression and the body a JBlock.
		if (isBound(node.getExpression())) {
			node.setExpression((JExpression) valueOf(node.getExpression(), JExpression.class));
		}
		if (isBound(node.getBlock())) {
			node.setBlock((JBlock) valueOf(node.getBlock(), JBlock.class));
		}
		return node;
	}

	public Object visit(JStatementList node, Object data) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		// A null statement list is skipped; otherwise its bound statements are replaced or spliced
		// in place.
		if (node.getStatements() != null) {
			replaceStatements(node.getStatements());
		}
		return node;
	}

	public Object visit(ExploreDeclaration node, Object data) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		// The base node accepts any node.
		if (isBound(node.getBaseNode())) {
			node.setBaseNode(valueOf(node.getBaseNode(), INode.class));
		}
		return node;
	}

	public Object visit(PrefixedIdentifier node, Object data) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		// Only the root identifier is filled, unwrapped to a JIdentifier.
		if (isBound(node.getRootId())) {
			node.setRootId((JIdentifier) valueOf(node.getRootId(), JIdentifier.class));
		}
		return node;
	}

	/**
	 * A bound context takes a copy of the statements bound to it with, when the code of interest
	 * is bound too, that code inserted back at its position. The enclosing statement list then
	 * puts these statements in the place of the declaration.
	 */
	public Object visit(ContextDeclaration node, Object data) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		// The declaration is itself the variable, so it is tested with isBound instead of one of
		// its children; an unbound context is left as it is.
		if (isBound(node)) {
			// The copy must be a JStatementList; valueOf has already checked the class, so the
			// cast cannot fail.
			JStatementList context = (JStatementList) valueOf(node, JStatementList.class);
			if (isBound(node.getCodeOfInterest())) {
				// The code of interest is copied too, so whatever insertCode changes, it changes
				// copies and neither bound value in the result set.
				JStatementList code = (JStatementList) valueOf(node.getCodeOfInterest(),
						JStatementList.class);
				SelectionProcessor.insertCode(context, code);
			}
			// Stores the filled copy on the declaration; nothing is stored when the context is not
			// bound.
			node.setContext(context);
		}
		return node;
	}
}
