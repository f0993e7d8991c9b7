/*
 * Implements SharedPreferences over another instance: each key goes through cipher.encrypt with a
 * cipher key lazily derived from namespace, stored strings come back through cipher.decrypt, and
 * typed getters parse that string. Edits use EncryptedEditor with the same cipher and key.
 */
package com.garlano.mytunerlib.prefs

import android.content.Context
import android.content.SharedPreferences
import com.garlano.mytunerlib.app.XorDecoder
import com.garlano.mytunerlib.crypto.AesCipher

class EncryptedSharedPreferences(
    private val prefs: SharedPreferences,
    private val namespace: String,
    private val context: Context
) : SharedPreferences {

    /**
     * Computed on first use, so constructing the wrapper does no XorDecoder work.
     */
    private val cipherKey: String by lazy { XorDecoder.xorWithPackageName(context, namespace) }
    private val cipher = AesCipher(context.packageName, 0)

    /**
     * Lookups match only if cipher.encrypt is repeatable for a given key.
     */
    private fun getDecryptedString(key: String, defValue: String?): String? {
        val encryptedKey = cipher.encrypt(cipherKey, key)
        val stored = prefs.getString(encryptedKey, null) ?: return defValue
        val decrypted = cipher.decrypt(cipherKey, stored)
        // Text "null" deletes the entry synchronously via commit and returns null, not defValue.
        return if (decrypted == "null") {
            prefs.edit().remove(encryptedKey).commit()
            null
        } else {
            decrypted
        }
    }

    override fun contains(key: String): Boolean = prefs.contains(cipher.encrypt(cipherKey, key))

    override fun edit(): SharedPreferences.Editor = EncryptedEditor(prefs.edit(), cipher, cipherKey)

    override fun getAll(): Map<String, *> = throw NotImplementedError()

    /**
     * Missing keys round-trip defValue through text, e.g. getInt(k, 5) yields 5; a "null" entry
     * also falls back to defValue.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        getDecryptedString(key, defValue.toString())?.toBoolean() ?: defValue

    override fun getFloat(key: String, defValue: Float): Float =
        getDecryptedString(key, defValue.toString())?.toFloat() ?: defValue

    override fun getInt(key: String, defValue: Int): Int =
        getDecryptedString(key, defValue.toString())?.toInt() ?: defValue

    override fun getLong(key: String, defValue: Long): Long =
        getDecryptedString(key, defValue.toString())?.toLong() ?: defValue

    override fun getString(key: String, defValue: String?): String? = getDecryptedString(key, defValue)

    /**
     * Each element is decrypted; elements decrypting alike collapse into one.
     */
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? {
        val encryptedKey = cipher.encrypt(cipherKey, key)
        return prefs.getStringSet(encryptedKey, null)
            ?.map { cipher.decrypt(cipherKey, it) }
            ?.toSet()
            ?: defValues
    }

    /**
     * Listeners attach to the wrapped prefs, so reported keys are its stored keys.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
