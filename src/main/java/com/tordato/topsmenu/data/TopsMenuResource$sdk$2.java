package com.tordato.topsmenu.data;

import com.welnevo.sdk.domain.WelneVoSdk;

import kotlin.jvm.functions.Function0;

/** Builds the network SDK for the tops menu data source's {@code sdk} property on first use. */
public final class TopsMenuResource$sdk$2 implements Function0<WelneVoSdk> {
    public static final TopsMenuResource$sdk$2 INSTANCE = new TopsMenuResource$sdk$2();

    @Override
    public WelneVoSdk invoke() {
        return WelneVoSdk.INSTANCE;
    }
}
