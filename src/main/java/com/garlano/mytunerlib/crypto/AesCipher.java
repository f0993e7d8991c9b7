package com.garlano.mytunerlib.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode for the encrypted preferences. Key and IV both come from the password and
 * the salt, so the same input always gives the same output: an encrypted key finds its stored
 * entry again. Output is Base64 with the given flags.
 */
public final class AesCipher {
    public final String salt;
    public final int base64Flags;

    public AesCipher(String salt, int base64Flags) {
        this.salt = salt;
        this.base64Flags = base64Flags;
    }

    /** Returns null when the platform cannot run the cipher. */
    public String encrypt(String password, String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, password).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, base64Flags);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Returns null for data that was not encrypted with this password and salt. */
    public String decrypt(String password, String encrypted) {
        try {
            byte[] in = Base64.decode(encrypted, base64Flags);
            return new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(in), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private Cipher cipher(int mode, String password) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(salt.getBytes(StandardCharsets.UTF_8));
        byte[] key = digest.digest(password.getBytes(StandardCharsets.UTF_8));
        byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
