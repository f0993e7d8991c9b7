package de.pellatec.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.pellatec.truth.components.job.SyncJobService;
import de.pellatec.truth.components.provider.GeoTruthInitProvider;
import de.pellatec.truth.external.GeoTruth;

import geotruth.syncserver.GeoTruthSyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoTruthTest {

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(System.nanoTime());
        return location;
    }

    /** Waits for the batch stored under the handler's key to differ from {@code previous}. */
    private static String awaitBatch(SharedPreferences prefs, String previous, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String batch = prefs.getString(LocationHandler.K_BATCH, null);
        while ((batch == null || batch.equals(previous)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            batch = prefs.getString(LocationHandler.K_BATCH, null);
        }
        return batch;
    }

    @Test
    public void enablingStoresALocationBatchAndDisablingStopsTheScheduling() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system creates the manifest's providers at process start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(GeoTruthInitProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        SharedPreferences prefs = new Prefs(app).getPreferences();

        // As the host app does: the consent state, then the remote switch.
        h2.onStateChanged(true);
        GeoTruth.enable();
        assertEquals(1, jobs.getAllPendingJobs().size());

        shadowOf(manager).simulateLocation(fix(52.52, 13.40));
        String batch = awaitBatch(prefs, null, 5000);
        assertNotNull("no batch stored", batch);
        JsonObject json = JsonParser.parseString(batch).getAsJsonObject();
        assertEquals(52.52, json.get("latitude").getAsDouble(), 1e-6);
        assertEquals(13.40, json.get("longitude").getAsDouble(), 1e-6);
        assertTrue(new Prefs(app).getEnabled());

        GeoTruth.disable();
        assertEquals(0, jobs.getAllPendingJobs().size());
        // Updates are removed: a fix far away no longer becomes a batch.
        shadowOf(manager).simulateLocation(fix(48.14, 11.58));
        assertEquals(batch, awaitBatch(prefs, batch, 500));
    }

    /** The sync job sends the stored batch to the server; a batch the server refuses stays stored. */
    @Test
    public void syncJobSendsTheStoredBatchToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = new Prefs(app).getPreferences();
        String batch = "{\"latitude\":52.52,\"longitude\":13.4}";
        prefs.edit().putString(LocationHandler.K_BATCH, batch).commit();

        GeoTruthSyncServer server = new GeoTruthSyncServer(0, GeoTruthSyncServer.DEFAULT_FOLDER);
        server.start();
        System.setProperty("javax.net.ssl.trustStore", GeoTruthSyncServer.DEFAULT_FOLDER + "/truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", GeoTruthSyncServer.STORE_PASSWORD);
        System.setProperty("geotruth.api.host", "127.0.0.1");
        System.setProperty("geotruth.api.port", String.valueOf(server.port()));
        try {
            System.setProperty("geotruth.api.key", "not-the-key");
            assertFalse(SyncJobService.Companion.send(app));
            assertEquals(batch, prefs.getString(LocationHandler.K_BATCH, null));

            System.clearProperty("geotruth.api.key");
            assertTrue(SyncJobService.Companion.send(app));
            assertEquals(java.util.List.of(batch), server.batches);
            assertEquals("/locations", server.paths.get(0));
            assertNull(prefs.getString(LocationHandler.K_BATCH, null));
            assertNotNull(new Prefs(app).getLastSent(DataType.LOCATION));
        } finally {
            for (String key : new String[] {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
                    "geotruth.api.host", "geotruth.api.port", "geotruth.api.key"}) {
                System.clearProperty(key);
            }
            server.stop();
        }
    }
}
