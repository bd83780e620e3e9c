/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.lang;

/** Thrown when a text is not a number. */
public class FNumberFormatException extends FException {
    private static final long serialVersionUID = 1L;

    public FNumberFormatException(String msg) {
        super(msg, null, msg);
    }
}
