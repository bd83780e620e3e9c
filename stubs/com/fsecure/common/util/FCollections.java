/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.util;

public final class FCollections {
    private FCollections() {
    }

    /** A HashMap capacity that holds the given number of entries without rehashing. */
    public static int getHashMapCapacity(int entries) {
        return (int) (entries / 0.75f) + 1;
    }
}
