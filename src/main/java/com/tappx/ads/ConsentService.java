package com.tappx.ads;

import org.json.JSONObject;

/**
 * Asks the ad server whether this user must be asked for consent, and for the prompt's HTML.
 */
public final class ConsentService {

    /**
     * The server's answer: the prompt to show, no prompt needed, or no answer.
     */
    public interface Callback {

        void onHtmlLoaded(String html, String extra);

        void onLoadFailed();

        void onNotRequired();
    }

    public final RequestManager2 client;
    public final DataFactory data;

    public ConsentService(RequestManager2 client, DataFactory data) {
        this.client = client;
        this.data = data;
    }

    /**
     * Reads the server's consent answer for the callback. An empty answer asks for no prompt.
     */
    public static final class RequestTask implements SuccessListener<JSONObject> {

        public final int classId;
        public final ConsentService service;
        public final Callback callback;

        public RequestTask(int classId, ConsentService service, Callback callback) {
            this.classId = classId;
            this.service = service;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject answer) {
            String html = answer == null ? null : answer.optString("html", null);
            if (answer != null && answer.optBoolean("required", false) && html != null) {
                callback.onHtmlLoaded(html, answer.optString("extra", null));
            } else {
                callback.onNotRequired();
            }
        }
    }
}
