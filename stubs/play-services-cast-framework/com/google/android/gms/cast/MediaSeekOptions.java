// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework): no cast device is ever found, so no session starts.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaSeekOptions {
    public static final int RESUME_STATE_UNCHANGED = 0;
    public static final int RESUME_STATE_PLAY = 1;
    public static final int RESUME_STATE_PAUSE = 2;

    private final long position;
    private final int resumeState;
    private final boolean seekToInfinite;

    private MediaSeekOptions(long position, int resumeState, boolean seekToInfinite) {
        this.position = position;
        this.resumeState = resumeState;
        this.seekToInfinite = seekToInfinite;
    }

    public long getPosition() { return position; }

    public int getResumeState() { return resumeState; }

    public boolean isSeekToInfinite() { return seekToInfinite; }

    public static class Builder {
        private long position;
        private int resumeState = RESUME_STATE_UNCHANGED;
        private boolean seekToInfinite;

        public Builder setPosition(long position) { this.position = position; return this; }

        public Builder setResumeState(int resumeState) { this.resumeState = resumeState; return this; }

        public Builder setIsSeekToInfinite(boolean seekToInfinite) { this.seekToInfinite = seekToInfinite; return this; }

        /**
         * The custom data is dropped here; Google Cast keeps it on the options and sends it with
         * the seek request.
         */
        public Builder setCustomData(JSONObject customData) { return this; }

        public MediaSeekOptions build() { return new MediaSeekOptions(position, resumeState, seekToInfinite); }
    }
}
