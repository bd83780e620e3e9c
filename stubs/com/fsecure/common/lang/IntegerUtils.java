/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.lang;

public final class IntegerUtils {
    private IntegerUtils() {
    }

    public static int parseInt(String s) throws FNumberFormatException {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            throw new FNumberFormatException(String.valueOf(s));
        }
    }
}
