/*
 * Each put turns its value into text with String.valueOf before encryption. As a result the
 * wrapped store holds only encrypted strings and string sets, and the original value type is not
 * recorded. Clearing and committing touch no keys, so they go straight to the wrapped editor.
 */
package com.garlano.mytunerlib.prefs;

import android.content.SharedPreferences.Editor;

import com.garlano.mytunerlib.crypto.AesCipher;

import java.util.ArrayList;
import java.util.Set;

import kotlin.NotImplementedError;
import kotlin.collections.CollectionsKt;

// Encrypts keys and values before passing them on to the wrapped editor.
public final class EncryptedEditor implements Editor {
    public final Editor delegate;
    /**
     * Used by every put and by remove; each call passes keyPrefix as the first argument together
     * with the text to encrypt.
     */
    public final AesCipher encryptor;
    public final String keyPrefix;

    public EncryptedEditor(Editor editor, AesCipher aesCipher, String str) {
        this.delegate = editor;
        this.encryptor = aesCipher;
        this.keyPrefix = str;
    }

    @Override
    public final void apply() {
        throw new NotImplementedError();
    }

    @Override
    public final Editor clear() {
        this.delegate.clear();
        return this;
    }

    @Override
    public final boolean commit() {
        return this.delegate.commit();
    }

    @Override
    public final Editor putBoolean(String str, boolean z) {
        // The boolean becomes "true" or "false" and is stored as an encrypted string, so a reader
        // must decrypt and parse it back.
        String valueOf = String.valueOf(z);
        String encrypt = this.encryptor.encrypt(this.keyPrefix, str);
        String encrypt2 = this.encryptor.encrypt(this.keyPrefix, valueOf);
        return this.delegate.putString(encrypt, encrypt2);
    }

    @Override
    public final Editor putFloat(String str, float f) {
        // For example, 1.5f becomes "1.5" before encryption; only the text survives, not the float
        // type.
        String valueOf = String.valueOf(f);
        String encrypt = this.encryptor.encrypt(this.keyPrefix, str);
        String encrypt2 = this.encryptor.encrypt(this.keyPrefix, valueOf);
        return this.delegate.putString(encrypt, encrypt2);
    }

    @Override
    public final Editor putInt(String str, int i) {
        String valueOf = String.valueOf(i);
        String encrypt = this.encryptor.encrypt(this.keyPrefix, str);
        String encrypt2 = this.encryptor.encrypt(this.keyPrefix, valueOf);
        return this.delegate.putString(encrypt, encrypt2);
    }

    @Override
    public final Editor putLong(String str, long j) {
        String valueOf = String.valueOf(j);
        String encrypt = this.encryptor.encrypt(this.keyPrefix, str);
        String encrypt2 = this.encryptor.encrypt(this.keyPrefix, valueOf);
        return this.delegate.putString(encrypt, encrypt2);
    }

    @Override
    public final Editor putString(String str, String str2) {
        String encrypt = this.encryptor.encrypt(this.keyPrefix, str);
        // A null value stays null rather than being encrypted; on an Android editor, putString
        // with null removes the key.
        this.delegate.putString(encrypt, str2 == null ? null : this.encryptor.encrypt(this.keyPrefix, str2));
        return this;
    }

    @Override
    public final Editor putStringSet(String str, Set<String> set) {
        Set set2;
        String encrypt = this.encryptor.encrypt(this.keyPrefix, str);
        if (set != null) {
            Iterable<String> iterable = set;
            // Sized from the set's size. Each element is encrypted on its own, and toSet keeps
            // first-seen order while dropping equal ciphertexts.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (String encrypt2 : iterable) {
                arrayList.add(this.encryptor.encrypt(this.keyPrefix, encrypt2));
            }
            set2 = CollectionsKt.toSet(arrayList);
        } else {
            set2 = null;
        }
        // A null set is forwarded as null.
        return this.delegate.putStringSet(encrypt, set2);
    }

    @Override
    public final Editor remove(String str) {
        // Removes by the encrypted form of the key, since the put methods store entries only under
        // that form.
        return this.delegate.remove(this.encryptor.encrypt(this.keyPrefix, str));
    }
}
