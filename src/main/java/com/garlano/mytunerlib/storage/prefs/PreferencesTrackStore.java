package com.garlano.mytunerlib.storage.prefs;

import android.content.SharedPreferences;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.location.PreferenceStore;
import com.garlano.mytunerlib.location.RatingDao;
import com.garlano.mytunerlib.location.db.NavigationSettingsEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The navigation store of TunesDatabase: a preferences file ("navigation") that the database's
 * init opens and sets here. It keeps the rating records (NavigationSettingsEntity, key
 * RightKey): one entry per record, under its timer timestamp (the record's sourceId), holding
 * the record's seven values in order. It answers no other table query.
 */
public final class PreferencesTrackStore extends PreferenceStore implements RatingDao {
    public SharedPreferences prefs;

    /** Stores (or replaces) a rating record and gives its key. */
    @Override
    public long insert(ContentTimer entity) {
        NavigationSettingsEntity r = (NavigationSettingsEntity) entity;
        JSONArray row = new JSONArray();
        row.put(r.getSourceId()).put(r.getSortOrder()).put(r.getStartTime()).put(r.getEndTime())
                .put(r.getRating()).put(r.getTitle()).put(r.getSubtitle());
        prefs.edit().putString(String.valueOf(r.getTimestamp()), row.toString()).commit();
        return r.getTimestamp();
    }

    /** The stored rating records, at most limit of them. */
    @Override
    public List getAll(int limit) {
        List<NavigationSettingsEntity> all = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (all.size() >= limit) break;
            try {
                JSONArray row = new JSONArray((String) e.getValue());
                all.add(new NavigationSettingsEntity(row.getInt(0), row.getInt(1), row.getLong(2), row.getLong(3),
                        row.isNull(4) ? null : row.getInt(4), row.isNull(5) ? null : row.getString(5),
                        row.isNull(6) ? null : row.getString(6)));
            } catch (JSONException | ClassCastException ignored) {
                // An entry that is no rating record is skipped.
            }
        }
        return all;
    }
}
