package NortaZo.FSecure.mib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MibTreeTest {

    @Test
    void buildsTreeFindsLeafByOidAndRefusesDuplicateId() {
        MIB mib = SampleMib.build();
        MIBTree settings = (MIBTree) mib.getNode(SampleMib.SETTINGS, 0);

        MIBNode leaf = mib.getNode(SampleMib.LEAF, 0);
        assertTrue(leaf instanceof MIBLeaf);
        assertEquals("Mode", leaf.getName());
        assertEquals(SampleMib.LEAF, leaf.getOid());
        assertEquals("2213.11.1.10", leaf.getShortOid());
        assertTrue(leaf.isUnderSettings());
        assertEquals(40, new MIBLeaf(settings).getAutoID());

        MIBLeaf duplicate = new MIBLeaf(settings);
        duplicate.setId(10);
        duplicate.setName("Other");
        MIBException ex = assertThrows(MIBException.class, duplicate::attach);
        assertEquals(MIBException.WRONG_ID, ex.getErrorCode());
        assertEquals("Wrong id: Other", ex.toString());
        assertSame(leaf, mib.getNode(SampleMib.LEAF, 0));
    }
}
