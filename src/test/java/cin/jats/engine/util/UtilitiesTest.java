/*
 * Tests smaller utilities. The node table's variable iterator keeps to the Iterator contract. A
 * ResultSet can remove a binding by node or by name. VectorVariables checks its bounds and hashes
 * equal when its contents are equal. Integral literal parsing handles hex values with the top bit
 * set and octal values. Util.printSet closes its writer even when writing fails.
 */
package cin.jats.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.Test;

import cin.jats.engine.JatsIO;
import cin.jats.engine.ParserFactory;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JIdentifier;

public class UtilitiesTest {

    private final JatsIO io = JatsIO.getInstance();

    @Test
    public void theVariableIteratorStepsOnceThroughTheVariables() throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        // Parsing fills the parser's node table with the two variables #a and #b, which the
        // iterator then walks.
        io.parseExpression("#a + #b");
        Iterator it = io.getNodeTable().getVariableIterator();
        assertTrue(it.hasNext());
        // A second hasNext call must not advance the iterator; both next calls still return two
        // distinct variables before the iterator is exhausted.
        assertTrue(it.hasNext());
        Object first = it.next();
        assertNotSame(first, it.next());
        assertFalse(it.hasNext());
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void removingAVariableGivesItsValue() {
        ResultSet rs = new ResultSet();
        INode f = JatsIO.parseVariable("#f", 13);
        JIdentifier count = new JIdentifier("count");
        rs.put(f, count);
        // remove accepts the variable node and, two lines down, the bare name "#f"; both return
        // the bound value.
        assertSame(count, rs.remove(f));
        rs.put(f, count);
        assertSame(count, rs.remove("#f"));
        assertTrue(rs.isEmpty());
    }

    @Test
    public void vectorsOfVariablesKeepTheirBoundsAndHashEqually() {
        VectorVariables v = new VectorVariables();
        v.addElement(new JIdentifier("a"));
        try {
            // The vector has one element, so index 1 is out of range, and the test expects
            // IllegalArgumentException.
            v.setElementAt(new JIdentifier("b"), 1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        VectorVariables w = new VectorVariables();
        w.addElement(new JIdentifier("a"));
        // w is a different object with equal contents; finding it in a HashSet holding v needs
        // equal hash codes as well as equals.
        assertTrue(new HashSet(Collections.singleton(v)).contains(w));
    }

    @Test
    public void aHexIntMayUseTheTopBit() throws Exception {
        io.changeParserType(ParserFactory.JAVA_PARSER);
        // 0xFFFFFFFF has all 32 bits set, so as an int it reads as -1 instead of overflowing; 010
        // has a leading zero and is octal, so it reads as 8.
        assertEquals(Integer.valueOf(-1), Util.parseIntegralNumber(io.parseLiteral("0xFFFFFFFF")));
        assertEquals(Integer.valueOf(8), Util.parseIntegralNumber(io.parseLiteral("010")));
    }

    @Test
    public void printingASetClosesTheWriterAfterAFailure() throws Exception {
        final boolean[] closed = { false };
        // Every write throws, and close records that it was called, so the test can see the writer
        // closed after the failure.
        Writer failing = new Writer() {
            public void write(char[] text, int offset, int length) throws IOException {
                throw new IOException("disk full");
            }
            public void flush() {
            }
            public void close() {
                closed[0] = true;
            }
        };
        CompilationUnitSet set = new CompilationUnitSet();
        io.changeParserType(ParserFactory.JAVA_PARSER);
        set.addCompilationUnit(io.parse("class A {}"));
        try {
            Util.printSet(set, failing);
            fail();
        } catch (IOException expected) {
        }
        assertTrue(closed[0]);
    }
}
