package NortaZo.FSecure.mib;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes string table entries to destination.
 *
 */
public class StringTableWriterImpl implements StringTableWriter
{
  /** Output column separator */
  private static final String              COLUMNS_SEPARATOR = ",\t";

  /** Output row separator */
  private static final String              NEW_LINE          = System.getProperty("line.separator");

  /** Writer to write entries into */
  private final Writer                     outWriter;

  /**
   * Constructor.
   *
   * @param writer output writer
   */
  public StringTableWriterImpl(Writer writer)
  {
    this.outWriter = writer;
  }

  /**
   * @see NortaZo.FSecure.mib.StringTableWriter#addEntry(NortaZo.FSecure.mib.StringTableEntry)
   */
  public void addEntry(StringTableEntry entry) throws IOException
  {
    StringBuilder builder = new StringBuilder();
    // Each row is built in full before anything is written, so a failed write never leaves a
    // partial row from this entry.
    builder.append(entry.getVersion() + 1);
    builder.append(COLUMNS_SEPARATOR);
    builder.append(entry.getOid());
    builder.append(COLUMNS_SEPARATOR);
    builder.append(entry.getEntryType());
    builder.append(COLUMNS_SEPARATOR);
    builder.append('"');
    builder.append(escapeString(entry.getValue()));
    builder.append('"');
    builder.append(COLUMNS_SEPARATOR);
    builder.append('"');
    builder.append(escapeString(entry.getVisibleValue()));
    builder.append("\"");
    builder.append(NEW_LINE);

    outWriter.write(builder.toString());
  }

  /**
   * Escapes some symbols in {@code string}, so such string could be placed into MibTable file. The
   * escaped symbols are newline ('\n'), double quote ('"') and backslash ('\\'); carriage returns
   * ('\r') are dropped.
   *
   * @param string string to escape
   * @return escaped {@code string}
   */
  private String escapeString(String string)
  {
    // A null value is written as an empty quoted field, "".
    if (string == null)
    {
      return "";
    }
    StringBuilder builder = new StringBuilder(string.length());
    // The backslash is escaped too, so a reader can tell an escaped quote from text that already
    // held a backslash. For example, a"b\ becomes a\"b\\, and a Windows line end \r\n becomes the
    // two characters \n.
    for (int i = 0; i < string.length(); i++)
    {
      char iChar = string.charAt(i);
      switch (iChar)
      {
      case '\n':
        builder.append("\\n");
        break;

      case '\r':
        // carriage returns are dropped
        break;

      case '"':
        builder.append("\\\"");
        break;

      case '\\':
        builder.append("\\\\");
        break;

      default:
        builder.append(iChar);
        break;
      }
    }
    return builder.toString();
  }
}
