/*
 * Exercises typed SNMP values: creation by type code, choice labels, properties, restriction
 * changes, validity per type and ordering. Codes 0 to 9 map in order onto the ten classes of the
 * first test, and code 10 throws IllegalArgumentException.
 */
package NortaZo.FSecure.policy.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class SnmpVarTest {
    /**
     * Its items carry labels, so value 1 shows as On and 0 as Off.
     */
    private static final PolicyChoice ON_OFF = new PolicyChoice(false, new SnmpInt("0", null, "Off"), new SnmpInt("1", null, "On"));

    @Test
    void createsTypedValuesWithChoicesRestrictionsAndProperties() {
        Class<?>[] classes = {SnmpInt.class, SnmpDisplayString.class, SnmpIpAddress.class, SnmpCounter.class,
                SnmpGauge.class, SnmpTimeticks.class, SnmpString.class, SnmpOID.class, SnmpOpaque.class, SnmpNull.class};
        for (int type = 0; type < classes.length; type++) {
            SnmpVar var = SnmpVar.createSnmpVar(type, "1");
            assertSame(classes[type], var.getClass());
            assertEquals(type, var.getType());
            assertSame(classes[type], SnmpVar.getTypeClass(type));
        }
        assertThrows(IllegalArgumentException.class, () -> SnmpVar.createSnmpVar(10, "1"));

        SnmpVar on = SnmpVar.createSnmpVar(SnmpVarTypes.INTEGER_TYPE, "1", ON_OFF, null, true, Map.of("color", "red"), null);
        assertEquals("On", on.getVisibleValue());
        assertEquals("On", on.toString());
        assertEquals("red", on.getProperty("color"));
        // A temporary property wins in getProperty but stays out of getProperties.
        on.setTempProperty("color", "blue");
        assertEquals("blue", on.getProperty("color"));
        assertEquals(Map.of("color", "red"), on.getProperties());
        // Timeticks count hundredths of a second, so 360000 is 3600 seconds, printed as 1 hours.
        assertEquals("1 hours", new SnmpTimeticks("360000", null, null).toString());

        // The final copy keeps the value set, the label and both kinds of property; passing an
        // already final var returns that same instance.
        SnmpVar finalOn = SnmpVar.changeAccessRestriction(on, 0, true);
        assertTrue(finalOn.getPolicyRestriction().isFinal());
        assertEquals(ON_OFF.getValueSet(), ((PolicyChoice) finalOn.getPolicyRestriction()).getValueSet());
        assertEquals("On", finalOn.getVisibleValue());
        assertEquals("blue", finalOn.getProperty("color"));
        assertEquals(Map.of("color", "red"), finalOn.getProperties());
        assertSame(finalOn, SnmpVar.changeAccessRestriction(finalOn, 0, true));
        // A range keeps 1..9 and only gains the final flag; with no var, type 4 gets a plain final
        // restriction.
        SnmpVar range = SnmpVar.changeAccessRestriction(new SnmpInt("5", new PolicyRange(1, 9, false)), SnmpVarTypes.INTEGER_TYPE, true);
        assertEquals(new PolicyRange(1, 9, true), range.getPolicyRestriction());
        assertEquals(new PolicyRestriction(true), SnmpVar.changeAccessRestriction(null, 4, true).getPolicyRestriction());

        // The given restriction object is installed as is, so 0 now prints as Off.
        SnmpVar restricted = SnmpVar.changeRestriction(new SnmpInt("0"), SnmpVarTypes.INTEGER_TYPE, ON_OFF);
        assertEquals("Off", restricted.toString());
        assertSame(ON_OFF, restricted.getPolicyRestriction());
    }

    @Test
    void validityFollowsTheType() {
        // Integer text may be signed, empty or true, but not 12a; a false fourth constructor
        // argument makes the value invalid.
        assertTrue(new SnmpInt("-12").isValid());
        assertTrue(new SnmpInt("true").isValid());
        assertTrue(new SnmpInt("").isValid());
        assertFalse(new SnmpInt("12a").isValid());
        assertFalse(new SnmpInt("7", null, null, false).isValid());
        // 4294967295, the largest unsigned 32-bit number, is a valid gauge, while a negative
        // counter is not.
        assertTrue(new SnmpGauge("4294967295", null, null).isValid());
        assertFalse(new SnmpCounter("-1", null, null).isValid());
        assertFalse(new SnmpTimeticks("x", null, null).isValid());
        // An address needs four dotted parts of at most 255 and cannot be a host name; an OID
        // needs two or more numeric parts.
        assertTrue(new SnmpIpAddress("10.0.0.255", null, null).isValid());
        assertFalse(new SnmpIpAddress("10.0.0.256", null, null).isValid());
        assertFalse(new SnmpIpAddress("10.0.0", null, null).isValid());
        assertFalse(new SnmpIpAddress("localhost", null, null).isValid());
        assertTrue(new SnmpOID("1.3.6.1", null, null).isValid());
        assertFalse(new SnmpOID("1", null, null).isValid());
        assertFalse(new SnmpOID("1.3.x", null, null).isValid());
    }

    @Test
    void numbersCompareNumericallyAndTextAsText() {
        // Numeric types compare by value, counter against gauge included, and return exactly 1 or
        // -1 here; strings, and an integer against a string, compare as text, so 10 sorts before
        // 9.
        assertEquals(1, new SnmpInt("10").compareTo(new SnmpInt("9")));
        assertEquals(-1, new SnmpInt("-10").compareTo(new SnmpInt("9")));
        assertEquals(1, new SnmpCounter("10", null, null).compareTo(new SnmpGauge("9", null, null)));
        assertTrue(new SnmpString("10").compareTo(new SnmpString("9")) < 0);
        assertTrue(new SnmpInt("10").compareTo(new SnmpString("9")) < 0);
        assertTrue(new SnmpInt("x").compareTo(new SnmpInt("9")) > 0);
        assertEquals(1, new SnmpInt("1").compareTo(new SnmpInt("")));
        // A blank string compares equal to a null one, an empty string equals a null one, and
        // equality ignores the restriction.
        assertEquals(0, new SnmpString(" ").compareTo(new SnmpString(null)));
        assertEquals(new SnmpString(""), new SnmpString(null));
        assertEquals(new SnmpInt("1", ON_OFF), new SnmpInt("1"));
    }
}
