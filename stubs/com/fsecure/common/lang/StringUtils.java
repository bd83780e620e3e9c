/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.lang;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    public static String normalizeNullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    /** Lower case independent of the default locale; null stays null. */
    public static String toLowerCase(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    public static byte[] getAsciiBytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
