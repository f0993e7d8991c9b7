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
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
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
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.util.List;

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

    private static CellInfo lteCell(boolean registered, String mcc, String mnc, int ci) {
        return CellInfoLteBuilder.newBuilder().setRegistered(registered)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc(mcc).setMnc(mnc).setCi(ci).setTac(7).build())
                .build();
    }

    /** Waits for the batch stored under the handler's key to differ from {@code previous}. */
    private static String awaitBatch(SharedPreferences prefs, String previous, long millis) throws InterruptedException {
        return awaitBatch(prefs, LocationHandler.K_BATCH, previous, millis);
    }

    private static String awaitBatch(SharedPreferences prefs, String key, String previous, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String batch = prefs.getString(key, null);
        while ((batch == null || batch.equals(previous)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            batch = prefs.getString(key, null);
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

    /**
     * Enabling scans the radio's cells: the cells seen then, and the list the radio's listener
     * reports, are stored as scans (serving cell first); a change within the interval is not kept.
     */
    @Test
    public void enablingStoresCellScansThrottledByTheInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GeoTruthInitProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setAllCellInfo(List.of(lteCell(false, "262", "02", 99), lteCell(true, "262", "01", 1234)));
        SharedPreferences prefs = new Prefs(app).getPreferences();

        h2.onStateChanged(true);
        GeoTruth.enable();
        String stored = null;
        long end = System.currentTimeMillis() + 5000;
        while ((stored == null || JsonParser.parseString(stored).getAsJsonArray().size() < 2) && System.currentTimeMillis() < end) {
            stored = awaitBatch(prefs, CellBatchStore.K_CELL_BATCH, stored, 5000);
        }
        assertNotNull("no cell scan stored", stored);
        JsonArray scans = JsonParser.parseString(stored).getAsJsonArray();
        assertEquals(2, scans.size());
        JsonObject first = scans.get(0).getAsJsonObject();
        assertEquals(1, first.get("source").getAsInt());
        JsonObject serving = first.getAsJsonArray("cells").get(0).getAsJsonObject();
        assertTrue(serving.get("registered").getAsBoolean());
        assertEquals("lte", serving.get("type").getAsString());
        assertEquals("262", serving.get("mcc").getAsString());
        assertEquals("01", serving.get("mnc").getAsString());
        assertEquals(1234, serving.get("cid").getAsInt());
        assertEquals(2, scans.get(1).getAsJsonObject().get("source").getAsInt());

        shadowOf(telephony).setAllCellInfo(List.of(lteCell(true, "262", "03", 555)));
        assertEquals(stored, awaitBatch(prefs, CellBatchStore.K_CELL_BATCH, stored, 300));
        GeoTruth.disable();
        assertFalse(GeoTruthManager.INSTANCE.isRunning());
    }

    /**
     * Enabling starts a Bluetooth discovery whose found devices are stored; disabling cancels it and
     * unregisters its receiver.
     */
    @Test
    public void enablingStoresTheDevicesABluetoothDiscoveryFinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GeoTruthInitProvider.class);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(device).setName("Speaker");
        SharedPreferences prefs = new Prefs(app).getPreferences();

        h2.onStateChanged(true);
        GeoTruth.enable();
        long end = System.currentTimeMillis() + 5000;
        while (!adapter.isDiscovering() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no discovery started", adapter.isDiscovering());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -61));
        String stored = awaitBatch(prefs, BluetoothBatchStore.K_BLUETOOTH_BATCH, null, 5000);
        assertNotNull("no device stored", stored);
        JsonObject found = JsonParser.parseString(stored).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("00:11:22:AA:BB:CC", found.get("address").getAsString());
        assertEquals("Speaker", found.get("name").getAsString());
        assertEquals(-61, found.get("rssi").getAsInt());

        GeoTruth.disable();
        assertFalse(adapter.isDiscovering());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:AA:BB:DD")));
        assertEquals(stored, awaitBatch(prefs, BluetoothBatchStore.K_BLUETOOTH_BATCH, stored, 300));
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
