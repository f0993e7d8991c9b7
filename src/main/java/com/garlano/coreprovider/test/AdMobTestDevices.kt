/*
 * Builds an AdMob-style test device ID by MD5-hashing the device's ANDROID_ID into 32 uppercase
 * hex digits and wrapping it in a one-item list. The public getTestDevices returns an empty list.
 */
package com.garlano.coreprovider.test

import android.content.Context
import android.provider.Settings

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections

object AdMobTestDevices {

    private var devices: List<String>? = null

    /**
     * Always returns an empty list, whatever context is passed.
     */
    fun getTestDevices(context: Context): List<String> = emptyList()

    private fun md5(input: String): String? {
        // Only a missing MD5 provider leads to another try, up to three in all; an
        // ArithmeticException returns null at once.
        var retry = 3
        while (retry > 0) {
            try {
                val md = MessageDigest.getInstance("MD5")
                // BigInteger(1, …) reads the digest as a positive number, and %032X pads it back
                // to 32 digits, so leading zero bytes are kept.
                return String.format("%032X", BigInteger(1, md.digest(input.toByteArray())))
            } catch (noSuchAlgorithm: NoSuchAlgorithmException) {
                // retry
            } catch (arithmeticException: ArithmeticException) {
                arithmeticException.printStackTrace()
                return null
            }

            retry--
        }
        RuntimeException("Unable to calculate MD5").printStackTrace()
        return null
    }

    private fun getHashedTestDeviceId(context: Context): String? {
        // A null resolver or a null ANDROID_ID yields null rather than a hash.
        val resolver = context.contentResolver ?: return null
        val androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)
        return if (androidId == null) null else md5(androidId)
    }

    private fun getList(context: Context): List<String> {
        // With no ID the list is empty; otherwise it is an immutable list holding just the hash.
        val hashedTestDeviceId = getHashedTestDeviceId(context) ?: return emptyList()
        return Collections.singletonList(hashedTestDeviceId)
    }
}
