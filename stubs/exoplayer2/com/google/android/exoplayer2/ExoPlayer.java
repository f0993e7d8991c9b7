// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the pre-media3 player ad SDKs embed): only the members the ad-quality code calls.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
