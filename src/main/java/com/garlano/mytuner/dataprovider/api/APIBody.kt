/*
 * Request payloads for the app's HTTP API, each a plain data class that Gson turns into a JSON
 * object. Every property carries a @SerializedName, so the JSON key comes from the annotation, not
 * from the Kotlin name. Renaming a property leaves the wire format alone, but editing an
 * annotation string changes the key the server receives.
 */
package com.garlano.mytuner.dataprovider.api

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Gson reads these properties by reflection, so the compiler may see them as unused; this silences
 * that warning.
 */
@Suppress("UNUSED")
object APIBody {

    /**
     * The device is identified by its device token. The Firebase token is nullable, and pushToken
     * falls back to its default when the caller omits it.
     */
    data class RegisterPushTokenBody(
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("device_token")
        val deviceToken: String,
        @SerializedName("push_token")
        val pushToken: String = "",
        @SerializedName("firebase_push_token")
        val firebasePushToken: String?
    )

    /**
     * The JSON key hardware_model comes from the property hwModel. The screen size is sent as two
     * separate integers.
     */
    data class RegisterDeviceBody(
        @SerializedName("serial_number")
        val serialNumber: String?,
        @SerializedName("device_type")
        val deviceType: String,
        @SerializedName("os_version")
        val osVersion: String,
        @SerializedName("locale")
        val locale: String?,
        @SerializedName("hardware_model")
        val hwModel: String,
        @SerializedName("screen_width")
        val screenWidth: Int,
        @SerializedName("screen_height")
        val screenHeight: Int,
        @SerializedName("country_code")
        val countryCode: String?,
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("app_version")
        val appVersion: String
    )

    /**
     * Unlike the device registration body, the country code and locale here are non-null.
     */
    data class HomeBody(
        @SerializedName("app_codename")
        val appCodename: String,
        @SerializedName("country_code")
        val countryCode: String,
        @SerializedName("locale")
        val locale: String,
        @SerializedName("user_token")
        val userToken: String,
        @SerializedName("device_token")
        val deviceToken: String,
        @SerializedName("top_type")
        val topType: String
    )

    /**
     * Carries the search text together with the same identity and locale fields as HomeBody.
     */
    data class SearchBody(
        @SerializedName("app_codename")
        val appCodename: String,
            @SerializedName("search_terms")
        val searchTerms: String,
            @SerializedName("country_code")
        val countryCode: String,
            @SerializedName("locale")
        val locale: String,
            @SerializedName("device_token")
        val deviceToken: String,
            @SerializedName("user_token")
        val userToken: String
    )
    /**
     * Each stats list is nullable and becomes a JSON array of objects keyed by the map keys. Gson
     * serializes each Any value by its runtime type.
     */
    data class SyncStatsBody(
        @SerializedName("app_codename")
        val appCodename: String,
            @SerializedName("app_version")
        val appVersion: String,

            @SerializedName("device_token")
        val deviceToken: String,
            @SerializedName("user_token")
        val userToken: String?,

            @SerializedName("plays")
        val playbackStats: List<HashMap<String, Any>>?,
            @SerializedName("songs")
        val songStats: List<HashMap<String, Any>>?,
            @SerializedName("app_usage")
        val usageStats: List<HashMap<String, Any>>?,
                @SerializedName("podcasts")
        val podcastStats: List<HashMap<String, Any>>?,
                @SerializedName("volume_changes")
        val volumeChangeStats: List<HashMap<String, Any>>?
    )
    /**
     * The JSON key clicked_result_number comes from clickedPosition, and clicked_object_id comes
     * from objectId.
     */
    data class SearchFeedbackBody(
            @SerializedName("app_codename")
            val appCodename: String,
            @SerializedName("search_uuid")
            val searchUuid: String,
            @SerializedName("clicked_result_number")
            val clickedPosition: Int,
            @SerializedName("clicked_object_type")
            val clickedObjectType: String,
            @SerializedName("clicked_object_id")
            val objectId: Long
        )
}
