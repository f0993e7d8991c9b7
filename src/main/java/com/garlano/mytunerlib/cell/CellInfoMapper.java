package com.garlano.mytunerlib.cell;

import android.os.Build;

import kotlin.jvm.functions.Function1;

/** Runs a cell-identity accessor only on the API level that has it; older levels give null. */
public final class CellInfoMapper {
    private CellInfoMapper() {}

    @SuppressWarnings("unchecked")
    public static <R> R invokeOnApi28(Object identity, Function1 mapper) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (R) mapper.invoke(identity) : null;
    }

    @SuppressWarnings("unchecked")
    public static <R> R invokeOnApi29(Object identity, Function1 mapper) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? (R) mapper.invoke(identity) : null;
    }
}
