package com.tappx.ads;

/**
 * The SDK's request queue: sends requests now or after a delay, and cancels them.
 */
public interface SettingsStore {

    void scheduleRequest(NetworkRequest3 request, int delayMs);

    void cancelRequest(NetworkRequest3 request);

    void send(NetworkRequest3 request);
}
