/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.lang;

public final class AssertUtils {
    private AssertUtils() {
    }

    public static void checkParam(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException("invalid parameter");
        }
    }
}
