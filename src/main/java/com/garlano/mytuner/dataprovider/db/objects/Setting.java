/*
 * Reads and writes string key/value settings stored in a greenDAO settings table, keyed by the
 * string constants below. Reads query by key and expect at most one row. Writes go through
 * insertOrReplace. Long settings are kept as decimal text and parsed on read.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettings;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao;

public class Setting {

    public static final String SETTING_CURRENT_LOCALE = "setting_key.current_locale";
    public static final String SETTING_SERVER_TIMESTAMP = "setting_key.server_timestamp";
    public static final String SETTING_NETWORK_REQUESTS_LAST_REQUESTED = "setting_key.network_requests.last_requested";
    public static final String SETTING_NETWORK_REQUESTS_LAST_RECEIVED = "setting_key.network_requests.last_received";
    public static final String SETTING_NETWORK_REQUESTS_UPDATE_INTERVAL = "setting_key.network_requests.updated_data.time_interval";
    public static final String SETTING_DATABASE_VERSION = "setting_key.database_version";

    public static String getStringSetting(DaoSession session, String key, String defaultValue) {
        if (session == null) { throw new NullPointerException("The session should not be null!"); }
        if (key == null) { throw new NullPointerException("The key string should not be null!"); }

        // greenDAO's unique() returns null when no row matches and throws when more than one row
        // matches the key.
        GDAOSettings gdaoSetting = session
                .getGDAOSettingsDao()
                .queryBuilder()
                .where(GDAOSettingsDao.Properties.Key.eq(key))
                .unique();

        // Only a missing row falls back to defaultValue; a row whose stored value is null still
        // returns null.
        if (gdaoSetting == null) { return defaultValue; }

        return gdaoSetting.getValue();
    }

    /**
     * Passes a null default, so a missing key reads as null.
     */
    public static String getStringSetting(DaoSession session, String key) {
        return getStringSetting(session, key, null);
    }

    public static Long getLongSetting(DaoSession session, String key, Long defaultValue) {
        // Uses the null-default overload so that a missing key and unparsable text both end in
        // defaultValue. For example, a stored "1700" gives 1700L, while "abc" or "12.5" makes
        // parseLong throw and returns defaultValue.
        String setting = getStringSetting(session, key);
        if (setting == null) { return defaultValue; }
        try {
            return Long.parseLong(setting);
        } catch (NumberFormatException ignored) { }

        return defaultValue;
    }

    /**
     * Builds a fresh entity holding only key and value. The value is stored as given, so long
     * settings must be written as decimal strings (for example Long.toString(ts)) for
     * getLongSetting to read them back.
     */
    public static void setSetting(DaoSession session, String key, String value) {
        GDAOSettings setting = new GDAOSettings();
        setting.setKey(key);
        setting.setValue(value);

        session
                .getGDAOSettingsDao()
                .insertOrReplace(setting);
    }
}
