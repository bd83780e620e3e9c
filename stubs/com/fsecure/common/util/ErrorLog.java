/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ErrorLog {
    private static final Logger LOGGER = Logger.getLogger(ErrorLog.class.getName());

    private ErrorLog() {
    }

    public static void log(Throwable t) {
        LOGGER.log(Level.SEVERE, t.toString(), t);
    }
}
