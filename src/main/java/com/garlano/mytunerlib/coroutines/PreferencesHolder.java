package com.garlano.mytunerlib.coroutines;

import android.content.Context;

import com.garlano.mytunerlib.config.Database2;
import com.garlano.mytunerlib.settings.contract.SettingsProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Creates its Database2 eagerly and its settings store lazily, on the first getStore.
 */
public final class PreferencesHolder {
    public final Context context;
    public final Database2 cipher;
    public final Lazy lazyStore;

    static {
        new CipherFactory();
    }

    public PreferencesHolder(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.context = context;
        // This runs in the constructor, so any exception it declares aborts construction.
        this.cipher = CipherFactory.createCipher(context);
        ProgressBarPrefsFactory initializer = new ProgressBarPrefsFactory(this);
        // The initializer receives this but runs only on the first getStore call, after every
        // field is assigned. Concurrent first calls share one store.
        this.lazyStore = LazyKt.lazy(initializer);
    }

    public final SettingsProvider getStore() {
        return (SettingsProvider) this.lazyStore.getValue();
    }

    public final Database2 getCipher() {
        return this.cipher;
    }
}
