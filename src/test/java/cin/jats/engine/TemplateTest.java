/*
 * Tests the template engine end to end: JaTS templates and plain Java are parsed through the
 * shared JatsIO singleton, matched to bind meta-variables into a ResultSet, and the bindings fill
 * a right-hand template. The helpers switch that singleton's parser type before every parse,
 * because the parser type is shared state that persists between calls and between tests. Most
 * assertions compare whitespace-flattened output, so they do not depend on the printer's layout.
 * Other tests cover conditions, preconditions, sets of units, printer properties, visitors and
 * ancestor traversal, statement and switch matching, reserved words used as names, and parse-error
 * line numbers.
 */
package cin.jats.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.jats.JParseException;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JFieldDeclarationSet;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JStatement;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.parser.nodes.metajats.BinaryMetaExpression;
import cin.jats.engine.parser.nodes.metajats.LogicMetaOperator;
import cin.jats.engine.parser.nodes.metajats.MetaExpression;
import cin.jats.engine.parser.nodes.metajats.MetaVariable;
import cin.jats.engine.parser.nodes.metajats.TraverseMetaExpression;
import cin.jats.engine.parser.nodes.metajats.TraverseMetaOperator;
import cin.jats.engine.transformation.MicroTransformation;
import cin.jats.engine.util.CompilationUnitSet;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.Position;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.AddEdgesVisitor;
import cin.jats.engine.visitors.CollectorVisitor;

public class TemplateTest {

    /**
     * Left-hand template: binds the class name to #C, the superclass to #S only when an extends
     * clause is present, and the fields and methods to the sets #fs and #ms.
     */
    static final String LEFT = "public class #C #[ extends #S ]# {\n"
        + "    FieldDeclarationSet:#fs;\n"
        + "    MethodDeclarationSet:#ms;\n"
        + "}\n";

    /**
     * Right-hand template: re-emits the class with its bound members and, for each field #f in
     * #fs, adds a no-argument method whose return type, name and returned identifier are all
     * computed from #f.
     */
    static final String GETTERS = "public class #C #[ extends #S ]# {\n"
        + "    FieldDeclarationSet:#fs;\n"
        + "    MethodDeclarationSet:#ms;\n"
        + "    forall #f in #fs {\n"
        + "        public #<#f.getType()># #<#f.getDefaultQueryMethod()>#() { return #<#f.getName(0)>#; }\n"
        + "    }\n"
        + "}\n";

    /**
     * Source with a superclass, two fields and one method, so #fs binds two declarations and #ms
     * binds one.
     */
    static final String ACCOUNT = "public class Account extends Base {\n"
        + "    private int count;\n"
        + "    private String owner;\n"
        + "    void m() { count = 1; }\n"
        + "}\n";

    /**
     * A singleton, so the parser type set by one helper stays in force until another helper
     * changes it.
     */
    private final JatsIO io = JatsIO.getInstance();

    /**
     * Parses with the JaTS parser, which accepts meta-variables, optional blocks and forall; the
     * cast assumes the pattern text is a whole compilation unit.
     */
    private ICompilationUnit template(String text) throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        return (ICompilationUnit) io.parsePatternFile(new java.io.StringReader(text));
    }

    /**
     * Parses with the plain Java parser, so template words in the text stay ordinary Java names.
     */
    private ICompilationUnit java(String text) throws Exception {
        io.changeParserType(ParserFactory.JAVA_PARSER);
        return io.parse(text);
    }

    /**
     * Collapses each run of whitespace to one space and trims the ends, so "{\n    return x;"
     * becomes "{ return x;" and assertions can ignore layout.
     */
    private static String flat(Object node) {
        return node.toString().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void aForallWritesAGetterPerFieldNamedAfterIt() throws Exception {
        // The facade applies a MicroTransformation built from the pair of templates; the engine
        // calls further down take left, source and right separately.
        MicroTransformation getters = new MicroTransformation(template(LEFT), template(GETTERS));
        String out = flat(JaTSFacade.getInstance().apply(getters, java(ACCOUNT), new ResultSet()));
        assertTrue(out, out.startsWith("public class Account extends Base {"));
        assertTrue(out, out.indexOf("public int getCount() { return count; }") > 0);
        assertTrue(out, out.indexOf("public String getOwner() { return owner; }") > 0);
        assertTrue(out, out.indexOf("void m() { count = 1; }") > 0);
        // the optional superclass may be absent
        out = flat(JatsEngine.getInstance().apply(template(LEFT), java("public class B { int a; }"), template(GETTERS),
            new ResultSet()));
        assertTrue(out, out.startsWith("public class B {"));
        assertTrue(out, out.indexOf("public int getA() { return a; }") > 0);
        // two foralls write their members in the order of the template
        String twice = GETTERS.substring(0, GETTERS.length() - 2)
            + "    forall #g in #fs { void #<#g.getDefaultSetMethod()>#() { } }\n}\n";
        out = flat(JatsEngine.getInstance().apply(template(LEFT), java(ACCOUNT), template(twice), new ResultSet()));
        // getOwner comes from the last field of the first forall and setCount from the first field
        // of the second, so the output order follows the template order.
        assertTrue(out, out.indexOf("getOwner()") < out.indexOf("void setCount()"));
    }

    @Test
    public void conditionsAndPreconditionsDecide() throws Exception {
        String conditional = "public class #C #[ extends #S ]# { FieldDeclarationSet:#fs; MethodDeclarationSet:#ms;\n"
            + "  #if (#fs.contains(\"owner\")) { String owned() { return owner; } } else { String owned() { return null; } }\n}";
        String out = flat(JatsEngine.getInstance().apply(template(LEFT), java(ACCOUNT), template(conditional), new ResultSet()));
        assertTrue(out, out.indexOf("return owner;") > 0);
        out = flat(JatsEngine.getInstance().apply(template(LEFT), java("public class B { int a; }"), template(conditional), new ResultSet()));
        assertTrue(out, out.indexOf("return null;") > 0);
        // This precondition is always false, and the test expects apply to return null rather than
        // a filled template.
        String never = "precondition #<\"a\".equals(\"b\")>#;\n" + GETTERS;
        assertNull(JatsEngine.getInstance().apply(template(LEFT), java(ACCOUNT), template(never), new ResultSet()));
    }

    @Test
    public void setsOfUnitsAndBindingsGiveTheFilledTemplates() throws Exception {
        CompilationUnitSet left = new CompilationUnitSet();
        left.addCompilationUnit(template(LEFT));
        CompilationUnitSet sources = new CompilationUnitSet();
        sources.addCompilationUnit(java(ACCOUNT));
        CompilationUnitSet right = new CompilationUnitSet();
        right.addCompilationUnit(template(GETTERS));
        ResultSet rs = new ResultSet();
        // The set overload returns one filled unit for each source unit; here one source gives a
        // size of 1.
        CompilationUnitSet out = JatsEngine.getInstance().apply(left, sources, right, rs);
        assertEquals(1, out.size());
        assertTrue(flat(out.getCompilationUnit(0)).indexOf("getOwner()") > 0);
        // from the bindings alone, and after adding a declaration to a bound set
        JaTSFacade.getInstance().addDeclaration("private long total;", "#fs", 1, rs);
        out = JatsEngine.getInstance().apply(right, rs);
        assertTrue(flat(out.getCompilationUnit(0)).indexOf("public long getTotal() { return total; }") > 0);
        // The NodeList overload works like the set overload, taking single-element lists built by
        // list().
        NodeList nodes = JatsEngine.getInstance().apply(list(template(LEFT)), list(java("public class B { int a; }")),
            list(template(GETTERS)), new ResultSet());
        assertTrue(flat(nodes.elementAt(0)).indexOf("getA()") > 0);
        // the facade takes the sources first
        rs = new ResultSet();
        // Here the source set comes before the template set; #fs binds the two fields count and
        // owner.
        JaTSFacade.getInstance().match(sources, left, rs);
        assertEquals(2, ((JFieldDeclarationSet) rs.get("#fs")).size());
        JaTSFacade.getInstance().removeResult(JatsIO.parseVariable("#fs", 2), rs);
        assertFalse(rs.hasValue(JatsIO.parseVariable("#fs", 2)));
        // single nodes: a method template against a method read with getNode
        JMethodDeclaration m = (JMethodDeclaration) JaTSFacade.getInstance().getNode(3, "void m() { count = 1; }");
        io.changeParserType(ParserFactory.JATS_PARSER);
        rs = new ResultSet();
        // #m binds to the method name and #x to the assigned identifier, so #x becomes count.
        JaTSFacade.getInstance().match(io.parseMethod("void #m() { #x = 1; }"), m, rs);
        assertEquals("count", rs.get("#x").toString());
    }

    @Test
    public void printerPropertiesChangeTheLayout() throws Exception {
        Properties braces = new Properties();
        braces.setProperty("BRACES_ON_NEW_LINE", "true");
        // The facade is a singleton, so this layout stays in force until it is reset; the finally
        // block restores default properties so that later parses print braces on the same line.
        JaTSFacade.getInstance().initPrettyPrinter(braces);
        String code = "class B { void m() { if (x) { y(); } } }";
        try {
            // With braces on a new line, the if header is followed directly by a line break
            // instead of an opening brace.
            assertTrue(java(code).toString().indexOf("if (x) \n") > 0);
        } finally {
            JaTSFacade.getInstance().initPrettyPrinter(new Properties());
        }
        assertTrue(java(code).toString().indexOf("if (x) {") > 0);
    }

    @Test
    public void visitorsCollectMatchesAndLinkParents() throws Exception {
        ICompilationUnit unit = java("class B { int a; void m() { a = a + 1; } void n() { a = a + 1; b = 2; } }");
        CollectorVisitor collector = new CollectorVisitor();
        io.changeParserType(ParserFactory.JATS_PARSER);
        collector.setMatchingValue(io.parseExpression("a + 1"));
        // The pattern "a + 1" occurs once in m and once in n, so the collector returns two nodes.
        assertEquals(2, ((NodeList) unit.accept(collector, null)).size());
        // Links each node to its parent; the ancestor traversals below rely on these links.
        unit.accept(new AddEdgesVisitor(), null);
        JMethodDeclaration[] methods = io.getMethods(unit, false);
        // Element 1 of n's body is the statement b = 2, and its expression is the assignment the
        // traversals start from.
        INode assignment = ((cin.jats.engine.parser.nodes.JStatementExpression) methods[1].getBody().getStatements()
            .elementAt(1)).getExpression();
        ResultSet rs = new ResultSet();
        rs.put(JatsIO.parseVariable("#m", 3), methods[0]);
        rs.put(JatsIO.parseVariable("#n", 3), methods[1]);
        MetaVariable start = new MetaVariable("#s");
        start.setConcreteValue(assignment);
        // The assignment lies under the method bound to #n but not under the one bound to #m, so
        // only the first chain holds.
        assertTrue(inside(start, "#n", rs));
        assertFalse(inside(start, "#m", rs));
        // An OR of the two chains holds because one of them holds.
        BinaryMetaExpression either = new BinaryMetaExpression(traverse(start, "#m"), traverse(start, "#n"),
            new LogicMetaOperator(LogicMetaOperator.OR_OP));
        assertTrue(either.evaluate(rs, null));
        // the search for an ancestor stops at the first one that ends the chain
        final int[] asked = { 0 };
        MetaExpression any = new MetaExpression() {
            public boolean evaluate(ResultSet r, Object source) {
                asked[0]++;
                return true;
            }
        };
        assertTrue(new TraverseMetaExpression(new ArrayList(Arrays.asList(new MetaExpression[] { start, any })),
            new ArrayList(Arrays.asList(new TraverseMetaOperator[] { new TraverseMetaOperator(TraverseMetaOperator.CHILD_OP) })))
            .evaluate(rs, null));
        // The anonymous expression counts its calls; a count of 1 shows the upward search stopped
        // at the first ancestor for which it returned true.
        assertEquals(1, asked[0]);
        // a typed variable of a kind with no node matches nothing
        assertFalse(new MetaVariable("Literal:l").evaluate(rs, assignment));
    }

    /**
     * Builds a two-element chain, start then the named variable, joined by one CHILD_OP;
     * evaluating it asks whether the named variable's node is an ancestor of start's concrete
     * value.
     */
    private static TraverseMetaExpression traverse(MetaVariable start, String ancestor) {
        return new TraverseMetaExpression(new ArrayList(Arrays.asList(new MetaVariable[] { start, new MetaVariable(ancestor) })),
            new ArrayList(Arrays.asList(new TraverseMetaOperator[] { new TraverseMetaOperator(TraverseMetaOperator.CHILD_OP) })));
    }

    private static boolean inside(MetaVariable start, String ancestor, ResultSet rs) {
        return traverse(start, ancestor).evaluate(rs, null);
    }

    /**
     * The pattern goes through the JaTS parser and the source through the Java parser; a failed
     * match throws NodesNotMatchedException out of match, and the caller gets the bindings only on
     * success.
     */
    private ResultSet matchMethod(String pattern, String source) throws Exception {
        ResultSet rs = new ResultSet();
        io.changeParserType(ParserFactory.JATS_PARSER);
        JMethodDeclaration left = io.parseMethod(pattern);
        io.changeParserType(ParserFactory.JAVA_PARSER);
        JaTSFacade.getInstance().match(left, io.parseMethod(source), rs);
        return rs;
    }

    /**
     * If the match succeeds, fail reports the source text as the message; only a
     * NodesNotMatchedException counts as the expected result.
     */
    private void mismatch(String pattern, String source) throws Exception {
        try {
            matchMethod(pattern, source);
            fail(source);
        } catch (NodesNotMatchedException e) {
            // expected
        }
    }

    @Test
    public void switchesMatchOnlyWhenEveryCaseAndStatementDoes() throws Exception {
        String pattern = "void m() { switch (x) { case 1: a(); b(); break; case 2: c(); } }";
        // The cases appear in reverse order and still match, so case order inside a switch does
        // not affect matching.
        matchMethod(pattern, "void m() { switch (x) { case 2: c(); case 1: a(); b(); break; } }");
        // Changing one case label from 2 to 3 is enough to break the match, as is replacing one
        // statement inside a case on the next line.
        mismatch(pattern, "void m() { switch (x) { case 1: a(); b(); break; case 3: c(); } }");
        mismatch(pattern, "void m() { switch (x) { case 1: a(); d(); break; case 2: c(); } }");
        assertFalse(new JBlock().validType(JStatement.BLOCK));
    }

    @Test
    public void statementsRetryWithoutStaleBindingsAndMismatchesAreReported() throws Exception {
        // the binding of #v in the attempt that failed at c() is dropped
        ResultSet rs = matchMethod("void m() { a(#v); b(#v); }", "void m() { a(1); c(); a(2); b(2); }");
        assertEquals("2", rs.get("#v").toString());
        // a statement list in the place of one statement, and a qualified type for an identifier
        mismatch("void m() { if (x) StatementList:#s; }", "void m() { if (x) y(); }");
        // #T binds to the qualified type java.util.List, so the call target java does not equal
        // it; with the simple name List both occurrences agree.
        mismatch("void m(#T x) { #T.foo(); }", "void m(java.util.List x) { java.foo(); }");
        matchMethod("void m(#T x) { #T.foo(); }", "void m(List x) { List.foo(); }");
    }

    @Test
    public void aContextTemplateMatchesAgain() throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        // Parsed once and reused across both iterations, so the second match checks that the first
        // left nothing in the template that blocks another match.
        JMethodDeclaration context = io.parseMethod("void m() { context #c with #code; }");
        for (int i = 0; i < 2; i++) {
            io.changeParserType(ParserFactory.JAVA_PARSER);
            JStatementList code = io.parseStatementList("b();");
            code.setPosition(new Position("stm[1]"));
            ResultSet rs = new ResultSet();
            // A fresh ResultSet per iteration holds only the pre-bound #code statement list.
            rs.put(JatsIO.parseVariable("#code", 58), code);
            JaTSFacade.getInstance().match(context, io.parseMethod("void m() { a(); b(); c(); }"), rs);
            assertEquals(2, ((JStatementList) rs.get("#c")).size());
        }
    }

    @Test
    public void templateWordsStayNamesInJavaCode() throws Exception {
        String code = "class Pattern { java.io.Reader in; void m() { in = null; Pattern forall = null; precondition(); } }";
        // Pattern, forall, precondition and in are used as plain identifiers, and both parsers
        // must print the same code.
        assertEquals(flat(java(code)), flat(template(code)));
    }

    @Test
    public void aTemplateWithAMistakeNamesItsLine() throws Exception {
        try {
            template("public class #C {\n  FieldDeclarationSet:#fs;\n  forall #f #fs { }\n}");
            fail();
        } catch (JParseException e) {
            assertEquals(3, e.getErrorLine());
        }
    }

    /**
     * Wraps one node so it can be passed to the NodeList overload of apply.
     */
    private static NodeList list(INode node) {
        NodeList l = new NodeList();
        l.addElement(node);
        return l;
    }
}
