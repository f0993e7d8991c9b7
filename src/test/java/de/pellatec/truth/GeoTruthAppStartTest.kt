package de.pellatec.truth

import android.Manifest
import android.app.job.JobScheduler
import android.location.Location
import android.location.LocationManager
import com.garlano.ituner.await
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.ManifestProvidersTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/** The INIT_GEOTRUTH_SDK value a previous run fetched (Firebase keeps the activated values). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class FetchedFlag(val value: String)

/** Starts the app from its manifest with [FetchedFlag]'s value activated before Application.onCreate. */
class FetchedFlagRunner(testClass: Class<*>) : ManifestProvidersTestRunner(testClass) {
    private var handler: Any? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val config = sandbox.bootstrappedClass<Any>(FirebaseRemoteConfig::class.java)
        val handler = config.getField("getHandler").get(config.getMethod("getInstance").invoke(null))
        handler.javaClass.getMethod("activate", Map::class.java)
            .invoke(handler, mapOf("INIT_GEOTRUTH_SDK" to method.getAnnotation(FetchedFlag::class.java).value))
        this.handler = handler
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        handler?.let { it.javaClass.getMethod("activate", Map::class.java).invoke(it, emptyMap<String, String>()) }
        super.finallyAfterTest(method)
    }
}

/** From the app's start: CountryRadiosApplication switches the SDK by the fetched remote flag. */
@RunWith(FetchedFlagRunner::class)
class GeoTruthAppStartTest {

    private fun consentAndLocate(app: CountryRadiosApplication): LocationManager {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)!!
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The consent reply the app passes on (one left from an earlier test in this JVM is withdrawn first).
        h2.onStateChanged(false)
        h2.onStateChanged(true)
        return manager
    }

    @Test
    @FetchedFlag("true")
    fun theFetchedFlagEnablesTheSdkAndAFixBecomesAStoredBatch() {
        val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
        val prefs = Prefs(app)
        await(10) { prefs.getEnabled()?.takeIf { it } }
        val manager = consentAndLocate(app)
        assertNotNull(app.getSystemService(JobScheduler::class.java)!!.getPendingJob(GeoTruthManager.SYNC_JOB_ID))

        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 52.52
            longitude = 13.40
            accuracy = 20f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = System.nanoTime()
        })
        val batch = await(10) { prefs.preferences.getString(LocationHandler.K_BATCH, null) }
        assertEquals(52.52, JsonParser.parseString(batch).asJsonObject["latitude"].asDouble, 1e-6)
    }

    @Test
    @FetchedFlag("false")
    fun theFetchedFlagOffKeepsTheSdkFromScheduling() {
        val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
        val prefs = Prefs(app)
        await(10) { prefs.getEnabled()?.takeIf { !it } }
        consentAndLocate(app)
        assertFalse(GeoTruthManager.isRunning())
        assertNull(app.getSystemService(JobScheduler::class.java)!!.getPendingJob(GeoTruthManager.SYNC_JOB_ID))
    }
}
