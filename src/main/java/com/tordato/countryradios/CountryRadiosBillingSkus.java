package com.tordato.countryradios;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt__CollectionsKt;

/** Lists of the skus of available in-apps for purchase */
public abstract class CountryRadiosBillingSkus {

    /* skus that unlocks the app */
    public static final ArrayList APP_UNLOCK_SKUS = CollectionsKt__CollectionsKt.mutableListOf("pro_upgrade", "pro_upgrade_sale");
}
