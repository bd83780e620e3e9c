package NortaZo.FSecure.mib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.FileSystemResource;

class StringTableTest {
    @TempDir
    Path dir;

    private final MIB mib = SampleMib.build();
    private final List<StringTableError> errors = new ArrayList<>();

    private FileSystemResource file(String content) throws IOException {
        return new FileSystemResource(Files.writeString(dir.resolve("2213.11_de.StringTable"), content));
    }

    private MIBNode leaf() {
        return mib.getNode(SampleMib.LEAF, 0);
    }

    @Test
    void importSetsTheNodesOwnNames() throws Exception {
        mib.importStringTable(file("1, " + SampleMib.LEAF + ", 1, , \"Betrieb\"\n"), errors);

        assertEquals("Betrieb", leaf().getNonLocalizedName());
        assertEquals("Betrieb", leaf().getName());
        assertTrue(errors.isEmpty());
    }

    @Test
    void firstEntryKeepsItsVersionWithAndWithoutHeader() throws Exception {
        String newerThanMib = "2, " + SampleMib.LEAF + ", 1, , \"Neuer\"\n";
        mib.loadStringTable(file(newerThanMib), errors);
        mib.loadStringTable(file("Language = German\n" + newerThanMib), errors);

        assertEquals("Mode", leaf().getName());
        assertTrue(errors.isEmpty());
    }
}
