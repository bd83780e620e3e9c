/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.io;

import java.io.IOException;

/** An IOException that carries a localized message beside its plain one. */
public class FIOException extends IOException {
    private static final long serialVersionUID = 1L;

    private final String localizedMessage;

    public FIOException(String msg, Throwable cause, String localizedMessage) {
        super(msg, cause);
        this.localizedMessage = localizedMessage;
    }

    @Override
    public String getLocalizedMessage() {
        return localizedMessage;
    }
}
