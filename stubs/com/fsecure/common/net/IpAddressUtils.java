/* Stand-in for the maker's common library com.fsecure.common, which cannot be had: written from its callers in this project. */
package com.fsecure.common.net;

public final class IpAddressUtils {
    private IpAddressUtils() {
    }

    /** True for a dotted IPv4 address of four parts 0-255; no name look-ups. */
    public static boolean isValidIpAddress(String s) {
        String[] parts = s.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
