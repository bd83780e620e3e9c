/*
 * Checks that a table reports row changes to its observer, that rows pass values through a filter,
 * and that IndexValuesComparator orders rows by the chosen index columns.
 */
package NortaZo.FSecure.policy.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import NortaZo.FSecure.mib.IndexValuesComparator;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TableTest {

    /**
     * Builds a row of display strings, one field per text.
     */
    private static Row row(String... values) {
        SnmpVar[] fields = new SnmpVar[values.length];
        for (int i = 0; i < values.length; i++) {
            fields[i] = new SnmpDisplayString(values[i]);
        }
        return new Row(fields);
    }

    @Test
    void tableTellsItsObserverOfRowChangesAndRowsFilterValues() {
        Table table = new Table(row("a", "1"));
        List<Object> updates = new ArrayList<>();
        table.setObserver((source, arg) -> updates.add(arg));

        // A change made through a row also reaches the table's observer; each of the three changes
        // passes the table itself as the argument.
        table.rowAt(0).setFieldAt(new SnmpDisplayString("b"), 0);
        table.addRow(row("c", "2"));
        table.removeRowAt(0);
        assertEquals(List.of(table, table, table), updates);
        // Tables compare by their rows, and their hash codes match.
        assertEquals(new Table(row("c", "2")), table);
        assertEquals(new Table(row("c", "2")).hashCode(), table.hashCode());
        assertNotEquals(new Table(row("c", "3")), table);

        Row filtered = row("x", "y");
        filtered.setValueFilter(new ValueFilter() {
            public SnmpVar filterGetValue(int id, SnmpVar var) {
                return new SnmpDisplayString(var.getValue().toUpperCase());
            }

            public SnmpVar filterSetValue(int id, SnmpVar var) {
                return new SnmpDisplayString(var.getValue() + "!");
            }
        });
        // The set filter stores z as z!, and the get filter upper-cases on read, so field 1 reads
        // Z! and field 0 reads X.
        filtered.setFieldAt(new SnmpDisplayString("z"), 1);
        assertEquals("X", filtered.fieldAt(0).getValue());
        assertEquals("Z!", filtered.fieldAt(1).getValue());
    }

    @Test
    void indexSortIgnoresCaseFirstAndComparesOnlyIndexColumns() {
        Table table = new Table(row("b", "1"), row("a", "2"), row("B", "3"), row("A", "4"), row("a", "5"));
        // Column 0 is compared ignoring case first, then capitals go before lower case; a2 and a5
        // tie on that column and keep their input order.
        table.sort(new IndexValuesComparator(new int[] {0}));
        List<String> order = new ArrayList<>();
        for (int i = 0; i < table.size(); i++) {
            order.add(table.rowAt(i).fieldAt(0).getValue() + table.rowAt(i).fieldAt(1).getValue());
        }
        assertEquals(List.of("A4", "a2", "a5", "B3", "b1"), order);

        IndexValuesComparator bySecond = new IndexValuesComparator(new int[] {1});
        assertTrue(bySecond.compare(row("z", "1"), row("a", "2")) < 0);
        assertEquals(0, bySecond.compare(row("z", "1"), row("a", "1")));
        // A null row, and a null field in the index column, sort before any value; two null fields
        // compare equal.
        assertTrue(bySecond.compare(null, row("a", "1")) < 0);
        Row withNull = new Row(new SnmpDisplayString("a"), null);
        assertTrue(bySecond.compare(withNull, row("a", "1")) < 0);
        assertEquals(0, bySecond.compare(withNull, new Row(new SnmpDisplayString("b"), null)));
    }
}
