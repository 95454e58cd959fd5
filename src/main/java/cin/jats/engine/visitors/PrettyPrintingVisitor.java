/*
 * Turns a parsed JaTS syntax tree back into source text, using a stack of strings as working
 * memory. Each visit method pops the text already rendered for its node's children, joins it with
 * keywords, punctuation, line breaks and indentation, then pushes the result and also returns it.
 * A parent's visit must therefore run after its children's, and must pop exactly as many entries
 * as they pushed, in the order this code expects. Nodes for which isVariable() or isExecutable()
 * holds are printed through their own print methods, mostly guarded by jatsTypesEnabled. Layout
 * switches come from a Properties object, and getPrettyPrintingResults writes the final stack top
 * to a Writer.
 */
package cin.jats.engine.visitors;

import cin.jats.engine.parser.nodes.AbstractNode;
import cin.jats.engine.parser.nodes.BodyFieldDeclarations;
import cin.jats.engine.parser.nodes.BodyMethodDeclarations;
import cin.jats.engine.parser.nodes.BodyTypeDeclarations;
import cin.jats.engine.parser.nodes.CastExpression;
import cin.jats.engine.parser.nodes.ClassBodyConstructorDeclarations;
import cin.jats.engine.parser.nodes.ClassBodyInitializers;
import cin.jats.engine.parser.nodes.ExploreDeclaration;
import cin.jats.engine.parser.nodes.ImportDeclarations;
import cin.jats.engine.parser.nodes.InstanceOfExpression;
import cin.jats.engine.parser.nodes.IterativeDeclaration;
import cin.jats.engine.parser.nodes.JAllocationExpression;
import cin.jats.engine.parser.nodes.JArrayAccess;
import cin.jats.engine.parser.nodes.JArrayDimsAndInits;
import cin.jats.engine.parser.nodes.JArrayInitializer;
import cin.jats.engine.parser.nodes.JBinaryExpression;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JCatchClause;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JComment;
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
import cin.jats.engine.parser.nodes.JaTSNode;
import cin.jats.engine.parser.nodes.OtherDeclarationsSet;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.TypeDeclarationSet;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.StringStack;
import cin.jats.engine.util.Util;

import java.io.IOException;
import java.io.Writer;
import java.util.Properties;
import java.util.Vector;

/**
 * One instance carries a single rendering stack, so a traversal's visits must all go to the same
 * instance; the finished text is the one entry left on top after the root node is visited.
 */
public class PrettyPrintingVisitor extends AbstractVisitor {

    /**
     * When false, JaTS-only constructs (conditional, iterative, executable and precondition
     * declarations) throw InconsistentNodeException with INVALID_CONSTRUCTION. Several visits do
     * the same for non-source nodes, while others push an empty string for them instead.
     */
    protected boolean jatsTypesEnabled = true;
    /**
     * Shared by every visit method: each one pops its children's rendered text and pushes one
     * string for its own node.
     */
    private StringStack state;
    /**
     * Stays null until setProperties is called; while it is null, initProperties falls back to the
     * built-in defaults.
     */
    private Properties properties;
    /**
     * Like the catch, finally and while flags below, this chooses between a line break and a
     * single space in front of the keyword it names.
     */
    private boolean elseOnNewLine;
    private boolean catchOnNewLine;
    private boolean finallyOnNewLine;
    private boolean whileOnNewLine;
    /**
     * When true, a line break goes before the opening brace of bodies for types, methods,
     * constructors, initializers, loops, if, try, catch, finally, synchronized and forall.
     */
    protected boolean bracesOnNewLine;
    /**
     * Single space returned by space() and placed between most tokens.
     */
    private String space = " ";
    /**
     * Also used as the regular expression in indentSequence's replaceAll; a newline has no special
     * meaning in a regex, so it matches literally.
     */
    private static String lineBreak = "\n";
    /**
     * Set only in initPropertiesUsingDefault, which the constructor reaches because properties is
     * still null then; setProperties never changes it, so the indent stays four spaces.
     */
    protected String indentString;


    /**
     * The stack must exist before any visit, and initProperties takes the default path here
     * because properties is still null.
     */
    public PrettyPrintingVisitor() {
        this.state = new StringStack();
        initProperties();
    }

    /**
     * A null argument is replaced by an empty Properties object, so every flag then takes the
     * default named in initProperties rather than the defaults in initPropertiesUsingDefault.
     */
    public void setProperties(Properties props) {
        if (props != null) {
            this.properties = props;
            initProperties();
        } else {
            this.properties = new Properties();
            initProperties();
        }
    }
    
    private void initProperties(){
        if (this.properties != null) {
            // A key missing from the properties gets the default given here. With an empty
            // Properties object, whileOnNewLine therefore ends up false, while the null-properties
            // path sets it true.
            elseOnNewLine = getBooleanProperty("ELSE_ON_NEW_LINE", "true");
            catchOnNewLine = getBooleanProperty("CATCH_ON_NEW_LINE", "true");
            finallyOnNewLine = getBooleanProperty("FINALLY_ON_NEW_LINE", "true");
            whileOnNewLine = getBooleanProperty("WHILE_ON_NEW_LINE", "false");
            bracesOnNewLine = getBooleanProperty("BRACES_ON_NEW_LINE", "false");
        } else {
            initPropertiesUsingDefault();
        }
    }

    /**
     * Runs only while properties is null, which is the state right after construction.
     */
    private void initPropertiesUsingDefault() {
        indentString = "    ";
        elseOnNewLine = true;
        catchOnNewLine = true;
        finallyOnNewLine = true;
        whileOnNewLine = true;
        bracesOnNewLine = false;
    }

    /**
     * Boolean.valueOf(String) yields true only for "true" in any letter case, so a value such as
     * "yes" or "1" counts as false.
     */
    private boolean getBooleanProperty(String key, String defaultValue){
        return Boolean.valueOf(this.properties.getProperty(key, defaultValue));
    }

    /**
     * Pops and writes only the top entry, which after the root node has been visited holds the
     * whole rendering. A null writer is rejected before the stack is touched, and the writer is
     * neither flushed nor closed here.
     */
    public void getPrettyPrintingResults(Writer writer)
            throws IllegalArgumentException, IOException {
        if (writer == null) {
            throw new IllegalArgumentException();
        } else {
            writer.write(state.pop());
        }
    }

    /**
     * Gives subclasses the same stack, so any visit methods they add can follow the same
     * pop-then-push protocol.
     */
    protected StringStack getState(){
        return this.state;
    }

    /**
     * Builds icont newline characters; zero or a negative count gives an empty string. For
     * example, lineBreak(2) is "\n\n", which the callers use for a blank line between members.
     */
    public static String lineBreak(int icont) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < icont; i++) {
            buffer.append(lineBreak);
        }
        return buffer.toString();
    }


    public String space() {
        return this.space;
    }

    /**
     * Pops listSize entries and joins them with separator, putting the prefix in front of every
     * element in both modes. A zero size returns an empty string and pops nothing. A null
     * separator or a negative size throws IllegalArgumentException before anything is popped.
     */
    protected String prettyPrintList(String separator, int listSize, String prefix, boolean prefixEach)
            throws IllegalArgumentException {
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        int cont = 0;
        if (separator == null || listSize < 0) {
            throw new IllegalArgumentException();
        }
        String lineId = "";
        // A null or empty prefix means no prefix at all; a non-empty prefix such as indentString
        // is repeated before each element.
        if (prefix != null && prefix.length() > 0) {
            lineId = prefix;
        } else {
            lineId = "";
        }
        // Each popped element is put in front of the text built so far, so the output comes back
        // in push order. For example, with ", " and "a", "b", "c" pushed: ", c", then ", b, c",
        // then "a, b, c".
        if (prefixEach) {
            while (cont < listSize) {
                if (cont + 1 == listSize) {
                    ret = lineId + state.pop() + ret;
                } else {
                    ret = separator + lineId + state.pop() + ret;
                }
                cont++;
            }
        } else {
            // Elements are appended as they are popped, so the output is in pop order. For
            // example, with ", " and "a", "b", "c" pushed, the result is "c, b, a"; callers using
            // this mode expect their children on the stack in that order.
            while (cont < listSize) {
                if (cont + 1 != listSize) {
                    buffer.append(lineId);
                    buffer.append(state.pop());
                    buffer.append(separator);
                } else {
                    buffer.append(lineId);
                    buffer.append(state.pop());
                }
                cont++;
            }
            ret = buffer.toString();
        }
        return ret;
    }


    /**
     * For an object allocation it pops the class body (if any), the arguments, the type name and
     * the outer object (if any), in that order. For example, "Foo" and "a, b" give "new Foo(a,
     * b)", and a body is appended directly after the closing parenthesis.
     */
    public Object visit(JAllocationExpression nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "",  allocId = "new";
        Object visitorArg = null;
        StringBuffer buffer = new StringBuffer();

        // The arguments and type name are required, because the text always contains "(" and a
        // type. A missing argument list or type name throws InconsistentNodeException.
        if (nod.getAllocationType() == JAllocationExpression.OBJECT_ALLOCATION) {
            String classBody = "", args = "", allocTypeId = "";
            if (nod.getInternalClassBody() != null) {
                classBody = state.pop();
            }
            if (nod.getArguments() != null) {
                args = state.pop();
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getTypeName() != null) {
                allocTypeId = state.pop();
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getReferencedObject() != null) {
                buffer.append(state.pop());
                buffer.append(".");
            }
            buffer.append(allocId);
            buffer.append(space());
            buffer.append(allocTypeId);
            buffer.append("(");
            buffer.append(args);
            buffer.append(")");
            buffer.append(classBody);
        } else if (nod.getAllocationType() == JAllocationExpression.PRIMITIVE_ARRAY_ALLOCATION
                || nod.getAllocationType() == JAllocationExpression.REFERENCE_ARRAY_ALLOCATION) {
            String arrayInit = "", allocTypeId = "";
            if (nod.getArrayDimsAndInits() != null) {
                arrayInit = state.pop();
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getTypeName() != null) {
                allocTypeId = state.pop();
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getReferencedObject() != null) {
                buffer.append(state.pop());
                buffer.append(".");
            }
            buffer.append(allocId);
            buffer.append(space());
            buffer.append(allocTypeId);
            buffer.append(" ");
            buffer.append(arrayInit);
        }
        // An allocation type outside the three handled ones pops nothing and pushes an empty
        // string.
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    /**
     * Expects the array name on top of the stack and the indexer text below it. The name is
     * written first, so "a" and "[i][j]" give "a[i][j]". A missing name throws.
     */
    public Object visit(JArrayAccess nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "",  arrayIndex = "";
        StringBuffer buffer = new StringBuffer();
        String arrayName = "";
        if (nod.getArrayName() != null) {
            buffer.append(state.pop());
        } else {
            throw new InconsistentNodeException(nod);
        }
        if (nod.getIndexers() != null) {
            buffer.append(state.pop());
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    /**
     * The initializer, if present, is popped before the specified dimension sizes. Each declared
     * dimension becomes a pair of brackets, and only the first pairs hold the specified sizes.
     */
    public Object visit(JArrayDimsAndInits nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        Vector specDims = new Vector();
        String arrayInitializer = "";
        int cont = 0,  cont2 = 0;

        if (nod.getArrayInitializer() != null) {
            arrayInitializer = state.pop();
        }
        int specDimsSize = 0;
        // The sizes are kept in pop order in specDims and read back from the end, so the last one
        // popped fills the first bracket.
        if ((specDimsSize = nod.getNumberOfDimensionSizesSpecified()) > 0) {
            for (int i = 0; i < specDimsSize; i++) {
                specDims.addElement(state.pop());
            }
        }
        int dims = nod.getDimensions();
        // More specified sizes than declared dimensions cannot be printed and throws
        // InconsistentNodeException.
        if (dims < specDims.size()) {
            throw new InconsistentNodeException(nod);
        }
        int specSize = specDims.size();
        // For example, with 3 dimensions and "2" and "5" pushed in that order, specDims holds "5",
        // "2" and the loop prints "[2][5][]".
        while (cont2 < dims) {
            ret = ret + "[";
            if (cont2 < specSize) {
                ret = ret + (String) specDims.elementAt(specSize - (cont2 + 1));
            }
            ret = ret + "]";
            cont2++;
        }

        // An initializer follows after one space, e.g. "[]" and "{ 1, 2 }" give "[] { 1, 2 }".
        if (!arrayInitializer.equals("")) {
            ret = ret + space() + arrayInitializer;
        }
        state.push(ret);
        return ret;
    }

    /**
     * Elements are joined with ", " in push order. The local space variable is empty and hides the
     * field, so no prefix is added. For example, "1", "2" give "{ 1, 2 }", and an empty
     * initializer gives "{  }".
     */
    public Object visit(JArrayInitializer nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        String space = "";

        int size = nod.size();

        ret = "{ " + prettyPrintList(", ", size, space, true) + " }";
        state.push(ret);
        return ret;
    }

    /**
     * The right operand sits on top of the stack and is popped before the left one. The result is
     * "left op right" with single spaces, e.g. "a + b", and no parentheses are added here.
     */
    public Object visit(JBinaryExpression nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        String rightOperand = "";
        // A non-source binary expression pops nothing and pushes an empty string.
        if (nod.isASourceNode()) {
            StringBuffer buffer = new StringBuffer();
            if (nod.getRightHandOperand() != null) {
                rightOperand = state.pop();
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getLeftHandOperand() != null) {
                buffer.append(state.pop());
            } else {
                throw new InconsistentNodeException(nod);
            }
            buffer.append(space());
            buffer.append(nod.getBinaryOperatorString());
            buffer.append(space());
            buffer.append(rightOperand);
            ret = buffer.toString();
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops size statements and emits them in pop order, one per line. A statement that is only ";"
     * is dropped. Any other nonblank statement not ending in ";" or "}", and a local variable
     * declaration ending in "}" (an array initializer or anonymous class), gets a ";" appended;
     * this closes local variable declarations and do-while loops, which print no terminator of
     * their own.
     */
    public Object visit(JBlock nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        int size = nod.size();
        int cont = 0;
        String actualElement = "";
        String stringElement = "";
        // A non-source block pops nothing and prints as its variable text followed by ";".
        if (nod.isASourceNode()) {
            while (cont < size) {
                // A null entry is treated as empty text, so it receives no ";" but is still
                // written, followed by a line break.
                actualElement = state.pop();
                stringElement = "";
                if (actualElement != null) {
                    stringElement = actualElement.trim();
                }
                if (!stringElement.equals(";")) {
                    if (Util.checkString(stringElement) && !stringElement.endsWith(";") && (!stringElement.endsWith("}")
                            || nod.getStatements().elementAt(cont) instanceof JLocalVariableDeclaration)) {
                        actualElement = actualElement + ";";
                    }
                    buffer.append(actualElement);
                    buffer.append(lineBreak(1));
                }
                cont++;
            }
            String strb = buffer.toString();
            // Each statement line is indented by one indentString. For example, "x = 1;" and "y()"
            // become "{\n    x = 1;\n    y();\n}", and an empty block becomes "{\n    }".
            strb = indentSequence(strb, true);
            ret = "{" + lineBreak(1) + strb + "}";
        } else {
            ret = nod.printVariable() + ";";
        }
        state.push(ret);
        return ret;
    }

    /**
     * Indents every line of block by one indentString: it prefixes the first line only when
     * identFirstLine is true, and adds an indent after every newline. Text that already carries
     * indentation gains one more level, which is how nesting depth builds up.
     */
    private String indentSequence(String block, boolean identFirstLine) {
        String strb = block;
        String strbAux;
        if (identFirstLine != false) {
            strb = this.indentString + strb;
        }
        strbAux = strb.replaceAll(this.lineBreak, this.lineBreak + this.indentString);
        // A trailing newline would leave a dangling indent after it, so that last indent is cut
        // off. For example, "a;\nb;\n" becomes "    a;\n    b;\n    " and then "    a;\n    b;\n".
        if (strbAux.endsWith(this.lineBreak + this.indentString)) {
            int lastIndent = strbAux.lastIndexOf(this.indentString);
            strbAux = strbAux.substring(0, lastIndent);
        }
        return strbAux;
    }

    /**
     * No null check on nod. Its comment comes first on its own line, then "catch", the trimmed
     * parameter and the block. The parameter is expected on top of the stack, above the block.
     */
    public Object visit(JCatchClause nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        Object visitorArg = null;
        StringBuffer buffer = new StringBuffer();
        String ret = "";
        String catchId = "", comment = "";

        comment = nod.getComment();
        if (Util.checkString(comment)) {
            buffer.append(comment);
            buffer.append(lineBreak(1));
        }
        catchId = "catch";

        if (nod.getParameter() != null) {
            String parameter = state.pop().trim();
            buffer.append(catchId);
            buffer.append("(");
            buffer.append(parameter);
            buffer.append(")");
        } else {
            buffer.append(catchId);
        }
        if (nod.getBlock() != null) {
            String catchBody = state.pop();
            // No space is put between the closing parenthesis and the block, so the default layout
            // gives "catch(Exception e){" followed by the block's lines.
            if (bracesOnNewLine) {
                buffer.append(lineBreak(1));
            }
            buffer.append(catchBody);
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    /**
     * The type is popped before the operand, and both are required. The result has no spaces, e.g.
     * "String" and "o" give "(String)o".
     */
    public Object visit(CastExpression nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "",  type = "",  expr = "";
        if (nod.getType() != null) {
            type = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        if (nod.getOperand() != null) {
            expr = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        ret = ret + "(" + type + ")" + expr;
        state.push(ret);
        return ret;
    }

    /**
     * Always pops four sections: fields, type declarations, methods, then constructors.
     * Initializers and nested types are popped only when the node has those sets. The sections are
     * then written in a different order: constructors, initializers, fields, types, methods,
     * nested types.
     */
    public Object visit(TypeBody nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("Declaracao de classe nula");
        }
        StringBuffer buffer = new StringBuffer();
        String ret = "";
        String fieldDcl = "", typeDcl = "", methodDcl = "", constructorDcl = "", initializerDcl = "", nestedTypeDcl = "";
        fieldDcl = state.pop();
        // Every section that Util.checkString accepts is preceded by a line break, which puts each
        // section on a new line once the parts are joined.
        if (Util.checkString(fieldDcl)) {
            fieldDcl = lineBreak(1) + fieldDcl;
        }
        typeDcl = state.pop();
        if (Util.checkString(typeDcl)) {
            typeDcl = lineBreak(1) + typeDcl;
        }
        methodDcl = state.pop();
        if (Util.checkString(methodDcl)) {
            methodDcl = lineBreak(1) + methodDcl;
        }
        constructorDcl = state.pop();
        if (Util.checkString(constructorDcl)) {
            constructorDcl = lineBreak(1) + constructorDcl;
        }
        if (nod.getInitializerSet() != null) {
            initializerDcl = state.pop();
            if (Util.checkString(initializerDcl)) {
                initializerDcl = lineBreak(1) + initializerDcl;
            }
        }
        if (nod.getNestedTypeSet() != null) {
            nestedTypeDcl = state.pop();
            if (Util.checkString(nestedTypeDcl)) {
                nestedTypeDcl = lineBreak(1) + nestedTypeDcl;
            }
        }

        buffer.append(constructorDcl);
        buffer.append(initializerDcl);
        buffer.append(fieldDcl);
        buffer.append(typeDcl);
        buffer.append(methodDcl);
        buffer.append(nestedTypeDcl);

        ret = buffer.toString();
        // The joined sections are indented one level and wrapped in braces. For example, a lone
        // field "int x;" gives "{\n    \n    int x;\n}", with a whitespace-only line after the
        // brace.
        ret = indentSequence(ret, true);
        ret = "{" + lineBreak(1) + ret + lineBreak(1) + "}";

        if (bracesOnNewLine) {
            ret = lineBreak(1) + ret;
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops modifiers, name, superclass (if any), interfaces (if any) and body, in that order.
     * Modifiers, name and body are required, and a missing one throws InconsistentNodeException.
     * The body text already carries its braces.
     */
    public Object visit(JClassDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("Declaracao de classe nula");
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        if (nod.hasComment()) {
            buffer.append(nod.getComment());
            buffer.append(lineBreak(1));
        }
        if (nod.getModifiers() != null) {
            ret = state.pop();
            // Modifiers are trimmed, and an empty result adds nothing, so a class with no
            // modifiers starts directly with "class".
            ret = ret.trim();
            if (ret.length() > 0) {
                buffer.append(ret);
                buffer.append(space());
            }
        } else {
            throw new InconsistentNodeException(nod);
        }
        String classIdentifier = "";
        if (nod.getName() != null) {
            classIdentifier = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        buffer.append("class ");
        buffer.append(classIdentifier);
        buffer.append(space());
        // The superclass is preceded by " extends " after the space already written, so "Foo" and
        // "Bar" give "class Foo  extends Bar " with two spaces. An optional superclass is wrapped
        // in the JaTS markers "#[" and "]#".
        if (nod.getSuperClass() != null) {
            classIdentifier = state.pop();
            if (nod.getSuperClass().isOptional()) {
                buffer.append("#[");
                buffer.append(" extends ");
                buffer.append(classIdentifier);
                buffer.append(space());
                buffer.append("]#");
                buffer.append(space());
            } else {
                buffer.append(" extends ");
                buffer.append(classIdentifier);
                buffer.append(space());
            }
        }
        String interfaces = "";
        if (nod.getInterfaces() != null) {
            interfaces = state.pop();
            // An empty or whitespace-only interface list prints nothing, even when the node has
            // one. Otherwise "implements" is printed, with JaTS markers when the list is optional.
            if (interfaces != null && !interfaces.trim().equals("")) {
                if (nod.getInterfaces().isOptional()) {
                    buffer.append("#[");
                    buffer.append("implements ");
                    buffer.append(interfaces);
                    buffer.append(space());
                    buffer.append("]# ");
                    buffer.append(space());
                } else {
                    buffer.append("implements ");
                    buffer.append(interfaces);
                    buffer.append(space());
                }
            }
        }
        if (nod.getBody() != null) {
            ret = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        buffer.append(ret);
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    /**
     * Pops the precondition, package and import sections when present, each followed by a blank
     * line, then one entry per element of the type declaration list, each followed by a line
     * break. A missing type declaration list throws before anything is popped.
     */
    public Object visit(JCompilationUnit nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("JCompilationUnit nula");
        }
        String ret = "";
        String typeDeclaration = "", section = "";

        if (nod.getTypeDeclarationList() == null) {
            throw new InconsistentNodeException(nod);
        }

        if (nod.getPrecondition() != null) {
            section = state.pop();
            ret = ret + section + lineBreak(2);
        }
        if (nod.getPackage() != null) {
            section = state.pop();
            ret = ret + section + lineBreak(2);
        }
        if (nod.getImports() != null) {
            section = state.pop();
            ret = ret + section;
            ret = ret + lineBreak(2);
        }
        int size = 0;

        if ((size = nod.getTypeDeclarationList().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                typeDeclaration = state.pop();
                ret = ret + typeDeclaration + lineBreak(1);
                cont++;
            }
        }
        // The header is read from the node rather than the stack, and is placed before everything
        // else on its own line.
        if (nod.getHeader() != null) {
            ret = nod.getHeader() + lineBreak(1) + ret;
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the false-branch statements, then the true-branch statements, then the condition. Every
     * statement not already ending in ";" or "}" gets a ";". For example, condition "x" with the
     * single true statement "int i = 0" gives "#if(x){\nint i = 0;\n}\n".
     */
    public Object visit(JConditionalDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        if (!this.jatsTypesEnabled) {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        String ret = "";
        String separator = "", usTc = "", condition = "", exprStrb = "";
        String actualElement = "";
        String stringElement = "";
        String elseLines = "";
        String positiveLines = "";
        NodeList nodList = null;
        int cont = 0;

        if ((nodList = nod.getFalseDeclarationSet()) != null) {
            int size = nodList.size();
            StringBuffer buffer = new StringBuffer();
            while (cont < size) {
                // separator stays empty, so the statements of a branch are run together with no
                // line breaks or indentation between them.
                buffer.append(separator);
                actualElement = state.pop();
                if (actualElement != null) {
                    stringElement = actualElement.trim();
                }
                if (Util.checkString(stringElement) && !stringElement.endsWith(";") && !stringElement.endsWith("}")) {
                    actualElement = actualElement + ";";
                }
                buffer.append(actualElement);
                cont++;
            }
            // The else part is printed only when a false set exists, and is appended after the
            // true part with its own braces and trailing line break.
            elseLines = "else {" + lineBreak(1) + buffer.toString() + lineBreak(1) + "}" + lineBreak(1);
        }

        separator = "";
        cont = 0;
        if ((nodList = nod.getTrueDeclarationSet()) != null) {
            int size = nodList.size();
            StringBuffer buffer = new StringBuffer();
            while (cont < size) {
                buffer.append(separator);
                actualElement = state.pop();
                if (actualElement != null) {
                    stringElement = actualElement.trim();
                }
                if (Util.checkString(stringElement) && !stringElement.endsWith(";") && !stringElement.endsWith("}")) {
                    actualElement = actualElement + ";";
                }
                buffer.append(actualElement);
                cont++;
            }
            positiveLines = "{" + lineBreak(1) + buffer.toString() + lineBreak(1) + "}" + lineBreak(1);
        }
        condition = state.pop();
        exprStrb = "#if(" + condition + ")" + positiveLines + elseLines;
        ret = ret + exprStrb;
        state.push(ret);
        return ret;
    }

    public Object visit(JConstructorDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("Declaracao de construtor nula");
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        // Pops modifiers, name, parameters, exceptions and body, each only when the node has it.
        // With an empty modifier list the text starts with a space.
        if (nod.isASourceNode()) {
            String modifiers = "";
            String consIdentifier = "";
            String formalParams = "";
            String throwDcl = "", throwDclId = "", stmDcl = "", throwDcls = "";
            JNameList throwDclList = null;
            if (nod.getModifiers() != null) {
                modifiers = state.pop().trim();
            }

            if (nod.getName() != null) {
                consIdentifier = state.pop();
            }
            if (nod.getParameters() != null) {
                formalParams = state.pop();
            }
            if ((throwDclList = nod.getExceptions()) != null) {
                // "throws " is written only for a non-empty list or a non-source one, but the
                // list's entry is popped either way, keeping the stack balanced. An optional list
                // is wrapped in "#[" and "]#".
                if (throwDclList.size() > 0 || !throwDclList.isASourceNode()) {
                    throwDcl = "throws ";
                }
                throwDclId = state.pop().trim();
                throwDcl = throwDcl + throwDclId;
                if ((nod.getExceptions()).isOptional()) {
                    throwDcl = "#[" + throwDcl + "]#";
                }
            }
            if (nod.getBody() != null) {
                String body = "";
                stmDcl = state.pop();
                // When the body is a variable node, the popped block text is discarded and
                // replaced by indentString, the variable text and ";", without braces.
                if (nod.getBody().isVariable()) {
                    stmDcl = indentString + nod.getBody().printVariable() + ";";
                }
                if (bracesOnNewLine) {
                    body = lineBreak(1);
                }
                body = body + stmDcl;
                stmDcl = body;
            } else {
                // A constructor without a body gets an empty "{}". For example, "public", "Foo",
                // "(int a)" and a block give "public Foo(int a) {...}", while a throws list ends
                // up directly against the brace, as in "throws E{...}".
                stmDcl = "{}";
            }

            if (nod.hasComment()) {
                buffer.append(nod.getComment());
                buffer.append(lineBreak(1));
            }
            buffer.append(modifiers);
            buffer.append(space());
            buffer.append(consIdentifier);
            buffer.append(formalParams);
            buffer.append(space());
            buffer.append(throwDcl);
            buffer.append(stmDcl);

            ret = buffer.toString();
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = nod.printVariable();
            } else if (nod.isExecutable()) {
                ret = nod.printExecutableDeclaration();
                state.pop();
            }
        }
        state.push(ret);
        return ret;
    }

    public Object visit(JConstructorDeclarationSet dec, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (dec == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        String var = "";
        int size = dec.size();
        if (dec.isASourceNode()) {
            // Constructors are separated by a blank line and come out in pop order.
            ret = prettyPrintList(lineBreak(2), size, "", false);
        } else if (this.jatsTypesEnabled) {
            if (dec.isVariable()) {
                ret = dec.printVariable();
            } else if (dec.isExecutable()) {
                ret = dec.printExecutableDeclaration();
                state.pop();
            }
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the rendered constructor set, then one entry per constructor variable and one per
     * constructors variable. Each variable becomes its own line: indentString, the text, ";" and a
     * line break. A group that is not empty is followed by one more line break.
     */
    public Object visit(ClassBodyConstructorDeclarations nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("JConstructorDeclaration nulo");
        }
        String ret = "";
        String initializers = "";



        initializers = state.pop();
        // Whitespace-only set text is dropped entirely; otherwise it is followed by a blank line.
        if (!initializers.trim().equals("")) {
            ret += initializers + lineBreak(2);
        }


        int size = 0;
        if ((size = nod.getConstructorVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                initializers = state.pop();
                ret += indentString + initializers + ";" + lineBreak(1);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }

        if ((size = nod.getConstructorsVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                initializers = state.pop();
                ret += indentString + initializers + ";" + lineBreak(1);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the node's statements (joined by "; " in pop order), then the result node if there is
     * one. The referenced variable is read from the node, not popped. For example, statements
     * "a()" and "b()" with type SIMPLE give "#< a(); b() >#".
     */
    public Object visit(JExecutableDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        if (!this.jatsTypesEnabled) {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        String ret = "";
        String resultId = "";

        String jaTSNode = "";
        String execDecl = "";
        int nodType = nod.getExpressionType();

        int size = nod.size();
        for (int contNod = 0; contNod < size; contNod++) {
            if (contNod == size - 1) {
                execDecl += state.pop();
            } else {
                execDecl += state.pop() + "; ";
            }
        }

        if (nod.getResultNode() != null) {
            resultId = state.pop();

        }

        JaTSNode referencedVariable = (JaTSNode) nod.getReferencedVariable();
        if (referencedVariable != null && referencedVariable.getVariableName() != null) {
            jaTSNode = referencedVariable.printVariable();
        }

        if (nodType == JExecutableDeclaration.SIMPLE) {
            execDecl = "#< " + execDecl + " >#";

            ret += execDecl;
        } else if (nodType == JExecutableDeclaration.REFERENCED) {
            execDecl = "#< " + resultId + " = " + jaTSNode + " :: " + execDecl + " >#";

            ret += execDecl;  
        }
        state.push(ret);
        return ret;
    }

    public Object visit(JExpressionList nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        int size = nod.size();
        String ret = null;
        // Arguments are joined with ", " in pop order. Array indexers are each wrapped in
        // brackets, also in pop order, so popping "i" then "j" gives "[i][j]".
        if (nod.getType() == JExpressionList.ARGUMENTS) {
            ret = prettyPrintList(", ", size, "", false);

        } else if (nod.getType() == JExpressionList.ARRAY_INDEXERS) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                buffer.append("[");
                buffer.append(state.pop());
                buffer.append("]");
            }
            ret = buffer.toString();
        }
        state.push(ret);
        return ret;
    }

    public Object visit(JFieldAccess nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        // The comment is added before the text only for source nodes, because the non-source
        // branches overwrite ret without using the buffer.
        JComment comment = nod.getComment();
        if (comment != null) {
            buffer.append(comment);
            buffer.append(lineBreak(1));
        }
        if (nod.isASourceNode()) {
            String objId = "";
            // The field name is on top of the stack, above the referenced object. "o" and "f"
            // print as "o.f"; with no object, the bare field name is printed.
            if (nod.getFieldName() != null) {
                objId = state.pop();
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getReferencedObject() != null) {
                buffer.append(state.pop());
                buffer.append(".");
            }
            buffer.append(objId);
            ret = buffer.toString();
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = nod.printVariable();
            } else if (nod.isExecutable()) {
                ret = nod.printExecutableDeclaration();
                state.pop();
            }
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops modifiers, type and then one declarator per variable. Declarators are joined with ", "
     * in pop order, and ";" is always appended. For example, "private", "int", "a" and "b = 2"
     * give "private int a, b = 2;".
     */
    public Object visit(JFieldDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("null JFieldDeclaration value");
        }
        String ret = "";
        String modifiersStack = "";
        String fieldType = "";
        String varsList = "";
        int size = 0;
        if (nod.isASourceNode()) {
            if (nod.hasComment()) {
                ret += nod.getComment() + lineBreak(1);
            }
            if (nod.getModifiers() != null) {
                modifiersStack = state.pop().trim();
                if (!modifiersStack.equals("")) {
                    ret += modifiersStack + space();
                }
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getType() != null) {
                fieldType = state.pop();
                ret += fieldType + space();
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getVariables() != null) {
                size = nod.size();
                for (int i = 0; i < size; i++) {
                    varsList = state.pop();
                    if (i == 0) {
                        ret += varsList;
                    } else {
                        ret += ", " + varsList;
                    }
                }
            } else {
                throw new InconsistentNodeException(nod);
            }
        } else {
            // A non-source field prints through printJaTSNode and still gets ";". With
            // jatsTypesEnabled false, it throws INVALID_CONSTRUCTION.
            if (this.jatsTypesEnabled) {
                ret = printJaTSNode(nod);
            } else {
                throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
            }
        }
        ret += ";";
        state.push(ret);
        return ret;
    }

    public Object visit(JFieldDeclarationSet nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        int size = 0;

        size = nod.size();
        String ret = "";
        if (!nod.isVariable()) {
            // Field declarations are joined one per line in pop order.
            ret = prettyPrintList(lineBreak(1), size, "", false);
        } else if (this.jatsTypesEnabled) {
            ret = printJaTSNode(nod);
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    /**
     * Same layout as the constructor groups above, except that the set text is followed by a
     * single line break. Each field variable line gets indentString and ";", and each non-empty
     * group gets a trailing line break.
     */
    public Object visit(BodyFieldDeclarations nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("JFieldDeclaration nulo");
        }
        String ret = "";
        String fields = "";



        fields = state.pop();
        if (!fields.trim().equals("")) {
            ret += fields + lineBreak(1);
        }


        int size = 0;

        if ((size = nod.getFieldVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                fields = state.pop();
                ret += indentString + fields + ";" + lineBreak(1);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }



        if ((size = nod.getFieldsVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                fields = state.pop();
                ret += indentString + fields + ";" + lineBreak(1);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }
        state.push(ret);
        return ret;
    }

    /**
     * Follows the same three-part pop order as the field and constructor groups: set text first,
     * then the two groups of initializer variables, each written on an indented line ending in
     * ";".
     */
    public Object visit(ClassBodyInitializers nod, Object a) throws IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("JFieldDeclaration nulo");
        }
        String ret = "";
        String initializers = "";



        initializers = state.pop();
        if (!initializers.trim().equals("")) {
            ret += initializers + lineBreak(1);
        }


        int size = 0;
        if ((size = nod.getInitializerVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                initializers = state.pop();
                ret += indentString + initializers + ";" + lineBreak(1);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }

        if ((size = nod.getInitializersVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                initializers = state.pop();
                ret += indentString + initializers + ";" + lineBreak(1);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }
        state.push(ret);
        return ret;
    }

    /**
     * For a source node it pops modifiers (when present), the type (always), then the identifier
     * (when present). Dimensions go after the name, so "final", "int", "x" and one dimension give
     * "final int x[]".
     */
    public Object visit(JFormalParameter nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        String modifiers = "";
        String formalId = "";
        String dims = "";
        if (nod.isASourceNode()) {

            if (nod.getModifiers() != null) {
                modifiers = state.pop().trim() + space();
                // A list with no modifiers would leave a stray space, so the modifier text is
                // discarded even though it was popped.
                if (nod.getModifiers().hasNoModifiers()) {
                    modifiers = "";
                }
            }
            formalId = state.pop().trim();
            formalId = formalId + space();
            if (nod.getIdentifier() != null) {
                formalId += state.pop().trim();
            }
            int dimsAmount = nod.getDimensions();
            for (int i = 0; i < dimsAmount; i++) {
                dims += "[]";
            }
            ret = modifiers + formalId + dims;
        } else if (nod.isVariable()) {
                ret = nod.printVariable();
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the init, condition and update parts, each only when present, then the body. "; "
     * followed by space() puts two spaces before each later part: "for( int i = 0;  i < n;  i++)
     * ". Missing parts leave empty slots, as in "for( ;  ;  ) ".
     */
    public Object visit(JForStatement nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        String initializerVar = "";
        String conditionalVar = "";
        String iteratorVar = "";
        String stmntVar = "";
        if (nod.getForInit() != null) {
            initializerVar = state.pop().trim();
        }
        if (nod.getExpression() != null) {
            conditionalVar = state.pop().trim();
        }
        if (nod.getForUpdate() != null) {
            iteratorVar = state.pop().trim();
        }
        buffer.append("for");
        buffer.append("(");
        buffer.append(space());
        buffer.append(initializerVar);
        buffer.append("; ");
        buffer.append(space());
        buffer.append(conditionalVar);
        buffer.append("; ");
        buffer.append(space());
        buffer.append(iteratorVar);
        buffer.append(")");
        buffer.append(space());

        if (nod.getStatement() != null) {
            stmntVar = state.pop();
            if (nod.getStatement() instanceof JBlock) {
                if (bracesOnNewLine) {
                    buffer.append(lineBreak(1));
                }
                buffer.append(stmntVar);
            } else {
                buffer.append(lineBreak(1));
                buffer.append(stmntVar);
            }
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    public Object visit(JIdentifier nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        // A source identifier must have a value. A non-source identifier prints its variable or
        // executable text; if it is neither, it pushes an empty string.
        if (nod.getValue() == null && nod.isASourceNode()) {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        } else {
            if (nod.isASourceNode()) {
                ret = nod.getValue();
            } else if (this.jatsTypesEnabled) {
                if (nod.isVariable()) {
                    ret = nod.printVariable();
                } else if (nod.isExecutable()) {
                    ret = nod.printExecutableDeclaration();
                    state.pop();
                }
            } else {
                throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
            }
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the condition, the then branch and the else branch, in that order. With defaults, "x",
     * a block and an else block give "if (x) {...}\nelse {...}\n". The if comment, when present,
     * goes on its own line first.
     */
    public Object visit(JIfStatement nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        String exprVar = "";
        String thenVar = "";
        String elseVar = "";
        String ifId = "",  elseId = "";
        if (Util.checkString(nod.getIfComment())) {
            buffer.append(nod.getIfComment());
            buffer.append(lineBreak(1));
        }
        if (nod.getExpression() != null) {
            exprVar = state.pop().trim();
        }
        ifId = "if ";
        buffer.append(ifId);
        buffer.append("(");
        buffer.append(exprVar);
        buffer.append(")");
        buffer.append(space());

        if (nod.getIfStatement() != null) {
            thenVar = state.pop();
            if (nod.getIfStatement() instanceof JBlock) {
                if (bracesOnNewLine) {
                    buffer.append(lineBreak(1));
                }
                buffer.append(thenVar);
            } else {
                buffer.append(lineBreak(1));
                buffer.append(indentString);
                buffer.append(thenVar);
            }
        }
        if (nod.getElseStatement() != null) {
            elseVar = state.pop();
            // elseOnNewLine puts "else" on its own line; otherwise it follows the then branch
            // after a space.
            if (elseOnNewLine) {
                buffer.append(lineBreak(1));
            } else {
                buffer.append(space());
            }
            if (Util.checkString(nod.getElseComment())) {
                buffer.append(nod.getElseComment());
                buffer.append(lineBreak(1));
            }
            elseId = "else";
            buffer.append(elseId);
            if (nod.getElseStatement() instanceof JBlock) {
                if (bracesOnNewLine) {
                    buffer.append(lineBreak(1));
                } else {
                    buffer.append(space());
                }
                buffer.append(elseVar);
                buffer.append(lineBreak(1));
            } else if (nod.getElseStatement() instanceof JIfStatement) {
                buffer.append(space());
                buffer.append(elseVar);
            } else {
                buffer.append(lineBreak(1));
                buffer.append(elseVar);
            }
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;

    }

    public Object visit(JImportDeclaration nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        String actualElement = "";
        String className = "";
        // The package part is required for source imports. The package text is popped before the
        // class name, and "." is inserted only when the package text is non-empty. For example,
        // "java.util" and "List" give "import java.util.List;", and an import-all with no class
        // name gives "import java.util.*;".
        if (nod.isASourceNode()) {
            String typeNameString = "";
            if (nod.getPackageName() != null) {
                typeNameString = "";
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.importAllClasses()) {
                typeNameString = ".*";
            }
            actualElement = state.pop();
            if (nod.getClassName() != null) {
                className = state.pop();
                if (actualElement != null && actualElement.length() > 0) {
                    className = "." + className;
                }
            }
            ret += "import " + actualElement + className + typeNameString + ";";
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = nod.printVariable() + ";";
            } else if (nod.isExecutable()) {
                ret = nod.printExecutableDeclaration() + ";";
                state.pop();
            }
        }
        state.push(ret);
        return ret;
    }

    /**
     * No null check on nod. Import declarations are joined one per line in pop order.
     */
    public Object visit(JImportDeclarationSet nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        String ret = "";
        int size = nod.size();
        if (nod.isASourceNode()) {
            ret = prettyPrintList(lineBreak(1), size, "", false);
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = nod.printVariable();
            } else if (nod.isExecutable()) {
                ret = nod.printExecutableDeclaration();
                state.pop();
            }
        }
        state.push(ret);
        return ret;
    }

    /**
     * Unlike the other member groups, the set text is always followed by a line break, even when
     * empty. Variable lines here get ";" but no indentString.
     */
    public Object visit(ImportDeclarations nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("JImportDeclarationSet nulo");
        }
        String ret = "", importVar = "", actualElement = "";

        actualElement = state.pop();

        ret += actualElement + lineBreak(1);

        int size = 0;
        if ((size = nod.getImportVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                importVar = state.pop();
                ret += importVar + ";" + lineBreak(1);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }

        if ((size = nod.getImportsVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                importVar = state.pop();
                ret += importVar + ";" + lineBreak(1);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }


        state.push(ret);
        return ret;
    }

    /**
     * Pops modifiers, name, the extended interfaces (if any) and the body (if any). Modifiers and
     * name are required, but a missing body just prints nothing. For example, "public", "Foo", "A,
     * B" give "public interface Foo extends A, B " followed by the body.
     */
    public Object visit(JInterfaceDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("Declaracao de interface nula");
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        if (nod.hasComment()) {
            buffer.append(nod.getComment());
            buffer.append(lineBreak(1));
        }
        if (nod.getModifiers() != null) {
            ret = state.pop().trim();
            if (ret.length() > 0) {
                buffer.append(ret);
                buffer.append(space());
            }
        } else {
            throw new InconsistentNodeException(nod);
        }
        String interfaceIdentifier = "";
        if (nod.getName() != null) {
            interfaceIdentifier = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        buffer.append("interface");
        buffer.append(space());
        buffer.append(interfaceIdentifier);
        buffer.append(space());

        String interfaces = "";
        if (nod.getInterfaces() != null) {
            // An optional list is wrapped as " #[extends A ]# ", and an empty list prints no
            // "extends".
            interfaces = state.pop().trim();
            if (interfaces != null && !interfaces.equals("")) {
                if (nod.getInterfaces().isOptional()) {
                    buffer.append(" #[");
                    buffer.append("extends");
                    buffer.append(space());
                    buffer.append(interfaces);
                    buffer.append(space());
                    buffer.append("]# ");
                } else {
                    buffer.append("extends");
                    buffer.append(space());
                    buffer.append(interfaces);
                    buffer.append(space());
                }
            }
        }
        if (nod.getBody() != null) {
            ret = state.pop().trim();
            if (!ret.equals("")) {
                buffer.append(ret);
            }
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    


    /**
     * The block prints its own braces; "static" precedes it for static initializers.
     */
    public Object visit(JInitializer nod, Object a) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        StringBuffer buffer = new StringBuffer();
        String ret = "",  actualElement = "";
        // No null check on nod. A non-source initializer prints its variable or executable text,
        // and in the executable case one stack entry is dropped unused.
        if (nod.isASourceNode()) {
            actualElement = state.pop();
            if (nod.isStatic()) {
                buffer.append("static");
                buffer.append(space());
            }
            if (bracesOnNewLine) {
                buffer.append(lineBreak(1));
            }
            buffer.append(actualElement);

            ret = buffer.toString();
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = nod.printVariable();
            } else if (nod.isExecutable()) {
                ret = nod.printExecutableDeclaration();
                state.pop();
            }
        }
        state.push(ret);
        return ret;
    }

    public Object visit(JInitializerSet nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        int size = nod.size();
        if (!nod.isVariable()) {
            // Every initializer is prefixed with indentString, and they are joined one per line in
            // pop order.
            ret = prettyPrintList(lineBreak(1), size, indentString, false);
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = nod.printVariable();
            } else if (nod.isExecutable()) {
                ret = nod.printExecutableDeclaration();
                state.pop();
            }
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the set text first, then one statement per element of the declaration set, then the
     * loop identifier. For example, "x", set "S" and statements "a()" and "b()" give "forall x in
     * S {\n    a();b();\n}".
     */
    public Object visit(IterativeDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        if (!this.jatsTypesEnabled) {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();

        String set = "";
        String identifier = "";
        String stmntBody = "";
        String actualElement = "";
        String stringElement = "";
        int cont = 0, size = 0;

        set = state.pop();
        size = nod.getDeclarationSet().size();
        String separator = "";
        cont = 0;
        while (cont < size) {
            actualElement = state.pop();
            if (actualElement != null) {
                stringElement = actualElement.trim();
            }
            // Statements not ending in ";" or "}" get a ";". separator stays empty, so all
            // statements end up on one indented line.
            if (Util.checkString(stringElement) && !stringElement.endsWith(";") && !stringElement.endsWith("}")) {
                actualElement = actualElement + ";";
            }

            stmntBody = stmntBody + separator + actualElement;
            cont++;
        }
        identifier = state.pop();
        buffer.append("forall");
        buffer.append(space());
        buffer.append(identifier);
        buffer.append(space());
        buffer.append("in");
        buffer.append(space());
        buffer.append(set);
        buffer.append(space());

        if (bracesOnNewLine) {
            buffer.append(lineBreak(1));
        }
        buffer.append("{");
        buffer.append(lineBreak(1));
        buffer.append(indentSequence(stmntBody, true));
        buffer.append(lineBreak(1));
        buffer.append("}");
        ret = buffer.toString();
        state.push(ret);
        return ret;

    }

    /**
     * The type is popped before the operand, and both are required; "o" and "String" give "o
     * instanceof String".
     */
    public Object visit(InstanceOfExpression nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        String type = "";
        String expr = "";
        if (nod.getType() != null) {
            type = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        if (nod.getOperand() != null) {
            expr = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        ret = ret + expr + " instanceof " + type;
        state.push(ret);
        return ret;
    }

    public Object visit(JLiteral nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        // A source literal without a value throws. String literals are printed as stored, with no
        // quotes added here; char literals get single quotes around the stored value.
        if (nod.isASourceNode()) {
            if (nod.getLiteralValue() == null) {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getLiteralType() == JLiteral.STRING) {
                ret = nod.getValue();
            } else if (nod.getLiteralType() == JLiteral.CHAR) {
                ret = "'" + nod.getValue() + "'";
            } else if (nod.getLiteralType() == 128) {
                ret = "@\"" + nod.getValue() + "\"";
            } else {
                ret = nod.getValue();
            }
        } else if (this.jatsTypesEnabled) {
            ret = printJaTSNode(nod);
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    /**
     * Prints a local declaration the way fields are printed, but without a trailing ";": the
     * enclosing block adds it. A variable node prints its variable text; an executable node that
     * is not a variable pops nothing and pushes an empty string.
     */
    public Object visit(JLocalVariableDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("JFieldDeclaration nulo");
        }
        String ret = "";
        String fields = "";

        int size = 0;
        if (nod.isExecutable() || nod.isVariable()) {
            if (nod.isVariable()) {
                ret = nod.printVariable();
            }
        } else {
            if (nod.hasComment()) {
                ret += nod.getComment() + lineBreak(1);
            }
            // Pops modifiers, type and then one declarator per variable, joining declarators with
            // ", " in pop order. For example, "int", "i = 0" and "j" give "int i = 0, j".
            if (nod.getModifiers() != null) {
                fields = state.pop().trim();
                if (!fields.equals("")) {
                    ret += fields + space();
                }
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getType() != null) {
                fields = state.pop();
                ret += fields + space();
            } else {
                throw new InconsistentNodeException(nod);
            }
            if (nod.getVariables() != null) {
                size = nod.size();
                for (int i = 0; i < size; i++) {
                    fields = state.pop();
                    if (i == 0) {
                        ret += fields;
                    } else {
                        ret += ", " + fields;
                    }
                }
            } else {
                throw new InconsistentNodeException(nod);
            }
        }

        state.push(ret);
        return ret;
    }

    public Object visit(JMethodDeclaration nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("Declaracao de metodo nula");
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        // Pops modifiers (if any), result type (if any), name, parameters, exceptions (if any) and
        // body (if it has one). The name and parameters are always popped. Array dimensions follow
        // the parameters, as in "int f()[]".
        if (nod.isASourceNode()) {
            String modifiers = "";
            String relativeType = "";
            String decId = "";
            String formalParams = "";
            String dimensions = "";
            int dimsAmount = 0;
            String throwDcl = "", throwDclId = "";
            JNameList throwDclList = null;
            if (nod.getModifiers() != null) {
                modifiers = state.pop().trim() + space();
                if (nod.getModifiers().hasNoModifiers()) {
                    modifiers = "";
                }
            }
            if (nod.getResultType() != null) {
                relativeType = state.pop().trim() + space();
            }
            decId = state.pop().trim();
            formalParams = state.pop().trim();
            dimsAmount = nod.getDimensions();
            while (dimsAmount > 0) {
                dimensions += "[]";
                dimsAmount--;
            }
            if ((throwDclList = nod.getExceptions()) != null) {
                // As for constructors, the exception list entry is popped even when it is empty,
                // and "throws " is printed only for a non-empty or non-source list.
                if (throwDclList.size() > 0 || !throwDclList.isASourceNode()) {
                    throwDcl = "throws ";
                }
                throwDclId = state.pop().trim();
                throwDcl += throwDclId;
                if ((nod.getExceptions()).isOptional()) {
                    throwDcl = "#[" + throwDcl + "]#";
                }
            }

            if (nod.hasComment()) {
                buffer.append(nod.getComment());
                buffer.append(lineBreak(1));
            }

            buffer.append(modifiers);
            buffer.append(relativeType);
            buffer.append(decId);
            buffer.append(formalParams);
            buffer.append(dimensions);
            buffer.append(space());
            buffer.append(throwDcl);
            String body = "";
            if (nod.hasBody()) {
                body = state.pop();
                // A body that is a variable node replaces the popped block with indentString, the
                // variable text and ";".
                if (nod.getBody().isVariable()) {
                    body = indentString + nod.getBody().printVariable() + ";";
                }
                if (bracesOnNewLine) {
                    buffer.append(lineBreak(1));
                }
                buffer.append(body);
            } else {
                // A method without a body ends in ";" after the space, so "abstract", "void", "f"
                // and "()" give "abstract void f() ;".
                buffer.append(";");
            }
        } else if (this.jatsTypesEnabled) {
            // Non-source methods print through printJaTSNode with ";"; with jatsTypesEnabled false
            // they throw INVALID_CONSTRUCTION.
            buffer.append(printJaTSNode(nod) + ";");
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    public Object visit(JMethodDeclarationSet nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "", var = "";
        int size = nod.size();
        if (!nod.isVariable()) {
            // Methods are separated by a blank line and come out in pop order.
            ret = prettyPrintList(lineBreak(2), size, "", false);
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = nod.printVariable();
            } else if (nod.isExecutable()) {
                ret = nod.printExecutableDeclaration();
                state.pop();
            }
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the method set text, then the two groups of method variables. Each variable gets its
     * own indented line ending in ";" and followed by a blank line.
     */
    public Object visit(BodyMethodDeclarations nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("BodyMethodDeclarations nulo");
        }
        String ret = "";
        String methods = "";

        methods = state.pop();
        if (!methods.trim().equals("")) {
            ret += methods + lineBreak(1);
        }


        int size = 0;

        if ((size = nod.getMethodVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                methods = state.pop();
                ret += indentString + methods + ";" + lineBreak(2);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }
        if ((size = nod.getMethodsVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                methods = state.pop();
                ret += indentString + methods + ";" + lineBreak(2);
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the type set text, then the two groups of type variables. Each variable is put on a new
     * line as printed, without indentString or ";".
     */
    public Object visit(BodyTypeDeclarations nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("BodyMethodDeclarations nulo");
        }
        String ret = "";
        String methods = "";

        methods = state.pop();
        if (!methods.trim().equals("")) {
            ret += methods + lineBreak(1);
        }

        int size = 0;

        if ((size = nod.getTypeVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                methods = state.pop();
                ret += lineBreak(1) + methods;
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }
        if ((size = nod.getTypesVarSet().size()) > 0) {
            int cont = 0;
            while (cont < size) {
                methods = state.pop();
                ret += lineBreak(1) + methods;
                cont++;
            }
        }
        if (size > 0) {
            ret += lineBreak(1);
        }
        state.push(ret);
        return ret;
    }

    /**
     * Pops the arguments, then the method name, then the referenced object. Arguments and name are
     * required. For example, "a, b", "m" and "o" give "o.m(a, b)", and a comment goes on its own
     * line before the call.
     */
    public Object visit(JMethodInvocation nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        JComment comm = nod.getComment();
        if (comm != null) {
            ret = ret + comm + "\n";
        }
        String methodArgs = "";
        if (nod.getArgumentList() != null) {
            methodArgs = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        String methodId = "";
        if (nod.getMethodName() != null) {
            methodId = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        String refObj = "";
        if (nod.getReferencedObject() != null) {
            refObj = state.pop();
            ret = ret + refObj + ".";
        }
        ret = ret + methodId;
        ret = ret + "(" + methodArgs + ")";
        state.push(ret);
        return ret;
    }

    public Object visit(JModifierList nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        // Source modifiers come from the node's own toString, so nothing is popped.
        if (nod.isASourceNode()) {
            ret = nod.toString().trim();
        } else if (this.jatsTypesEnabled) {
            ret = printJaTSNode(nod);
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    public Object visit(JName nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        int size = nod.size();

        if (nod.isASourceNode()) {
            // Name parts are joined with "." in push order; pushing "java" and "util" gives
            // "java.util".
            ret = prettyPrintList(".", size, "", true);
        } else if (this.jatsTypesEnabled) {
            ret = printJaTSNode(nod);
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    /**
     * No null check on nod. String concatenation turns a null node value into "null", and every
     * value is followed by a line break.
     */
    public Object visit(JNodeString nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        String ret = "";
        ret = "" + nod.getNodeValue() + lineBreak;
        state.push(ret);
        return ret;
    }

    public Object visit(JNameList nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        int size = nod.size();

        String exceptNode = "";
        if (nod.isASourceNode()) {
            // Names are joined with ", " in push order and the result is trimmed, e.g.
            // "IOException, Exception".
            exceptNode = prettyPrintList(", ", size, "", true);
        } else if (this.jatsTypesEnabled) {
            exceptNode = printJaTSNode(nod);
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        ret = exceptNode.trim();
        state.push(ret);
        return ret;
    }

    /**
     * Pops the conditional, result and iterative declarations in that order, each list in its
     * source order, like the other member sets. The pushed text holds both groups, but only the
     * results are returned.
     */
    public Object visit(OtherDeclarationsSet nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String results = "";
        String iteratives = "";
        int size = 0;

        // Conditional declarations are taken off the stack but left out of the output
        size = nod.numberOfConditionalDeclarations();
        prettyPrintList(lineBreak(1), size, this.indentString, true);

        size = nod.numberOfResultDeclarations();
        results = prettyPrintList(lineBreak(1), size, "", false);

        size = nod.numberOfIterativeDeclarations();
        iteratives = prettyPrintList(lineBreak(1), size, "", false);
        // A line break separates the two groups, so with both empty the pushed text is just "\n".
        state.push(results + lineBreak(1) + iteratives);
        return results;
    }

    public Object visit(JPackageDeclaration nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("Lista de parametros nula");
        }
        String ret = "";
        // A source package pops its name and prints "package a.b;". A non-source package prints
        // through printJaTSNode, and only there does optional wrap it in "#[" and "]#".
        if (nod.isASourceNode()) {
            String packageId = state.pop();
            ret = "package " + packageId + ";";
        } else if (this.jatsTypesEnabled) {
            ret = printJaTSNode(nod) + ";";

            if (nod.isOptional()) {
                ret = "#[" + ret + "]#";
            }
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    public Object visit(JParameterList nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("Lista de parametros nula");
        }
        String ret = "";
        int size = nod.size();
        // Parameters are joined with ", " in pop order and wrapped in parentheses, so an empty
        // list prints "()".
        if (nod.isASourceNode()) {
            String paramList = prettyPrintList(", ", size, "", false);
            ret = "(" + paramList + ")";
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = "(" + nod.printVariable() + ")";
            } else if (nod.isExecutable()) {
                ret = nod.getExecutableDeclaration().toString();
            }
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    public Object visit(JPreconditionDeclaration nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException("JPreconditionDeclaration nulo");
        }
        String ret = "";
        String initializers = "";
        String space = "";

        if (!this.jatsTypesEnabled) {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        
        // Two entries are popped: the first becomes the body of "precondition #<...>#;", and the
        // second is discarded. The local space is empty and hides the field.
        initializers = state.pop();
        ret += space + "precondition #<" + initializers + ">#" + ";";

        initializers = state.pop();
        state.push(ret);
        return ret;
    }

    public Object visit(JResultStatement nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        StringBuffer buffer = new StringBuffer();
        String ret = "";
        String exprVar = "";
        String keyword = "";
        // Any result statement that is not a return prints as a throw. Without an expression, the
        // keyword is followed directly by ";", as in "return;".
        if (nod.isReturn()) {
            keyword = "return";
        } else {
            keyword = "throw";
        }
        if (nod.getExpression() != null) {
            exprVar = state.pop().trim();
        }
        if (nod.hasComment()) {
            buffer.append(nod.getComment());
            buffer.append(lineBreak(1));
        }
        buffer.append(keyword);
        if (exprVar.length() > 0) {
            buffer.append(space());
        }
        buffer.append(exprVar);
        buffer.append(";");
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    public Object visit(JStatementExpression nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";

        // Adds the ";" every expression statement needs; a missing expression throws with a
        // message instead of the node.
        if (nod.getExpression() != null) {
            ret = state.pop() + ";";
        } else {
            throw new InconsistentNodeException("expressao nula");
        }
        state.push(ret);
        return ret;
    }

    /**
     * The text begins with a space and puts "{ " right after the condition, as in " switch (x){ ".
     * The cases come out in pop order, each on its own line, and the closing brace goes on a final
     * line.
     */
    public Object visit(JSwitchStatement nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        StringBuffer buffer = new StringBuffer();
        String ret = "";
        String exprVar = "";
        if (nod.getExpression() != null) {
            exprVar = state.pop();
        } else {
            throw new InconsistentNodeException("Falta a expressao do switch");
        }

        buffer.append(space());
        buffer.append("switch (");
        buffer.append(exprVar);
        buffer.append(")");
        buffer.append("{ ");
        StringBuffer buffer1 = new StringBuffer();

        if (nod.getCases() != null) {
            for (int cont = 0, size1 = nod.getCases().size(); cont < size1; cont++) {
                buffer1.append(lineBreak(1));
                buffer1.append(state.pop());
            }
        }
        // The first line is not indented because buffer1 starts with a line break, so every case
        // line gets exactly one added indent, and statements inside a case get a second.
        buffer.append(indentSequence(buffer1.toString(), false));
        buffer.append(lineBreak(1));
        buffer.append("}");
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    public Object visit(JSwitchLabel nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        String exprVar = "";

        // A case label requires its expression. Both kinds leave a space before the colon, as in
        // "case 1 :" and "default :".
        if (nod.getType() == JSwitchLabel.CASE) {
            buffer.append("case");
            buffer.append(space());
            if (nod.getExpression() != null) {
                exprVar = state.pop();
                buffer.append(exprVar);
            } else {
                throw new InconsistentNodeException("");
            }
            buffer.append(space());
            buffer.append(":");
        } else {
            buffer.append("default");
            buffer.append(space());
            buffer.append(":");
        }

        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    public Object visit(JSwitchPair nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();

        // The label is on top of the stack. Each statement popped after it goes on a new line
        // indented by one indentString, in pop order.
        buffer.append(state.pop());
        if (nod.getStatements() != null) {
            for (int cont = 0, size = nod.getStatements().size(); cont < size; cont++) {
                buffer.append(lineBreak(1));
                buffer.append(indentString);
                buffer.append(state.pop());
            }
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    public Object visit(JTernaryExpression nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "",  firstOperand = "",  secondOperand = "",  thirdOperand = "";
        // The third operand is popped first and the first operand last; all three are required,
        // and the node itself builds the final text.
        if (nod.getThirdOperand() != null) {
            thirdOperand = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        if (nod.getSecondOperand() != null) {
            secondOperand = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        if (nod.getFirstOperand() != null) {
            firstOperand = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }

        ret = ret + nod.buildTernaryExpressionStringFor(firstOperand,
                secondOperand, thirdOperand);
        state.push(ret);
        return ret;
    }

    public Object visit(JTryStatement nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        StringBuffer buffer = new StringBuffer();
        String tryVar = "",  finallyVar = "",  catchClauses = "";
        String finallyComm = "";
        String tryComm = null;
        String catchListString = "";
        boolean haveFinallyComm = false;
        int size = 0;

        // The try comment is followed by a bare newline. With the default layout, the result looks
        // like "try {...}\ncatch(E e){...}\nfinally {...}".
        tryComm = nod.getTryComment();
        if (Util.checkString(tryComm)) {
            buffer.append(tryComm);
            buffer.append(lineBreak);
        }
        tryVar = "try";
        buffer.append(tryVar);
        buffer.append(space());
        if (nod.getTryBlock() != null) {
            tryVar = state.pop();
            if (bracesOnNewLine) {
                buffer.append(lineBreak(1));
            }
            buffer.append(tryVar);
        }

        // getCatchListSize entries are popped and joined in pop order, by line breaks when
        // catchOnNewLine is set and by spaces otherwise.
        if (nod.getCatchlist() != null && (size = nod.getCatchListSize()) > 0) {
            if (catchOnNewLine) {
                catchListString = prettyPrintList(lineBreak(1), size, "", false);
                catchClauses = lineBreak(1) + catchListString;
            } else {
                catchListString = prettyPrintList(space(), size, "", false);
                catchClauses = space() + catchListString;
            }
            buffer.append(catchClauses);

        }
        finallyComm = nod.getFinallyComment();
        if (Util.checkString(finallyComm)) {
            haveFinallyComm = true;
        }
        if (nod.getFinallyBlock() != null) {
            finallyVar = state.pop();
            // With finallyOnNewLine false, the finally comment is followed directly by "finally"
            // with no separator.
            if (finallyOnNewLine) {
                buffer.append(lineBreak(1));

                if (haveFinallyComm) {
                    buffer.append(finallyComm);
                    buffer.append(lineBreak);
                }
            } else {
                buffer.append(space());

                if (haveFinallyComm) {
                    buffer.append(finallyComm);
                }
            }
            buffer.append("finally");
            if (bracesOnNewLine) {
                buffer.append(lineBreak(1));
            } else {
                buffer.append(space());
            }
            buffer.append(finallyVar);
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    public Object visit(JType nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "",  typeId = "",  dims = "";
        // A source type must have a name. Its name is popped and one "[]" is appended per
        // dimension, so "String" with two dimensions gives "String[][]".
        if (nod.getTypeName() == null && nod.isASourceNode()) {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        if (nod.isASourceNode()) {
            typeId = state.pop();
            int dimsAmount = nod.getNumberOfDimensions();
            while (dimsAmount > 0) {
                dims += "[]";
                dimsAmount--;
            }
            ret = typeId + dims;
        } else if (this.jatsTypesEnabled) {
            ret = printJaTSNode(nod);
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    public Object visit(TypeDeclarationSet nod, Object a) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        int size = nod.size();
        if (nod.isASourceNode()) {
            // Type declarations are separated by a blank line and come out in pop order.
            ret = prettyPrintList(lineBreak(2), size, "", false);
        } else if (this.jatsTypesEnabled) {
            ret = printJaTSNode(nod);
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    public Object visit(JUnaryExpression nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "";
        String unaryExpr = "";

        // The operand is required, and the node builds the final text from it.
        if ( nod.getOperand() != null) {
            unaryExpr = state.pop();
        } else {
            throw new InconsistentNodeException(nod);
        }
        ret = ret + nod.buildUnaryExpressionStringFor(unaryExpr);
        state.push(ret);
        return ret;
    }

    public Object visit(JVariableDeclarator nod, Object arg) throws InconsistentNodeException, IllegalArgumentException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String ret = "",  var = "";
        // The identifier is popped before the initializer. Dimensions go after the name, so "x",
        // one dimension and "{ 1, 2 }" give "x[] = { 1, 2 }".
        if (nod.isASourceNode()) {
            if (nod.getIdentifier() != null) {
                var = state.pop();
                ret += var;
            } else {
                throw new InconsistentNodeException(nod);
            }
            String dims = "";
            for (int i = 0; i < nod.getDimensions(); i++) {
                dims += "[]";
            }
            ret += dims;
            if (nod.getInitializer() != null) {
                var = state.pop();
                ret = ret + " = " + var;
            }
        } else if (this.jatsTypesEnabled) {
            if (nod.isVariable()) {
                ret = nod.printVariable();
            } else if (nod.isExecutable()) {
                ret = nod.printExecutableDeclaration();
                state.pop();
            }
        } else {
            throw new InconsistentNodeException(nod, InconsistentNodeException.INVALID_CONSTRUCTION);
        }
        state.push(ret);
        return ret;
    }

    /**
     * The lock expression is popped before the block: "synchronized(e) {...}".
     */
    public Object visit(JSynchronizedStatement nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        String exprVar = state.pop().trim();
        String block = state.pop();
        // bracesOnNewLine decides whether a line break or a space comes before the block's opening
        // brace.
        String ret = "synchronized(" + exprVar + ")" + (bracesOnNewLine ? lineBreak(1) : space()) + block;
        state.push(ret);
        return ret;
    }

    /**
     * Pops the condition, then the body. A body that is not a block goes on the next line without
     * indentation of its own.
     */
    public Object visit(JWhileStatement nod, Object arg) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
        if (nod == null) {
            throw new IllegalArgumentException();
        }
        StringBuffer buffer = new StringBuffer();
        StringBuffer buffer1 = new StringBuffer();
        String ret = "";
        String exprVar = "";
        String stmntVar = "";
        if (nod.getExpression() != null) {
            exprVar = state.pop().trim();
        }

        if (nod.getStatement() != null) {
            stmntVar = state.pop();
            if (nod.getStatement() instanceof JBlock) {
                if (bracesOnNewLine) {
                    buffer1.append(lineBreak(1));
                }
                buffer1.append(stmntVar);
            } else {
                buffer1.append(lineBreak(1));
                buffer1.append(stmntVar);
            }
        }
        if (nod.isWhile()) {
            buffer.append("while");
            buffer.append("(");
            buffer.append(exprVar);
            buffer.append(")");
            buffer.append(space());
            buffer.append(buffer1.toString());
        } else {
            buffer.append("do");
            buffer.append(space());
            buffer.append(buffer1.toString());
            if (whileOnNewLine) {
                buffer.append(lineBreak(1));
            } else {
                buffer.append(space());
            }

            buffer.append("while");
            buffer.append("(");
            buffer.append(exprVar);
            buffer.append(")");
        }
        ret = buffer.toString();
        state.push(ret);
        return ret;
    }

    public boolean isJatsTypesEnabled() {
        return this.jatsTypesEnabled;
    }

    /**
     * Turning this off makes the visits that check it throw for JaTS constructs or print them as
     * empty text.
     */
    public void setJatsTypesEnabled(boolean jatsTypesEnabled) {
        this.jatsTypesEnabled = jatsTypesEnabled;
    }

    /**
     * Variable text wins over executable text, which wins over or-declaration text; a node that is
     * none of these prints as an empty string. In the executable case one stack entry is popped
     * and not used, so callers must still have pushed it.
     */
    protected String printJaTSNode(AbstractNode node) {
        String ret = "";
        if (node.isVariable()) {
            ret = node.printVariable();
        } else if (node.isExecutable()) {
            ret = node.printExecutableDeclaration();
            state.pop();
        } else if (node.isOrDeclaration()) {
            ret = node.printOrDeclaration();
        }
        return ret;
    }

    /**
     * An explore declaration reaching this printer always stops printing with
     * InconsistentNodeException; such nodes must already be gone from the tree.
     */
    public Object visit(ExploreDeclaration node, Object arg) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
        throw new InconsistentNodeException("An ExploreStatement remained! Reached by pretty printer");
    }
}
