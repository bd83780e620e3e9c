/*
 * Covers versions of the sample MIB: descriptions and notes per version, which trees each version
 * sees, and how takeEdit and submitEdit change a node in one version only. addLeaf attaches a leaf
 * under the settings tree of the latest version, so after updateVersion the leaf exists only in
 * the new version.
 */
package NortaZo.FSecure.mib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class MibVersionTest {
    private final MIB mib = SampleMib.build();

    private MIBLeaf addLeaf(long id, String name) {
        return SampleMib.node(new MIBLeaf((MIBTree) mib.getNode(SampleMib.SETTINGS, mib.getLatestVersion())), id, name);
    }

    @Test
    void updateVersionKeepsDescriptionsAndPerVersionTrees() {
        // A new MIB starts with one version, index 0, described as Version 1.
        assertEquals("Version 1", mib.getCurrentVersionDescription());
        mib.setCurrentVersionDescription("First");
        mib.setVersionNotes("first notes", 0);
        mib.updateVersion();
        String newOid = addLeaf(50, "Added").getOid();

        assertEquals(1, mib.getLatestVersion());
        assertEquals(2, mib.getVersionsNumber());
        // Descriptions list in version order; the new version, index 1, gets the default Version
        // 2.
        assertEquals(List.of("First", "Version 2"), Collections.list(mib.getVersions()));
        assertEquals(0, mib.getVersion("First"));
        assertEquals(1, mib.getVersion("Version 2"));
        assertEquals("first notes", mib.getVersionNotes(0));
        // Changing a description leaves that version's notes as they were.
        mib.setVersionDescription("Initial", 0);
        assertEquals("Initial", mib.getVersionDescription(0));
        assertEquals("first notes", mib.getVersionNotes(0));

        assertNull(mib.getNode(newOid, 0));
        assertNotNull(mib.getNode(newOid, 1));
        // The last version of existence is 1 both for the new leaf and for the version 0 leaf
        // still present, and -1 for a node that never existed.
        assertEquals(1, mib.getLastVersionOfExistence(newOid));
        assertEquals(1, mib.getLastVersionOfExistence(SampleMib.LEAF));
        assertEquals(-1, mib.getLastVersionOfExistence(SampleMib.SETTINGS + ".99"));
        // An unchanged node is the same object in both versions.
        assertSame(mib.getNode(SampleMib.LEAF, 0), mib.getNode(SampleMib.LEAF, 1));
        assertEquals("Alert", mib.getTrap(1, 1).getName());
    }

    @Test
    void submitEditRenamesInTheTakenVersionOnly() {
        mib.updateVersion();
        MIBNode edited = mib.getNode(SampleMib.LEAF, 1).takeEdit(1);
        edited.setName("Renamed");
        edited.submitEdit();

        // Editing a node that version 0 also holds through takeEdit(1) renames it in version 1
        // only; version 0 keeps Mode.
        assertEquals("Renamed", mib.getNode(SampleMib.LEAF, 1).getName());
        assertEquals("Mode", mib.getNode(SampleMib.LEAF, 0).getName());

        MIBLeaf added = addLeaf(50, "Added");
        MIBNode moved = added.takeEdit(1);
        assertEquals(SampleMib.SETTINGS + ".50", moved.getOid());
        // A node that exists only in version 1 can change its id, moving from .50 to .60; the old
        // OID then finds nothing.
        moved.setId(60);
        moved.submitEdit();
        assertEquals(SampleMib.SETTINGS + ".60", moved.getOid());
        assertNull(mib.getNode(SampleMib.SETTINGS + ".50", 1));
        assertEquals("Added", mib.getNode(SampleMib.SETTINGS + ".60", 1).getName());

        MIBNode clash = mib.getNode(SampleMib.SETTINGS + ".60", 1).takeEdit(1);
        // Renamed is now a sibling's name in version 1, so it is refused here.
        clash.setName("Renamed");
        assertEquals(MIBException.WRONG_NAME, assertThrows(MIBException.class, clash::submitEdit).getErrorCode());
        // A node that version 0 also has cannot change its id in version 1; the submit fails with
        // the same code detach gives for such nodes.
        MIBNode oldId = mib.getNode(SampleMib.LEAF, 1).takeEdit(1);
        oldId.setId(70);
        assertEquals(MIBException.NODE_CANNOT_BE_DELETED, assertThrows(MIBException.class, oldId::submitEdit).getErrorCode());
    }

    @Test
    void changingAKeyColumnsIdKeepsItInTheIndexOnlyWhenAccepted() {
        MIBTable table = (MIBTable) mib.getNode(SampleMib.TABLE, 0);
        table.setIndexes(new long[] {1, 7});
        SampleMib.node(new MIBLeaf(table.getEntry(0)), 9, "Port");
        // Id 9 is taken by the Port leaf just added, so moving key column 7 onto it fails and the
        // index list stays 1, 7.
        MIBNode taken = mib.getNode(SampleMib.TABLE + ".1.7", 0).takeEdit(0);
        taken.setId(9);
        assertEquals(MIBException.WRONG_ID, assertThrows(MIBException.class, taken::submitEdit).getErrorCode());
        assertArrayEquals(new long[] {1, 7}, table.getIndexes());

        MIBNode column = mib.getNode(SampleMib.TABLE + ".1.7", 0).takeEdit(0);
        column.setId(8);
        // An accepted id change is carried into the index list, 7 becoming 8.
        column.submitEdit();
        assertArrayEquals(new long[] {1, 8}, table.getIndexes());
        assertEquals("Protocol", mib.getNode(SampleMib.TABLE + ".1.8", 0).getName());

        mib.updateVersion();
        MIBNode older = mib.getNode(SampleMib.TABLE + ".1.8", 1).takeEdit(1);
        older.setId(6);
        // In the new version this column also existed in version 0, so its id change is refused
        // and version 1 keeps indexes 1, 8.
        assertEquals(MIBException.NODE_CANNOT_BE_DELETED, assertThrows(MIBException.class, older::submitEdit).getErrorCode());
        assertArrayEquals(new long[] {1, 8}, ((MIBTable) mib.getNode(SampleMib.TABLE, 1)).getIndexes());
    }
}
