package com.garlano.mytunerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;


import com.garlano.mytunerlib.app.dao.TrackDao;
import com.garlano.mytunerlib.background.download.DownloadSettings;
import com.garlano.mytunerlib.cache.key.CacheKey;
import com.garlano.mytunerlib.config.Database2;
import com.garlano.mytunerlib.config.values.ConfigValues;
import com.garlano.mytunerlib.connectivity.SyncConfig;
import com.garlano.mytunerlib.core.PlayerSettings;
import com.garlano.mytunerlib.core.ScanRequest;
import com.garlano.mytunerlib.core.codes.CalendarsSettings;
import com.garlano.mytunerlib.database.options.BooleanFlag;
import com.garlano.mytunerlib.database.options.entities.config.TimeWindowConfig;
import com.garlano.mytunerlib.mapping.SettingsDao_Impl;
import com.garlano.mytunerlib.model.settings.sections.CitiesSettings;
import com.garlano.mytunerlib.model.settings.sections.extra.custom.SettingsData;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.data.local.db.store.entity.ScanBatch;
import com.garlano.mytunerlib.domain.BreachReport;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.domain.SuppressEntity;
import com.garlano.mytunerlib.model.local.entity.Identifiable;
import com.garlano.mytunerlib.prefs.StoreDao;
import com.garlano.mytunerlib.suppress.SuppressDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The location SDK's Room database, through the batch store's own DAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TunesDatabaseTest {
    private TunesDatabase_Impl database;
    private StoreDao store;

    @Before
    public void open() {
        database = (TunesDatabase_Impl) Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TunesDatabase.class)
                .allowMainThreadQueries()
                .build();
        store = new StoreDao(database);
    }

    @After
    public void close() {
        database.close();
    }

    private static ScanBatch batch(long time, String payload) {
        return new ScanBatch(0, time, payload, null, 3, "wifi", null, 1, time, false, null, false, "scan");
    }

    @Test
    public void aStoredBatchIsReadBack() {
        List<Long> ids = store.getTracksByIds(Arrays.asList(batch(1000, "{\"a\":1}"), batch(2000, "{\"b\":2}")));
        assertEquals(2, ids.size());

        ScanBatch read = (ScanBatch) store.getTrackById(ids.get(1));
        assertEquals(new ScanBatch(ids.get(1), 2000, "{\"b\":2}", null, 3, "wifi", null, 1, 2000, false, null, false, "scan"), read);
        assertEquals(2, store.getRecentTracks(10).size());
        // Not yet sent: both are waiting to be synced, newest first.
        List<?> unsent = store.getTracksByLimit(10);
        assertEquals(ids.get(1).longValue(), ((ScanBatch) unsent.get(0)).actionAlarmDismiss);
    }

    @Test
    public void onlySentBatchesExpireUnlessTheyAreTooOld() {
        long sent = store.insertAndGetId(batch(100, "sent"));
        long waiting = store.insertAndGetId(batch(200, "waiting"));
        long fresh = store.insertAndGetId(batch(300, "fresh"));
        store.updateTracks(new ArrayList<>(Arrays.asList(sent)));
        assertEquals(2, store.getTracksByLimit(10).size());

        // A sent batch older than the cut-off goes; an unsent one of the same age stays.
        assertEquals(1, store.removeTrack(250));
        assertNull(store.getTrackById(sent));
        assertEquals(waiting, ((ScanBatch) store.getTrackById(waiting)).actionAlarmDismiss);

        // Past the hard limit every batch older than the cut-off goes, sent or not.
        assertEquals(1, store.countTracks(250));
        assertNull(store.getTrackById(waiting));
        assertEquals(fresh, ((ScanBatch) store.getTrackById(fresh)).actionAlarmDismiss);
    }

    @Test
    public void aKotlinRowKeepsEveryColumnThroughItsDao() {
        SuppressDao suppress = new SuppressDao(database);
        long id = suppress.insertAndGetId(new SuppressEntity(0, "push_token", 1234, new BreachReport(2), 5678, "token", true, new ImageRef(7)));

        assertEquals(new SuppressEntity(id, "push_token", 1234, new BreachReport(2), 5678, "token", true, new ImageRef(7)), suppress.getTrackById(id));
        // The rows are looked up by source and type.
        assertEquals(1, suppress.getTracksByQuery(7, "push_token").size());
        assertEquals(0, suppress.getTracksByQuery(8, "push_token").size());
    }

    @Test
    public void theRegistrySendsEachRowToItsTablesDao() {
        Database2 registry = new Database2(database);
        // A job timer's entry, keyed by the job id, and a batch, each stored through the DAO its key names.
        ContentTimer timer = new Identifiable(9668, 1000, 1000, true, "1970-01-01");
        ContentTimer scan = batch(2000, "{\"c\":3}");
        registry.resolveDao(timer.getTag()).insert(timer);
        long batchId = registry.resolveDao(scan.getTag()).insertAndGetId(scan);

        assertEquals(timer, registry.resolveDao(timer.getTag()).getTrackById(9668));
        assertEquals(batchId, ((ScanBatch) store.getTrackById(batchId)).actionAlarmDismiss);
        // Neither landed in the other's table.
        assertNull(store.getTrackById(9668));
        TrackDao timers = registry.resolveDao(timer.getTag());
        assertEquals(1, timers.getRecentTracks(10).size());
    }

    private static ScanRequest settings(long id, long time, boolean stations, Long windowStart) {
        return new ScanRequest(id, time, "reminder", new DownloadSettings("1.0", "app"), new BooleanFlag(stations),
                new CalendarsSettings(true, 2, null, 3), new CitiesSettings(true, 1, 2, 3, 4, 5, 6, 7, 8, "page", "app"),
                new PlayerSettings(true, 1, false, 2, 3, 4, 0.5f, 5, 6, 7, null, 8L, 9, 1.5f, 10, 2.5f, 11, 12, true, 13, 14, 15, 16),
                new SettingsData(true, false, 1, true, 2, 3, 4, 5, 6, 7, 0.25f, 8, "user", 9),
                new ConfigValues(true, 1, false, 2, 3, true, false), new TimeWindowConfig(null, windowStart, null),
                new SyncConfig(true, 1, false, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15), new CacheKey(true, "a", null, "c"));
    }

    @Test
    public void theSettingsRowIsReadBackNearestInTime() {
        SettingsDao_Impl dao = new SettingsDao_Impl(database);
        long older = dao.insertAndGetId(settings(0, 1000, true, null));
        long newer = dao.insertAndGetId(settings(0, 5000, false, 60L));

        // Every section comes back as stored, the one nearest the asked time.
        assertEquals(settings(newer, 5000, false, 60L), dao.getTrackByRemoteId(4000));
        ScanRequest first = dao.getTrackByRemoteId(1500);
        assertEquals(older, first.id);
        // A window built with no start keeps its default start.
        assertEquals(new TimeWindowConfig(true, -78, 178833403), first.messageSettings);
    }
}
