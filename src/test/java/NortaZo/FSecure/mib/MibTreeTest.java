/*
 * Covers building and addressing the sample tree. It checks finding nodes by OID, the checks
 * attach and detach apply, trap root events, visitor order, and the ordering of MIBs and OIDs.
 * Each test gets its own sample MIB, so detaching or re-indexing in one test leaves the other
 * tests' tree intact.
 */
package NortaZo.FSecure.mib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fsecure.common.lang.FNumberFormatException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class MibTreeTest {
    private final MIB mib = SampleMib.build();
    private final MIBTree settings = (MIBTree) mib.getNode(SampleMib.SETTINGS, 0);
    private final MIBProduct product = mib.getCompany().getProduct();

    @Test
    void buildsTreeFindsLeafByOidAndRefusesDuplicateId() {
        MIBNode leaf = mib.getNode(SampleMib.LEAF, 0);
        assertTrue(leaf instanceof MIBLeaf);
        assertEquals("Mode", leaf.getName());
        assertEquals(SampleMib.LEAF, leaf.getOid());
        // The short form drops the leading 1.3.6.1.4.1 arcs and starts at the company id.
        assertEquals("2213.11.1.10", leaf.getShortOid());
        assertTrue(leaf.isUnderSettings());
        // Settings already holds children 10 and 30, and the suggested next id is expected to be
        // 40.
        assertEquals(40, new MIBLeaf(settings).getAutoID());

        MIBLeaf duplicate = new MIBLeaf(settings);
        duplicate.setId(10);
        duplicate.setName("Other");
        MIBException ex = assertThrows(MIBException.class, duplicate::attach);
        assertEquals(MIBException.WRONG_ID, ex.getErrorCode());
        assertEquals("Wrong id: Other", ex.toString());
        assertSame(leaf, mib.getNode(SampleMib.LEAF, 0));
    }

    /**
     * Sets id and name, which attach checks, and returns the code of the MIBException that attach
     * is expected to throw.
     */
    private static int attachError(MIBNode node, long id, String name) {
        node.setId(id);
        node.setName(name);
        return assertThrows(MIBException.class, node::attach).getErrorCode();
    }

    @Test
    void attachAndDetachRefuseBadNodes() {
        // A name a sibling already uses, here Mode, is refused, and so is a blank name.
        assertEquals(MIBException.WRONG_NAME, attachError(new MIBLeaf(settings), 50, "Mode"));
        assertEquals(MIBException.WRONG_NAME, attachError(new MIBLeaf(settings), 50, " "));
        MIBLeaf badSnmp = new MIBLeaf(settings);
        badSnmp.setSnmpName("Upper");
        assertEquals(MIBException.WRONG_SNMPNAME, attachError(badSnmp, 50, "Bad"));
        ((MIBLeaf) mib.getNode(SampleMib.LEAF, 0)).setSnmpName("mode");
        MIBLeaf sameSnmp = new MIBLeaf(settings);
        sameSnmp.setSnmpName("mode");
        assertEquals(MIBException.WRONG_SNMPNAME, attachError(sameSnmp, 50, "Same"));
        MIBTable table = (MIBTable) mib.getNode(SampleMib.TABLE, 0);
        // The table already has its one entry, so a second tree under it is refused.
        assertEquals(MIBException.TOO_MANY_ENTRIES, attachError(new MIBTree(table), 2, "Entry2"));
        // Products and traps in the wrong place are refused by the constructor itself, before any
        // attach.
        assertEquals(MIBException.PRODUCT_INVALID_PLACE,
                assertThrows(MIBException.class, () -> new MIBProduct(settings)).getErrorCode());
        assertEquals(MIBException.TRAP_INVALID_PLACE,
                assertThrows(MIBException.class, () -> new MIBTrap(settings)).getErrorCode());
        assertEquals(MIBException.WRONG_TRAPNO, attachError(new MIBTrap(product.getTrapRoot()), 1, "Alert2"));

        // Detaching the table's only entry is refused.
        assertEquals(MIBException.NOT_ENOUGHT_ENTRIES,
                assertThrows(MIBException.class, table.getEntry(0)::detach).getErrorCode());
        // After a new version is added, a node that already existed in version 0 cannot be
        // detached from version 1.
        mib.updateVersion();
        MIBException old = assertThrows(MIBException.class, mib.getNode(SampleMib.LEAF, 1)::detach);
        assertEquals(MIBException.NODE_CANNOT_BE_DELETED, old.getErrorCode());
        assertEquals("The node cannot be deleted: it exists in an older version: Mode", old.toString());
    }

    @Test
    void detachRemovesNodesKeysAndTheEmptyTrapRoot() {
        List<String> events = new ArrayList<>();
        // The listener records trap root removal and creation so both announcements can be
        // checked.
        product.addTrapRootListener(new TrapRootListener() {
            public void trapRootAdded(TrapRootEvent event) {
                events.add("added " + event.getTrapRoot().getName());
            }

            public void trapRootRemoved(TrapRootEvent event) {
                events.add("removed " + event.getTrapRoot().getName());
            }
        });

        mib.getNode(SampleMib.LEAF, 0).detach();
        assertNull(mib.getNode(SampleMib.LEAF, 0));
        MIBTable table = (MIBTable) mib.getNode(SampleMib.TABLE, 0);
        // With key columns 7 and 1, detaching column 1 must also drop it from the index list.
        table.setIndexes(new long[] {7, 1});
        mib.getNode(SampleMib.TABLE + ".1.1", 0).detach();
        assertArrayEquals(new long[] {7}, table.getIndexes());
        assertEquals(1, table.getColumnCount(0));

        // Removing the last trap also removes the now empty trap root named Traps and fires the
        // removed event.
        mib.getTrap(1, 0).detach();
        assertNull(product.getTrapRootWithoutAttach(0));
        assertEquals(List.of("removed Traps"), events);
        // Asking for the trap root again creates it anew and fires the added event.
        new MIBTrap(product.getTrapRoot());
        assertEquals(List.of("removed Traps", "added Traps"), events);
    }

    @Test
    void visitsEachKindOfNodeInTreeOrder() {
        List<String> visits = new ArrayList<>();
        mib.accept(new MibVisitor() {
            public void visitMib(MIB m, int version) {
                visits.add("mib");
            }

            public void visitCompanyNode(MIBCompany node, int version) {
                visits.add("company " + node.getName());
            }

            public void visitProductNode(MIBProduct node, int version) {
                visits.add("product " + node.getName());
            }

            public void visitTreeNode(MIBTree node, int version) {
                visits.add("tree " + node.getName());
            }

            public void visitLeafNode(MIBLeaf node, int version) {
                visits.add("leaf " + node.getName());
            }

            public void visitTableNode(MIBTable node, int version) {
                visits.add("table " + node.getName());
            }

            public void visitTableEntryNode(MIBTableEntry node, int version) {
                visits.add("entry");
            }

            public void visitTableColumnNode(MIBLeaf node, int version) {
                visits.add("column " + node.getName());
            }

            public void visitTrapNode(MIBTrap node, int version) {
                visits.add("trap " + node.getName());
            }
        }, 0);
        // Expected order follows tree position. First come the MIB, company, product and settings
        // tree, then its leaf and table, then the table's entry and columns, and last the Traps
        // tree and its trap. Columns go to visitTableColumnNode, not visitLeafNode.
        assertEquals(List.of("mib", "company Company", "product Product", "tree Settings", "leaf Mode",
                "table Hosts", "entry", "column Host", "column Protocol", "tree Traps", "trap Alert"), visits);
    }

    @Test
    @SuppressWarnings("unchecked")
    void ordersMibsByProductOidAndOidsNumerically() {
        MIB other = SampleMib.build();
        // takeEdit and submitEdit change the other MIB's product id to 9, so its product OID sorts
        // before the sample's 11.
        MIBProduct otherProduct = (MIBProduct) other.getCompany().getProduct().takeEdit(0);
        otherProduct.setId(9);
        otherProduct.submitEdit();
        List<MIB> mibs = new ArrayList<>(List.of(mib, other));
        mibs.sort(MibComparator.mibComparator());
        assertEquals(List.of(other, mib), mibs);

        Comparator<Object> oids = MIBNode.getOIDComparator();
        List<String> strings = new ArrayList<>(List.of("1.3.10", "1.3", "1.3.9"));
        // Arcs compare as numbers, so 9 precedes 10, and a prefix sorts before its longer OIDs.
        strings.sort(oids);
        assertEquals(List.of("1.3", "1.3.9", "1.3.10"), strings);
        // Long arrays are accepted too and sort the same way; a non-numeric arc makes the
        // comparison throw.
        List<long[]> arrays = new ArrayList<>(List.of(new long[] {1, 3, 10}, new long[] {1, 3}, new long[] {1, 3, 9}));
        arrays.sort(oids);
        assertEquals("[[1, 3], [1, 3, 9], [1, 3, 10]]", Arrays.deepToString(arrays.toArray()));
        assertThrows(IllegalArgumentException.class, () -> oids.compare("1.x", "1.2"));
    }

    @Test
    void malformedOidsFindNoNode() throws Exception {
        assertArrayEquals(new long[] {1, 3, 6}, MIB.parseOid("1.3.6"));
        // Empty arcs, trailing dots, negative arcs and letters all fail parsing, while getNode
        // just returns null for them.
        for (String bad : List.of("1..3", "1.3.", "1.-3", "-1", "1.a")) {
            assertThrows(FNumberFormatException.class, () -> MIB.parseOid(bad), bad);
            assertNull(mib.getNode(bad, 0), bad);
        }
        // Null is expected for a prefix above any company, for the unknown company 9999 and for a
        // child below a leaf; the company's own OID finds the company.
        assertNull(mib.getNode("1.3.6.1.4.1", 0));
        assertNull(mib.getNode("1.3.6.1.4.1.9999.11", 0));
        assertNull(mib.getNode(SampleMib.LEAF + ".1", 0));
        assertSame(mib.getCompany(), mib.getNode("1.3.6.1.4.1.2213", 0));
        // An unparsable OID reports -1 as its last version.
        assertEquals(-1, mib.getLastVersionOfExistence("1.x"));
    }
}
