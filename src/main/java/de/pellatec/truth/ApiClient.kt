/*
 * Sends one HTTPS POST request with a hybrid-encrypted, gzip-compressed and signed body, and maps
 * the reply to an ApiResult. sendEncryptedRequest wraps the method, Base64 payload, endpoint and
 * headers in JSON. It encrypts that JSON with a fresh AES key and seals the key with the RSA
 * public key from config. It then gzips and Base64-encodes the envelope and signs it with a
 * nonce-salted SHA-256 hash. A successful response body goes through ApiCallbackLambda, which
 * holds the same AES key.
 */
package de.pellatec.truth

import android.util.Base64
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject
import com.tappx.ads.s9
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import kotlin.random.Random
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.garlano.mytunerlib.database3.LocationRequest2
import com.garlano.mytunerlib.database3.PreferredDns

class ApiClient(val config: s9) {

    /**
     * Built once and shared. Each request calls build().newBuilder(), so a per-call dns setting
     * goes on a copy and never leaks into later calls.
     */
    val lazyClientBuilder by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
    }

    val cryptoHelper = Throttle
    val responseMapper: Function1<*, *> = ResponseMappers.Instances.DEFAULT

    init {
        Mutex()
    }

    fun sendEncryptedRequest(httpMethod: String, endpoint: String, payload: String, headers: Map<String, String>, dnsConfig: LocationRequest2?): ApiResult {
        // config.b, config.c and config.a are cast to String outside runCatching, so a non-String
        // value throws ClassCastException to the caller instead of returning Empty.
        val pubKeyBytes = Base64.decode(config.b as String, Base64.NO_WRAP)
        val encodedData = Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP)

        val requestJson = JsonObject().apply {
            addProperty("method", httpMethod)
            addProperty("data", encodedData)
            // Inside the encrypted envelope the uri carries a /prod/ prefix, while the real
            // request URL uses the bare endpoint as its path.
            addProperty("uri", "/prod/$endpoint")
            add("headers", JsonObject().apply {
                headers.forEach { (k, v) -> addProperty(k, v) }
            })
        }.toString()

        // A fresh AES key encrypts the request; the key itself is sent RSA-encrypted with the server's public key
        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256, SecureRandom())
        val aesKey = keyGenerator.generateKey()
        val rsaEncrypted = CipherUtils.transform(
            Cipher.ENCRYPT_MODE,
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(pubKeyBytes)),
            aesKey.encoded,
            "RSA/NONE/PKCS1Padding"
        )

        // The key's algorithm name, "AES", is passed as the transformation string to CipherUtils.
        val encryptedPayload = CipherUtils.transform(Cipher.ENCRYPT_MODE, aesKey, requestJson.toByteArray(Charsets.UTF_8), aesKey.algorithm)
        val payloadJson = JsonObject().apply {
            addProperty("key", Base64.encodeToString(rsaEncrypted, Base64.NO_WRAP))
            addProperty("data", Base64.encodeToString(encryptedPayload, Base64.NO_WRAP))
        }.toString()

        val payloadBytes = payloadJson.toByteArray(Charsets.UTF_8)
        if (payloadBytes.isEmpty()) {
            throw IllegalArgumentException()
        }
        val byteStream = ByteArrayOutputStream()
        GZIPOutputStream(byteStream).use { it.write(payloadBytes) }
        val compressedPayload = Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP)
        val compressedBytes = compressedPayload.toByteArray(Charsets.UTF_8)

        // Signature: random hex nonce followed by the SHA-256 hex of (salt from the nonce + body), first 8 hex digits dropped
        val nonceChars = ('a'..'f') + ('0'..'9')
        // Draws eight characters from the sixteen-character list nonceChars.
        val nonce = (1..8).map { nonceChars[Random.nextInt(nonceChars.size - 1)] }.joinToString("")
        val nonceBytes = nonce.toByteArray(Charsets.UTF_8)
        // Keeps the nonce bytes whose ASCII code divides by 3. For example, '3' is 51 and '0' is
        // 48, so both are kept, while 'a' is 97 and is dropped. If fewer than two bytes qualify,
        // the salt falls back to the first and third nonce characters.
        val saltBytes = nonceBytes.filter { it % 3 == 0 }
        val salt = if (saltBytes.size >= 2) saltBytes.toByteArray() else byteArrayOf(nonceBytes[0], nonceBytes[2])
        val digest = MessageDigest.getInstance("SHA-256").digest(salt + compressedBytes)
        var hex = ""
        for (b in digest) {
            hex += String.format("%02X", b)
        }
        // split("") yields empty strings at both ends, which the filter removes. The 32-byte
        // digest gives 64 hex digits, and dropping 8 leaves 56, so the signature is 8 + 56 = 64
        // characters.
        val signature = nonce + hex.lowercase().split("").filter { it.isNotEmpty() }.drop(8).joinToString("")

        val headerMap = mapOf(
            "content-type" to "text/plain",
            "x-api-signature" to signature
        )
        // The helper keeps the AES key so the response callback can work with data tied to this
        // request's key.
        val helper = HttpRequestHelper(headerMap, compressedPayload, aesKey)

        val mediaType = "text/plain".toMediaTypeOrNull()
        val builder = Request.Builder()
            .addHeader("x-api-key", config.c as String)
            .url(HttpUrl.Builder().scheme("https").host(config.a as String).addPathSegments(endpoint).build().toString())
        val body = try {
            compressedPayload.toRequestBody(mediaType)
        } catch (e: Throwable) {
            // This fallback is used only if the extension-based body creation throws. It builds
            // the same text/plain body through the static factory.
            RequestBody.create(mediaType, compressedPayload)
        }
        val requestBuilder = builder.post(body)
        headerMap.forEach { (k, v) -> requestBuilder.addHeader(k, v) }
        val request = requestBuilder.build()

        val callback = ApiCallbackLambda(helper, this)
        // Any exception from the network call or the callback becomes ApiResult.Empty, as does a
        // non-2xx status. A 2xx reply with no body gives Success(null).
        return runCatching {
            val clientBuilder = lazyClientBuilder.build().newBuilder()
            FirebasePerfOkHttpClient.execute(
                (if (dnsConfig != null) clientBuilder.dns(PreferredDns(dnsConfig, true)) else clientBuilder).build().newCall(request)
            ).use { response ->
                if (response.isSuccessful) {
                    ApiResult.Success(response.body?.string()?.let { callback(it) })
                } else {
                    Throwable(response.toString())
                    ApiResult.Empty()
                }
            }
        }.getOrElse { ApiResult.Empty() }
    }
}
