/*
 * Exercises default rows of the sample Hosts table and how leaves name their types and render
 * values. JUnit builds a fresh instance, and so a fresh sample MIB, for each test, so the index,
 * default and visibility edits in one test do not reach the other.
 */
package NortaZo.FSecure.mib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import NortaZo.FSecure.policy.impl.Row;
import NortaZo.FSecure.policy.impl.SnmpDisplayString;
import NortaZo.FSecure.policy.impl.SnmpInt;
import NortaZo.FSecure.policy.impl.SnmpVar;
import NortaZo.FSecure.policy.impl.Table;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MibTableAndLeafTest {
    private final MIB mib = SampleMib.build();
    private final MIBTable table = (MIBTable) mib.getNode(SampleMib.TABLE, 0);

    private MIBLeaf column(int index) {
        return table.getColumnNode(index, 0);
    }

    @Test
    void tableDefaultsAreSortedByIndexColumns() {
        // Row defaults come from each column's own default: Host localhost and Protocol 6.
        assertEquals(new Row(new SnmpDisplayString("localhost"), new SnmpInt("6")), table.createRowWithDefaults(0));
        assertArrayEquals(new String[] {"localhost", "6"}, table.getRowDefaults(0));
        assertEquals("[[www, 6], [dns, 17]]", Arrays.deepToString(table.getDefaultRowValues(0)));
        assertArrayEquals(new int[] {0}, table.getIndexColumns(0));

        Table defaults = table.getDefVal(0);
        assertEquals(new Table(new Row(new SnmpDisplayString("dns"), new SnmpInt("17")),
                new Row(new SnmpDisplayString("www"), new SnmpInt("6"))), defaults);
        assertFalse(defaults.getFixedSize());

        defaults.addRow(new Row(new SnmpDisplayString("ftp"), new SnmpInt("6")));
        table.setDefVal(defaults, 0);
        table.setFinalByDefault(true);
        assertEquals("ftp", table.getDefVal(0).rowAt(1).fieldAt(0).getValue());
        assertTrue(table.getDefVal(0).getFixedSize());

        // With key columns Protocol then Host, the rows order as ftp/6, www/6, dns/17, so dns
        // lands at position 2 and 6 sorts before 17.
        table.setIndexes(new long[] {7, 1});
        assertArrayEquals(new int[] {1, 0}, table.getIndexColumns(0));
        assertEquals("dns", table.getDefVal(0).rowAt(2).fieldAt(0).getValue());
        table.setDefVal(null, 0);
        assertEquals(0, table.getDefVal(0).size());
        // No column has id 5, so mapping the index to a column position fails.
        table.setIndexes(new long[] {5});
        assertThrows(IllegalArgumentException.class, () -> table.getIndexColumns(0));

        column(0).setVisible(false);
        assertArrayEquals(new int[] {1}, table.getVisibleColumnIndices(0));
    }

    @Test
    void leavesPresentTypesAndValues() {
        MIBLeaf leaf = (MIBLeaf) mib.getNode(SampleMib.LEAF, 0);
        assertEquals("Integer", leaf.getTypeName());
        assertEquals("INTEGER", leaf.getSNMPTypeName());
        assertEquals("Integer", leaf.getInternalTypeName());
        // 1 maps to its choice label; 5 has no label and comes back unchanged.
        assertEquals("On", leaf.getValueVisualRepresentation("1"));
        assertEquals("5", leaf.getValueVisualRepresentation("5"));
        assertFalse(leaf.isIndex());
        assertTrue(column(0).isIndex());
        assertFalse(column(1).isIndex());

        MIBLeaf ticks = new MIBLeaf(mib);
        ticks.setType(5);
        assertEquals("TimeTicks", ticks.getSNMPTypeName());
        // 8640000 + 360000 + 6000 + 150 = 9006150 hundredths of a second, one each of days, hours
        // and minutes plus 1.5 seconds.
        assertEquals("1 days 1 hours 1 min 1.5 sec", ticks.getValueVisualRepresentation("9006150"));
        assertEquals("0 sec", ticks.getValueVisualRepresentation("0"));
        // Text that is not a number is returned as it is.
        assertEquals("soon", ticks.getValueVisualRepresentation("soon"));

        assertFalse(leaf.hasMultilineRepresentation());
        leaf.setMultilineRepresentation(true);
        assertTrue(leaf.hasMultilineRepresentation());
        leaf.setDefVal(SnmpVar.changeAccessRestriction(leaf.getDefVal(), 0, true));
        assertTrue(leaf.getDefaultFinalValue());
    }
}
