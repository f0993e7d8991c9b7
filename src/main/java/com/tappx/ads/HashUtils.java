/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes as a 40-character lowercase hex string, and
 * returns an empty string if the lookup or the encoding throws.
 */
package com.tappx.ads;

import java.security.MessageDigest;
import java.util.Locale;

public abstract class HashUtils {

    public static String sha1Hex(String str) {
        StringBuilder s = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = str.getBytes("UTF-8");
            md.update(bytes, 0, bytes.length);
            for (byte b : md.digest()) {
                // Negative bytes print as their unsigned value, e.g. -1 as FF; the uppercase
                // digits are lowercased at the end.
                s.append(String.format("%02X", b));
            }
        } catch (Exception ignored) {
            // no need to handle it
            return "";
        }
        return s.toString().toLowerCase(Locale.US);
    }

}
