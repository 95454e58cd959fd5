/*
 * Fills in the parent link of each syntax-tree node's direct children. For every supported node
 * type there is one visit overload. Each overload rejects a null node, then calls setParent on
 * every child field, skipping the optional children that may be null. Children held in lists or
 * iterators are handed to one of two processList helpers, which link each element directly to the
 * node being visited. No overload calls back into a child, so one visit links exactly one level,
 * and deeper nodes get their links only when this visitor is applied to them as well.
 */
package cin.jats.engine.visitors;

import cin.jats.engine.parser.nodes.BodyMethodDeclarations;
import cin.jats.engine.parser.nodes.BodyTypeDeclarations;
import cin.jats.engine.parser.nodes.ContextDeclaration;
import cin.jats.engine.parser.nodes.DeclarationSet;
import cin.jats.engine.parser.nodes.ExploreDeclaration;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.ImportDeclarations;
import cin.jats.engine.parser.nodes.InstanceOfExpression;
import cin.jats.engine.parser.nodes.IterativeDeclaration;
import cin.jats.engine.parser.nodes.JBinaryExpression;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JFormalParameter;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JIfStatement;
import cin.jats.engine.parser.nodes.JImportDeclaration;
import cin.jats.engine.parser.nodes.JInitializer;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JMethodInvocation;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JNameList;
import cin.jats.engine.parser.nodes.JNodeString;
import cin.jats.engine.parser.nodes.JPackageDeclaration;
import cin.jats.engine.parser.nodes.JParameterList;
import cin.jats.engine.parser.nodes.JPreconditionDeclaration;
import cin.jats.engine.parser.nodes.JResultStatement;
import cin.jats.engine.parser.nodes.JStatementExpression;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JSwitchLabel;
import cin.jats.engine.parser.nodes.JSwitchPair;
import cin.jats.engine.parser.nodes.JSwitchStatement;
import cin.jats.engine.parser.nodes.JTernaryExpression;
import cin.jats.engine.parser.nodes.JTryStatement;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JTypeDeclaration;
import cin.jats.engine.parser.nodes.JUnaryExpression;
import cin.jats.engine.parser.nodes.JVariableDeclaration;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.JWhileStatement;
import cin.jats.engine.parser.nodes.MapTable;
import cin.jats.engine.parser.nodes.MicroTransformationNode;
import cin.jats.engine.parser.nodes.OtherDeclarationsSet;
import cin.jats.engine.parser.nodes.Pattern;
import cin.jats.engine.parser.nodes.PrefixedIdentifier;
import cin.jats.engine.parser.nodes.TypeDeclarationSet;
import cin.jats.engine.parser.nodes.WhereClause;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.JaTSIterator;
import cin.jats.engine.util.NodeList;

import java.util.Iterator;

/**
 * Holds no fields, so one instance can be reused across nodes and trees. Every overload returns
 * null, and the second argument is never read.
 */
public class AddEdgesVisitor extends AbstractVisitor {

	/**
	 * Both operands are required, so an expression whose operand getter returns null fails with a
	 * NullPointerException from the setParent call. The operands themselves are not visited here.
	 */
	public Object visit(JBinaryExpression binaryExpression, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (binaryExpression == null)
			throw new IllegalArgumentException();

		binaryExpression.getLeftHandOperand().setParent(binaryExpression);
		binaryExpression.getRightHandOperand().setParent(binaryExpression);
		return null;
	}

	/**
	 * Only the statement-list node is linked to the block. The individual statements get the list
	 * as their parent when the JStatementList overload is applied to that list.
	 */
	public Object visit(JBlock block, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (block == null)
			throw new IllegalArgumentException();

		block.getStatements().setParent(block);
		return null;
	}

	/**
	 * Type and identifier must be present, while the modifier list may be null, as for a parameter
	 * written without modifiers.
	 */
	public Object visit(JFormalParameter formalParameter, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (formalParameter == null)
			throw new IllegalArgumentException();

		if (formalParameter.getModifiers() != null)
			formalParameter.getModifiers().setParent(formalParameter);

		formalParameter.getType().setParent(formalParameter);
		formalParameter.getIdentifier().setParent(formalParameter);

		return null;
	}

	/**
	 * Identifiers are leaves with no children to link, so there is nothing to do.
	 */
	public Object visit(JIdentifier identifier, Object o)
			throws InconsistentNodeException, IllegalArgumentException {
		// do nothing

		return null;
	}

	/**
	 * The condition and the then-branch are required. The else-branch is linked only when present,
	 * so a plain "if (c) s;" leaves nothing to link on that side.
	 */
	public Object visit(JIfStatement ifStatement, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (ifStatement == null)
			throw new IllegalArgumentException("JIfStatement nulo");

		ifStatement.getExpression().setParent(ifStatement);
		ifStatement.getIfStatement().setParent(ifStatement);

		if (ifStatement.getElseStatement() != null)
			ifStatement.getElseStatement().setParent(ifStatement);

		return null;
	}

	public Object visit(JImportDeclaration importDecl, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (importDecl == null)
			throw new IllegalArgumentException();

		importDecl.getPackageName().setParent(importDecl);
		// "import a.b.*;" names no class.
		if (importDecl.getClassName() != null)
			importDecl.getClassName().setParent(importDecl);

		return null;
	}

	public Object visit(JInitializer initializer, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (initializer == null)
			throw new IllegalArgumentException();

		initializer.getBlock().setParent(initializer);
		return null;
	}

	/**
	 * All four children are dereferenced without checks, so a type declaration must carry non-null
	 * modifiers, name, interfaces and body. The interfaces list is linked as one node rather than
	 * element by element.
	 */
	public Object visit(JTypeDeclaration typeDeclaration, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (typeDeclaration == null)
			throw new IllegalArgumentException();

		typeDeclaration.getModifiers().setParent(typeDeclaration);
		typeDeclaration.getName().setParent(typeDeclaration);
		typeDeclaration.getInterfaces().setParent(typeDeclaration);
		typeDeclaration.getBody().setParent(typeDeclaration);

		return null;
	}

	/**
	 * The fixed import set is linked as a single node, while the two variable sets are walked
	 * element by element. For example, if one variable set holds two nodes, both receive this
	 * ImportDeclarations node as their parent, not the set that contains them.
	 */
	public Object visit(ImportDeclarations importDecl, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (importDecl == null)
			throw new IllegalArgumentException();

		importDecl.getImportsSet().setParent(importDecl);
		processList(importDecl, importDecl.getImportsVarSet());
		processList(importDecl, importDecl.getImportVarSet());
		return null;
	}

	public Object visit(InstanceOfExpression instanceOfExpression, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (instanceOfExpression == null)
			throw new IllegalArgumentException();

		instanceOfExpression.getOperand().setParent(instanceOfExpression);
		instanceOfExpression.getType().setParent(instanceOfExpression);

		return null;
	}

	/**
	 * Nothing is linked for this node type, so its children keep whatever parent they already had.
	 */
	public Object visit(IterativeDeclaration iterativeDeclaration, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		return null;
	}

	/**
	 * Literals have no child nodes.
	 */
	public Object visit(JLiteral literal, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		return null;
	}

	/**
	 * Modifiers are optional, as in a local "int x = 1;". The type and the declarator list are
	 * required, and the list is linked as one node.
	 */
	public Object visit(JVariableDeclaration variableDeclaration, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (variableDeclaration == null)
			throw new IllegalArgumentException();

		if (variableDeclaration.getModifiers() != null)
			variableDeclaration.getModifiers().setParent(variableDeclaration);

		variableDeclaration.getType().setParent(variableDeclaration);
		variableDeclaration.getVariables().setParent(variableDeclaration);

		return null;
	}

	/**
	 * Nothing is linked for a map table.
	 */
	public Object visit(MapTable mapTable, Object o)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		return null;
	}

	/**
	 * For example, "abstract int f();" links the modifiers, the result type and the name. It skips
	 * any of the parameter list, exception list or body whose getter returns null.
	 */
	public Object visit(JMethodDeclaration methodDeclaration, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (methodDeclaration == null)
			throw new IllegalArgumentException();

		// Modifiers, parameters, exceptions and the body (absent in an abstract method) are
		// optional and checked for null. The result type and name must be present.
		if (methodDeclaration.getModifiers() != null)
			methodDeclaration.getModifiers().setParent(methodDeclaration);

		methodDeclaration.getResultType().setParent(methodDeclaration);
		methodDeclaration.getName().setParent(methodDeclaration);

		if (methodDeclaration.getParameters() != null)
			methodDeclaration.getParameters().setParent(methodDeclaration);

		if (methodDeclaration.getExceptions() != null)
			methodDeclaration.getExceptions().setParent(methodDeclaration);

		if (methodDeclaration.getBody() != null)
			methodDeclaration.getBody().setParent(methodDeclaration);

		return null;
	}

	/**
	 * Every element of the declaration set becomes a direct child of this node. An empty set links
	 * nothing.
	 */
	public Object visit(DeclarationSet declarationSet, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (declarationSet == null)
			throw new IllegalArgumentException();

		processList(declarationSet, declarationSet.getDeclarationSet());
		return null;
	}

	/**
	 * Same layout as the type-body overload below: one fixed methods set linked as a unit, plus
	 * two variable collections whose elements are each linked here.
	 */
	public Object visit(BodyMethodDeclarations declaration, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (declaration == null)
			throw new IllegalArgumentException();

		declaration.getMethodsSet().setParent(declaration);
		processList(declaration, declaration.getMethodVarSet());
		processList(declaration, declaration.getMethodsVarSet());
		return null;
	}

	/**
	 * The types set is linked as one node, and each element of the two variable collections is
	 * linked individually to this declaration.
	 */
	public Object visit(BodyTypeDeclarations declaration, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (declaration == null)
			throw new IllegalArgumentException();

		declaration.getTypesSet().setParent(declaration);
		processList(declaration, declaration.getTypeVarSet());
		processList(declaration, declaration.getTypesVarSet());
		return null;
	}

	/**
	 * The receiver is optional: "obj.m(x)" links obj, m and the argument list, while an
	 * unqualified "m(x)" links only the name and the argument list.
	 */
	public Object visit(JMethodInvocation methodInvocation, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (methodInvocation == null)
			throw new IllegalArgumentException();

		if (methodInvocation.getReferencedObject() != null)
			methodInvocation.getReferencedObject().setParent(methodInvocation);

		methodInvocation.getMethodName().setParent(methodInvocation);
		methodInvocation.getArgumentList().setParent(methodInvocation);

		return null;
	}

	/**
	 * Modifier lists are not linked to their entries here.
	 */
	public Object visit(JModifierList modifiers, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		return null;
	}

	/**
	 * Each identifier of a dotted name becomes a direct child of the name. For example, "a.b.c"
	 * gives a, b and c the same JName parent.
	 */
	public Object visit(JName name, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (name == null)
			throw new IllegalArgumentException();

		processList(name, name.getIdentifiers());

		return null;
	}

	/**
	 * Only the null check applies, since a string node has no children to link.
	 */
	public Object visit(JNodeString node, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (node == null)
			throw new IllegalArgumentException();

		return null;
	}

	/**
	 * Each name in the list is linked to the list itself, so nodes such as a method's exception
	 * list own their entries.
	 */
	public Object visit(JNameList nameList, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (nameList == null)
			throw new IllegalArgumentException();

		processList(nameList, nameList.getIterator());

		return null;
	}

	/**
	 * Only the null check runs, and no child of this set is linked.
	 */
	public Object visit(OtherDeclarationsSet declarations, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (declarations == null)
			throw new IllegalArgumentException();

		return null;
	}

	/**
	 * The package name is the only child and must be present.
	 */
	public Object visit(JPackageDeclaration packageDecl, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (packageDecl == null)
			throw new IllegalArgumentException();

		packageDecl.getName().setParent(packageDecl);
		return null;
	}

	/**
	 * Each formal parameter in the list gets the list as parent. The parameters' own children are
	 * linked when each JFormalParameter is visited.
	 */
	public Object visit(JParameterList parameterList, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (parameterList == null)
			throw new IllegalArgumentException();

		processList(parameterList, parameterList.getIterator());
		return null;
	}

	/**
	 * The precondition value is required and is linked directly to the declaration.
	 */
	public Object visit(JPreconditionDeclaration preconditionDeclaration,
			Object trash) throws InconsistentNodeException,
			IllegalArgumentException {
		if (preconditionDeclaration == null)
			throw new IllegalArgumentException();

		preconditionDeclaration.getValue().setParent(preconditionDeclaration);
		return null;
	}

	/**
	 * The expression is linked only when present; otherwise the statement has no children to link.
	 */
	public Object visit(JResultStatement resultStatement, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (resultStatement == null)
			throw new IllegalArgumentException();

		// A bare "return;" has no expression.
		if (resultStatement.getExpression() != null)
			resultStatement.getExpression().setParent(resultStatement);
		return null;
	}

	/**
	 * The wrapped expression is the statement's only child and must be non-null.
	 */
	public Object visit(JStatementExpression statement, Object trash)
			throws IllegalArgumentException, InconsistentNodeException {
		if (statement == null)
			throw new IllegalArgumentException();

		statement.getExpression().setParent(statement);
		return null;
	}

	/**
	 * The selector expression and each case pair are linked directly to the switch. The statements
	 * inside a case are linked when that JSwitchPair is visited.
	 */
	public Object visit(JSwitchStatement switchStatement, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (switchStatement == null)
			throw new IllegalArgumentException();

		switchStatement.getExpression().setParent(switchStatement);
		processList(switchStatement, switchStatement.getCases());
		return null;
	}

	/**
	 * A label's children are not linked here, only the null check applies.
	 */
	public Object visit(JSwitchLabel switchLabel, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (switchLabel == null)
			throw new IllegalArgumentException();

		return null;
	}

	/**
	 * The label and every statement under it become direct children of the pair, so a case body of
	 * three statements gives all three this pair as parent.
	 */
	public Object visit(JSwitchPair switchPair, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (switchPair == null)
			throw new IllegalArgumentException();

		switchPair.getLabel().setParent(switchPair);
		processList(switchPair, switchPair.getStatements());
		return null;
	}

	/**
	 * All three operands of "a ? b : c" are required and linked to the same expression node.
	 */
	public Object visit(JTernaryExpression ternaryExpression, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (ternaryExpression == null)
			throw new IllegalArgumentException();

		ternaryExpression.getFirstOperand().setParent(ternaryExpression);
		ternaryExpression.getSecondOperand().setParent(ternaryExpression);
		ternaryExpression.getThirdOperand().setParent(ternaryExpression);
		return null;
	}

	/**
	 * The try block is required, each catch clause in the catch list is linked individually, and
	 * the finally block is linked only when present, as in a try with catches and no finally.
	 */
	public Object visit(JTryStatement tryStatement, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (tryStatement == null)
			throw new IllegalArgumentException();

		tryStatement.getTryBlock().setParent(tryStatement);
		processList(tryStatement, tryStatement.getCatchlist());

		if (tryStatement.getFinallyBlock() != null)
			tryStatement.getFinallyBlock().setParent(tryStatement);

		return null;
	}

	/**
	 * Only the type-name child is linked. A null type name fails with a NullPointerException.
	 */
	public Object visit(JType type, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (type == null)
			throw new IllegalArgumentException();

		type.getTypeName().setParent(type);
		return null;
	}

	/**
	 * Each declared type in the set becomes a direct child of this set.
	 */
	public Object visit(TypeDeclarationSet typeDeclarationSet, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (typeDeclarationSet == null)
			throw new IllegalArgumentException();

		processList(typeDeclarationSet, typeDeclarationSet.getDeclarationSet());

		return null;
	}

	/**
	 * The single operand is required.
	 */
	public Object visit(JUnaryExpression unaExpr, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (unaExpr == null)
			throw new IllegalArgumentException();

		unaExpr.getOperand().setParent(unaExpr);
		return null;
	}

	/**
	 * The identifier must be present, and the initializer is optional.
	 */
	public Object visit(JVariableDeclarator variableDeclarator, Object trash)
			throws InconsistentNodeException, IllegalArgumentException {
		if (variableDeclarator == null)
			throw new IllegalArgumentException();

		variableDeclarator.getIdentifier().setParent(variableDeclarator);
		// A declarator such as "int x;" has no initializer.
		if (variableDeclarator.getInitializer() != null)
			variableDeclarator.getInitializer().setParent(variableDeclarator);
		return null;
	}

	/**
	 * The loop condition and the body statement are both required and linked directly to the loop.
	 */
	public Object visit(JWhileStatement whileStatement, Object trash)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
		if (whileStatement == null)
			throw new IllegalArgumentException();

		whileStatement.getExpression().setParent(whileStatement);
		whileStatement.getStatement().setParent(whileStatement);

		return null;
	}

	/**
	 * Each statement in the list becomes a direct child of the list node. This is the level below
	 * the block, which links only the list itself.
	 */
	public Object visit(JStatementList statementList, Object trash)
			throws IllegalArgumentException, InconsistentNodeException,
			ExecutionException {

		processList(statementList, statementList.getStatements());
		return null;
	}

	/**
	 * The base node is linked as one child, and each where clause is linked individually to the
	 * explore declaration.
	 */
	public Object visit(ExploreDeclaration exploreDeclaration, Object trash)
			throws IllegalArgumentException, InconsistentNodeException,
			ExecutionException {
		if (exploreDeclaration == null)
			throw new IllegalArgumentException();

		exploreDeclaration.getBaseNode().setParent(exploreDeclaration);
		processList(exploreDeclaration, exploreDeclaration.getWhereClauses());

		return null;
	}

	/**
	 * Each transformation node in the clause becomes a direct child of the clause.
	 */
	public Object visit(WhereClause whereClause, Object trash)
			throws IllegalArgumentException, InconsistentNodeException,
			ExecutionException {
		if (whereClause == null)
			throw new IllegalArgumentException();

		processList(whereClause, whereClause.getTransformationNodes());

		return null;
	}

	/**
	 * Only the null check runs; no child is linked.
	 */
	public Object visit(MicroTransformationNode microTransformation,
			Object trash) throws IllegalArgumentException,
			InconsistentNodeException, ExecutionException {
		if (microTransformation == null)
			throw new IllegalArgumentException();

		return null;
	}

	/**
	 * The body is required, while the name may be null.
	 */
	public Object visit(Pattern pattern, Object trash)
			throws IllegalArgumentException, InconsistentNodeException,
			ExecutionException {
		if (pattern == null)
			throw new IllegalArgumentException();

		pattern.getBody().setParent(pattern);
		if (pattern.getName() != null)
			pattern.getName().setParent(pattern);
		return null;
	}

	/**
	 * Only the root identifier is linked as a child.
	 */
	public Object visit(PrefixedIdentifier prefixedIdentifier, Object trash)
			throws IllegalArgumentException, InconsistentNodeException,
			ExecutionException {
		if (prefixedIdentifier == null)
			throw new IllegalArgumentException();

		prefixedIdentifier.getRootId().setParent(prefixedIdentifier);
		return null;
	}

	/**
	 * The code of interest may be absent, in which case the declaration is left with no linked
	 * child. When present it is linked as one list node.
	 */
	public Object visit(ContextDeclaration contextDeclaration, Object trash)
			throws IllegalArgumentException, InconsistentNodeException,
			ExecutionException {
		if (contextDeclaration == null)
			throw new IllegalArgumentException();

		JStatementList statements = contextDeclaration.getCodeOfInterest();

		if (statements != null)
			statements.setParent(contextDeclaration);

		return null;
	}

	/**
	 * Walks the collection through its java.util.Iterator and casts each element to INode before
	 * linking it. An element that is not an INode stops the walk with a ClassCastException,
	 * leaving earlier elements already linked. An empty list changes nothing.
	 */
	private void processList(INode parent, NodeList list) {
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			INode next = (INode) iterator.next();
			next.setParent(parent);
		}
	}

	/**
	 * Consumes the given iterator to its end, linking each returned node to the parent. The
	 * iterator is exhausted afterwards, so a caller that needs the elements again must obtain a
	 * fresh one from the list's owner.
	 */
	private void processList(INode parent, JaTSIterator iterator) {

		while (iterator.hasNext())
			iterator.next().setParent(parent);

	}
}
