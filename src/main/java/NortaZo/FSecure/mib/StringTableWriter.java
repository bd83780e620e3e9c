/*
 * Output sink for string table entries; each addEntry call may throw IOException.
 */
package NortaZo.FSecure.mib;

import java.io.IOException;

public interface StringTableWriter {

    public void addEntry(StringTableEntry stringTableEntry) throws IOException;
}
