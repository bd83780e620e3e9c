/*
 * Immutable record of a string table problem at one line, holding a localized and a non-localized
 * message that become full text only once a resource is passed in.
 */
package NortaZo.FSecure.mib;

import com.fsecure.common.util.ResourceUtils;

import org.springframework.core.io.Resource;

public final class StringTableError {
    private final int lineNumber;
    private final String localizedMessage;
    private final String notLocalizedMessage;

    public StringTableError(int lineno, String notLocalizedMessage, String localizedMessage) {
        this.lineNumber = lineno;
        this.localizedMessage = localizedMessage;
        this.notLocalizedMessage = notLocalizedMessage;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public String getLocalizedMessage(Resource stringTableResource) {
        // Fills the errorMessage pattern with the message, the line number and the resource's file
        // name, in that order; getNotLocalizedMessage does the same through the default resource
        // lookup.
        return ResourceUtils.getResourceString("errorMessage", new Object[]{this.localizedMessage, Integer.valueOf(this.lineNumber), stringTableResource.getFilename()});
    }

    public String getNotLocalizedMessage(Resource stringTableResource) {
        return ResourceUtils.getDefaultResourceString("errorMessage", new Object[]{this.notLocalizedMessage, Integer.valueOf(this.lineNumber), stringTableResource.getFilename()});
    }
}
