/*
 * Holds the configuration of one ad network, mapped by Gson; each property binds the JSON key
 * named in its @SerializedName. The detail entries default to null when not supplied, and adapters
 * and adUuidRegexList default to empty lists.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.annotations.SerializedName

/**
 * The detail entries are var and can be replaced after parsing, while the two lists are val.
 */
open class AdNetworkConfig3(
    @SerializedName("ad_data")
    var adData: RefJsonConfigAdNetworksDetails? = null,

    @SerializedName("p_data")
    var pData: RefGenericConfigAdNetworksDetails? = null,

    @SerializedName("ad_uuid")
    var adUuid: RefGenericConfigAdNetworksDetails? = null,

    @SerializedName("p_uuid")
    var pUuid: RefGenericConfigAdNetworksDetails? = null,

    @SerializedName("wv")
    var webViewConfig: RefGenericConfigAdNetworksDetails? = null,

    @SerializedName("a_dialog")
    var adDialog: RefGenericConfigAdNetworksDetails? = null,

    @SerializedName("adpc")
    var adPoller: RefDynamicPollerConfigAdNetworksDetails? = null,

    @SerializedName("adapters")
    val adapters: List<String> = emptyList(),

    @SerializedName("ad_uuid_regex_list")
    val adUuidRegexList: List<RefStringConfigAdNetworksDetails> = emptyList()
)
