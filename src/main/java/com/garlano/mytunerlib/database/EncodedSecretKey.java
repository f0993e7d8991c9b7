/*
 * Holds an algorithm name, a format name and raw key bytes as a SecretKey, so they can be passed
 * wherever a Key is expected, such as CipherUtil.doCipher.
 */
package com.garlano.mytunerlib.database;

import javax.crypto.SecretKey;

public final class EncodedSecretKey implements SecretKey {
    public final String algorithm;
    public final String format;
    public final byte[] encoded;

    public EncodedSecretKey(String algorithm, String format, byte[] encoded) {
        this.algorithm = algorithm;
        this.format = format;
        this.encoded = encoded;
    }

    @Override
    public final String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public final byte[] getEncoded() {
        return this.encoded;
    }

    @Override
    public final String getFormat() {
        return this.format;
    }
}
