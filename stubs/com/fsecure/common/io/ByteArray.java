/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteArray {
    private final byte[] bytes;

    public ByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }
}
