/*
 * Runs a single complete encryption or decryption of a byte array through the standard Cipher
 * class, with the key and transformation supplied by the caller.
 */
package com.garlano.mytunerlib.database;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherUtil {
    /**
     * Creates a fresh Cipher on every call, so calls share no state. mode is a Cipher mode
     * constant such as Cipher.ENCRYPT_MODE, and all of data goes through one doFinal.
     */
    public static final byte[] doCipher(int mode, Key key, byte[] data, String transformation) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance(transformation);
        instance.init(mode, key);
        return instance.doFinal(data);
    }
}
