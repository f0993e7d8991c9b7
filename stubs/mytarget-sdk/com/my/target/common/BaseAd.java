// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): only the members the ad-quality code calls; it loads no ad.
package com.my.target.common;

public abstract class BaseAd {
}
