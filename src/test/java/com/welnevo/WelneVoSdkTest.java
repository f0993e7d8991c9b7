package com.welnevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tordato.opensignal.OpenSignalWrapper;
import com.welnevo.sdk.domain.WelneVoSdk;

import de.pellatec.truth.x;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelneVoSdkTest {
    private static void setConsent(Application app, boolean given) throws Exception {
        Bundle bundle = new Bundle();
        b.a(bundle, u8.SET_CONSENT);
        bundle.putBoolean("CONSENT_GIVEN", given);
        x.a(app, bundle);
        ok.n5.executor.submit(() -> { }).get();
    }

    @Test
    public void initialisedSdkCollectsWhileConsentIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ok.n5.a = app;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

        WelneVoSdk.initialize(app, "client-key");
        ok.n5.executor.submit(() -> { }).get();
        assertFalse(WelneVoSdk.isDataCollectionEnabled(app));
        assertFalse(ok.n5.isCollecting());

        setConsent(app, true);
        assertTrue(WelneVoSdk.isDataCollectionEnabled(app));
        assertTrue(ok.n5.isCollecting());
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        // A connectivity change while collecting is stored as the tracking task's job result.
        shadowOf(connectivity).getNetworkCallbacks().iterator().next()
                .onAvailable(connectivity.getActiveNetwork());
        java.util.List<JobResultEntry> results = ok.n5.cache().jobResults(ok.CONNECTIVITY_TASK);
        assertEquals(1, results.size());
        assertEquals(ok.CONNECTIVITY_JOB, results.get(0).jobType);
        assertEquals("CONNECTIVITY_STATE_UPDATED", new org.json.JSONObject(results.get(0).data).getString("EVENT"));

        setConsent(app, false);
        assertFalse(WelneVoSdk.isDataCollectionEnabled(app));
        assertFalse(ok.n5.isCollecting());
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void openSignalWrapperStartsAndStopsTheSdkByTheRemoteFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ok.n5.a = app;
        File config = File.createTempFile("remote-config", ".json");
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        try {
            // Before any fetch there is no remote flag: the app's start task (kind 6), which passes
            // the user's consent on through OpenSignalWrapper, starts nothing.
            x.c(6, app, app).invoke();
            ok.n5.executor.submit(() -> { }).get();
            assertFalse(WelneVoSdk.isDataCollectionEnabled(app));

            // The fetched INIT_OPENSIGNAL_SDK flag lets the app initialise the SDK; the start task
            // then gives the consent and the collection starts.
            Files.write(config.toPath(), "{\"INIT_OPENSIGNAL_SDK\": \"true\"}".getBytes(StandardCharsets.UTF_8));
            System.setProperty("firebase.remoteconfig.file", config.getPath());
            assertTrue(remoteConfig.fetchAndActivate().isSuccessful());
            assertEquals(Boolean.TRUE, OpenSignalWrapper.Companion.remoteShouldInitSdk());
            WelneVoSdk.initialize(app, "client-key");
            x.c(6, app, app).invoke();
            ok.n5.executor.submit(() -> { }).get();
            assertTrue(WelneVoSdk.isDataCollectionEnabled(app));
            assertTrue(ok.n5.isCollecting());

            // A remote flag turned off stops the collection though the user still consents.
            Files.write(config.toPath(), "{\"INIT_OPENSIGNAL_SDK\": \"false\"}".getBytes(StandardCharsets.UTF_8));
            assertTrue(remoteConfig.fetchAndActivate().isSuccessful());
            x.c(6, app, app).invoke();
            ok.n5.executor.submit(() -> { }).get();
            assertFalse(WelneVoSdk.isDataCollectionEnabled(app));
            assertFalse(ok.n5.isCollecting());
        } finally {
            System.clearProperty("firebase.remoteconfig.file");
            remoteConfig.getHandler.activate(Collections.emptyMap());
            config.delete();
        }
    }

    @Test
    public void taskStatsEntryIsStoredAndReadBack() {
        CacheTableMapper mapper = new CacheTableMapper(3);
        android.database.sqlite.SQLiteDatabase db = new SdkCacheDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insertOrThrow(mapper.getTableName(), null, mapper.toContentValues(new TaskStatsEntry(
                1, "task", 1, 2, "4G", "2024-01-01", 3, 4, "10", "20", "5", "6", "7", "8", true)));
        try (android.database.Cursor cursor = db.query(mapper.getTableName(), null, null, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            TaskStatsEntry entry = (TaskStatsEntry) mapper.fromCursor(cursor);
            assertEquals("4G", entry.networkGeneration);
            assertEquals("8", entry.backgroundUploadDataUsage);
            assertTrue(entry.excludedFromSdkDataUsageLimits);
        }
    }

    @Test
    public void udpPingTestSendsItsPacketsToTheTestServerUntilCollectionStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ok.n5.a = app;
        UdpConfig config = UdpConfig.DEFAULT;
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            System.setProperty(ok.UDP_SERVER_PROPERTY, "127.0.0.1:" + server.getLocalPort());
            WelneVoSdk.initialize(app, "client-key");
            setConsent(app, true);

            // Every packet has the configured size and starts with the test's id and its sequence number.
            byte[] id = null;
            for (int i = 0; i < config.packetCount; i++) {
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                server.receive(packet);
                assertEquals(config.packetSize, packet.getLength());
                ByteBuffer buffer = ByteBuffer.wrap(packet.getData());
                byte[] packetId = new byte[16];
                buffer.get(packetId);
                if (id == null) id = packetId; else assertArrayEquals(id, packetId);
                assertEquals(i, buffer.getShort());
            }
            for (int i = 0; i < 50 && ok.n5.isTesting(); i++) {
                Thread.sleep(100);
            }
            ok.n5.executor.submit(() -> { }).get();
            java.util.List<JobResultEntry> results = ok.n5.cache().jobResults(ok.UDP_TASK);
            assertEquals(1, results.size());
            assertEquals(config.packetCount, new org.json.JSONObject(results.get(0).data).getInt("PACKETS_SENT"));

            // A new run stopped through OpenSignalWrapper after its first packet sends no more.
            setConsent(app, false);
            setConsent(app, true);
            server.receive(new DatagramPacket(new byte[512], 512));
            OpenSignalWrapper.Companion.stopDataCollection(app);
            ok.n5.executor.submit(() -> { }).get();
            assertFalse(ok.n5.isTesting());
            server.setSoTimeout(1000);
            int late = 0;
            try {
                while (true) {
                    server.receive(new DatagramPacket(new byte[512], 512));
                    late++;
                }
            } catch (SocketTimeoutException expected) {
                // One packet may have been on its way when the test stopped.
                assertTrue(late <= 1);
            }
            assertEquals(1, ok.n5.cache().jobResults(ok.UDP_TASK).size());
        } finally {
            System.clearProperty(ok.UDP_SERVER_PROPERTY);
        }
    }
}
