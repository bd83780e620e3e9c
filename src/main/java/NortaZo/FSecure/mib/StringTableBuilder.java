/*
 * Receives parsed string table entries one at a time through addEntry.
 */
package NortaZo.FSecure.mib;

/**
 * @see StringTableParser
 */
public interface StringTableBuilder {
	void addEntry(StringTableEntry entry);
}
