/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.util;

import java.util.Comparator;

/** A dotted numeric object identifier. */
public final class Oid {
    public static final Oid ENTERPRISES_OID = new Oid("1.3.6.1.4.1");

    private static final Comparator<Oid> COMPARATOR = (a, b) -> {
        int n = Math.min(a.parts.length, b.parts.length);
        for (int i = 0; i < n; i++) {
            int c = Long.compare(a.parts[i], b.parts[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(a.parts.length, b.parts.length);
    };

    private final String numberedString;
    private final long[] parts;

    public Oid(String numberedString) {
        if (!isValidMibOid(numberedString)) {
            throw new IllegalArgumentException("invalid OID: " + numberedString);
        }
        this.numberedString = numberedString;
        String[] items = numberedString.split("\\.");
        parts = new long[items.length];
        for (int i = 0; i < items.length; i++) {
            parts[i] = Long.parseLong(items[i]);
        }
    }

    public String getNumberedString() {
        return numberedString;
    }

    /** Orders OIDs numerically part by part, a prefix first. */
    public static Comparator<Oid> comparator() {
        return COMPARATOR;
    }

    /** True for dotted non-negative numbers of at least two parts. */
    public static boolean isValidMibOid(String s) {
        return s != null && s.matches("\\d+(\\.\\d+)+");
    }
}
