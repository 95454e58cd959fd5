/*
 * Checks how UserJaTSVariable maps type names to numeric codes and back, how its equals method
 * treats other objects, and that it refuses a name it does not know. Each name from
 * getAllJatsTypes is converted to a code and back again. An integer literal is compared with a
 * field declaration, with null and with a plain string.
 */
package cin.jats.tests.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Iterator;

import org.junit.Test;

public class UserJaTSVariableTest {

    @Test
    public void everyOfferedTypeNameRoundTripsThroughItsCode() {
        // Walks every name the class offers, so a name that does not convert back to itself fails
        // the test.
        for (Iterator it = UserJaTSVariable.getAllJatsTypes().iterator(); it.hasNext();) {
            String type = (String) it.next();
            UserJaTSVariable v = new UserJaTSVariable(type, "#x", "1");
            // Two objects are built per name: the first gives the code, and the second is built
            // from that code and must give back the same name.
            assertEquals(type, new UserJaTSVariable(v.getJaTSType(), "#x", "1").getJatsTypeString());
        }
        // Pins the code of STATEMENT_LIST to 58.
        assertEquals(58, new UserJaTSVariable(UserJaTSVariable.STATEMENT_LIST, "#s", "").getJaTSType());
    }

    @Test
    public void anIntegerLiteralIsNoFieldDeclarationNorEqualToOtherObjects() {
        UserJaTSVariable i = new UserJaTSVariable(UserJaTSVariable.INTEGER_LITERAL, "#x", "1");
        assertEquals(UserJaTSVariable.INTEGER_LITERAL, i.getJatsTypeString());
        // Same name and value but a different type must not count as equal.
        assertFalse(i.equals(new UserJaTSVariable(UserJaTSVariable.FIELD_DECLARATION, "#x", "1")));
        assertFalse(i.equals(null));
        assertFalse(i.equals("#x"));
    }

    @Test
    public void anUnknownTypeNameIsRefused() {
        try {
            new UserJaTSVariable("WHATEVER", "#x", "1");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Unknown JaTS Type: WHATEVER", expected.getMessage());
        }
    }
}
