package cin.jats.engine;

import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.jats.JaTSParser;
import cin.jats.engine.parser.java.JavaParser;
import cin.jats.engine.parser.nodes.BodyTypeDeclarations;
import cin.jats.engine.parser.nodes.DeclarationSet;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclarationSet;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JExpressionList;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JFieldDeclarationSet;
import cin.jats.engine.parser.nodes.JFormalParameter;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JImportDeclaration;
import cin.jats.engine.parser.nodes.JImportDeclarationSet;
import cin.jats.engine.parser.nodes.JInitializer;
import cin.jats.engine.parser.nodes.JInitializerSet;
import cin.jats.engine.parser.nodes.JInterfaceDeclaration;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclarationSet;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JNameList;
import cin.jats.engine.parser.nodes.JPackageDeclaration;
import cin.jats.engine.parser.nodes.JParameterList;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JTypeDeclaration;
import cin.jats.engine.parser.nodes.JVariableDeclaration;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.MapTable;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.TypeDeclarationSet;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.NodeTable;
import cin.jats.engine.visitors.AbstractVisitor;
import cin.jats.engine.visitors.PrettyPrintingVisitor;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Properties;
import java.util.Vector;

/**
 * <p>Title: JatsIO</p>
 *
 * <p>Description: Reads and writes JaTS trees: parses Java sources and
 * templates with the parser chosen by <CODE>changeParserType</CODE>
 * (ParserFactory.JATS_PARSER or ParserFactory.JAVA_PARSER) and pretty prints
 * nodes</p>
 */
public class JatsIO implements IParser {

  /**
   * Created lazily by getInstance; the parser type, printer properties and node table are shared
   * by every user of it.
   */
  private static JatsIO instance = null;

  /** The parser used by the parse methods, a ParserFactory code */
  private int parserType = ParserFactory.JATS_PARSER;

  /** Handed to every pretty printer; null means the printer's defaults */
  private Properties prettyPrinterProperties = null;

  /** The nodes of the last parse */
  private NodeTable table = null;

  /**
   *  Getter for the Singleton single static instance.
   * @return JatsIO the JatsIO singleton instance
   */
  public static JatsIO getInstance() {
    if (instance == null) {
      instance = new JatsIO();
    }
    return instance;
  }

  private JatsIO() {
  }

  /**
   * Chooses the parser used by the next parse calls.
   * @param parserType ParserFactory.JATS_PARSER (1) for templates,
   * ParserFactory.JAVA_PARSER (2) for Java sources
   */
  public void changeParserType(int parserType) {
    // The value is not checked: any code other than JAVA_PARSER selects the template parser in
    // parse.
    this.parserType = parserType;
  }

  /*
   * Parsing. Each Reader method parses its fragment with the parser chosen
   * by changeParserType; the String, file and stream overloads go through them.
   */

  /**
   * Parses the text as the fragment that the type code names (see
   * JaTSParser.parse) and keeps the node table of the parse.
   */
  private INode parse(Reader source, int fragment) throws ParseException {
    // Checked before a parser is built, so a null reader never reaches either parser.
    if (source == null) {
      throw new IllegalArgumentException("Reader nulo");
    }
    INode node;
    // Both branches pass the same fragment code; each parser decides how to read it.
    if (parserType == ParserFactory.JAVA_PARSER) {
      JavaParser parser = new JavaParser(source);
      node = parser.parse(fragment);
      // Reached only when parse returns, so after a ParseException getNodeTable still returns the
      // table of the previous successful parse.
      table = parser.getNodeTable();
    }
    else {
      JaTSParser parser = new JaTSParser(source);
      node = parser.parse(fragment);
      table = parser.getNodeTable();
    }
    return node;
  }

  public ICompilationUnit parse(Reader programSourceCode) throws ParseException,
      IllegalArgumentException {
    // The fragment codes are the node type codes that parseString switches on, e.g. 3 for a
    // method; 21 gives the compilation unit.
    return (ICompilationUnit) parse(programSourceCode, 21);
  }

  /**
   * Parses a template file. The result is a compilation unit template, or a
   * Pattern for the named patterns of a meta program, so its type is the one
   * the caller expects.
   * @param patternSource the template text
   * @throws ParseException a parser exception
   * @return the root of the template
   */
  public <T extends INode> T parsePatternFile(Reader patternSource) throws ParseException {
    // The cast is unchecked and erased, so a wrong T fails with ClassCastException where the
    // caller stores the result, not here.
    return (T) parse(patternSource, 21);
  }

  public JMethodDeclaration parseMethod(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JMethodDeclaration) parse(src, 3);
  }

  public JVariableDeclaration parseField(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JVariableDeclaration) parse(src, 1);
  }

  public JConstructorDeclaration parseConstructor(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JConstructorDeclaration) parse(src, 5);
  }

  public JImportDeclaration parseImport(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JImportDeclaration) parse(src, 16);
  }

  public JPackageDeclaration parsePackage(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JPackageDeclaration) parse(src, 18);
  }

  public JIdentifier parseIdentifier(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JIdentifier) parse(src, 13);
  }

  public JName parseName(Reader src) throws ParseException, IllegalArgumentException {
    return (JName) parse(src, 9);
  }

  public JLiteral parseLiteral(Reader src) throws ParseException, IllegalArgumentException {
    return (JLiteral) parse(src, 22);
  }

  public JType parseType(Reader src) throws ParseException, IllegalArgumentException {
    return (JType) parse(src, 10);
  }

  public JType parseResultType(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JType) parse(src, JaTSParser.RESULT_TYPE);
  }

  public JBlock parseBlock(Reader src) throws ParseException, IllegalArgumentException {
    return (JBlock) parse(src, 19);
  }

  public JExpression parseExpression(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JExpression) parse(src, 12);
  }

  public JFormalParameter parseParameter(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JFormalParameter) parse(src, 14);
  }

  public JParameterList parseParameterList(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JParameterList) parse(src, 15);
  }

  public JModifierList parseModifierList(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JModifierList) parse(src, 8);
  }

  public JExpressionList parseArgumentList(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JExpressionList) parse(src, 20);
  }

  public JStatementList parseStatementList(Reader src) throws ParseException,
      IllegalArgumentException {
    return (JStatementList) parse(src, 58);
  }

  public INode parseMetaExpression(Reader src) throws ParseException,
      IllegalArgumentException {
    return parse(src, JaTSParser.META_EXPRESSION);
  }

  /* The other sources of text, read through the methods above */

  public ICompilationUnit parse(String programSourceCode) throws ParseException,
      IllegalArgumentException {
    // A null string fails in StringReader with NullPointerException, before the
    // IllegalArgumentException check on the reader.
    return parse(new StringReader(programSourceCode));
  }

  public ICompilationUnit parse(InputStream programSourceCode) throws ParseException {
    // Decodes with the platform default charset; the stream is not closed here, the caller keeps
    // it.
    return parse(new InputStreamReader(programSourceCode));
  }

  public ICompilationUnit parseFile(String fileName) throws ParseException,
      IllegalArgumentException, FileNotFoundException {
    // FileReader also uses the default charset; FileNotFoundException is thrown before any
    // parsing.
    Reader reader = new FileReader(fileName);
    try {
      return parse(reader);
    }
    finally {
      // Runs even when parse throws; a failed close is ignored so it cannot hide the parse result
      // or its ParseException.
      try {
        reader.close();
      }
      catch (IOException e) {
        // the file was already read
      }
    }
  }

  public JMethodDeclaration parseMethod(String src) throws ParseException,
      IllegalArgumentException {
    return parseMethod(new StringReader(src));
  }

  public JVariableDeclaration parseField(String src) throws ParseException,
      IllegalArgumentException {
    return parseField(new StringReader(src));
  }

  public JConstructorDeclaration parseConstructor(String src) throws ParseException,
      IllegalArgumentException {
    return parseConstructor(new StringReader(src));
  }

  public JImportDeclaration parseImport(String src) throws ParseException,
      IllegalArgumentException {
    return parseImport(new StringReader(src));
  }

  public JPackageDeclaration parsePackage(String src) throws ParseException,
      IllegalArgumentException {
    return parsePackage(new StringReader(src));
  }

  public JIdentifier parseIdentifier(String src) throws ParseException,
      IllegalArgumentException {
    return parseIdentifier(new StringReader(src));
  }

  public JName parseName(String src) throws ParseException, IllegalArgumentException {
    return parseName(new StringReader(src));
  }

  public JLiteral parseLiteral(String src) throws ParseException, IllegalArgumentException {
    return parseLiteral(new StringReader(src));
  }

  public JType parseType(String src) throws ParseException, IllegalArgumentException {
    return parseType(new StringReader(src));
  }

  public JType parseResultType(String src) throws ParseException,
      IllegalArgumentException {
    return parseResultType(new StringReader(src));
  }

  public JBlock parseBlock(String src) throws ParseException, IllegalArgumentException {
    return parseBlock(new StringReader(src));
  }

  public JExpression parseExpression(String src) throws ParseException,
      IllegalArgumentException {
    return parseExpression(new StringReader(src));
  }

  public JFormalParameter parseParameter(String src) throws ParseException,
      IllegalArgumentException {
    return parseParameter(new StringReader(src));
  }

  public JParameterList parseParameterList(String src) throws ParseException,
      IllegalArgumentException {
    return parseParameterList(new StringReader(src));
  }

  public JModifierList parseModifierList(String src) throws ParseException,
      IllegalArgumentException {
    return parseModifierList(new StringReader(src));
  }

  public JExpressionList parseArgumentList(String src) throws ParseException,
      IllegalArgumentException {
    return parseArgumentList(new StringReader(src));
  }

  public JStatementList parseStatementList(String src) throws ParseException,
      IllegalArgumentException {
    return parseStatementList(new StringReader(src));
  }

  /**
   *  Parses <CODE>text</CODE> as the node of the given type code
   * (see AbstractNode.getTypeCode), with the current parser.
   * @param type the type code of the node
   * @param text the text of the node
   * @throws ParseException a parser exception
   * @throws IllegalArgumentException if no node of that type can be parsed
   * @return the parsed node
   */
  public static INode parseString(int type, String text) throws ParseException {
    // Goes through the singleton, so the parser chosen by the last changeParserType applies and
    // the node table is replaced.
    JatsIO io = getInstance();
    INode node = null;

    // Only codes with a parse method here are accepted; codes such as 2, 4, 6 or 21 throw
    // IllegalArgumentException.
    switch (type) {
      case 1:
        node = io.parseField(text);
        break;
      case 3:
        node = io.parseMethod(text);
        break;
      case 5:
        node = io.parseConstructor(text);
        break;
      case 8:
        node = io.parseModifierList(text);
        break;
      case 9:
        node = io.parseName(text);
        break;
      case 10:
        node = io.parseType(text);
        break;
      case 12:
        node = io.parseExpression(text);
        break;
      case 13:
        node = io.parseIdentifier(text);
        break;
      case 14:
        node = io.parseParameter(text);
        break;
      case 15:
        node = io.parseParameterList(text);
        break;
      case 16:
        node = io.parseImport(text);
        break;
      case 18:
        node = io.parsePackage(text);
        break;
      case 19:
        node = io.parseBlock(text);
        break;
      case 20:
        node = io.parseArgumentList(text);
        break;
      case 22:
        node = io.parseLiteral(text);
        break;
      case 58:
        node = io.parseStatementList(text);
        break;
      default:
        throw new IllegalArgumentException("Nenhum no do tipo " + type + " pode ser lido");
    }
    return node;
  }

  /**
   *  Builds the variable node the template parser builds for
   * <CODE>Kind:#name</CODE> (or <CODE>#name</CODE>), so that it equals the
   * variables of the templates.
   * @param name the variable name, with its '#'
   * @param type the variable type code (see AbstractNode.getTypeCode)
   * @throws IllegalArgumentException if no node has that type
   * @return the variable node
   */
  public static INode parseVariable(String name, int type) {
    INode variable = null;

    // Any code without a node class here throws, e.g. 21 or 23.
    switch (type) {
      case 1:
        variable = new JFieldDeclaration();
        break;
      case 2:
        variable = new JFieldDeclarationSet();
        break;
      case 3:
        variable = new JMethodDeclaration();
        break;
      case 4:
        variable = new JMethodDeclarationSet();
        break;
      case 5:
        variable = new JConstructorDeclaration();
        break;
      case 6:
        variable = new JConstructorDeclarationSet();
        break;
      case 7:
        variable = new JNameList();
        break;
      case 8:
        variable = new JModifierList();
        break;
      case 9:
        variable = new JName();
        break;
      case 10:
        variable = new JType();
        break;
      case 11:
        variable = new JVariableDeclarator();
        break;
      // Both codes build a JIdentifier; only the stored variable type tells the two apart.
      case 12:
      case 13:
        // an expression variable is an identifier in a primary position
        variable = new JIdentifier();
        break;
      case 14:
        variable = new JFormalParameter();
        break;
      case 15:
        variable = new JParameterList();
        break;
      case 16:
        variable = new JImportDeclaration();
        break;
      case 17:
        variable = new JImportDeclarationSet();
        break;
      case 18:
        variable = new JPackageDeclaration();
        break;
      case 19:
        variable = new JBlock();
        break;
      case 20:
        variable = new JExpressionList();
        break;
      case 22:
        variable = new JLiteral();
        break;
      case 24:
        variable = new JInterfaceDeclaration();
        break;
      case 25:
        variable = new JClassDeclaration();
        break;
      case 29:
        variable = new JInitializer();
        break;
      case 30:
        variable = new JInitializerSet();
        break;
      case 35:
        variable = new TypeDeclarationSet();
        break;
      case 39:
        variable = new MapTable();
        break;
      case 58:
        variable = new JStatementList();
        break;
      default:
        throw new IllegalArgumentException("Tipo de variavel invalido: " + type);
    }
    // The name is stored as given, '#' included.
    variable.setVariableName(name);
    // set after the name, as the parser does after the type identifier
    variable.setVariableType(type);
    return variable;
  }

  /**
   * returns a table with the last parsed source code nodes, created
   * if it was not created yet.
   * @return NodeTable a NodeTable object
   */
  public NodeTable getNodeTable() {
    // Before any parse an empty table is made and kept, so later calls return that same object
    // until the next parse.
    if (table == null) {
      table = new NodeTable();
    }
    return table;
  }

  /**
   * re initializes the node table returned by <CODE>getNodeTable()</CODE>
   */
  public void reInitTable() {
    // The next successful parse replaces this table again.
    table = new NodeTable();
  }

  /*
   * Pretty printing
   */

  /**
   * Sets the properties of every pretty printer created from now on.
   * @param prop Properties the properties of the pretty printing engine
   * @throws IllegalArgumentException if prop is null
   */
  public void setPrettyPrinterProperties(Properties prop) {
    // Null is refused, so once set the properties cannot be cleared; the object is kept by
    // reference, so later changes to it reach later printers.
    if (prop == null) {
      throw new IllegalArgumentException();
    }
    prettyPrinterProperties = prop;
  }

  /**
   * Writes the text of a node, JaTS constructs included.
   * @param node the node to be printed
   * @param writer the output
   * @throws IOException IOException
   * @throws InconsistentNodeException InconsistentNodeException
   * @throws ExecutionException ExecutionException
   */
  public void prettyPrint(INode node, Writer writer) throws IOException,
      InconsistentNodeException, ExecutionException {
    prettyPrint(node, writer, true);
  }

  /**
   * Writes the text of a node.
   * @param node the node to be printed
   * @param writer the output
   * @param jatsTypesEnabled whether JaTS constructs (variables, executable
   * declarations, ...) may be printed; when false they make the printer fail
   * @throws IOException IOException
   * @throws InconsistentNodeException InconsistentNodeException
   * @throws ExecutionException ExecutionException
   */
  public void prettyPrint(INode node, Writer writer, boolean jatsTypesEnabled)
      throws IOException, InconsistentNodeException, ExecutionException {
    // A fresh printer per call, so no output or settings carry over between calls; a null node
    // throws NullPointerException at accept.
    PrettyPrintingVisitor printer = new PrettyPrintingVisitor();
    if (prettyPrinterProperties != null) {
      printer.setProperties(prettyPrinterProperties);
    }
    // Settings go in before accept, since the visit produces the text.
    printer.setJatsTypesEnabled(jatsTypesEnabled);
    node.accept(printer, null);
    // Written only after the whole tree was visited, so a failure during the visit writes nothing
    // to the writer.
    printer.getPrettyPrintingResults(writer);
  }

  /*
   * Queries on parsed trees
   */

  /**
   * returns the field declarations of the nodes of <CODE>nt</CODE>. Unless
   * <CODE>nestedFlag</CODE> is true, a field of a class declared inside a
   * block (of a method, for instance) is left out.
   * @param nt a NodeTable containing the entire source code
   * @param nestedFlag whether to include nested fields
   * @return JFieldDeclaration[] the field declarations
   */
  public JFieldDeclaration[] getFields(NodeTable nt, boolean nestedFlag) {
    // 1 and 3 are the type codes of field and method declarations, as in parseString.
    Vector fields = fromTable(nt, 1, JFieldDeclaration.class, nestedFlag);
    return (JFieldDeclaration[]) fields.toArray(new JFieldDeclaration[fields.size()]);
  }

  /**
   * returns the method declarations of the nodes of <CODE>nt</CODE>. Unless
   * <CODE>nestedFlag</CODE> is true, a method of a class declared inside a
   * block (of a method, for instance) is left out.
   * @param nt a NodeTable containing the entire source code
   * @param nestedFlag whether to include nested methods
   * @return JMethodDeclaration[] the method declarations
   */
  public JMethodDeclaration[] getMethods(NodeTable nt, boolean nestedFlag) {
    Vector methods = fromTable(nt, 3, JMethodDeclaration.class, nestedFlag);
    return (JMethodDeclaration[]) methods.toArray(new JMethodDeclaration[methods.size()]);
  }

  /**
   * The nodes of one kind in the table's line of that type, without those
   * inside a block unless nested is true.
   */
  private Vector fromTable(NodeTable nt, int type, Class kind, boolean nested) {
    Vector found = new Vector();
    // The line holds the nodes recorded under that type code; the class check drops any other node
    // kept there.
    NodeList line = nt.getNodeLine(type);
    for (int i = 0; i < line.size(); i++) {
      INode node = line.elementAt(i);
      // Short circuit: with nested true the ancestor walk is skipped.
      if (kind.isInstance(node) && (nested || !isInsideABlock(node))) {
        found.addElement(node);
      }
    }
    return found;
  }

  /**
   * Whether a block is among the ancestors (getParent) of the node.
   */
  private boolean isInsideABlock(INode node) {
    boolean inside = false;
    INode ancestor = node.getParent();
    // Stops at the first block or at the root; the node itself is not tested. Example: a field of
    // a class declared in a method body has that body's block above it, so it counts as inside.
    while (ancestor != null && !inside) {
      inside = (ancestor instanceof JBlock);
      ancestor = ancestor.getParent();
    }
    return inside;
  }

  /**
   * returns the field declarations of a compilation unit: those of its type
   * declarations and of their member types or, if <CODE>nested</CODE> is
   * true, every field declaration of the unit, those of classes declared
   * inside methods included.
   * @param cu the compilation unit
   * @param nested whether to include nested fields
   * @return JFieldDeclaration[] the field declarations
   */
  public JFieldDeclaration[] getFields(ICompilationUnit cu, boolean nested) {
    Vector fields = members(cu, JFieldDeclaration.class, nested);
    return (JFieldDeclaration[]) fields.toArray(new JFieldDeclaration[fields.size()]);
  }

  /**
   * returns the method declarations of a compilation unit: those of its type
   * declarations and of their member types or, if <CODE>nested</CODE> is
   * true, every method declaration of the unit, those of classes declared
   * inside methods included.
   * @param cu the compilation unit
   * @param nested whether to include nested methods
   * @return JMethodDeclaration[] the method declarations
   */
  public JMethodDeclaration[] getMethods(ICompilationUnit cu, boolean nested) {
    Vector methods = members(cu, JMethodDeclaration.class, nested);
    return (JMethodDeclaration[]) methods.toArray(new JMethodDeclaration[methods.size()]);
  }

  /**
   * The field or method declarations of the unit's types and their member
   * types or, if nested is true, of the whole unit.
   */
  private Vector members(ICompilationUnit cu, final Class kind, boolean nested) {
    final Vector found = new Vector();
    // With nested every node of the unit is visited; otherwise only the member sets of the unit's
    // types are read.
    if (nested) {
      collect(cu, new AbstractVisitor() {
        public Object visit(JFieldDeclaration node, Object data) {
          return keep(node);
        }

        public Object visit(JMethodDeclaration node, Object data) {
          return keep(node);
        }

        // Both visit methods go through here; the class check keeps only the kind asked for.
        private Object keep(INode node) {
          if (kind.isInstance(node)) {
            found.addElement(node);
          }
          return node;
        }
      });
    }
    else {
      Vector bodies = getTypeBodies(cu);
      for (int i = 0; i < bodies.size(); i++) {
        TypeBody body = (TypeBody) bodies.elementAt(i);
        // Any kind other than JFieldDeclaration.class reads the method set.
        DeclarationSet set = (kind == JFieldDeclaration.class)
            ? (DeclarationSet) body.getFieldDeclarationSet().getFieldsSet()
            : (DeclarationSet) body.getMethodDeclarationSet().getMethodsSet();
        // A null set adds nothing for that body.
        for (int j = 0; set != null && j < set.size(); j++) {
          if (kind.isInstance(set.elementAt(j))) {
            found.addElement(set.elementAt(j));
          }
        }
      }
    }
    return found;
  }

  /**
   * Runs a collecting visitor over the whole unit. It only reads the tree.
   */
  private void collect(ICompilationUnit cu, AbstractVisitor collector) {
    // The checked exceptions are rethrown unchecked, so getFields and getMethods need not declare
    // them.
    try {
      cu.accept(collector, null);
    }
    catch (InconsistentNodeException e) {
      throw new IllegalArgumentException("Unidade de compilacao inconsistente");
    }
    catch (ExecutionException e) {
      throw new IllegalArgumentException("Unidade de compilacao inconsistente");
    }
  }

  /**
   * The bodies of the type declarations of the unit and, recursively, of
   * their member types, in source order.
   */
  private Vector getTypeBodies(ICompilationUnit cu) {
    Vector bodies = new Vector();
    // Example: for class A { class B {} } class C {} the order is A, B, C.
    for (int i = 0; i < cu.size(); i++) {
      addTypeBodies(cu.getTypeDeclaration(i), bodies);
    }
    return bodies;
  }

  private void addTypeBodies(INode typeDeclaration, Vector bodies) {
    // Other nodes in a type set, and types without a body, add nothing.
    if (typeDeclaration instanceof JTypeDeclaration) {
      TypeBody body = ((JTypeDeclaration) typeDeclaration).getBody();
      if (body != null) {
        // The body goes in before its member types, giving the preorder of getTypeBodies.
        bodies.addElement(body);
        BodyTypeDeclarations group = body.getNestedTypeSet();
        if (group != null && group.getTypesSet() != null) {
          TypeDeclarationSet set = group.getTypesSet();
          for (int j = 0; j < set.size(); j++) {
            addTypeBodies(set.elementAt(j), bodies);
          }
        }
      }
    }
  }
}
