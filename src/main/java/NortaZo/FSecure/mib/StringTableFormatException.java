/*
 * Exception for a malformed string table that builds its messages from the same errorMessage
 * pattern as StringTableError: message, line number, then file name.
 */
package NortaZo.FSecure.mib;

import com.fsecure.common.lang.FException;
import com.fsecure.common.util.ResourceUtils;

import org.springframework.core.io.Resource;

public final class StringTableFormatException
extends FException {
    private static final long serialVersionUID = 6199906621417079218L;

    public StringTableFormatException(int lineNumber, String notLocalizedMessage, Throwable cause, String localizedMessage, Resource stringTableResource) {
        // FException receives the default-lookup text, then the cause, then the localized text;
        // stringTableResource must be non-null because its file name is read.
        super(ResourceUtils.getDefaultResourceString(StringTableError.class, "errorMessage", new Object[]{notLocalizedMessage, Integer.valueOf(lineNumber), stringTableResource.getFilename()}), cause, ResourceUtils.getResourceString(StringTableError.class, "errorMessage", new Object[]{localizedMessage, Integer.valueOf(lineNumber), stringTableResource.getFilename()}));
    }
}
