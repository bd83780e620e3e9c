/*
 * Reads a string table resource as UTF-16 when it starts with a byte order mark and as UTF-8
 * otherwise. It tokenizes the text with a StreamTokenizer, skips an optional header of language
 * and product settings, and turns each following line into a StringTableEntry that is passed to
 * the builder. Fields on a line are positional and counted by commas. The tokenizer field is
 * created on each parse call and shared with the helper methods, so one instance cannot parse two
 * resources at once. Runtime failures are rethrown as StringTableFormatException carrying the line
 * where they occurred.
 */
package NortaZo.FSecure.mib;

import com.fsecure.common.lang.FNumberFormatException;
import com.fsecure.common.lang.IntegerUtils;
import com.fsecure.common.lang.StringUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;

import org.springframework.core.io.Resource;

/**
 * Parses a StringTable file and passes each entry to the builder. Each line has the form:
 * version, oid, entry type, value, visible value
 */
public class StringTableParser {
    private final StringTableBuilder builder;
    private StreamTokenizer tokenizer;

    public StringTableParser(StringTableBuilder builder) {
        this.builder = builder;
    }

    public void parse(Resource stringTableResource) throws IOException, StringTableFormatException {
        try {
            try (InputStream in = new BufferedInputStream(stringTableResource.getInputStream(), 8192)) {
                Reader reader = new InputStreamReader(in, guessEncoding(in));
                this.tokenizer = new StreamTokenizer(reader);
                // resetSyntax makes every character ordinary. The calls below then define words as
                // letters, characters 160 to 255, digits, '.', '_' and '-', so a dotted OID or a
                // number is a single word token. ',' and '=' stay single-character tokens, ';'
                // starts a comment to the end of the line, and '"' delimits quoted values.
                this.tokenizer.resetSyntax();
                this.tokenizer.slashStarComments(false);
                this.tokenizer.slashSlashComments(false);
                this.tokenizer.lowerCaseMode(false);
                this.tokenizer.wordChars('a', 'z');
                this.tokenizer.wordChars('A', 'Z');
                this.tokenizer.wordChars(160, 255);
                this.tokenizer.wordChars('.', '.');
                this.tokenizer.wordChars('0', '9');
                this.tokenizer.wordChars('_', '_');
                this.tokenizer.wordChars('-', '-');
                this.tokenizer.whitespaceChars(0, ' ');
                this.tokenizer.commentChar(';');
                this.tokenizer.quoteChar('"');
                this.tokenizer.ordinaryChar(',');
                this.tokenizer.ordinaryChar('=');
                // Line ends are ignored while the header is skipped, then made significant so that
                // each line ends one entry.
                this.tokenizer.eolIsSignificant(false);
                this.skipHeaderIfExists();
                this.tokenizer.eolIsSignificant(true);
                while (this.tokenizer.ttype != StreamTokenizer.TT_EOF) {
                    this.parseLine();
                }
            }
        } catch (RuntimeException ex) {
            // after the end of a line has been read, lineno() already counts the next line
            int lineNumber = this.tokenizer.ttype == StreamTokenizer.TT_EOL ? this.tokenizer.lineno() - 1 : this.tokenizer.lineno();
            // IOException from reading is not caught here and passes through unchanged.
            throw new StringTableFormatException(lineNumber, ex.getMessage(), ex, ex.getLocalizedMessage(), stringTableResource);
        }
    }

    private String guessEncoding(InputStream in) throws IOException {
        // Peeks two bytes and resets, so the reader still receives them. Bytes 255,254 or 254,255
        // are the two UTF-16 byte order marks, from which the UTF-16 decoder picks the byte order.
        in.mark(2);
        int byte0 = in.read();
        int byte1 = in.read();
        in.reset();
        String encoding;
        if ((byte0 == 255 && byte1 == 254) || (byte0 == 254 && byte1 == 255)) {
            encoding = "UTF-16";
        } else {
            encoding = "UTF-8";
        }
        return encoding;
    }

    private void skipHeaderIfExists() throws IOException, IllegalArgumentException {
        // Accepts any run of 'language' or 'product' keywords, in any letter case, each optionally
        // followed by '=' and one value token. The first other token ends the header and is pushed
        // back, so the main loop and parseLine read it again.
        while (this.tokenizer.nextToken() == StreamTokenizer.TT_WORD) {
            if ("language".equals(StringUtils.toLowerCase(this.tokenizer.sval))) {
                if (this.tokenizer.nextToken() == '=') {
                    this.tokenizer.nextToken();
                }
                continue;
            }
            if (!"product".equals(StringUtils.toLowerCase(this.tokenizer.sval))) break;
            if (this.tokenizer.nextToken() == '=') {
                this.tokenizer.nextToken();
            }
        }
        this.tokenizer.pushBack();
    }

    private void parseLine() throws IOException {
        // The entry records the line on which it starts. parNo counts the commas seen so far and
        // so names the field each token belongs to.
        StringTableEntry entry = new StringTableEntry(this.tokenizer.lineno());
        int parNo = 0;
        while (this.tokenizer.nextToken() != StreamTokenizer.TT_EOL && this.tokenizer.ttype != StreamTokenizer.TT_EOF) {
            if (this.tokenizer.ttype == ',') {
                ++parNo;
                continue;
            }
            this.loadStringTableEntry(parNo, entry);
        }
        // A line with no commas, such as a blank or comment-only line, is skipped without error.
        if (parNo == 0) {
            return;
        }
        // A line must reach the visible value field; tokens after any further commas match no case
        // and are ignored.
        if (parNo < StringTableEntry.P_VISIBLE_VALUE) {
            throw new IllegalArgumentException("incomplete string table entry");
        }
        this.builder.addEntry(entry);
    }

    private void loadStringTableEntry(int parNo, StringTableEntry entry) throws IOException {
        String token;
        // '&' is not a word character, so it arrives as its own token. The number after it is a
        // 1-based reference stored 0-based, so &3 becomes 2.
        if (parNo == StringTableEntry.P_VISIBLE_VALUE && this.tokenizer.ttype == '&') {
            try {
                this.tokenizer.nextToken();
                entry.setReference(IntegerUtils.parseInt(this.tokenizer.sval) - 1);
            } catch (FNumberFormatException ex) {
                throw new IllegalArgumentException("wrong reference", ex);
            }
            return;
        }
        if (this.tokenizer.ttype == StreamTokenizer.TT_WORD || this.tokenizer.ttype == '"') {
            token = this.tokenizer.sval;
        } else {
            // Any other ordinary character becomes a one-character value.
            token = new String(new char[]{(char)this.tokenizer.ttype});
        }
        switch (parNo) {
            case StringTableEntry.P_VERSION: {
                int version;
                try {
                    version = IntegerUtils.parseInt(token);
                } catch (FNumberFormatException ex) {
                    throw new IllegalArgumentException("invalid version number", ex);
                }
                if (version < 1) {
                    throw new IllegalArgumentException("version number must be >= 1");
                }
                // Versions are 1-based in the file and 0-based in the entry, so 1 becomes 0.
                entry.setVersion(version - 1);
                break;
            }
            case StringTableEntry.P_OID: {
                entry.setOid(token);
                break;
            }
            case StringTableEntry.P_TYPE: {
                int entryType;
                try {
                    entryType = IntegerUtils.parseInt(token);
                } catch (FNumberFormatException ex) {
                    throw new IllegalArgumentException("invalid entry type", ex);
                }
                // Accepted entry types are 0 through 4.
                if (entryType < 0 || entryType > 4) {
                    throw new IllegalArgumentException("entry type must be in [1,3] range");
                }
                entry.setEntryType(entryType);
                break;
            }
            case StringTableEntry.P_VALUE: {
                entry.setValue(token);
                break;
            }
            case StringTableEntry.P_VISIBLE_VALUE: {
                entry.setVisibleValue(token);
            }
        }
    }
}
