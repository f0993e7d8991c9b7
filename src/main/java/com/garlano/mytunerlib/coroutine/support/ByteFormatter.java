package com.garlano.mytunerlib.coroutine.support;

import com.garlano.mytunerlib.core.text.codec.StringCodec;

import java.util.Arrays;

/**
 * Formats each byte with a decoded format string and concatenates the results.
 */
public abstract class ByteFormatter {
    public static final String formatBytes(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        byte[] bytesArray = bytes;
        int byteIndex = 0;
        int bytesCount = bytesArray.length;

        // An empty array yields an empty string.
        while(byteIndex < bytesCount) {
            byte byteValue = bytesArray[byteIndex];
            ++byteIndex;
            // The format string is decoded on every iteration, and each byte is boxed as the
            // single format argument.
            String formatString = StringCodec.decode("cast_ended");
            Object[] args = new Object[]{byteValue};
            String formatted = String.format(formatString, Arrays.copyOf(args, args.length));
            result.append(formatted);
        }

        return result.toString();
    }
}
