/*
 * The ad SDKs a configuration can name, and factories branch on.
 */
package com.garlano.coreprovider.ads.domain

enum class AdSdkNetwork {
    ADMOB, HUAWEI;
}
