package cin.jats.engine;

import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JConstructorDeclaration;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JExpressionList;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JFormalParameter;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JImportDeclaration;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JPackageDeclaration;
import cin.jats.engine.parser.nodes.JParameterList;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JVariableDeclaration;
import cin.jats.engine.util.NodeTable;

import java.io.FileNotFoundException;
import java.io.Reader;

/**
 *
 * <p>Title: API to the TA parser. This parser can parser whole
 * files, separated packages, classes and fields as well as every node
 * of the Transformation Template Language grammar.</p>
 */
public interface IParser
{
	/**
	 * parses a Java program loaded as a stream expression into
	 * a CompilationUnit Jats node.
	 * @param programSourceCode a Reader object containing program text
	* @return a CompilationUnit JATS node, sub classe of INode node of a JavaParser
	* @throws ParseException  a parser exception
	* @throws IllegalArgumentException IllegalArgumentException
	*/
	public ICompilationUnit parse(Reader programSourceCode) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java program loaded as a String  into a CompilationUnit
	 * Jats node.
	 *
	 * @param programSourceCode String containing program text
	* @return a CompilationUnit JATS node, sub classe of INode
	* @throws ParseException a parser exception
	* @throws IllegalArgumentException IllegalArgumentException
	*/
	public ICompilationUnit parse(String programSourceCode) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java program loaded as a File object into a CompilationUnit Jats node.
	 *
	 * @param  fileName name of the file containing the text to be parsed
	 * @return CompilationUnit a CompilationUnit JATS node, sub classe of INode
	 * @throws java.io.FileNotFoundException java.io.FileNotFoundException
	 * @throws IllegalArgumentException IllegalArgumentException
	 * @throws ParseException ParseException
	 */
	public ICompilationUnit parseFile(String fileName) throws ParseException,
			IllegalArgumentException, FileNotFoundException;

	/**
	 * returns a table with the last parsed source code nodes, created
	 if it was not created yet.
	 *
	 * @return NodeTable a NodeTable object
	 */
	public NodeTable getNodeTable();

	/**
	 * re initializes the node table returned by <CODE>getNodeTable()</CODE>
	 *
	 */
	public void reInitTable();

	/**
	 * parses a Java Method declaration loaded as a String into a JMethodDeclaration node.
	 *
	 * @param  src A Reader object containing the method to be parsed
	 * @return JMethodDeclaration a JMethodDeclaration JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JMethodDeclaration parseMethod(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java Method declaration loaded as a String into a JMethodDeclaration node.
	 *
	 * @param  src A string containing the method to be parsed
	 * @return JMethodDeclaration a JMethodDeclaration JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JMethodDeclaration parseMethod(String src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a field declaration Java program loaded as a stream expression into
	 * a JVariableDeclaration  Jats node.
	 *
	 * @param src A Reader containing a Field Declaration to be parsed
	 * @return a JVariableDeclaration a JVariableDeclaration node
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JVariableDeclaration parseField(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a field declaration Java program loaded as a String into
	 * a JVariableDeclaration  Jats node.
	 *
	 * @param src A String containing a Field Declaration to be parsed
	 * @return a JVariableDeclaration a JVariableDeclaration node
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JVariableDeclaration parseField(String src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a constructor declaration loaded as a String into a JConstructorDeclaration node.
	 *
	 * @param src A Reader containing a JConstructorDeclaration to be parsed
	 * @return JConstructorDeclaration a  JConstructorDeclaration node
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JConstructorDeclaration parseConstructor(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a constructor declaration loaded as a String into a JConstructorDeclaration node.
	 *
	 * @param src A String containing a JConstructorDeclaration to be parsed
	 * @return JConstructorDeclaration a  JConstructorDeclaration node
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JConstructorDeclaration parseConstructor(String src) throws ParseException,
			IllegalArgumentException;


	/**
	 * parses an import declaration loaded as a String into a JImportDeclaration node.
	 *
	 * @param src A Reader containing an import declaration to be parsed
	 * @return JImportDeclaration a JImportDeclaration node
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JImportDeclaration parseImport(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses an import declaration loaded as a String into a JImportDeclaration node.
	 *
	 * @param src A String containing an import declaration to be parsed
	 * @return  JImportDeclaration a JImportDeclaration node
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JImportDeclaration parseImport(String src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a package statement loaded as a String into a JPackageDeclaration node.
	 *
	 * @param src A Reader containing an package statement to be parsed
	 * @return JPackageDeclaration a JPackageDeclaration statement node
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JPackageDeclaration parsePackage(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a package statement loaded as a String into a JPackageDeclaration node.
	 *
	 * @param src A String containing an package statement to be parsed
	 * @return JPackageDeclaration a JPackageDeclaration statement node
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JPackageDeclaration parsePackage(String src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java Identifier name loaded as a String into a JIdentifier node.
	 *
	 * @param src A Reader containing a JIdentifier program node to be parsed
	 * @return JIdentifier a JIdentifier JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JIdentifier parseIdentifier(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java Identifier name loaded as a String into a JIdentifier node.
	 * @param src A String containing a JIdentifier program node to be parsed
	 * @return JIdentifier a JIdentifier JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JIdentifier parseIdentifier(String src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  dot-separated name loaded as a String into a JName node.
	 * @param src A Reader containing a JName program node to be parsed
	 * @return JName a JName JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JName parseName(Reader src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  dot-separated name loaded as a String into a JName node.
	 * @param src A String containing a JName program node to be parsed
	 * @return JName a JName JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JName parseName(String src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  literal loaded as a String into a JLiteral node.
	 * @param src A Reader containing a JLiteral program node to be parsed
	 * @return JLiteral a JLiteral JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JLiteral parseLiteral(Reader src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  literal loaded as a String into a JLiteral node.
	 * @param src A String containing a JLiteral program node to be parsed
	 * @return JLiteral a JLiteral JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JLiteral parseLiteral(String src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  type name loaded as a String into a JType node. The
	 * Java type nam<CODE>simple identifier, primitive type name or a
	 * (possibly compound) type name</CODE>.
	 * @param src A Reader containing a JType program node to be parsed
	 * @return JType a JType JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JType parseType(Reader src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  type name loaded as a String into a JType node. The
	 * Java type nam<CODE>simple identifier, primitive type name or a
	 * (possibly compound) type name</CODE>.
	 * @param src A String containing a JType program node to be parsed
	 * @return JType a JType JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JType parseType(String src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  result type name loaded as a String into a JType node. The
	 * Java result type name<CODE>simple identifier, primitive type name,
	 * keyword VOID or a
	 * (possibly compound) type name</CODE>.
	 * @param src A Reader containing a JType program node to be parsed
	 * @return JType a JType JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JType parseResultType(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java  result type name loaded as a String into a JType node. The
	 * Java result type name<CODE>simple identifier, primitive type name,
	 * keyword VOID or a
	 * (possibly compound) type name</CODE>.
	 * @param src A String containing a JType program node to be parsed
	 * @return JType a JType JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JType parseResultType(String src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java block loaded as a String into a JBlock node.
	* A block is surrounded by braces, and contains an optional sequence of local variable
	* declarations and statements.
	 * @param src A Reader containing a JBlock program node to be parsed,
	 * @return JBlock a JBlock JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JBlock parseBlock(Reader src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  block loaded as a String into a JBlock node.
	* A block is surrounded by braces, and contains an optional sequence of local variable
	* declarations and statements.
	 * @param src A String containing a JBlock program node to be parsed,
		* @return JBlock a JBlock JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JBlock parseBlock(String src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  expression loaded as a String into a JExpression node.
	 * @param src A Reader containing a JExpression program node to be parsed
	 * @return JExpression a JExpression JATS node, sub classe of INode
	 * @throws ParseException exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JExpression parseExpression(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java  expression loaded as a String into a JExpression node.
	 * @param src A String containing a JExpression program node to be parsed
	 * @return JExpression a JExpression JATS node, sub classe of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JExpression parseExpression(String src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java  method formal parameter loaded as a String into
	 * a JFormalParameter node.
	 * @param src A Reader containing a JFormalParameter program node to be parsed
	 * @return JFormalParameter a JFormalParameter JATS node, subclass of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JFormalParameter parseParameter(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java  method formal parameter loaded as a String into
	 * a JFormalParameter node.
	 * @param src A String containing a JFormalParameter program node to be parsed
	 * @return JFormalParameter a JFormalParameter JATS node, subclass of INode
	 * @throws ParseException ParseException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JFormalParameter parseParameter(String src) throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java program loaded as a stream expression into
	 * a JParameterList  Jats node.
	 *
	 * @param src A Reader containing a JParameterList program node to be parsed
	 * @return JParamenterList a JParameterList JATS node, sub classe of INode
         * @throws ParseException a parser exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JParameterList parseParameterList(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java program loaded as a String into a JParameterList
	 * Jats node.
	 *
	 * @param src A String containing a JParameterList program node to be parsed
	 * @return JParameterList a JParameterList JATS node, sub classe of INode
	 * @throws ParseException a parser exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JParameterList parseParameterList(String src) throws ParseException,  IllegalArgumentException;

	/**
	 * parses a Java modifier list loaded as a String into a JModifierList node.
	 *
	 * @param src A Reader object containing the nodes to be parsed
	 * @return JModifierList a JModifierList JATS node, sub class of INode node of a JavaParser
	 * @throws ParseException  a parser exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JModifierList parseModifierList(Reader src) throws ParseException,
			IllegalArgumentException;

	/**
	 * parses a Java modifier list loaded as a String into a JModifierList node.
	 *
	* @param src A String object containing the nodes to be parsed
         * @return JModifierList a JModifierList JATS node, sub class of INode node of a JavaParser
         * @throws ParseException  a parser exception
         * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JModifierList parseModifierList(String src) throws ParseException,  IllegalArgumentException;

	/**
	 * parses a Java argument list loaded as a stream expression into
	 * a JExpressionList  Jats node.
	 *
	 * @param src A Reader containing an argument list program node to be parsed
	 * @return JExpressionList a JExpressionList JATS node, sub classe of INode
	 * @throws ParseException a parser exception
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JExpressionList parseArgumentList(Reader src)
			throws ParseException, IllegalArgumentException;

	/**
	 * parses a Java argument list loaded as a String into
         * a JExpressionList  Jats node.
	 *
	 * @param src A String containing an argument list program node to be parsed
         * @return JExpressionList a JExpressionList JATS node, sub classe of INode
         * @throws ParseException a parser exception
         * @throws IllegalArgumentException IllegalArgumentException
	 */
	public JExpressionList parseArgumentList(String src)
			throws ParseException,  IllegalArgumentException;

	/**
	 * returns an array with all <B>TOP-LEVEL</B> fields declarations in the
	 * input <CODE>nt</CODE> NodeTable. If the field declaration is inside a
	 * class declaration which in turns is inside a method declaration, this
	 * field is considered a nested field.
	 * <BR><BR>An example would be
	 * <PRE>
	* Class C() { M1{ class N { int nestedField; } } int a; } The nested
	* field is included only if nestedFlag is true. Otherwise, the
	* field is considered to be part of the C class along with the
	* N class instance.
	* </PRE>
	 * @return  JFieldDeclaration[] an array with all <B>TOP-LEVEL</B> field declarations
	 * @param nt a NodeTable containing the entire source code
	 * @param nestedFlag whether to include nested fields
	 */
	public JFieldDeclaration[] getFields(NodeTable nt, boolean nestedFlag);

	/**
	 * returns an array with all <B>TOP-LEVEL</B> method declarations in the
	 * input <CODE>nt</CODE> NodeTable. If the method declaration is inside a
	 * class declaration which in turns is inside a method declaration, this
	 * method is considered a nested method.
	 * <BR><BR>An example would be
	 * <PRE>

	 * C() { M1{ class N { int nestedField; } } M2() {} }
	 * </PRE>
	 * @return  JMethodDeclaration[] an array with all <B>TOP-LEVEL</B> method declarations
	 * @param nt a NodeTable containing the entire source code
	 * @param nestedFlag whether to include nested methods
	 */
	public JMethodDeclaration[] getMethods(NodeTable nt, boolean nestedFlag);

	/**
	 * parses a sequence of Java statements read from a Reader into a JStatementList node.
	 */
	public JStatementList parseStatementList(Reader src) throws ParseException ;

	/**
	 * parses a sequence of Java statements given as a String into a JStatementList node.
	 */
	public JStatementList parseStatementList(String src) throws ParseException ;

	/**
	 * Parses a meta-expression
	 * @param reader reader wrapping the meta-expression text string
	 * @return INode an instance of the JIdentifier or JExpression nonterminal
	 * @throws ParseException parse exception
	 */
	public INode parseMetaExpression(Reader reader) throws ParseException;
}
