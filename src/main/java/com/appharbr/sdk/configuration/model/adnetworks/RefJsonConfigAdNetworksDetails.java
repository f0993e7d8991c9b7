package com.appharbr.sdk.configuration.model.adnetworks;

/** Where a JSON payload of an ad is found in an ad network's objects. */
public class RefJsonConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
}
