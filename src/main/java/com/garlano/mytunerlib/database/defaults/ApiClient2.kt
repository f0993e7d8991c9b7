package com.garlano.mytunerlib.database.defaults

import com.garlano.mytunerlib.app.SyncState
import com.garlano.mytunerlib.core.StringInterner
import com.garlano.mytunerlib.core.text.codec.StringCodec
import com.garlano.mytunerlib.data2.ItemSnapshot
import com.garlano.mytunerlib.database3.LocationRequest2
import com.garlano.mytunerlib.database3.PreferredDns
import com.garlano.mytunerlib.database3.SentinelDefaultComparator
import com.garlano.mytunerlib.database3.SentinelEmptyComparator
import com.garlano.mytunerlib.database3.SentinelFirstComparator
import com.garlano.mytunerlib.database3.SentinelLastComparator
import com.garlano.mytunerlib.database3.SentinelNullComparator
import com.garlano.mytunerlib.network.ContentLengthInterceptor
import com.garlano.mytunerlib.database.options.entities.AppSettings
import com.garlano.mytunerlib.location.PlaybackErrorInfo
import com.garlano.mytunerlib.location.PlaybackInfo
import com.garlano.mytunerlib.location.PlaybackSnapshot
import com.garlano.mytunerlib.location.timedHttpCall
import com.garlano.mytunerlib.callbacks.BundleExtraTypeKey
import com.garlano.mytunerlib.callbacks.CallbackSet
import com.garlano.mytunerlib.callbacks.CustomRaterKey
import com.garlano.mytunerlib.callbacks.DefaultNotificationChannelKey
import com.garlano.mytunerlib.callbacks.DeleteEventReminderKey
import com.garlano.mytunerlib.callbacks.DeleteProgramReminderKey
import com.garlano.mytunerlib.crypto.payload2.EncryptedPayloadBuilder
import com.garlano.mytunerlib.database.CipherUtil
import com.garlano.mytunerlib.security.session.base.BaseSession
import com.garlano.mytunerlib.sync3.UserSession
import com.garlano.mytunerlib.stationjson.StationJsonSerializer

import kotlin.system.measureTimeMillis

import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher

class ApiClient2(
    private val settings: AppSettings,
    session: UserSession,
    private val baseUrlProvider: () -> String,
    private val tokenProvider: () -> String,
    private val deviceIdProvider: () -> String,
    private val host: String,
    private val errorMapper: (IOException) -> Throwable,
) {
    private val session: BaseSession = session
    val requestTracker = SyncState()
    private val httpClient: Lazy<OkHttpClient> = lazy { OkHttpClient.Builder().build() }

    /**
     * errorMapper returns each IOException unchanged, and the device id is always an empty string.
     */
    constructor(
        settings: AppSettings,
        session: UserSession,
        baseUrlProvider: () -> String,
        tokenProvider: () -> String,
        host: String,
    ) : this(settings, session, baseUrlProvider, tokenProvider, { "" }, host, { it })

    suspend fun measureRequest(request: LocationRequest2): PlaybackInfo {
        // This when has no else branch, so a new LocationRequest2 case fails to compile until it
        // is mapped here.
        val reversed = when (request) {
            SentinelDefaultComparator,
            SentinelFirstComparator,
            SentinelNullComparator,
            -> true
            SentinelLastComparator,
            SentinelEmptyComparator,
            -> false
        }
        val dns = PreferredDns(request, reversed)
        val startedAt = System.currentTimeMillis()
        var resolved = false
        // Only the canResolve call is timed. startedAt is taken just before it.
        val elapsed = measureTimeMillis {
            resolved = dns.canResolve(host)
        }
        // A successful result carries "true" and a byte count of 0. A failure carries a fresh
        // IllegalStateException with no message.
        return if (resolved) {
            PlaybackSnapshot(resolved.toString(), 0L, startedAt, host, elapsed, emptySet())
        } else {
            PlaybackErrorInfo(0L, IllegalStateException(), startedAt, host, elapsed)
        }
    }

    /**
     * block runs only after a successful measurement. An error result is returned as is.
     */
    suspend fun measureAndInvoke(
        request: LocationRequest2,
        block: suspend (LocationRequest2) -> PlaybackInfo,
    ): PlaybackInfo = when (val result = measureRequest(request)) {
        is PlaybackErrorInfo -> result
        is PlaybackSnapshot -> block(request)
    }

    suspend fun postItemSnapshot(snapshot: ItemSnapshot): PlaybackInfo {
        val payloadKey = StringInterner.intern("disable_ads", requestTracker)
        val primaryId = StringCodec.decode("empty_item_list_tv")
        val body = StationJsonSerializer.serialize(snapshot)
        return executeRequest(primaryId, "empty_item_list_tv", body, payloadKey, extraHeaders = emptyMap())
    }

    suspend fun executeRequest(
        primaryId: String,
        apiPath: String,
        body: String,
        payloadKey: String,
        baseHeaders: Map<String, String> = emptyMap(),
        extraHeaders: Map<String, String>,
        overrideDns: Dns? = null,
    ): PlaybackInfo {
        // The token is read through the provider, so each payload picks up its current value.
        val config = CallbackSet(
            { tokenProvider() },
            BundleExtraTypeKey,
            CustomRaterKey,
            DefaultNotificationChannelKey,
            DeleteEventReminderKey,
            DeleteProgramReminderKey,
        )
        val payload = EncryptedPayloadBuilder.build(
            config,
            session,
            payloadKey,
            deviceIdProvider(),
            primaryId,
            body,
            extraHeaders,
        )

        // addPathSegment treats apiPath as a single segment, so any slash inside it is
        // percent-encoded rather than starting a new segment.
        val url = HttpUrl.Builder().scheme("https").host(host).addPathSegment(apiPath).build().toString()
        val requestBuilder = Request.Builder().url(url)

        val payloadBody = payload.body
        val mediaType = StringInterner.intern("custom_radio", requestTracker).toMediaTypeOrNull()
        // Falls back to the older OkHttp argument order
        val requestBody = try {
            payloadBody.toRequestBody(mediaType)
        } catch (e: Throwable) {
            RequestBody.create(mediaType, payloadBody)
        }
        val postBuilder = requestBuilder.post(requestBody)

        // The LinkedHashMap keeps insertion order. Payload headers are put last, so they replace a
        // base header of the same name before anything is added.
        val headers = LinkedHashMap(baseHeaders)
        headers.putAll(payload.headers)
        val addHeader: (Request.Builder, String, String) -> Unit = { builder, name, value ->
            builder.addHeader(name, value)
        }
        for ((name, value) in headers) {
            addHeader(postBuilder, name, value)
        }

        // The interceptor writes this captured variable and the getter reads it when called, so
        // timedHttpCall sees the length recorded during the call. It stays 0 if the interceptor
        // never runs.
        var contentLength = 0L
        val contentLengthGetter = { contentLength }
        // Each call derives its own client so its interceptor reports only this request's length.
        // The base client is built once, on first use.
        val clientBuilder = httpClient.value.newBuilder()
            .addInterceptor(ContentLengthInterceptor { contentLength = it })
        val client = (if (overrideDns != null) clientBuilder.dns(overrideDns) else clientBuilder).build()
        val request = postBuilder.build()

        // The response must be decrypted with the key of this request's own payload. The cast
        // always holds because the constructor only accepts a UserSession.
        val decrypt: (String) -> String = { response ->
            val key = payload.key
            val algorithm = key.algorithm
            val decrypted = CipherUtil.doCipher(
                Cipher.DECRYPT_MODE,
                key,
                (session as UserSession).decodeBytes(response),
                algorithm,
            )
            // Decrypted responses are gzip-compressed
            String(GZIPInputStream(ByteArrayInputStream(decrypted)).use { it.readBytes() }, Charsets.UTF_8)
        }

        return timedHttpCall(url, null, contentLengthGetter, decrypt, client, request)
    }
}
