/*
 * Immutable pair of a numbered string and a language code; the constructor rejects null for either
 * with NullPointerException, so the getters never return null.
 */
package NortaZo.FSecure.mib;

import java.util.Objects;

public final class StringTableParams {
    private final String numberedString;
    private final String languageCode;

    public StringTableParams(String numberedString, String languageCode) {
        this.numberedString = Objects.requireNonNull(numberedString);
        this.languageCode = Objects.requireNonNull(languageCode);
    }

    public String getNumberedString() {
        return this.numberedString;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }
}
