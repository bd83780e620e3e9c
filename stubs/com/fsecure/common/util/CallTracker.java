/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.util;

public final class CallTracker {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private CallTracker() {
    }

    /** Returns the class that called the method that calls this one. */
    public static Class getCallerClass() {
        return WALKER.walk(frames -> frames.skip(2).findFirst()).get().getDeclaringClass();
    }
}
