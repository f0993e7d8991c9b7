// Stand-in for the Amazon APS adapter for AdMob (com.amazon.android:aps-admob-adapter): the key class
// for its request extras; it serves nothing.
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {}
