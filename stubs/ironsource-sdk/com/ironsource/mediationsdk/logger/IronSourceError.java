// Stand-in for the ironSource mediation SDK (com.ironsource.sdk:mediationsdk): only the members the ad-quality code calls; it loads no ad.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
