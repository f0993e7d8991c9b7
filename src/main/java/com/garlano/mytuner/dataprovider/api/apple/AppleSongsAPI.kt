/*
 * Looks up one music track on the iTunes Search API by keyword and country, and returns the first
 * hit as an AppleSongMetadata, or null. One Retrofit instance with a Gson converter and a Guava
 * call adapter backs AppleApiService, so search returns a ListenableFuture. getSongInfo blocks on
 * that future with a 30-second timeout. Gson fills AppleSearch and AppleSearchResult, whose fields
 * are all nullable, and isSongInfoValid guards the non-null asserts used to build the metadata.
 * Interrupts, execution errors and timeouts all end in a null result.
 */
package com.garlano.mytuner.dataprovider.api.apple

import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.annotations.SerializedName
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import retrofit2.Retrofit
import retrofit2.adapter.guava.GuavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import timber.log.Timber

object AppleSongsAPI {

    private const val BASE_URL = "https://itunes.apple.com/"
    private const val NETWORK_TIMEOUT_SECONDS = 30

    private val sAppleRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addCallAdapterFactory(GuavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val sAppleService: AppleApiService = sAppleRetrofit.create(AppleApiService::class.java)

    @JvmStatic
    fun getSongInfo(keywords: String, countryCode: String): AppleSongMetadata? {

        if (keywords.isEmpty())
            return null

        // Country "pr", in any case, is sent as "us". The code actually sent is also the one
        // stored in the result, so callers see "us" too.
        val cc = if (countryCode.equals("pr", true)) "us" else countryCode

        try {
            // get blocks the calling thread until the response is parsed or 30 seconds pass,
            // whichever comes first.
            val search: AppleSearch? = sAppleService.search(keywords, cc).get(
                NETWORK_TIMEOUT_SECONDS.toLong(),
                TimeUnit.SECONDS
            )
            // The request asks for limit=1, so at most one result is used. An empty or missing
            // list leaves result null, and the method returns null.
            val result: AppleSearchResult? = search?.results?.firstOrNull()
            // The !! asserts below rely on this check. result.artwork holds the artworkUrl60
            // field.
            if (result != null && isSongInfoValid(result, result.artwork)) {
                return AppleSongMetadata(
                    trackId = result.trackId!!,
                    trackName = result.trackName!!,
                    artist = result.artistName!!,
                    artworkUrl = result.artwork!!,
                    countryCode = cc,
                    previewUrl = result.previewUrl!!
                )
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that the blocked get cleared, so the caller can still
            // see the interruption. The method then returns null.
            Thread.currentThread().interrupt()
        } catch (e: ExecutionException) {
            Timber.d(e, "Execution error while calling AppleSongsAPI")
        } catch (e: TimeoutException) {
            Timber.d(e, "Timeout error while calling AppleSongsAPI")
        }

        return null
    }

    /**
     * The artwork is checked through resizedArtwork rather than result.artwork, so callers must
     * pass the same value they store as artworkUrl.
     */
    private fun isSongInfoValid(result: AppleSearchResult, resizedArtwork: String?): Boolean {
        return result.trackId != null &&
                result.trackName != null &&
                result.artistName != null &&
                resizedArtwork != null &&
                result.previewUrl != null
    }

    interface AppleApiService {
        /**
         * The fixed query limits the search to music tracks and one result. term and country are
         * appended from the arguments.
         */
        @GET("search?media=music&entity=musicTrack&limit=1")
        fun search(@Query("term") keywords: String, @Query("country") countryCode: String): ListenableFuture<AppleSearch>
    }

    class AppleSearch {
        @SerializedName("results")
        var results: List<AppleSearchResult>? = null
    }

    class AppleSearchResult {
        @SerializedName("artistName")
        var artistName: String? = null

        @SerializedName("trackId")
        var trackId: Long? = null

        @SerializedName("trackName")
        var trackName: String? = null

        @SerializedName("artworkUrl60")
        var artwork: String? = null

        @SerializedName("previewUrl")
        var previewUrl: String? = null
    }
}
