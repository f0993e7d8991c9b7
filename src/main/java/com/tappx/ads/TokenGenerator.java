/*
 * Builds tokens of the form user:epochSeconds, then Base64-encodes them twice and prefixes three
 * random alphanumeric characters to each non-empty encoding. createToken() drives
 * encodeRepeatedly(), which recurses once per round on the previous round's output.
 */
package com.tappx.ads;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class TokenGenerator {

    public TokenGenerator() {
    }

    private String encodeRepeatedly(String str, int times) {

        String evalStr = "";
        // An empty input stays empty through every round and never receives a salt.
        if (!"".equals(str)) {
            evalStr = base64Encode(str);

            // Salt only needed on base64
            if (!"".equals(evalStr)) {
                // The salt added here is encoded together with the rest of the string in the next
                // round.
                evalStr = randomAlphanumeric(3) + evalStr;
            }
        }

        // Posibility to do it more than one time
        if (times > 1) {
            return encodeRepeatedly(evalStr, times - 1);
        } else {
            return evalStr;
        }
    }

    public static String base64Encode(final String text) {
        String evalStr;
        try {
            byte[] data = text.getBytes("UTF-8");
            // Base64.DEFAULT inserts line breaks and ends with a newline, so the newline becomes
            // part of the salted string.
            evalStr = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            evalStr = "";
        }
        return evalStr;
    }

    public static String randomAlphanumeric(int count) {
        final String SALT_CHARACTERS =
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder saltStr = new StringBuilder();
        while (saltStr.length() < count) {
            // Math.random() is below 1.0, so index stays within 0..61 for the 62-character
            // alphabet.
            int index = (int) (Math.random() * SALT_CHARACTERS.length());
            saltStr.append(SALT_CHARACTERS.charAt(index));
        }

        return saltStr.toString();
    }

    /**
     * Creates a token from the given value and the current time in seconds.
     *
     * @return the token
     */
    public String createToken(final String user) {
        String result = "";

        // Example: user "abc" at 42 seconds gives "abc:42" before encoding.
        result = user + ":" + (System.currentTimeMillis() / 1000);
        result = encodeRepeatedly(result, 2);
        return result;
    }

}
