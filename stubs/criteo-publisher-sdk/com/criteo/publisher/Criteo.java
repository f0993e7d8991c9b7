// Stand-in for the Criteo Publisher SDK (com.criteo.publisher:criteo-publisher-sdk): bids on nothing.
package com.criteo.publisher;

import android.app.Application;

public class Criteo {
    private static Criteo instance;
    private final String publisherId;

    private Criteo(String publisherId) {
        this.publisherId = publisherId;
    }

    public static Criteo getInstance() {
        if (instance == null) throw new IllegalStateException("You must call Criteo.Builder().init() before calling Criteo.getInstance()");
        return instance;
    }

    public static class Builder {
        private final Application application;
        private final String publisherId;

        public Builder(Application application, String publisherId) {
            this.application = application;
            this.publisherId = publisherId;
        }

        /**
         * The flag is ignored and no debug logs are written.
         */
        public Builder debugLogsEnabled(boolean enabled) { return this; }

        public Criteo init() throws CriteoInitException {
            if (application == null) throw new CriteoInitException("Application reference is required");
            if (publisherId == null || publisherId.isEmpty()) throw new CriteoInitException("Criteo Publisher Id is required");
            synchronized (Criteo.class) {
                if (instance == null) instance = new Criteo(publisherId);
            }
            return instance;
        }
    }
}
