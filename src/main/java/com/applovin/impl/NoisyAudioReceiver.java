package com.applovin.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Helper class to call listeners on becoming noisy events.
 */
/* package */ final class NoisyAudioReceiver {

  /**
   * The listener to be called when audio is becoming noisy.
   */
  public interface NoisyListener {
    void onBecomingNoisy();
  }

  private final Context context;
  private final NoisyBroadcastReceiver receiver;
  private boolean registered;

  /**
   * @param context The context to register the receiver on.
   * @param eventHandler A handler for the listener events.
   * @param listener The listener to notify when audio is becoming noisy.
   */
  public NoisyAudioReceiver(Context context, Handler eventHandler, NoisyListener listener) {
    // The application context outlives any activity, so holding it here cannot keep an activity
    // alive while the receiver stays registered.
    this.context = context.getApplicationContext();
    this.receiver = new NoisyBroadcastReceiver(eventHandler, listener);
  }

  /**
   * Enables the receiver.
   *
   * @param enabled True to enable the receiver, false to disable it.
   */
  public void setEnabled(boolean enabled) {
    // The registered flag makes repeated calls with the same value do nothing; unregistering a
    // receiver that is not registered throws IllegalArgumentException.
    if (enabled && !registered) {
      context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      registered = true;
    } else if (!enabled && registered) {
      context.unregisterReceiver(receiver);
      registered = false;
    }
  }

  public final class NoisyBroadcastReceiver extends BroadcastReceiver implements Runnable {

    private final Handler eventHandler;
    private final NoisyListener listener;

    public NoisyBroadcastReceiver(Handler eventHandler, NoisyListener listener) {
      this.eventHandler = eventHandler;
      this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
        // Posting moves the listener call onto the handler's thread rather than the thread that
        // delivers broadcasts.
        eventHandler.post(this);
      }
    }

    @Override
    public void run() {
      // Checked again because setEnabled(false) may run after the post but before this executes; a
      // disabled receiver must not notify.
      if (registered) {
        listener.onBecomingNoisy();
      }
    }
  }

}
