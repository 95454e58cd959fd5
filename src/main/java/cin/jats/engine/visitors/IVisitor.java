/*
 * Declares one abstract visit overload per parse-tree node class, so an implementing class gives a
 * separate action for each kind of node, from JBlock and JIfStatement to Pattern, WhereClause and
 * the metajats statement nodes. Each overload receives the node and an untyped Object argument
 * that the caller threads through, and returns an untyped Object whose meaning is left to the
 * implementing class. Java picks the overload from the argument's static type at compile time, so
 * a caller must hold the concrete node class rather than a common supertype. The interface keeps
 * no state of its own. In this document, PreProcessorVisitor defines methods with these same
 * signatures for six of the node types, and each of them pushes generated statements onto its node
 * stack.
 */
package cin.jats.engine.visitors;

import cin.jats.engine.parser.nodes.BodyFieldDeclarations;
import cin.jats.engine.parser.nodes.BodyMethodDeclarations;
import cin.jats.engine.parser.nodes.BodyTypeDeclarations;
import cin.jats.engine.parser.nodes.CastExpression;
import cin.jats.engine.parser.nodes.ClassBodyConstructorDeclarations;
import cin.jats.engine.parser.nodes.ClassBodyInitializers;
import cin.jats.engine.parser.nodes.ContextDeclaration;
import cin.jats.engine.parser.nodes.ExploreDeclaration;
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
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.JWhileStatement;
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
import cin.jats.engine.parser.nodes.metajats.CodeAssignStatement;
import cin.jats.engine.parser.nodes.metajats.ParsingStatement;
import cin.jats.engine.parser.nodes.metajats.RSetEntryStatement;
import cin.jats.engine.parser.nodes.metajats.TransfDeclaration;

/**
 * Members of an interface are implicitly public and abstract, so the explicit modifiers change
 * nothing. A concrete implementing class must define every overload, and it has to cast both the
 * returned Object and argu to whatever types it agrees on with its callers.
 */
public interface IVisitor {
    /**
     * Where one node class extends another that also has an overload here, a call binds to the
     * most specific overload for the argument's static type, not its runtime class, so passing a
     * subclass through a supertype reference reaches the supertype's method.
     */
    public abstract Object visit(JAllocationExpression n, Object argu) 
    		throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
    
	public abstract Object visit(JAnonymousClass n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JArrayAccess n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
 
	public abstract Object visit(JArrayDimsAndInits n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JArrayInitializer n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JBinaryExpression n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JBlock n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(CastExpression n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JCatchClause n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(TypeBody n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	 
	public abstract Object visit(JClassDeclaration n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
    
	public abstract Object visit(JCompilationUnit n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
    
	public abstract Object visit(JConditionalDeclaration n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
    
	public abstract Object visit(JConstructorDeclaration n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JConstructorDeclarationSet n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(ClassBodyConstructorDeclarations n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(ClassBodyInitializers n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JExecutableDeclaration n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JExpressionList n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JFieldAccess n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JFieldDeclaration n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JFieldDeclarationSet n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JFormalParameter n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JForStatement n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(BodyFieldDeclarations n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JIdentifier n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JIfStatement n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JImportDeclaration n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
    
	public abstract Object visit(JImportDeclarationSet n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(ImportDeclarations n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;

	public abstract Object visit(JInitializer n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JInitializerSet n, Object argu) 
		throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JInterfaceDeclaration n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(InstanceOfExpression n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(IterativeDeclaration n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JLiteral n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JLocalVariableDeclaration n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JMethodDeclaration n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JMethodDeclarationSet n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(BodyMethodDeclarations n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(BodyTypeDeclarations n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JMethodInvocation n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;

	public abstract Object visit(JModifierList n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JName n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JNodeString n, Object argu) 
		throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JNameList n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
    
	public abstract Object visit(OtherDeclarationsSet n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
    
	public abstract Object visit(JPackageDeclaration n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JParameterList n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JPreconditionDeclaration n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JResultStatement n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JStatementExpression n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;

	public abstract Object visit(JSwitchStatement n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JSwitchLabel n, Object argu) 
		throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JSwitchPair n, Object argu) 
		throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JTernaryExpression n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JTryStatement n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(JType n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	public abstract Object visit(TypeDeclarationSet n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;

	public abstract Object visit(JUnaryExpression n, Object argu) 
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;

	public abstract Object visit(JVariableDeclarator n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;

	public abstract Object visit(JWhileStatement n, Object argu) 
    	throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
    
	public abstract Object visit(WrapperNode n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	/**
	 * This overload leaves IllegalArgumentException out of its throws clause; being unchecked, it
	 * can still be thrown, so implementations and callers can treat it like the other overloads.
	 */
	public abstract Object visit(JSynchronizedStatement n, Object argu) 
    	throws InconsistentNodeException, ExecutionException;
	
	public abstract Object visit(MapTable n, Object argu)
			throws InconsistentNodeException, IllegalArgumentException, ExecutionException;
	
	/**
	 * With no throws clause, an implementation of this overload may not throw checked exceptions,
	 * so any checked exception raised while handling an OrDeclaration must be caught or wrapped
	 * inside the method.
	 */
	public abstract Object visit(OrDeclaration n, Object argu);
	
	/**
	 * PreProcessorVisitor's method with this signature rejects a null node or output list with
	 * IllegalArgumentException. For a source list, it builds a fresh list by popping one stack
	 * entry per source statement and flattening any popped JStatementList into it. For example, a
	 * three-statement source where one entry was replaced by a two-statement list yields four
	 * statements. A non-source list takes nothing from the stack but still receives the source
	 * position when one is set.
	 */
	public abstract Object visit(JStatementList n, Object argu) 
			throws IllegalArgumentException, InconsistentNodeException, ExecutionException;

	public abstract Object visit(ExploreDeclaration n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
	public abstract Object visit(WhereClause n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;

	public abstract Object visit(MicroTransformationNode n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
	
	/**
	 * PreProcessorVisitor's version rejects null, records the pattern, discards two stack entries
	 * and pushes one JStatementList of two generated statements. For a pattern named #P1, these
	 * read reader = new FileReader(root+"P1.jats"); and Pattern P1 =
	 * jatsio.parsePatternFile(reader);, since only the first # is removed. It returns the original
	 * node, and the pushed list is what a later statement-list clone flattens in. Any failure
	 * while generating prints a stack trace and becomes a bare RuntimeException.
	 */
	public abstract Object visit(Pattern n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
	
	public abstract Object visit(PrefixedIdentifier n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
	
	public abstract Object visit(ContextDeclaration n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
	
	/**
	 * There, an ApplyExpression value becomes INode id = engine.apply(transf,source,rset);. Any
	 * other value becomes three statements that open root plus the value as a file, switch the
	 * parser to JAVA_PARSER, and parse the file into INode id. Whatever type was set last, the
	 * visitor sets JATS_PARSER before parsing this generated text, so it is always read as JATS
	 * statements.
	 */
	public abstract Object visit(CodeAssignStatement n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
	
	/**
	 * There, the embedded code has its newlines, tabs, backspaces, form feeds and carriage returns
	 * removed, and its backslashes and single and double quotes escaped, so it fits inside one
	 * string literal assigned to strTemp. The declared type is J plus the node type, with
	 * ResultType mapped to Type, while the parse method keeps the original name. For example, type
	 * ResultType with id t gives JType t = jatsio.parseResultType(reader);.
	 */
	public abstract Object visit(ParsingStatement n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
	
	/**
	 * There, for rset R, variable name x, value v and position p, the generated text is
	 * v.setPosition(p); R.put("x",v,v.getTypeIdentifier());. The setPosition call is left out when
	 * no position id is given. The result is parsed as JATS statements and pushed as one list.
	 */
	public abstract Object visit(RSetEntryStatement n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
	
	/**
	 * There, id T with source pattern #A and target pattern #B yields MicroTransformation T = new
	 * MicroTransformation(A,B);, stripping only the first # of each pattern id. Like the other
	 * generating methods, it returns the node unchanged and pushes the parsed list. Any exception
	 * is printed and rethrown as a RuntimeException, so none of the declared checked types reaches
	 * the caller from here.
	 */
	public abstract Object visit(TransfDeclaration n, Object argu) 
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException;
}
