/*
 * Turns an int array into text by keeping each element's low byte and decoding the resulting bytes
 * as UTF-8.
 */
package com.garlano.mytunerlib.core;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public abstract class Utf8Decoder {
    public static final String decodeUtf8(final int... array) {
        final int[] copy = Arrays.copyOf(array, array.length);
        final int length = copy.length;
        final ArrayList list = new ArrayList(length);

        for (int i = 0; i < length; ++i) {
            // Masking keeps only bits 0 to 7, so 0x1C3 becomes byte 0xC3; an empty array yields an
            // empty string.
            list.add((byte)(copy[i] & 0xFF));
        }

        return new String(CollectionsKt.toByteArray(list), Charsets.UTF_8);
    }
}
