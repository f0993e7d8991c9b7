// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): the reward a rewarded ad grants, only what the ad-quality code names.
package com.my.target.ads;

public class Reward {
    public final String type;

    public Reward(String type) {
        this.type = type;
    }
}
