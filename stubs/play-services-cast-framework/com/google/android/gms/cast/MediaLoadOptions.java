// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework): no cast device is ever found, so no session starts.
package com.google.android.gms.cast;

public class MediaLoadOptions {
    private final boolean autoplay;
    private final long playPosition;

    private MediaLoadOptions(boolean autoplay, long playPosition) {
        this.autoplay = autoplay;
        this.playPosition = playPosition;
    }

    public boolean getAutoplay() { return autoplay; }

    public long getPlayPosition() { return playPosition; }

    public static class Builder {
        private boolean autoplay = true;
        private long playPosition;

        public Builder setAutoplay(boolean autoplay) { this.autoplay = autoplay; return this; }

        public Builder setPlayPosition(long position) { this.playPosition = position; return this; }

        public MediaLoadOptions build() { return new MediaLoadOptions(autoplay, playPosition); }
    }
}
