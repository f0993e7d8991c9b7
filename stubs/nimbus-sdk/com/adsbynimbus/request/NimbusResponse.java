// Stand-in for the Nimbus SDK (com.adsbynimbus.android): only the type the ad-quality code looks up; it runs no auction.
package com.adsbynimbus.request;

public class NimbusResponse {
}
