package com.garlano.mytunerlib.data.encoding.impl;

import com.garlano.mytunerlib.coroutine.support.ByteFormatter;
import com.garlano.mytunerlib.sync.source.fused.FusedLocationSource;

/**
 * Turns a digest into the text RatingRepository stores as a rating record's tag, with the
 * library's byte formatter (the one EncryptedPayloadBuilder formats its digest with).
 */
public final class LocationSource implements FusedLocationSource {
    public String encode(byte[] digest) {
        return ByteFormatter.formatBytes(digest);
    }
}
