/*
 * Checks a purchase's signature. verifyPurchase rejects empty inputs, builds an RSA public key
 * from the Base64 X.509 text and hands it to verify, which checks the SHA1withRSA signature over
 * the signed data's bytes. A key that can't be decoded surfaces as IOException, while a bad or
 * non-matching signature gives false. A platform without RSA or SHA1withRSA raises
 * RuntimeException.
 */
package com.garlano.coreprovider.billing.security

import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import timber.log.Timber

/**
 * Checks that a purchase's JSON was signed with the private key that matches the app's public key.
 */
object Security {
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * False when any part is empty or the signature doesn't match; a key that can't be decoded
     * throws IOException.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (base64PublicKey.isEmpty() || signedData.isEmpty() || signature.isEmpty()) {
            Timber.w("Purchase verification failed: missing data.")
            return false
        }
        return verify(generatePublicKey(base64PublicKey), signedData, signature)
    }

    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            // Base64.decode throws IllegalArgumentException on malformed input; the last catch
            // turns that into IOException, the same as a key the factory rejects.
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // The caller can't recover from a platform without RSA, so this is rethrown unchecked
            // rather than reported as a bad key.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e")
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid key encoding: $e")
        }
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Timber.w("Base64 decoding failed.")
            return false
        }
        return try {
            val verifier = Signature.getInstance(SIGNATURE_ALGORITHM)
            verifier.initVerify(publicKey)
            // toByteArray uses UTF-8 by default in Kotlin, so the signature is checked against the
            // UTF-8 bytes of the data.
            verifier.update(signedData.toByteArray())
            verifier.verify(signatureBytes).also { if (!it) Timber.w("Signature verification failed.") }
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            // A key that parsed but that the verifier won't accept counts as a failed check, not
            // an error.
            Timber.w("Invalid key specification.")
            false
        } catch (e: SignatureException) {
            Timber.w("Signature exception.")
            false
        }
    }
}
