package com.garlano.mytunerlib.cell;

import android.os.Build;

import kotlin.jvm.functions.Function1;

/** Runs a cell-identity accessor only on the API level that has it; older levels give null. */
public final class CellInfoMapper {
    private CellInfoMapper() {}

    public static <T, R> R invokeOnApi28(T identity, Function1<? super T, ? extends R> mapper) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? mapper.invoke(identity) : null;
    }

    public static <T, R> R invokeOnApi29(T identity, Function1<? super T, ? extends R> mapper) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? mapper.invoke(identity) : null;
    }
}
