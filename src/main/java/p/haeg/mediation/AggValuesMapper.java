package p.haeg.mediation;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.features.abnormalads.AggAbNormalAd;

/** A creative's aggregate as a row of "abnormal_agg_table" ({@link DatabaseHelper}) and back. */
public class AggValuesMapper extends RowMapper<AggAbNormalAd> {

    @NonNull
    public ContentValues map(@NonNull AggAbNormalAd agg) {
        ContentValues values = new ContentValues();
        values.put("guuid", agg.getGUuid());
        values.put("cid", agg.getCid());
        values.put("uid", agg.getUid());
        values.put("adt", agg.getAdt());
        values.put("adf", agg.getAdf());
        values.put("adfc", agg.getAdfc());
        values.put("ads", agg.getNumberOfAds());
        values.put("last_seen", agg.getLastSeen());
        values.put("previous_seen", agg.getPreviousSeen());
        return values;
    }

    @Nullable
    @Override
    public AggAbNormalAd readRow(Cursor cursor) {
        AggAbNormalAd agg = new AggAbNormalAd();
        agg.setGUuid(AbNormalAdValuesMapper.string(cursor, "guuid"));
        agg.setCid(AbNormalAdValuesMapper.string(cursor, "cid"));
        agg.setUid(AbNormalAdValuesMapper.string(cursor, "uid"));
        agg.setAdt((int) AbNormalAdValuesMapper.number(cursor, "adt", 0));
        agg.setAdf(AbNormalAdValuesMapper.string(cursor, "adf"));
        agg.setAdfc((int) AbNormalAdValuesMapper.number(cursor, "adfc", -1));
        agg.setNumberOfAds((int) AbNormalAdValuesMapper.number(cursor, "ads", 0));
        agg.setLastSeen(AbNormalAdValuesMapper.number(cursor, "last_seen", 0));
        agg.setPreviousSeen(AbNormalAdValuesMapper.number(cursor, "previous_seen", 0));
        return agg;
    }
}
