/*
 * Checks the Java parser and the facade built on it. A source covering the language's statement
 * and expression forms is parsed, printed and parsed again; the trees and both printings must
 * agree, and comments and parentheses must survive. The facade's method and field lists are
 * checked against the same source, and malformed inputs must raise exceptions that report the
 * right line in a fixed message format.
 */
package cin.jats.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.junit.Test;

import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.java.JParseException;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclaration;

public class JavaParserTest {

    /** Every statement and expression form of Java 1.4, with comments. */
    static final String SOURCE = "/* header */\n"
        + "package a.b;\n"
        + "import java.util.*;\n"
        + "import java.io.File;\n"
        + "/** A class doc */\n"
        + "public class In extends Object implements Runnable, java.io.Serializable {\n"
        + "    private int x = 1, y[] = {1, 2};\n"
        + "    protected static final String S = \"s\\\"q\";\n"
        + "    char c = '\\n'; long l = 10L; double d = 1.5e3; boolean t = true; Object n = null;\n"
        + "    static { System.out.println(\"init\"); }\n"
        + "    /** ctor */\n"
        + "    public In(int x) throws Exception { super(); this.x = x; }\n"
        + "    // run it\n"
        + "    public synchronized void run() {\n"
        + "        int i = 0, j;\n"
        + "        for (i = 0; i < 10; i++) {\n"
        + "            if (i % 2 == 0) continue; else { j = i; }\n"
        + "            label: while (i > 5) { break label; }\n"
        + "        }\n"
        + "        do { i--; } while (i > 0);\n"
        + "        switch (i) { case 1: case 2: i = 3; break; default: i = (x + y[0]) * 2; }\n"
        + "        try { new File(\"a\").delete(); } catch (RuntimeException e) { throw e; } finally { i = -i; }\n"
        + "        synchronized (this) { i += ~i; }\n"
        + "        Object o = (Object) \"s\"; boolean b = o instanceof String && !(i >= 2 || i != 3);\n"
        + "        String s = b ? \"y\" : \"n\";\n"
        + "        int[][] arr = new int[3][]; int[] k = new int[] {1};\n"
        + "        Runnable r = new Runnable() { public void run() { } };\n"
        + "        Class z = String.class; z = int[].class;\n"
        + "        assert i > 0 : \"positive\";\n"
        + "        ;\n"
        + "        i <<= 2; i = i >>> 1 >> 1 << 2; i = x++ + --i;\n"
        + "        class Local { int hidden; void inner() { } }\n"
        + "        return;\n"
        + "    }\n"
        + "    interface Inner { void m(); }\n"
        + "    static class Nested { int z; }\n"
        + "}\n";

    @Test
    public void aParsedSourcePrintsBackAsTheSameProgram() throws Exception {
        // The printed text must be stable and equal as a tree. It is compared with a reprint of
        // itself, not with SOURCE, so layout changes made by the printer are allowed.
        ICompilationUnit unit = JaTSFacade.getInstance().parse(new ByteArrayInputStream(SOURCE.getBytes()));
        String printed = unit.toString();
        ICompilationUnit again = JaTSFacade.getInstance().parse(new ByteArrayInputStream(printed.getBytes()));
        assertEquals(unit, again);
        assertEquals(printed, again.toString());
        assertTrue(printed.startsWith("/* header */"));
        assertTrue(printed.indexOf("/** A class doc */") > 0);
        assertTrue(printed.indexOf("/** ctor */") > 0);
        assertTrue(printed.indexOf("// run it") > 0);
        // The parentheses must stay in the printed text, since without them the printed expression
        // would mean (x + y[0] * 2).
        assertTrue(printed.indexOf("i = (x + y[0]) * 2;") > 0);
    }

    @Test
    public void membersOfTheUnitsTypesLeaveOutThoseOfClassesInMethods() throws Exception {
        // Only methods of the unit's types are listed: run from In and m from Inner. The
        // constructor, the anonymous class's run and Local.inner are left out.
        JMethodDeclaration[] methods = JaTSFacade.getInstance().getMethods(new ByteArrayInputStream(SOURCE.getBytes()));
        String names = "";
        for (int i = 0; i < methods.length; i++) {
            names += methods[i].getName() + " ";
        }
        assertEquals("run m ", names);
        JFieldDeclaration[] fields = JaTSFacade.getInstance().getFields(new ByteArrayInputStream(SOURCE.getBytes()));
        names = "";
        for (int i = 0; i < fields.length; i++) {
            // getName(0) gives the first declarator, so "int x = 1, y[]" contributes only x. z
            // comes from Nested, while Local's hidden field and the locals of run are excluded.
            names += fields[i].getName(0) + " ";
        }
        assertEquals("x S c l d t n z ", names);
    }

    @Test
    public void syntaxAndLexicalErrorsNameTheirLine() throws Exception {
        JatsIO io = JatsIO.getInstance();
        io.changeParserType(ParserFactory.JAVA_PARSER);
        String[] wrong = { "class A {\n int x\n}", "class B {\n\n int #x; }", "class C {\n char c = '\\u; }" };
        int[] lines = { 3, 3, 2 };
        for (int i = 0; i < wrong.length; i++) {
            try {
                io.parse(new StringReader(wrong[i]));
                fail(wrong[i]);
            } catch (JParseException e) {
                assertEquals(lines[i], e.getErrorLine());
                assertTrue(e.getMessage().startsWith("Parsing error detected at line: " + lines[i]));
            }
        }
    }

    @Test
    public void aWrappedPlainParseErrorKeepsItsMessage() throws Exception {
        String java = new JParseException(new cin.jats.engine.parser.java.ParseException("plain"), 4).getMessage();
        assertEquals("Parsing error detected at line: 4\nplain", java);
        String jats = new cin.jats.engine.parser.jats.JParseException(
            new cin.jats.engine.parser.jats.ParseException("plain"), 4).getMessage();
        // The JaTS parser's exception must format its message exactly like the Java parser's.
        assertEquals(java, jats);
    }
}
