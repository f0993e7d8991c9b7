/*
 * Holds the Gson shapes of the backend's answers. Each top-level answer extends BaseResponse,
 * whose error code API.await checks, and the other classes are items nested in those answers. Gson
 * fills fields by name, so an absent key leaves a field at its default or null. A lateinit field,
 * though, throws on its first read when the answer left it out or sent null.
 */
package com.garlano.mytuner.dataprovider.api

import com.google.gson.annotations.SerializedName

object APIResponse {

    /**
     * private set means only Gson, which writes the backing fields by reflection, fills these.
     * When the keys are absent they stay 0 and empty, which await reads as success.
     */
    open class BaseResponse {
        @SerializedName("error_code")
        var errorCode: Int = 0
            private set
        @SerializedName("error_message")
        var errorMessage: String = ""
            private set
    }

    class Geolocation : BaseResponse() {
        @SerializedName("latitude")
        var latitude: Double = 0.0

        @SerializedName("longitude")
        var longitude: Double = 0.0

        @SerializedName("country_code")
        var countryCode: String? = null

        /**
         * An empty array when the answer has no codes.
         */
        @SerializedName("geolocation_codes")
        var codes = arrayOf<String>()
    }

    class Metadata : BaseResponse() {
        @SerializedName("radios_metadata")
        var radiosMetadata: List<RadioMetadata>? = null
    }

    /**
     * tabs is lateinit, so an answer without tabs throws when it is read.
     */
    class Home : BaseResponse() {
        @SerializedName("tabs")
        lateinit var tabs: List<HomeTab>
    }

    class HomeTab {
        @SerializedName("key")
        lateinit var key: String

        @SerializedName("name")
        lateinit var name: String

        @SerializedName("list")
        var tabItems: List<HomeTabItem>? = null
    }

    /**
     * Each item carries a radio id, a podcast, or both; either one can be null.
     */
    class HomeTabItem {
        @SerializedName("radio")
        var radioId: Long? = null
        @SerializedName("podcast")
        var podcast: APIPodcast? = null
    }




    class PodcastTops : BaseResponse() {
        @SerializedName("tops")
        var podcasts: List<APIPodcast>? = null
    }
    class PodcastInfo: BaseResponse() {
        @SerializedName("podcast")
        var podcast: APIPodcastInfo? = null
    }
    class PodcastEpisodes: BaseResponse() {
        @SerializedName("episodes")
        var episodes: List<APIPodcastEpisode>? = null
    }

    class RegisterDevice : BaseResponse() {
        @SerializedName("device_token")
        var deviceToken: String? = null
    }

    class Search : BaseResponse() {
        @SerializedName("search_results")
        var searchResults: List<SearchResult>? = null

        @SerializedName("search_uuid")
        var searchUuid: String? = null
    }

    /**
     * Every string field here is lateinit, so reading one that the answer left out throws.
     */
    class RadioMetadata {
        @SerializedName("radio_id")
        var radioId: Int = 0
        @SerializedName("metadata")
        lateinit var metadata: String
        @SerializedName("artist_name")
        lateinit var artistName: String
        @SerializedName("track_name")
        lateinit var trackName: String

        @SerializedName("preview_url")
        lateinit var previewUrl: String

        @SerializedName("artwork_url_large")
        lateinit var artworkUrlLarge: String

        @SerializedName("itunes_song_id")
        var itunesSongId: Long = 0
        @SerializedName("no_metadata_available")
        var noMetadataAvailable: Boolean = false

        /**
         * Reads artistName and trackName, so it throws as well when either of them is missing.
         */
        override fun toString(): String {
            return "noMetadataAvailable => $noMetadataAvailable; artist => $artistName; => track => $trackName"
        }
    }

    /**
     * Filled from JSON in the podcast tops and home lists, and by API's toPodcast from search
     * results, where position is the result's index.
     */
    class APIPodcast{
        @SerializedName("podcast_id")
        var id:Long = 0
        @SerializedName("position")
        var position: Int = 0
        @SerializedName("name")
        lateinit var name: String
        @SerializedName("artist_name")
        lateinit var artistName:String
        @SerializedName("artwork_url")
        lateinit var artworkUrl:String
    }

    class APIPodcastInfo{
        @SerializedName("podcast_id")
        var id:Long = 0
        @SerializedName("position")
        var position: Int = 0
        @SerializedName("name")
        lateinit var name: String
        @SerializedName("artist_name")
        lateinit var artistName:String
        @SerializedName("artwork_url")
        lateinit var artworkUrl:String
        /**
         * The only nullable text here, so a podcast without a description still reads without
         * throwing.
         */
        @SerializedName("description")
        var description:String? = null
    }

    class APIPodcastEpisode{
        @SerializedName("id")
        var id: Long = 0
        @SerializedName("media_url")
        var mediaUrl: String? = null
        @SerializedName("parsed_date")
        var parsedDateSeconds: Long = 0
        @SerializedName("title")
        var title: String? = null
        @SerializedName("rank")
        var ranking: Long = 0
    }

    /**
     * type is matched against API.SearchFeedbackObjectType.apiValue. For radios only id is used,
     * and the lateinit strings are read only for podcasts, where a missing one throws.
     */
    class SearchResult {
        @SerializedName("id")
        var id: Long = 0

        @SerializedName("name")
        lateinit var name: String

        @SerializedName("artist_name")
        lateinit var artistName: String

        @SerializedName("artwork_url")
        lateinit var artworkUrl: String

        @SerializedName("type")
        lateinit var type: String
    }
}
