package com.garlano.mytunerlib.crypto.payload2

import android.util.Base64
import com.garlano.mytunerlib.callbacks.CallbackSet
import com.garlano.mytunerlib.coroutine.support.ByteFormatter
import com.garlano.mytunerlib.location.StringPair as TokenPair
import com.garlano.mytunerlib.core.text.codec.StringCodec
import com.garlano.mytunerlib.crypto.payload.EncryptedPayload
import com.garlano.mytunerlib.database.CipherUtil
import com.garlano.mytunerlib.data.encoding.impl.LocationSource
import com.garlano.mytunerlib.sync.source.fused.FusedLocationSource
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import kotlin.random.Random

object EncryptedPayloadBuilder {

    /**
     * duration is built as "/first/second"; for example, "a" and "b" give "/a/b". The extras go
     * into a nested object.
     */
    fun buildEventJson(
        cancel: String,
        first: String,
        second: String,
        eventId: String,
        extras: Map<String, String>
    ): String {
        val duration = "/$first/$second"

        val root = JsonObject().apply {
            addProperty(StringCodec.decode("extra_cancel"), cancel)
            addProperty(StringCodec.decode("event_id"), eventId)
            addProperty(StringCodec.decode("extra_object_duration"), duration)
            add(StringCodec.decode("extra_object_id"), JsonObject().apply {
                extras.forEach { (k, v) -> addProperty(k, v) }
            })
        }

        return root.toString()
    }

    /**
     * Uses hybrid encryption: a fresh symmetric key encrypts the JSON, and the public key encrypts
     * that symmetric key.
     */
    fun build(
        callbacks: CallbackSet,
        source: FusedLocationSource,
        cancel: String,
        first: String,
        second: String,
        payload: String,
        extras: Map<String, String>
    ): EncryptedPayload {
        // Throws ClassCastException when source is not a LocationSource.
        source as LocationSource
        val encodedPayload = Base64.encodeToString(
            payload.toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
        val jsonString = buildEventJson(cancel, first, second, encodedPayload, extras)
        val symAlgSource = callbacks.onStop() as String
        val symAlgLength = (callbacks
            .onPause() as String).toInt()
        // The algorithm name and key size come from callbacks, so they must match each other.
        val keygen = KeyGenerator.getInstance(symAlgSource)
        keygen.init(symAlgLength, SecureRandom())
        val key = keygen.generateKey()
        val publicKeyAlgSource = callbacks
            .onResume() as String
        val encodedPublicKey = source.decodeBytes(callbacks.factory() as String)
        // encodedPublicKey must be X.509-encoded for the spec built below.
        val publicKeyFactory = KeyFactory.getInstance(publicKeyAlgSource)
        val hybridCipherAlg = callbacks.onError() as String
        val xKey2 = X509EncodedKeySpec(encodedPublicKey)
        val pubRsa = publicKeyFactory.generatePublic(xKey2)
        // Only the holder of the matching private key can recover the symmetric key.
        val encryptedKey = Base64.encodeToString(
            CipherUtil.doCipher(
                Cipher.ENCRYPT_MODE,
                pubRsa,
                key.encoded,
                hybridCipherAlg
            ),
            Base64.NO_WRAP
        )
        // key.algorithm serves as the cipher transformation for the JSON bytes.
        val encryptedEventId = Base64.encodeToString(
            CipherUtil.doCipher(Cipher.ENCRYPT_MODE, key, jsonString.toByteArray(Charsets.UTF_8), key.algorithm),
            Base64.NO_WRAP
        )
        val json = JsonObject().apply {
            addProperty(StringCodec.decode("extra_calendar"), encryptedKey)
            addProperty(StringCodec.decode("event_id"), encryptedEventId)
        }
        val jsonMessage = json.toString()
        val finalDuration = jsonMessage
        val baSrc = finalDuration.toByteArray()
        // Rejects an empty message before compression.
        if (baSrc.isEmpty()) {
            throw IllegalArgumentException()
        }
        val os = ByteArrayOutputStream()
        // use closes the stream so the GZIP trailer is written before os is read.
        GZIPOutputStream(os).use { gzos ->
            gzos.write(baSrc)
        }
        val compressedAndEncoded = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP)
        val digestAlgOverride = callbacks.onStart() as String

        // The hash covers the Base64 text, not the raw compressed bytes.
        val messageBytes = compressedAndEncoded.toByteArray()
        // Random 8-character hex salt; the digest input is prefixed with its bytes divisible by 3,
        // or with its first and third bytes when fewer than two qualify
        val allowedChars = ('a'..'f') + ('0'..'9')
        val saltString = (1..8)
            .map { allowedChars[Random.nextInt(0, allowedChars.size - 1)] }
            .joinToString("")
        val saltCandidate = saltString.toByteArray()
        // Characters are ASCII, so '0' (48) qualifies and 'a' (97) does not.
        val partial = saltCandidate.filter { it % 3 == 0 }
        val saltBytes: ByteArray = if (partial.size >= 2) {
            partial.toByteArray()
        } else {
            byteArrayOf(saltCandidate[0], saltCandidate[2])
        }
        val md = MessageDigest.getInstance(digestAlgOverride)
        md.update(saltBytes)
        // The salt bytes are fed in before the message, so both make up the digest input.
        val hash = md.digest(messageBytes)
        // The hex digest is lowercased and its first 8 characters are dropped.
        val hashed = TokenPair(
            saltString,
            ByteFormatter.formatBytes(hash)
                .lowercase(Locale.ROOT).split("")
                .filter { it.isNotEmpty() }.drop(8).joinToString("")
        )
        // The symmetric key is returned alongside the headers and body.
        return EncryptedPayload(
            mapOf(
                StringCodec.decode("current_time") to StringCodec.decode("custom_radio"),
                StringCodec.decode("country_top") to hashed.alpha
            ),
            compressedAndEncoded,
            key
        )
    }
}
