/*
 * Checks that a saved MIB reads back the same through each loading entry point, and that cut-off
 * data fails with a specific exception. The saved MIB has a second version that holds one extra
 * leaf. save gives the bytes every load starts from. assertSameTree is the shared check that
 * versions, names, parent links and traps survived.
 */
package NortaZo.FSecure.mib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.FileSystemResource;

class MibPersistenceTest {

    private static byte[] save(MIB mib) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mib.saveTo(out);
        return out.toByteArray();
    }

    /**
     * getMib and getParent returning the loaded objects shows the back links were rebuilt; the
     * leaf at .50 being absent in version 0 but present in version 1 shows per-version trees
     * survived.
     */
    private static void assertSameTree(MIB loaded) {
        assertEquals(1, loaded.getLatestVersion());
        MIBNode leaf = loaded.getNode(SampleMib.LEAF, 1);
        assertEquals("Mode", leaf.getName());
        assertSame(loaded, leaf.getMib());
        assertSame(loaded.getNode(SampleMib.SETTINGS, 1), leaf.getParent());
        assertNull(loaded.getNode(SampleMib.SETTINGS + ".50", 0));
        assertEquals("Added", loaded.getNode(SampleMib.SETTINGS + ".50", 1).getName());
        assertEquals("Alert", loaded.getTrap(1, 1).getName());
    }

    @Test
    void savedMibLoadsThroughEachEntryPoint() throws Exception {
        MIB mib = SampleMib.build();
        mib.updateVersion();
        SampleMib.node(new MIBLeaf((MIBTree) mib.getNode(SampleMib.SETTINGS, 1)), 50, "Added");
        byte[] bytes = save(mib);

        assertSameTree(MIB.loadMib(bytes));
        assertSameTree(MIB.loadMib(new ObjectInputStream(new ByteArrayInputStream(bytes))));
        // Only the header is read, yet it still gives the product OID built from company 2213 and
        // product 11, and the latest version.
        MIBHeader header = MIB.loadHeader(new ObjectInputStream(new ByteArrayInputStream(bytes)));
        assertEquals("1.3.6.1.4.1.2213.11", header.getProductOid());
        assertEquals(1, header.getLatestVersion());

        // Writing into the test class's own package directory lets the classpath-based loads below
        // find saved.mib.
        Path packageDir = Path.of(MibPersistenceTest.class.getResource(".").toURI());
        Files.write(packageDir.resolve("saved.mib"), bytes);
        assertSameTree(MIB.loadMibFromResource("saved.mib"));
        assertSameTree(MIB.loadMibFromResource(MibPersistenceTest.class, "saved.mib"));
        assertSameTree(MIB.loadMibFromResource(new FileSystemResource(packageDir.resolve("saved.mib"))));
    }

    @Test
    void truncatedMibIsUnexpectedEnd() throws Exception {
        byte[] bytes = save(SampleMib.build());
        // Keeping half the bytes ends the stream partway through.
        byte[] cut = Arrays.copyOf(bytes, bytes.length / 2);

        UnexpectedEndOfDataException ex = assertThrows(UnexpectedEndOfDataException.class,
                () -> MIB.loadMib(new ObjectInputStream(new ByteArrayInputStream(cut))));
        assertEquals("Unexpected end of data", ex.getLocalizedMessage());
        // The byte-array form reports the same failure wrapped as the cause of a RuntimeException.
        assertInstanceOf(UnexpectedEndOfDataException.class, assertThrows(RuntimeException.class, () -> MIB.loadMib(cut)).getCause());
    }
}
