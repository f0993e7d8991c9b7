package com.tordato.countryradios;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/** Lists of the skus of available in-apps for purchase */
public abstract class CountryRadiosBillingSkus {

    /* skus that unlocks the app */
    public static final ArrayList<String> APP_UNLOCK_SKUS = (ArrayList<String>) CollectionsKt.mutableListOf("pro_upgrade", "pro_upgrade_sale");
}
