/*
 * Wraps the backend's HTTP endpoints for the app. init builds one shared Retrofit service over an
 * OkHttp client that sets a fixed User-Agent and 30-second connect and read timeouts, and every
 * public call goes through that service. Calls either return a Guava future for the caller to wait
 * on, or block through the private await helper, which turns any failure, timeout or non-zero
 * error code into null. sendStatistics uploads stored events and then deletes them, and
 * updateRadios merges a change set into the radio tables, each doing its database writes in one
 * greenDAO transaction. init must run first: before it, requireService throws, and the other calls
 * return null, an empty list or false.
 */
package com.garlano.mytuner.dataprovider.api

import android.content.Context
import android.os.Build
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao
import com.garlano.mytuner.dataprovider.db.objects.AppPlaybackEvent
import com.garlano.mytuner.dataprovider.db.objects.AppPodcastEvent
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.Setting
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.openudid.OpenUDIDFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.guava.GuavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import timber.log.Timber

/**
 * Builds the language_country form sent to the server; for example, a Hebrew locale for Israel,
 * which Android reports with language "iw", becomes "he_IL". Comparing against
 * Locale("iw").language rather than a literal matches whatever form the runtime normalises the old
 * codes to. A locale with no country gives a trailing underscore, such as "en_".
 */
internal fun Locale.toSimplifiedString(): String {
    return when (language) {
        Locale("iw").language -> "he" //Android treats Hebrew as "iw"
        Locale("in").language -> "id" //Android treats Indonesian as "in"
        Locale("ji").language -> "yi" //Android treats Yiddish as "ji"
        else -> language
    } + "_" + country
}

/**
 * Client of the app's backend. Every call sends one of the APIBody shapes (or query parameters)
 * and reads one of the APIResponse shapes; an answer with a non-zero error_code counts as failed.
 *
 * The base address is a setting: the system property [BASE_URL_PROPERTY] when set, else
 * [DEFAULT_BASE_URL]; [baseUrl] may also be set before [init].
 */
object API {

    /**
     * Read once, when the object is first loaded, to choose the initial baseUrl.
     */
    const val BASE_URL_PROPERTY = "mytuner.api.base_url"
    const val DEFAULT_BASE_URL = "https://api.radio.example/api/"

    private const val USER_AGENT = "myTuner - Android"
    /**
     * Used for both OkHttp timeouts, and await also caps each blocking wait on a future at this
     * many seconds.
     */
    private const val NETWORK_TIMEOUT_SECONDS = 30L
    /**
     * How long registerDevice waits for the device identifier before it sends the registration
     * without one.
     */
    private const val UDID_TIMEOUT_SECONDS = 2L

    /**
     * Read only by init when it builds the service, so a change made later has no effect until
     * init runs again; Retrofit rejects a base address that doesn't end in a slash.
     */
    @JvmStatic
    var baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    /**
     * Stored as the application context so that a short-lived caller such as an Activity is not
     * retained; only registerDevice reads it.
     */
    private var appContext: Context? = null
    /**
     * Null until init; each call checks it and either throws through requireService or returns
     * null or false.
     */
    private var service: MyTunerApiService? = null

    /**
     * apiValue is the string found in a search result's type field and sent back in search
     * feedback; search2 and searchSingle match results against it.
     */
    enum class SearchFeedbackObjectType(val apiValue: String) {
        RADIO("radio"),
        PODCAST("podcast")
    }

    /**
     * What a search gives: the radio ids (to be read from the local database) and the podcasts,
     * each in the server's order.
     */
    class SearchResults(
        val searchUuid: String?,
        val stations: List<Long>,
        val podcasts: List<APIResponse.APIPodcast>
    )

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        /**
         * The interceptor replaces the User-Agent header on every outgoing request.
         */
        val client = OkHttpClient.Builder()
            .connectTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("User-Agent", USER_AGENT).build())
            }
            .build()
        /**
         * Calling init again builds a new client and service that replace the old ones, which is
         * how a changed baseUrl takes effect.
         */
        service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(GuavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MyTunerApiService::class.java)
    }

    /**
     * Null before init.
     */
    @JvmStatic
    fun registerDevice(appCodename: String?, appVersion: String): ListenableFuture<APIResponse.RegisterDevice>? {
        val context = appContext ?: return null
        val api = service ?: return null
        // Blocks the calling thread for up to UDID_TIMEOUT_SECONDS; any failure, including a
        // timeout, leaves the serial number null, and the registration is still sent.
        val serialNumber = try {
            OpenUDIDFuture(context).get(UDID_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } catch (e: Exception) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for the caller to see.
            if (e is InterruptedException) Thread.currentThread().interrupt()
            null
        }
        val metrics = context.resources.displayMetrics
        val locale = Locale.getDefault()
        // The country code is sent both inside the locale string and on its own; a null OS version
        // or model is sent as an empty string rather than null.
        return api.registerDevice(
            APIBody.RegisterDeviceBody(
                serialNumber = serialNumber,
                deviceType = "android",
                osVersion = Build.VERSION.RELEASE ?: "",
                locale = locale.toSimplifiedString(),
                hwModel = Build.MODEL ?: "",
                screenWidth = metrics.widthPixels,
                screenHeight = metrics.heightPixels,
                countryCode = locale.country,
                appCodename = appCodename.orEmpty(),
                appVersion = appVersion
            )
        )
    }

    /**
     * Null app codename and device token become empty strings, while a null firebasePushToken is
     * passed on as null; throws IllegalStateException before init.
     */
    @JvmStatic
    fun registerPushToken(
        appCodename: String?,
        deviceToken: String?,
        firebasePushToken: String?,
        pushToken: String?
    ): ListenableFuture<APIResponse.BaseResponse> =
        requireService().registerPushToken(
            APIBody.RegisterPushTokenBody(
                appCodename = appCodename.orEmpty(),
                deviceToken = deviceToken.orEmpty(),
                pushToken = pushToken ?: "",
                firebasePushToken = firebasePushToken
            )
        )

    /**
     * Unlike registerDevice, this throws IllegalStateException before init instead of returning
     * null.
     */
    @JvmStatic
    fun getGeolocationCodes(appCodename: String?): ListenableFuture<APIResponse.Geolocation> =
        requireService().getGeolocation(appCodename.orEmpty())

    /**
     * The fourth HomeBody argument is always sent as an empty string.
     */
    @JvmStatic
    fun getHomeTabs(
        appCodename: String?,
        countryCode: String,
        locale: String,
        deviceToken: String,
        topType: String
    ): ListenableFuture<APIResponse.Home> =
        requireService().getHome(
            APIBody.HomeBody(appCodename.orEmpty(), countryCode, locale, "", deviceToken, topType)
        )

    /**
     * Network trouble (no connection, a timeout, a cancelled call) is expected on phones and is
     * not worth a crash report; anything else, such as an error status or an unreadable answer,
     * is.
     */
    @JvmStatic
    fun shouldReportFutureException(error: Throwable): Boolean {
        // A failed future wraps the real error in an ExecutionException, so the cause is tested
        // instead. For example, one wrapping a SocketTimeoutException (an IOException) gives
        // false, and one wrapping an HttpException for an error status gives true.
        val cause = if (error is ExecutionException) error.cause ?: error else error
        return !(cause is IOException || cause is TimeoutException ||
            cause is InterruptedException || cause is CancellationException)
    }

    /**
     * Blocks; null when the search fails.
     */
    @JvmStatic
    fun search2(
        searchTerms: String,
        appCodename: String?,
        countryCode: String,
        locale: String,
        deviceToken: String
    ): SearchResults? {
        // Results of any type other than radio or podcast are dropped. Each podcast keeps its
        // index in the full list as its position, so for results radio, podcast, radio, podcast
        // the podcasts get positions 1 and 3.
        val response = search(searchTerms, appCodename, countryCode, locale, deviceToken) ?: return null
        val stations = ArrayList<Long>()
        val podcasts = ArrayList<APIResponse.APIPodcast>()
        response.searchResults?.forEachIndexed { index, result ->
            when (result.type) {
                SearchFeedbackObjectType.RADIO.apiValue -> stations.add(result.id)
                SearchFeedbackObjectType.PODCAST.apiValue -> podcasts.add(result.toPodcast(index))
            }
        }
        return SearchResults(response.searchUuid, stations, podcasts)
    }

    /**
     * Blocks; the results as one list in the server's order, radios read from the local database
     * (a radio it doesn't hold is left out). Empty when the search fails.
     */
    @JvmStatic
    fun searchSingle(
        daoSession: DaoSession,
        searchTerms: String,
        appCodename: String?,
        countryCode: String,
        locale: String,
        deviceToken: String
    ): List<UserSelectable> {
        // A failed search and an answer with no results list both give an empty list.
        val results = search(searchTerms, appCodename, countryCode, locale, deviceToken)
            ?.searchResults ?: return emptyList()
        // All radio ids are loaded in one query and then looked up by id per result, which keeps
        // the server's order.
        val radioIds = results.filter { it.type == SearchFeedbackObjectType.RADIO.apiValue }.map { it.id }
        val radios = Radio.getAllForIds(daoSession, radioIds)
        // A radio id the database lacks looks up to null, and mapNotNull drops it along with
        // unknown types; podcasts are built from the result's own fields without a database read.
        return results.mapNotNull { result ->
            when (result.type) {
                SearchFeedbackObjectType.RADIO.apiValue -> radios[result.id]
                SearchFeedbackObjectType.PODCAST.apiValue ->
                    Podcast(result.id, result.name, null, result.artistName, result.artworkUrl)
                else -> null
            }
        }
    }

    /**
     * Fire and forget: tells the server which result of a search was opened.
     */
    @JvmStatic
    fun searchFeedback(
        appCodename: String?,
        searchUuid: String,
        clickedPosition: Int,
        type: SearchFeedbackObjectType,
        objectId: Long
    ): ListenableFuture<APIResponse.BaseResponse>? = service?.searchFeedback(
        APIBody.SearchFeedbackBody(appCodename.orEmpty(), searchUuid, clickedPosition, type.apiValue, objectId)
    )

    /**
     * Blocks for up to the network timeout; null before init, on any failure or error code, or
     * when the answer has no podcasts field.
     */
    @JvmStatic
    fun getPodcasts(countryCode: String?): List<APIResponse.APIPodcast>? =
        service?.getPodcastTops(countryCode)?.await()?.podcasts

    /**
     * Same blocking and null rules as getPodcasts, returning the answer's podcast field.
     */
    @JvmStatic
    fun getPodcastInfo(podcastId: Long): APIResponse.APIPodcastInfo? =
        service?.getPodcastInfo(podcastId)?.await()?.podcast

    /**
     * Same blocking and null rules as getPodcasts, returning the answer's episodes list.
     */
    @JvmStatic
    fun getPodcastEpisodes(podcastId: Long): List<APIResponse.APIPodcastEpisode>? =
        service?.getPodcastEpisodes(podcastId)?.await()?.episodes

    /**
     * Blocks. Sends the stored playback, song, usage, podcast and volume events; they are deleted
     * once the server has taken them. Nothing is sent when there is nothing stored.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun sendStatistics(
        daoSession: DaoSession,
        appCodename: String?,
        appVersion: String,
        deviceToken: String?,
        userToken: String?
    ): Boolean {
        // Returns false only before init or when the upload fails; otherwise true.
        val api = service ?: return false
        val plays = APIUtils.getAllPlaybackEvents(daoSession)
        val songs = APIUtils.getAllSongEvents(daoSession)
        val usage = APIUtils.getAllUsageEvents(daoSession)
        val podcasts = APIUtils.getAllPodcastEvents(daoSession)
        val volumes = APIUtils.getAllVolumeChangeEvents(daoSession)
        // A null list means nothing is stored for that kind; when all five are null, nothing is
        // sent and the call still counts as a success.
        if (plays == null && songs == null && usage == null && podcasts == null && volumes == null) {
            return true
        }
        // The casts only change the static type; generics are erased, so no element is checked
        // here.
        val body = APIBody.SyncStatsBody(
            appCodename.orEmpty(), appVersion, deviceToken.orEmpty(), userToken,
            plays as List<HashMap<String, Any>>?,
            songs as List<HashMap<String, Any>>?,
            usage as List<HashMap<String, Any>>?,
            podcasts as List<HashMap<String, Any>>?,
            volumes as List<HashMap<String, Any>>?
        )
        // On failure nothing is deleted, so the same events are sent again on the next call.
        api.syncStats(body).await() ?: return false
        // Deletes run in one transaction and only for kinds that were sent; for example, with only
        // songs stored, only AppSongEvent rows are cleared.
        daoSession.runInTx {
            if (plays != null) AppPlaybackEvent.deleteAll(daoSession)
            if (songs != null) AppSongEvent.deleteAll(daoSession)
            if (usage != null) AppUsageEvent.deleteAll(daoSession)
            if (podcasts != null) AppPodcastEvent.deleteAll(daoSession)
            if (volumes != null) AppVolumeChange.deleteAll(daoSession)
        }
        return true
    }

    /**
     * Blocks. Asks for what changed since serverTimestamp and writes it into the radios tables
     * (countries, states, cities, radios with their streams, cities and genres), then records the new
     * server timestamp, the time of the request and of the answer, and the locale.
     */
    @JvmStatic
    fun updateRadios(
        daoSession: DaoSession,
        serverTimestamp: Long,
        appCodename: String?,
        appVersion: String,
        locale: String
    ): Boolean {
        val api = service ?: return false
        // The request time is stored before the call and outside the transaction, so it is kept
        // even when the update then fails.
        Setting.setSetting(daoSession, Setting.SETTING_NETWORK_REQUESTS_LAST_REQUESTED, nowSeconds().toString())
        // A failed call returns false before any table or the server timestamp is touched, so the
        // next call asks again from the same point.
        val update = api.getUpdatedData(appCodename.orEmpty(), appVersion, locale, serverTimestamp).await() ?: return false
        // Tables and settings are written in one transaction, so an exception part-way rolls back
        // the data and the new timestamp together.
        daoSession.runInTx {
            update.countries?.forEach { daoSession.gdaoCountryDao.insertOrReplace(it) }
            update.states?.forEach { daoSession.gdaoStateDao.insertOrReplace(it) }
            update.cities?.forEach { daoSession.gdaoCityDao.insertOrReplace(it) }
            update.radios?.forEach { radio ->
                daoSession.gdaoRadioDao.insertOrReplace(radio.toDb())
                val radioId = radio.id
                // Streams are always deleted first and rebuilt from the answer, so a radio sent
                // with no streams list ends up with none.
                daoSession.gdaoStreamDao.queryBuilder()
                    .where(GDAOStreamDao.Properties.Radio.eq(radioId))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
                radio.streams?.forEach { stream ->
                    stream.radio = radioId
                    daoSession.gdaoStreamDao.insertOrReplace(stream)
                }
                // Unlike streams, cities and genres are replaced only when the answer includes the
                // list: a null list keeps the stored links, while an empty one clears them.
                radio.cities?.let { cities ->
                    daoSession.gdaoRadioCityDao.queryBuilder()
                        .where(GDAORadioCityDao.Properties.Radio.eq(radioId))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                    // Each new link row is built from the radio's id plus the parsed city and
                    // frequency.
                    cities.forEach { daoSession.gdaoRadioCityDao.insert(GDAORadioCity(radioId, it.city, it.frequency)) }
                }
                radio.genres?.let { genres ->
                    daoSession.gdaoRadioGenreDao.queryBuilder()
                        .where(GDAORadioGenreDao.Properties.Radio.eq(radioId))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                    genres.forEach { daoSession.gdaoRadioGenreDao.insert(GDAORadioGenre(radioId, it)) }
                }
            }
            // Stored as text. The update interval is written only when the server sends one;
            // otherwise the previous interval stays.
            Setting.setSetting(daoSession, Setting.SETTING_SERVER_TIMESTAMP, update.serverTimestamp.toString())
            Setting.setSetting(daoSession, Setting.SETTING_NETWORK_REQUESTS_LAST_RECEIVED, nowSeconds().toString())
            Setting.setSetting(daoSession, Setting.SETTING_CURRENT_LOCALE, locale)
            update.updateInterval?.let {
                Setting.setSetting(daoSession, Setting.SETTING_NETWORK_REQUESTS_UPDATE_INTERVAL, it.toString())
            }
        }
        return true
    }

    /**
     * Both public searches go through here and block the caller; the last SearchBody argument is
     * always sent as an empty string.
     */
    private fun search(
        searchTerms: String,
        appCodename: String?,
        countryCode: String,
        locale: String,
        deviceToken: String
    ): APIResponse.Search? = service?.search(
        APIBody.SearchBody(appCodename.orEmpty(), searchTerms, countryCode, locale, deviceToken, "")
    )?.await()

    private fun requireService(): MyTunerApiService =
        service ?: throw IllegalStateException("API.init has not been called")

    /**
     * Unix time in whole seconds, the unit both request-time settings are written in.
     */
    private fun nowSeconds() = System.currentTimeMillis() / 1000

    /**
     * position is the result's index in the whole search list, not its index among podcasts only.
     */
    private fun APIResponse.SearchResult.toPodcast(index: Int) = APIResponse.APIPodcast().also {
        it.id = id
        it.position = index
        it.name = name
        it.artistName = artistName
        it.artworkUrl = artworkUrl
    }

    /**
     * The answer, or null when the call failed, timed out or the server answered with an error
     * code.
     */
    private fun <T : APIResponse.BaseResponse> ListenableFuture<T>.await(): T? = try {
        get(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)?.takeIf { it.errorCode == 0 }
    } catch (e: Exception) {
        // Every exception is logged at warning level and not rethrown, so callers only ever see
        // null.
        if (e is InterruptedException) Thread.currentThread().interrupt()
        Timber.w(e, "API request failed")
        null
    }

    /**
     * What changed on the server since a timestamp.
     */
    class UpdatedData : APIResponse.BaseResponse() {
        /**
         * Gson fills these fields from the update answer; any list missing from it stays null, and
         * updateRadios then skips that table.
         */
        @SerializedName("server_timestamp")
        var serverTimestamp: Long = 0
        @SerializedName("update_interval")
        var updateInterval: Long? = null
        @SerializedName("countries")
        var countries: List<GDAOCountry>? = null
        @SerializedName("states")
        var states: List<GDAOState>? = null
        @SerializedName("cities")
        var cities: List<GDAOCity>? = null
        @SerializedName("radios")
        var radios: List<UpdatedRadio>? = null
    }

    /**
     * Field names are the JSON keys as the server spells them, since Gson maps them directly. toDb
     * copies everything except streams, cities and genres, which updateRadios stores in their own
     * tables.
     */
    class UpdatedRadio {
        var id: Long = 0
        var ord: Long = 0
        var name: String? = null
        var image_url: String? = null
        var hidden: Boolean = false
        var has_metadata: Boolean = false
        var ignore_metadata: Boolean = false
        var geolocation_codes: String? = null
        var regional_slug: String? = null
        var status: String? = null
        var country: Long? = null
        var streams: List<GDAOStream>? = null
        var cities: List<GDAORadioCity>? = null
        var genres: List<Long>? = null

        fun toDb() = GDAORadio(
            id, ord, name, image_url, hidden, has_metadata, ignore_metadata,
            geolocation_codes, regional_slug, status, country
        )
    }

    /**
     * Paths are relative to baseUrl. Each method returns a Guava future through the call adapter
     * added in init, and a non-2xx status fails that future with an HttpException.
     */
    interface MyTunerApiService {
        @POST("v1/devices")
        fun registerDevice(@Body body: APIBody.RegisterDeviceBody): ListenableFuture<APIResponse.RegisterDevice>

        @POST("v1/devices/push-token")
        fun registerPushToken(@Body body: APIBody.RegisterPushTokenBody): ListenableFuture<APIResponse.BaseResponse>

        @GET("v1/geolocation")
        fun getGeolocation(@Query("app_codename") appCodename: String): ListenableFuture<APIResponse.Geolocation>

        @POST("v1/home")
        fun getHome(@Body body: APIBody.HomeBody): ListenableFuture<APIResponse.Home>

        @POST("v1/search")
        fun search(@Body body: APIBody.SearchBody): ListenableFuture<APIResponse.Search>

        @POST("v1/search/feedback")
        fun searchFeedback(@Body body: APIBody.SearchFeedbackBody): ListenableFuture<APIResponse.BaseResponse>

        @GET("v1/podcasts/tops")
        fun getPodcastTops(@Query("country_code") countryCode: String?): ListenableFuture<APIResponse.PodcastTops>

        @GET("v1/podcasts/info")
        fun getPodcastInfo(@Query("podcast_id") podcastId: Long): ListenableFuture<APIResponse.PodcastInfo>

        @GET("v1/podcasts/episodes")
        fun getPodcastEpisodes(@Query("podcast_id") podcastId: Long): ListenableFuture<APIResponse.PodcastEpisodes>

        @POST("v1/stats")
        fun syncStats(@Body body: APIBody.SyncStatsBody): ListenableFuture<APIResponse.BaseResponse>

        /**
         * Its answer type, UpdatedData, is declared in this object rather than in APIResponse.
         */
        @GET("v1/radios/updates")
        fun getUpdatedData(
            @Query("app_codename") appCodename: String,
            @Query("app_version") appVersion: String,
            @Query("locale") locale: String,
            @Query("timestamp") timestamp: Long
        ): ListenableFuture<UpdatedData>
    }
}
