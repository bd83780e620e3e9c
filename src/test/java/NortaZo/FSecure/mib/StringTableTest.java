/*
 * Checks loading and importing string tables into the sample MIB. Each line holds a version, an
 * OID or trap number, an entry type, an optional choice value and a quoted text. Problems with a
 * single entry go into the errors list while the load goes on. Malformed lines throw
 * StringTableFormatException and stop the load. The writer, the parser and the file name parser
 * are also exercised.
 */
package NortaZo.FSecure.mib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.FileSystemResource;

class StringTableTest {
    private static final String LEAF = SampleMib.LEAF;
    private static final String HOST = SampleMib.TABLE + ".1.1";
    private static final String PROTOCOL = SampleMib.TABLE + ".1.7";

    @TempDir
    Path dir;

    private final MIB mib = SampleMib.build();
    private final List<StringTableError> errors = new ArrayList<>();

    /**
     * Every table is written under the same name, which error messages quote with the line number.
     */
    private FileSystemResource file(String content) throws IOException {
        return new FileSystemResource(Files.writeString(dir.resolve("2213.11_de.StringTable"), content));
    }

    private MIBLeaf leaf() {
        return (MIBLeaf) mib.getNode(LEAF, 0);
    }

    private List<String> errorTexts(FileSystemResource file) {
        List<String> texts = new ArrayList<>();
        for (StringTableError error : errors) {
            texts.add(error.getLineNumber() + " " + error.getLocalizedMessage(file));
        }
        return texts;
    }

    @Test
    void loadSetsLocalizedNamesHelpChoicesAndTrapMessages() throws Exception {
        // Entry types as used here: 1 sets the name, 3 the help text, 2 the label of one choice
        // value, and 4 a trap message with the trap number in place of an OID.
        mib.loadStringTable(file("Language = German\n"
                + "1, " + LEAF + ", 1, , \"Schalter für Modus\"\n"
                + "1, " + LEAF + ", 3, , \"Hilfe\"\n"
                + "1, " + LEAF + ", 2, 0, \"Aus\"\n"
                + "1, " + PROTOCOL + ", 2, 17, \"UDP-Protokoll\"\n"
                + "1, 1, 4, , \"Etwas ist passiert\"\n"), errors);

        assertTrue(errors.isEmpty());
        assertEquals("Schalter für Modus", leaf().getName());
        // Loading sets the localized name only; the original name stays available.
        assertEquals("Mode", leaf().getNonLocalizedName());
        assertEquals("Hilfe", leaf().getHelpText());
        assertEquals("Aus", leaf().getValueVisualRepresentation("0"));
        // Only choice 0 was relabelled, so the default value 1 still shows On.
        assertEquals("On", leaf().getDefVal().toString());
        MIBTable table = (MIBTable) mib.getNode(SampleMib.TABLE, 0);
        // Stored rows are sorted by Host, so row 0 is dns with protocol 17, now labelled
        // UDP-Protokoll, and row 1 is www with 6.
        assertEquals("UDP-Protokoll", table.getDefVal(0).rowAt(0).fieldAt(1).toString());
        assertEquals("TCP", table.getDefVal(0).rowAt(1).fieldAt(1).toString());
        assertEquals("Etwas ist passiert", mib.getTrap(1, 0).getMessage());
    }

    @Test
    void importSetsTheNodesOwnNames() throws Exception {
        // Import, unlike load, changes the non-localized name too.
        mib.importStringTable(file("1, " + LEAF + ", 1, , \"Betrieb\"\n"), errors);

        assertEquals("Betrieb", leaf().getNonLocalizedName());
        assertEquals("Betrieb", leaf().getName());
        assertTrue(errors.isEmpty());
    }

    @Test
    void firstEntryKeepsItsVersionWithAndWithoutHeader() throws Exception {
        // The sample MIB has one version; an entry for version 2 is expected to change nothing and
        // report no error, whether or not a header line comes first.
        String newerThanMib = "2, " + LEAF + ", 1, , \"Neuer\"\n";
        mib.loadStringTable(file(newerThanMib), errors);
        mib.loadStringTable(file("Language = German\n" + newerThanMib), errors);

        assertEquals("Mode", leaf().getName());
        assertTrue(errors.isEmpty());
    }

    @Test
    void entriesThatDoNotFitTheirNodeAreErrorsWithLineNumbers() throws Exception {
        FileSystemResource file = file("1, " + SampleMib.SETTINGS + ".99, 1, , \"x\"\n"
                + "1, " + SampleMib.SETTINGS + ", 2, 0, \"x\"\n"
                + "; a comment line\n"
                + "1, " + HOST + ", 2, 0, \"x\"\n"
                + "1, " + LEAF + ", 4, , \"x\"\n"
                + "1, " + LEAF + ", 0, , \"x\"\n"
                + "1, 7, 4, , \"x\"\n"
                + "1, " + LEAF + ", 1, , \"Applied\"\n");
        mib.loadStringTable(file, errors);

        assertEquals(List.of(
                "1 Cannot find the MIB node (line 1 of 2213.11_de.StringTable)",
                "2 Incompatible MIB node: it must be a leaf (line 2 of 2213.11_de.StringTable)",
                "4 Incompatible restrictions: they must be choices (line 4 of 2213.11_de.StringTable)",
                "5 Incompatible MIB node: it must be a trap (line 5 of 2213.11_de.StringTable)",
                "6 Wrong entry type (line 6 of 2213.11_de.StringTable)",
                "7 Cannot find the MIB node (line 7 of 2213.11_de.StringTable)"), errorTexts(file));
        assertEquals("Applied", leaf().getName());
    }

    @Test
    void malformedLinesStopTheLoadWithLineAndFileName() throws Exception {
        String good = "1, " + LEAF + ", 1, , \"x\"\n";
        // Format faults throw instead of being collected: a non-numeric version, a line with only
        // three fields, version 0 and entry type 5, each message naming its line.
        StringTableFormatException version = assertThrows(StringTableFormatException.class,
                () -> mib.loadStringTable(file(good + "x, " + LEAF + ", 1, , \"x\"\n"), errors));
        assertEquals("invalid version number (line 2 of 2213.11_de.StringTable)", version.getMessage());
        StringTableFormatException incomplete = assertThrows(StringTableFormatException.class,
                () -> mib.loadStringTable(file("1, " + SampleMib.SETTINGS + ", 1\n" + good), errors));
        assertEquals("incomplete string table entry (line 1 of 2213.11_de.StringTable)", incomplete.getMessage());
        StringTableFormatException zero = assertThrows(StringTableFormatException.class,
                () -> mib.loadStringTable(file("0, " + LEAF + ", 1, , \"x\"\n"), errors));
        assertEquals("version number must be >= 1 (line 1 of 2213.11_de.StringTable)", zero.getMessage());
        StringTableFormatException type = assertThrows(StringTableFormatException.class,
                () -> mib.loadStringTable(file(good + good + "1, " + LEAF + ", 5, , \"x\"\n"), errors));
        assertEquals("entry type must be in [1,3] range (line 3 of 2213.11_de.StringTable)", type.getLocalizedMessage());
    }

    @Test
    void readsUtf16WithByteOrderMark() throws Exception {
        Path path = dir.resolve("utf16.StringTable");
        // Java's UTF_16 encoder writes a byte order mark before big-endian text, so the Cyrillic
        // name reads back only if the loader honours that mark.
        Files.write(path, ("Product = X\n1, " + LEAF + ", 1, , \"Режим\"\n").getBytes(StandardCharsets.UTF_16));
        mib.loadStringTable(new FileSystemResource(path), errors);

        assertEquals("Режим", leaf().getName());
    }

    @Test
    void writtenEntriesLoadBackAndNamesParse() throws Exception {
        StringWriter out = new StringWriter();
        StringTableWriter writer = new StringTableWriterImpl(out);
        // The name and value hold quotes and backslashes, and both the loaded name and the parsed
        // value must come back unchanged.
        writer.addEntry(new StringTableEntry(0, LEAF, 1, "a \"b\"\\c", "Say \"hi\"\\now"));
        writer.addEntry(new StringTableEntry(0, LEAF, 3, null, "Line 1\r\nLine 2"));
        writer.addEntry(new StringTableEntry(0, LEAF, 2, "1", "Ein"));
        mib.loadStringTable(file(out.toString()), errors);

        assertTrue(errors.isEmpty());
        assertEquals("Say \"hi\"\\now", leaf().getName());
        // The CRLF in the written help text is read back as a single LF.
        assertEquals("Line 1\nLine 2", leaf().getHelpText());
        // The choice 1 entry relabels the leaf's default value 1 as Ein.
        assertEquals("Ein", leaf().getDefVal().toString());
        List<StringTableEntry> read = new ArrayList<>();
        new StringTableParser(read::add).parse(file(out.toString()));
        assertEquals("a \"b\"\\c", read.get(0).getValue());

        // The file name splits into the numbered part and the language code after the underscore.
        // Without a code the language is empty, and strings.txt is refused.
        StringTableParams params = new StringTableNameParser().parse("2213.11_de.StringTable");
        assertEquals("2213.11", params.getNumberedString());
        assertEquals("de", params.getLanguageCode());
        assertEquals("", new StringTableNameParser().parse("2213.11.StringTable").getLanguageCode());
        assertThrows(IllegalArgumentException.class, () -> new StringTableNameParser().parse("strings.txt"));
    }
}
