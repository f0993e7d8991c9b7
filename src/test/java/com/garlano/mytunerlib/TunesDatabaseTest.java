package com.garlano.mytunerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;


import com.garlano.mytunerlib.app.dao.TrackDao;
import com.garlano.mytunerlib.config.Database2;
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
}
