/*
 * Opens the tunes database through TunesDatabaseProvider and wraps it in a Database2. The declared
 * checked cryptographic exceptions propagate to callers such as PreferencesHolder.
 */
package com.garlano.mytunerlib.coroutines;

import android.content.Context;

import com.garlano.mytunerlib.TunesDatabaseProvider;
import com.garlano.mytunerlib.config.Database2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CipherFactory {
    public static Database2 createCipher(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The database is fetched with the flag true on each call, and each call returns a new
        // Database2 wrapper.
        return new Database2(TunesDatabaseProvider.getDatabase(context, true));
    }
}
