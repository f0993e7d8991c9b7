package com.garlano.mytunerlib.data.encoding.impl;

import android.util.Base64;

import com.garlano.mytunerlib.sync.source.fused.FusedLocationSource;

/**
 * The library's text codec for bytes (Base64, no line breaks, as EncryptedPayloadBuilder writes
 * its payload): RatingRepository encodes a digest with it, and EncryptedPayloadBuilder reads the
 * encoded public key back to bytes.
 */
public final class LocationSource implements FusedLocationSource {
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public byte[] decodeBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
