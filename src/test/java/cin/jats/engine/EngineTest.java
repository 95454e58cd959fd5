/*
 * Tests the JaTS engine on small Java and template snippets. Templates are parsed with the JaTS
 * parser so that #-variables are accepted, and targets are parsed with the plain Java parser. The
 * cases cover matching and variable binding, typed variables, deep cloning, applying a replacement
 * that contains executable declarations, and printing a tree built by hand. They also cover rules
 * held in a transformation state with a precondition, and the transformer splicing statement and
 * name lists. Every parse goes through one shared JatsIO whose parser type is switched first, so
 * the parser is chosen before each parse.
 */
package cin.jats.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JNameList;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.JVariableDeclaratorSet;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.transformation.MicroTransformation;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.TransformationState;

public class EngineTest {

    /**
     * Singleton shared by every test. Its current parser type is mutable state, so each test sets
     * it before parsing instead of relying on an earlier test.
     */
    private final JatsIO io = JatsIO.getInstance();

    /**
     * Switches to the JaTS parser each time, because the previous call may have left the Java
     * parser selected.
     */
    private JExpression template(String text) throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        return io.parseExpression(text);
    }

    /**
     * Plain Java parser: a #-variable here is a lexical error, as the error-line test in the
     * parser tests shows.
     */
    private JExpression java(String text) throws Exception {
        io.changeParserType(ParserFactory.JAVA_PARSER);
        return io.parseExpression(text);
    }

    @Test
    public void matchingBindsVariablesAndFailsOnADifference() throws Exception {
        ResultSet rs = new ResultSet();
        // Precedence sets the binding: the target parses as (x * 2) + 1, so #v binds the whole
        // product "x * 2" and the literal 1 matches the template's 1.
        JatsEngine.getInstance().match(template("#a.#f = #v + 1"), java("o.count = x * 2 + 1"), rs);
        assertEquals("o", rs.get("#a").toString());
        assertEquals("count", rs.get("#f").toString());
        assertEquals("x * 2", rs.get("#v").toString());
        try {
            // Only the operator differs (- against +), and that mismatch alone is enough to throw.
            JatsEngine.getInstance().match(template("#a.#f = #v - 1"), java("o.count = x + 1"), new ResultSet());
            fail();
        } catch (NodesNotMatchedException expected) {
        }
        // a variable bound twice must stand for equal nodes
        try {
            JatsEngine.getInstance().match(template("#a + #a"), java("x + y"), new ResultSet());
            fail();
        } catch (NodesNotMatchedException expected) {
        }
    }

    @Test
    public void aTypedVariableBindsOnlyItsKind() throws Exception {
        ResultSet rs = new ResultSet();
        // The Literal: prefix limits #l to literal nodes: 2 binds here, while the name y in the
        // next target does not.
        JatsEngine.getInstance().match(template("Literal:#l + 1"), java("2 + 1"), rs);
        assertEquals("2", rs.get("#l").toString());
        try {
            JatsEngine.getInstance().match(template("Literal:#l + 1"), java("y + 1"), new ResultSet());
            fail();
        } catch (NodesNotMatchedException expected) {
        }
    }

    @Test
    public void aCloneIsEqualAndSharesNothing() throws Exception {
        io.changeParserType(ParserFactory.JAVA_PARSER);
        ICompilationUnit unit = io.parse(JavaParserTest.SOURCE);
        String text = unit.toString();
        // The clone must equal the original structurally while owning separate nodes, which the
        // next assertions check.
        JCompilationUnit copy = (JCompilationUnit) new JatsClonner().clone(unit);
        assertEquals(unit, copy);
        assertNotSame(unit.getTypeDeclaration(0), copy.getTypeDeclaration(0));
        // Renaming the copy's type and adding a field to it must leave the original untouched,
        // compared against the text captured before cloning.
        copy.getTypeDeclaration(0).getName().setValue("Other");
        ((JClassDeclaration) copy.getTypeDeclaration(0)).getBody().addFieldDeclaration(io.parseField("int added;"));
        assertFalse(unit.equals(copy));
        assertEquals(text, unit.toString());
    }

    @Test
    public void applyingFillsTheReplacement() throws Exception {
        // apply matches the first template against the target, then fills the third with the
        // bindings: #f is "total", and addPrefix("set") yields "setTotal", as the expected output
        // shows.
        INode result = JatsEngine.getInstance().apply(template("#o.#f = #v"), java("account.total = a + b"),
            template("#o.#<#f.addPrefix(\"set\")>#(#v)"), new ResultSet());
        assertEquals("account.setTotal(a + b)", result.toString());
    }

    @Test
    public void anExecutableDeclarationGivesTheValueOfItsCall() throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        JName name = io.parseName("#<#f.addPrefix(\"get\")>#");
        ResultSet rs = new ResultSet();
        // The result set is filled by hand in place of a match, so process evaluates the embedded
        // call against this binding alone.
        rs.put(JatsIO.parseVariable("#f", 13), new JIdentifier("count"));
        INode result = (INode) name.process(rs);
        assertEquals("getCount", result.toString());
    }

    @Test
    public void aClassBuiltInCodePrintsAsJava() throws Exception {
        // The tree for a one-field class is built node by node, with no parser involved.
        JName intName = new JName();
        intName.addIdentifier(new JIdentifier("int"));
        JType type = new JType();
        type.setTypeName(intName);
        JVariableDeclarator x = new JVariableDeclarator();
        x.setIdentifier(new JIdentifier("x"));
        JVariableDeclaratorSet vars = new JVariableDeclaratorSet();
        vars.add(x);
        JFieldDeclaration field = new JFieldDeclaration(type, vars);
        JModifierList fieldModifiers = new JModifierList(JModifierList.FIELD_MODIFIERS);
        fieldModifiers.addModifier("private");
        field.setModifiers(fieldModifiers);
        TypeBody body = new TypeBody();
        body.addFieldDeclaration(field);
        JClassDeclaration a = new JClassDeclaration();
        JModifierList classModifiers = new JModifierList(JModifierList.CLASS_MODIFIERS);
        classModifiers.addModifier("public");
        a.setModifiers(classModifiers);
        a.setName(new JIdentifier("A"));
        a.setBody(body);
        JCompilationUnit unit = new JCompilationUnit();
        unit.addTypeDeclaration(a);
        // Removing each newline and the whitespace around it leaves only the token order to
        // compare, not the printer's layout.
        assertEquals("public class A {private int x;}", unit.toString().replaceAll("\\s*\n\\s*", ""));
    }

    @Test
    public void aRuleOfAStateKeepsItsPreconditionAndGivesTheProcessedTarget() throws Exception {
        MicroTransformation setter = new MicroTransformation(template("#o.#f = #v"),
            template("#o.#<#f.addPrefix(\"set\")>#(#v)"));
        // Only the precondition part of the parsed pattern file is kept. It passes only when the
        // bound #f is "total".
        setter.setPrecondition(((ICompilationUnit) io.parsePatternFile(new StringReader(
            "precondition #<\"total\".equals(#f.getValue())>#; class A {}"))).getPrecondition());
        TransformationState state = new TransformationState(setter, new ResultSet());
        assertEquals("account.setTotal(a + b)", JatsEngine.getInstance().apply(java("account.total = a + b"), state).toString());
        // When the precondition fails, apply returns null rather than throwing.
        assertNull(JatsEngine.getInstance().apply(java("account.count = 1"), state));
        // an executable target gives the node it computes
        state = new TransformationState(new MicroTransformation(template("#o.#f"), template("#<#f.addPrefix(\"get\")>#")),
            new ResultSet());
        assertEquals("getTotal", JatsEngine.getInstance().apply(java("account.total"), state).toString());
    }

    @Test
    public void aTransformerPutsInEveryStatementAndNameARuleGives() throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        TransformationState split = new TransformationState(new MicroTransformation(
            io.parseStatementList("f(#x);").elementAt(0), io.parseStatementList("a(#x); b(#x);")), new ResultSet());
        // A second rule replaces the name R with the list R, S.
        JNameList both = new JNameList();
        both.add(io.parseName("R"));
        both.add(io.parseName("S"));
        io.changeParserType(ParserFactory.JAVA_PARSER);
        ICompilationUnit unit = io.parse("class A implements R, C { void m() { f(1); g(); } }");
        new JatsTransformer().transform(unit, split);
        new JatsTransformer().transform(unit, new TransformationState(new MicroTransformation(io.parseName("R"), both),
            new ResultSet()));
        // f(1) is replaced in place by a(1); b(1) while g() stays. R becomes R, S ahead of C, so
        // the inserted elements keep their position.
        assertEquals("class A implements R, S, C { void m() { a(1); b(1); g(); } }", unit.toString().replaceAll("\\s+", " ").trim());
        // a list that is not a source node keeps its statements
        JStatementList named = io.parseStatementList("f(1); g();");
        // Giving the list a variable name makes it a pattern list rather than source, and the
        // transformer leaves its two statements alone.
        named.setVariableName("#s");
        new JatsTransformer().transform(named, split);
        assertEquals(2, named.size());
    }

    @Test
    public void anInitializerVariablePrintsInItsPlace() throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        String out = io.parsePatternFile(new StringReader("class #C { Initializer:#i; int a; }")).toString();
        // The initializer variable is printed after the field declarations, not where it was
        // written.
        assertEquals("class #C { int a; Initializer:#i; }", out.replaceAll("\\s+", " ").trim());
    }
}
