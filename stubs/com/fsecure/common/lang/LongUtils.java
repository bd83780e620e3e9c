/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.lang;

public final class LongUtils {
    private LongUtils() {
    }

    public static long parseLong(String s) throws FNumberFormatException {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException ex) {
            throw new FNumberFormatException(String.valueOf(s));
        }
    }

    /** Parses the part of s from begin (inclusive) to end (exclusive). */
    public static long parseLong(String s, int begin, int end) throws FNumberFormatException {
        try {
            return Long.parseLong(s, begin, end, 10);
        } catch (NumberFormatException ex) {
            throw new FNumberFormatException(s.substring(begin, end));
        }
    }
}
