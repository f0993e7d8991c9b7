package p.haeg.mediation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.features.abnormalads.AbNormalAd;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An abnormal ad as a row of "abnormal_table" ({@link DatabaseHelper}) and back; a read row also
 * carries its aggregate's count ("ads") and last seen time when the query joins them.
 */
public class AbNormalAdValuesMapper extends RowMapper<AbNormalAd> {

    @NonNull
    public ContentValues map(@NonNull AbNormalAd ad) {
        ContentValues values = new ContentValues();
        values.put("puuid", ad.getPimp_id());
        values.put("iuuid", ad.getImp_id());
        values.put("cid", ad.getCreative_id());
        values.put("uid", ad.getUnit_id());
        values.put("adt", ad.getAd_type());
        values.put("adf", ad.getAd_format());
        values.put("adfc", ad.getAd_format_class());
        values.put("ab", ad.getAd_network());
        values.put("anv", ad.getAd_network_ver());
        values.put("dt", ad.getDisplay_time());
        values.put("bt", ad.getBlock_time());
        values.put("blocked", ad.getBlocked_triggers().isEmpty() ? 0 : 1);
        values.put("blocked_triggers", TextUtils.join(",", ad.getBlocked_triggers()));
        return values;
    }

    @Nullable
    @Override
    public AbNormalAd readRow(Cursor cursor) {
        AbNormalAd ad = new AbNormalAd();
        ad.setPimp_id(string(cursor, "puuid"));
        ad.setImp_id(string(cursor, "iuuid"));
        ad.setCreative_id(string(cursor, "cid"));
        ad.setUnit_id(string(cursor, "uid"));
        ad.setAd_type((int) number(cursor, "adt", 0));
        ad.setAd_format(string(cursor, "adf"));
        ad.setAd_format_class((int) number(cursor, "adfc", -1));
        ad.setAd_network((int) number(cursor, "ab", 0));
        ad.setAd_network_ver(string(cursor, "anv"));
        ad.setDisplay_time(number(cursor, "dt", 0));
        ad.setBlock_time(number(cursor, "bt", 0));
        String triggers = string(cursor, "blocked_triggers");
        ad.setBlocked_triggers(TextUtils.isEmpty(triggers) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(triggers.split(","))));
        ad.setNumber_of_seen((int) number(cursor, "ads", 0));
        ad.setLast_seen(number(cursor, "last_seen", 0));
        return ad;
    }

    @Nullable
    static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    static long number(Cursor cursor, String column, long missing) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? missing : cursor.getLong(index);
    }
}
