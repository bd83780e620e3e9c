package NortaZo.FSecure.mib;

import com.fsecure.common.lang.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * StringTable filename parser. Used to parse the numbered string itself and the language code it might contain.
 */
public final class StringTableNameParser {
    private Pattern pattern = Pattern.compile("(\\d+(\\.\\d+)*)(_(\\w+))?\\.StringTable");

    public StringTableParams parse(String s) {
        Matcher matcher = this.pattern.matcher(s);
        if (matcher.matches()) {
            return new StringTableParams(matcher.group(1), StringUtils.normalizeNullToEmpty(matcher.group(4)));
        }
        throw new IllegalArgumentException("Could not parse StringTable filename: " + s);
    }
}
