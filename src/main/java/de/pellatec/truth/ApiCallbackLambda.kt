/*
 * Turns a Base64 response body back into text: it decodes it, decrypts it with the AES key held by
 * the request helper, then gunzips the bytes and reads them as UTF-8.
 */
package de.pellatec.truth

import android.util.Base64
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.SecretKey

/** Decrypts a response body with the request's session key and decompresses it. */
class ApiCallbackLambda(val request: HttpRequestHelper, val client: ApiClient) : (String) -> String {

    override fun invoke(encoded: String): String {
        val session = request.secretKey as SecretKey
        val algo = session.algorithm
        // The transformation is the key's algorithm name, the same string used to encrypt the
        // request, so both sides must stay in step.
        val cryptoPlaintext = CipherUtils.transform(Cipher.DECRYPT_MODE, session, Base64.decode(encoded, Base64.NO_WRAP), algo)
        val plaintext = GZIPInputStream(ByteArrayInputStream(cryptoPlaintext)).use { it.readBytes() }
        return String(plaintext, Charsets.UTF_8)
    }
}
