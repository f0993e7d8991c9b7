package com.garlano.mytunerlib.cell;

import android.os.Build;
import android.telephony.CellInfo;
import com.garlano.mytunerlib.domain.ImageRef;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Turns the radio's cell lists into scans, and runs a cell-identity accessor only on the API level
 * that has it; older levels give null.
 */
public final class CellInfoMapper {
    private CellInfoMapper() {}

    /** One scan of the given cells (none for null), taken now, from the given source. */
    public static CellScan mapCellInfos(List<? extends CellInfo> cellInfos, ImageRef source) {
        return new CellScan(source, System.currentTimeMillis(),
                cellInfos == null ? Collections.<CellInfo>emptyList() : new ArrayList<CellInfo>(cellInfos));
    }

    @SuppressWarnings("unchecked")
    public static <R> R invokeOnApi28(Object identity, Function1 mapper) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (R) mapper.invoke(identity) : null;
    }

    @SuppressWarnings("unchecked")
    public static <R> R invokeOnApi29(Object identity, Function1 mapper) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? (R) mapper.invoke(identity) : null;
    }
}
