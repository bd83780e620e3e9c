/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.lang;

/** A checked exception that carries a localized message beside its plain one. */
public class FException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String localizedMessage;

    public FException(String msg, Throwable cause, String localizedMessage) {
        super(msg, cause);
        this.localizedMessage = localizedMessage;
    }

    @Override
    public String getLocalizedMessage() {
        return localizedMessage;
    }
}
