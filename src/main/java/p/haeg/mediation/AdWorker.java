/*
 * Stores per-impression records of abnormal ads in a local cache database, plus an aggregate row
 * per creative, unit, type, format and format class. recordDisplay first calls ensureAggregate,
 * which loads or creates the aggregate, maps the impression id to its guuid and applies the
 * frequency limit through isWithinLimit; only then is the display row written and, on insert,
 * counted by saveAggregate. aggAds and impIdToGuuid are in-memory caches shared by these methods.
 * getUnsentAds pages through rows from other sessions joined with their aggregates, deleteAds
 * removes a page by its display times, and markExpired stamps one open row as killed.
 */
package p.haeg.mediation;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.features.abnormalads.AbNormalAd;
import com.appharbr.sdk.engine.features.abnormalads.AggAbNormalAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdWorker {

    /**
     * Created lazily by getInstance; volatile plus the second check inside the lock keep threads
     * from building two instances.
     */
    public static volatile AdWorker instance;

    /**
     * Row limit for getUnsentAds; a page that comes back exactly this full signals that more rows
     * may remain.
     */
    public final int pageSize = 1000;
    public final Map<String, AggAbNormalAd> aggAds = new HashMap<>();
    /**
     * Impression id to aggregate guuid; once an id is present, ensureAggregate skips the database
     * for it.
     */
    public final Map<String, String> impIdToGuuid = new HashMap<>();
    public final AbNormalAdValuesMapper abnormalValuesMapper = new AbNormalAdValuesMapper();
    public final AggValuesMapper aggValuesMapper = new AggValuesMapper();

    public static AdWorker getInstance() {
        if (instance == null) {
            synchronized (AdWorker.class) {
                if (instance == null) {
                    instance = new AdWorker();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores ads with display_time -1, an empty creative id or an empty impression id, and ads
     * whose aggregate is over its frequency limit. Before the ad is mapped it receives the
     * aggregate's last-seen time and count, and the insert is keyed on its display time.
     */
    public void recordDisplay(@NonNull AbNormalAd ad) {
        if (ad.getDisplay_time() == -1 || TextUtils.isEmpty(ad.getCreative_id()) || TextUtils.isEmpty(ad.getImp_id())) {
            return;
        }

        if (!ensureAggregate(ad)) {
            return;
        }

        String guuid = impIdToGuuid.get(ad.getImp_id());
        ad.setLast_seen(aggAds.get(guuid).getLastSeen());
        ad.setNumber_of_seen(aggAds.get(guuid).getNumberOfAds());

        SqlQuery sqlQuery = new SqlQuery("abnormal_table",
                new String[]{"dt"},
                new String[]{String.valueOf(ad.getDisplay_time())}, abnormalValuesMapper.map(ad));
        WriteResult result = Preferences2.getCacheManager().insert(sqlQuery);

        // Only an INSERTED result bumps the aggregate, so a write that does not insert leaves the
        // count unchanged.
        saveAggregate(ad, result);
    }

    /**
     * On the first call for an impression id, loads the matching aggregate row with the lowest
     * _id, or creates one with a new random guuid. Either way the aggregate is cached and the
     * impression id is mapped to its guuid. Returns whether that aggregate is within the frequency
     * limit.
     */
    public final boolean ensureAggregate(@NonNull AbNormalAd ad) {
        String impId = ad.getImp_id();
        if (!impIdToGuuid.containsKey(impId)) {
            SqlQuery queryLoader = new SqlQuery("abnormal_agg_table",
                    new String[]{"cid",
                            "uid",
                            "adt",
                            "adf",
                            "adfc"},
                    new String[]{ad.getCreative_id(),
                            ad.getUnit_id(),
                            String.valueOf(ad.getAd_type()),
                            String.valueOf(ad.getAd_format()),
                            String.valueOf(ad.getAd_format_class())},
                    SqlQuery.Operator.EQUAL,
                    SqlQuery.Order.ASCENDING,
                    "_id",
                    1);

            AggAbNormalAd aggAbNormalInsert = Preferences2.getCacheManager().queryOne(queryLoader, aggValuesMapper);
            if (aggAbNormalInsert == null) {
                aggAbNormalInsert = new AggAbNormalAd();
                aggAbNormalInsert.setGUuid(UUID.randomUUID().toString());
                aggAbNormalInsert.setCid(ad.getCreative_id());
                aggAbNormalInsert.setUid(ad.getUnit_id());
                aggAbNormalInsert.setAdt(ad.getAd_type());
                aggAbNormalInsert.setAdf(ad.getAd_format());
                aggAbNormalInsert.setAdfc(ad.getAd_format_class());
                // -1 makes the first saveAggregate store 0. Because 0 is not above 0, the first
                // display leaves last_seen unset; on the second display the count becomes 1 and
                // last_seen takes the first display's time.
                aggAbNormalInsert.setNumberOfAds(-1);
                aggAbNormalInsert.setPreviousSeen(ad.getDisplay_time());
                // The lookup query, with its five key columns, is reused as the insert by
                // attaching the mapped values.
                queryLoader.setValues(aggValuesMapper.map(aggAbNormalInsert));
                Preferences2.getCacheManager().insert(queryLoader);
            }

            aggAds.put(aggAbNormalInsert.getGUuid(), aggAbNormalInsert);
            impIdToGuuid.put(impId, aggAbNormalInsert.getGUuid());
        }

        return isWithinLimit(impIdToGuuid.get(impId));
    }

    /**
     * Reads up to pageSize rows whose puuid differs from the current session id, oldest display
     * time first, each joined with its aggregate's ads count and last_seen. The Boolean is true
     * when exactly pageSize rows came back: 1000 rows means another page may exist, 999 means this
     * was the last.
     */
    @NonNull
    public Pair<Boolean, List<AbNormalAd>> getUnsentAds() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append("ad._id, ");
        query.append("ad.puuid, ");
        query.append("ad.iuuid, ");
        query.append("ad.cid, ");
        query.append("ad.uid, ");
        query.append(" ad.adt, ");
        query.append("ad.adf, ");
        query.append("ad.adfc, ");
        query.append("ad.ab, ");
        query.append("ad.anv, ");
        query.append(" ad.clicked, ");
        query.append("ad.closed, ");
        query.append("ad.killed, ");
        query.append("ad.blocked, ");
        query.append("ad.blocked_triggers, ");
        query.append(" ad.clicks, ");
        query.append("ad.duration, ");
        query.append("ad.dt, ");
        query.append("ad.et, ");
        query.append("ad.rt, ");
        query.append(" ad.bt,");
        query.append("agg.ads, ");
        query.append("agg.last_seen");
        query.append(" FROM ");
        query.append("abnormal_table ad ");
        query.append("INNER JOIN ");
        query.append("abnormal_agg_table agg ");
        query.append("ON ");
        query.append("ad.cid = ");
        query.append("agg.cid ");
        query.append("AND ");
        query.append("ad.adf = ");
        query.append("agg.adf ");
        query.append("AND ");
        query.append("ad.adfc = ");
        query.append("agg.adfc ");
        query.append("AND ");
        query.append("ad.uid = ");
        query.append("agg.uid ");
        query.append("WHERE ");
        // The current session id is bound to this placeholder, so rows from the running session
        // are left out.
        query.append("ad.puuid !=? ");
        query.append("ORDER BY ");
        query.append("ad.dt ASC ");
        query.append("LIMIT " + pageSize);

        SqlQuery sqlQuery = new SqlQuery(query, new String[]{SessionInfo.INSTANCE.getSessionId().toString()});

        List<AbNormalAd> abNormalAds = Preferences2.getCacheManager().query(sqlQuery, abnormalValuesMapper);

        return new Pair<>(abNormalAds.size() == pageSize, abNormalAds);
    }

    /**
     * A null or empty list does nothing. The display times of the first and last entries become
     * the two dt arguments, so the list is expected in dt order, as getUnsentAds returns it.
     */
    public void deleteAds(@Nullable List<AbNormalAd> abNormalAds) {
        if (abNormalAds == null || abNormalAds.isEmpty()) {
            return;
        }

        long startTime = abNormalAds.get(0).getDisplay_time();
        long endTime = abNormalAds.get(abNormalAds.size() - 1).getDisplay_time();

        SqlQuery sqlQuery = new SqlQuery("abnormal_table",
                new String[]{"dt", "dt"},
                new String[]{Long.toString(startTime), Long.toString(endTime)});

        Preferences2.getCacheManager().delete(sqlQuery);
    }

    /**
     * Sets rt to delta and killed to true on rows that have et -1, blocked 0, rt -1 and a puuid
     * other than the current session. The query is ordered by dt descending with a limit of 1.
     */
    public void markExpired(long delta) {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("et =? ");
        deleteQuery.append("AND ");
        deleteQuery.append("blocked =? ");
        deleteQuery.append("AND ");
        deleteQuery.append("rt =? ");
        deleteQuery.append("AND ");
        deleteQuery.append("puuid !=?");

        ContentValues contentValues = new ContentValues();
        contentValues.put("rt", delta);
        contentValues.put("killed", true);

        SqlQuery sqlQuery = new SqlQuery("abnormal_table", deleteQuery, new String[]{"-1", "0", "-1",
                SessionInfo.INSTANCE.getSessionId().toString()}, contentValues, SqlQuery.Order.DESCENDING, "dt", 1);

        Preferences2.getCacheManager().update(sqlQuery);
    }

    /**
     * Sets the ads count for the guuid to 0 in the database and in aggAds; the guuid must already
     * be in aggAds, otherwise the second step throws a NullPointerException.
     */
    public final void resetAggCount(String guuid) {
        ContentValues aggContentValues = new ContentValues();
        aggContentValues.put("ads", 0);
        SqlQuery aggQueryLoader = new SqlQuery("abnormal_agg_table",
                new String[]{"guuid"},
                new String[]{guuid},
                aggContentValues);

        Preferences2.getCacheManager().update(aggQueryLoader);
        aggAds.get(guuid).setNumberOfAds(0);
    }

    /**
     * An unknown guuid fails. A count below the blacklist config's max frequency passes.
     * Otherwise, if more time than the registry's expiry duration has passed since last_seen, the
     * count is reset to 0 and the ad passes. For example, with a max of 3, counts 0 to 2 pass and
     * count 3 passes only after expiry.
     */
    public final boolean isWithinLimit(String guuid) {
        AggAbNormalAd aggAbNormalAd = aggAds.get(guuid);
        if (aggAbNormalAd == null) {
            return false;
        }

        if (aggAbNormalAd.getNumberOfAds() < AppConfigHolder.INSTANCE.getBlacklistConfig().getAnaMaxFrequency()) {
            return true;
        }

        long diff = System.currentTimeMillis() - aggAbNormalAd.getLastSeen();
        boolean should_reset = diff > AdSdkRegistry.getInstance().getExpiryDuration();
        if (should_reset) {
            resetAggCount(guuid);
            return true;
        }
        return false;
    }

    /**
     * Builds a new aggregate with count + 1 and sets previous_seen to this display. Once the count
     * is positive, last_seen becomes the prior display time. The row matching the five keys is
     * then updated and the cached entry replaced.
     */
    public final void saveAggregate(@NonNull AbNormalAd ad, WriteResult result) {
        if (result != WriteResult.INSERTED) {
            return;
        }

        String guuid = impIdToGuuid.get(ad.getImp_id());
        int count = aggAds.get(guuid).getNumberOfAds();

        AggAbNormalAd aggAbNormalInsert = new AggAbNormalAd();
        aggAbNormalInsert.setGUuid(guuid);
        aggAbNormalInsert.setCid(ad.getCreative_id());
        aggAbNormalInsert.setUid(ad.getUnit_id());
        aggAbNormalInsert.setAdt(ad.getAd_type());
        aggAbNormalInsert.setAdf(ad.getAd_format());
        aggAbNormalInsert.setAdfc(ad.getAd_format_class());
        aggAbNormalInsert.setNumberOfAds(count + 1);
        if (aggAbNormalInsert.getNumberOfAds() > 0) {
            aggAbNormalInsert.setLastSeen(aggAds.get(guuid).getPreviousSeen());
        }
        aggAbNormalInsert.setPreviousSeen(ad.getDisplay_time());

        SqlQuery aggQueryUpdater = new SqlQuery("abnormal_agg_table",
                new String[]{"cid",
                        "uid",
                        "adt",
                        "adf",
                        "adfc"},
                new String[]{ad.getCreative_id(), ad.getUnit_id(), String.valueOf(ad.getAd_type()), String.valueOf(ad.getAd_format()), String.valueOf(ad.getAd_format_class())},
                aggValuesMapper.map(aggAbNormalInsert));

        Preferences2.getCacheManager().update(aggQueryUpdater);

        aggAds.put(guuid, aggAbNormalInsert);
    }
}
