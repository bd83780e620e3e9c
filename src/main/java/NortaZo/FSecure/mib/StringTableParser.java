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
                this.tokenizer.resetSyntax();
                this.tokenizer.slashStarComments(false);
                this.tokenizer.slashSlashComments(false);
                this.tokenizer.lowerCaseMode(false);
                this.tokenizer.wordChars(97, 122);
                this.tokenizer.wordChars(65, 90);
                this.tokenizer.wordChars(160, 255);
                this.tokenizer.wordChars(46, 46);
                this.tokenizer.wordChars(48, 57);
                this.tokenizer.wordChars(95, 95);
                this.tokenizer.wordChars(45, 45);
                this.tokenizer.whitespaceChars(0, 32);
                this.tokenizer.commentChar(59);
                this.tokenizer.quoteChar(34);
                this.tokenizer.ordinaryChar(44);
                this.tokenizer.ordinaryChar(61);
                this.tokenizer.eolIsSignificant(false);
                this.skipHeaderIfExists();
                this.tokenizer.eolIsSignificant(true);
                while (this.tokenizer.ttype != -1) {
                    this.parseLine();
                }
            }
        } catch (RuntimeException ex) {
            // after the end of a line has been read, lineno() already counts the next line
            int lineNumber = this.tokenizer.ttype == 10 ? this.tokenizer.lineno() - 1 : this.tokenizer.lineno();
            throw new StringTableFormatException(lineNumber, ex.getMessage(), ex, ex.getLocalizedMessage(), stringTableResource);
        }
    }

    private String guessEncoding(InputStream in) throws IOException {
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
        while (this.tokenizer.nextToken() == -3) {
            if ("language".equals(StringUtils.toLowerCase(this.tokenizer.sval))) {
                if (this.tokenizer.nextToken() == 61) {
                    this.tokenizer.nextToken();
                }
                continue;
            }
            if (!"product".equals(StringUtils.toLowerCase(this.tokenizer.sval))) break;
            if (this.tokenizer.nextToken() == 61) {
                this.tokenizer.nextToken();
            }
        }
        this.tokenizer.pushBack();
    }

    private void parseLine() throws IOException {
        StringTableEntry entry = new StringTableEntry(this.tokenizer.lineno());
        int parNo = 0;
        while (this.tokenizer.nextToken() != 10 && this.tokenizer.ttype != -1) {
            if (this.tokenizer.ttype == 44) {
                ++parNo;
                continue;
            }
            this.loadStringTableEntry(parNo, entry);
        }
        if (parNo == 0) {
            return;
        }
        if (parNo < 4) {
            throw new IllegalArgumentException("incomplete string table entry");
        }
        this.builder.addEntry(entry);
    }

    private void loadStringTableEntry(int parNo, StringTableEntry entry) throws IOException {
        String pm;
        if (parNo == 4 && this.tokenizer.ttype == 38) {
            try {
                this.tokenizer.nextToken();
                entry.setReference(IntegerUtils.parseInt(this.tokenizer.sval) - 1);
            } catch (FNumberFormatException ex) {
                throw new IllegalArgumentException("wrong reference", ex);
            }
            return;
        }
        if (this.tokenizer.ttype == -3 || this.tokenizer.ttype == 34) {
            pm = this.tokenizer.sval;
        } else {
            pm = new String(new char[]{(char)this.tokenizer.ttype});
        }
        switch (parNo) {
            case 0: {
                int t;
                try {
                    t = IntegerUtils.parseInt(pm);
                } catch (FNumberFormatException ex) {
                    throw new IllegalArgumentException("invalid version number", ex);
                }
                if (t < 1) {
                    throw new IllegalArgumentException("version number must be >= 1");
                }
                entry.setVersion(t - 1);
                break;
            }
            case 1: {
                entry.setOid(pm);
                break;
            }
            case 2: {
                int t;
                try {
                    t = IntegerUtils.parseInt(pm);
                } catch (FNumberFormatException ex) {
                    throw new IllegalArgumentException("invalid entry type", ex);
                }
                if (t < 0 || t > 4) {
                    throw new IllegalArgumentException("entry type must be in [1,3] range");
                }
                entry.setEntryType(t);
                break;
            }
            case 3: {
                entry.setValue(pm);
                break;
            }
            case 4: {
                entry.setVisibleValue(pm);
            }
        }
    }
}
