/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.lang;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean notEqual(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    public static String reflectionToString(Object o) {
        return ToStringBuilder.reflectionToString(o);
    }
}
