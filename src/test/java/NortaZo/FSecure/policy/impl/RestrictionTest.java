/*
 * Checks what policy restrictions accept, how they intersect and when choices are equal. Disjoint
 * intersections return the shared EMPTY instance, so those checks use assertSame rather than
 * assertEquals.
 */
package NortaZo.FSecure.policy.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RestrictionTest {
    private static final PolicyRestriction EMPTY = PolicyRestriction.EMPTY_RESTRICTION;

    /**
     * Wraps each text in an SnmpInt; no texts give an empty choice.
     */
    private static PolicyChoice choice(boolean finalValue, String... values) {
        SnmpVar[] items = new SnmpVar[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = new SnmpInt(values[i]);
        }
        return new PolicyChoice(items, finalValue);
    }

    @Test
    void rangesAndChoicesAcceptTheirValues() {
        PolicyRange range = new PolicyRange(1, 10, false);
        assertTrue(range.isCorrect(SnmpVarTypes.INTEGER_TYPE));
        // A range is not correct with reversed bounds, a negative lower bound on a gauge, a
        // non-numeric bound, or a string type.
        assertFalse(new PolicyRange(10, 1, false).isCorrect(SnmpVarTypes.INTEGER_TYPE));
        assertFalse(new PolicyRange(-1, 5, false).isCorrect(SnmpVarTypes.GAUGE_TYPE));
        assertFalse(new PolicyRange("1", "x", false).isCorrect(SnmpVarTypes.INTEGER_TYPE));
        assertFalse(range.isCorrect(SnmpVarTypes.STRING_TYPE));
        // Bounds are inclusive, so for 1..10 the value 10 passes and 11 fails.
        assertTrue(range.isAcceptable(new SnmpInt("10")));
        assertFalse(range.isAcceptable(new SnmpInt("11")));
        assertTrue(range.isAcceptable(new SnmpCounter("1", null, null)));
        assertFalse(range.isAcceptable(new SnmpString("5")));
        // An empty integer passes, and plain text is judged by its number, so 5 passes and x
        // fails.
        assertTrue(range.isAcceptable(new SnmpInt("")));
        assertTrue(range.isAcceptable("5"));
        assertFalse(range.isAcceptable("x"));

        PolicyChoice choice = choice(false, "1", "2");
        assertTrue(choice.isCorrect(SnmpVarTypes.STRING_TYPE));
        assertFalse(choice(false).isCorrect(SnmpVarTypes.INTEGER_TYPE));
        assertTrue(choice.isAcceptable(new SnmpInt("2")));
        assertFalse(choice.isAcceptable(new SnmpInt("3")));
        // Blank text passes a choice although it is neither 1 nor 2.
        assertTrue(choice.isAcceptable(" "));
        assertFalse(choice.isAcceptable("3"));
        assertFalse(EMPTY.isAcceptable("1"));
        assertTrue(new PolicyRestriction(false).isAcceptable("anything"));
    }

    @Test
    void intersectionsKeepCommonValues() {
        // 1..10 and 5..20 overlap in 5..10, and the result keeps the receiver's final flag of
        // true.
        assertEquals(new PolicyRange(5, 10, true), new PolicyRange(1, 10, true).getIntersectionWith(new PolicyRange(5, 20, false)));
        assertSame(EMPTY, new PolicyRange(1, 4, false).getIntersectionWith(new PolicyRange(5, 20, false)));
        // A range against a choice gives EMPTY even though 1 lies inside 1..4.
        assertSame(EMPTY, new PolicyRange(1, 4, false).getIntersectionWith(choice(false, "1")));
        assertEquals(choice(false, "2"), choice(false, "1", "2").getIntersectionWith(choice(true, "2", "3")));
        assertSame(EMPTY, choice(false, "1").getIntersectionWith(choice(false, "2")));
        assertSame(EMPTY, choice(false, "1").getIntersectionWith(new PolicyRange(1, 4, false)));
        // A plain restriction adds no limit, so the intersection in either order returns the other
        // operand itself.
        PolicyRestriction plain = new PolicyRestriction(true);
        PolicyChoice some = choice(false, "1");
        assertSame(some, plain.getIntersectionWith(some));
        assertSame(some, some.getIntersectionWith(plain));
        assertSame(EMPTY, EMPTY.getIntersectionWith(some));
        // The static form treats null as no restriction: null with a choice gives the choice, and
        // two nulls give null.
        assertSame(EMPTY, PolicyRestriction.getIntersection(EMPTY, some));
        assertSame(some, PolicyRestriction.getIntersection(null, some));
        assertNull(PolicyRestriction.getIntersection(null, null));
    }

    @Test
    void choiceEqualityIgnoresOrderButNotFinalFlag() {
        // Equality compares value sets, so order does not matter, but the final flag and every
        // value do.
        assertEquals(choice(false, "1", "2"), choice(false, "2", "1"));
        assertEquals(choice(false, "1", "2").hashCode(), choice(false, "2", "1").hashCode());
        assertNotEquals(choice(false, "1", "2"), choice(true, "1", "2"));
        assertNotEquals(choice(false, "1", "2"), choice(false, "1", "3"));
        assertNotEquals(choice(false, "1"), choice(false, "1", "2"));
        assertNotEquals(EMPTY, new PolicyRestriction(false));
    }
}
