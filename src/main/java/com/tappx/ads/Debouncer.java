/*
 * Runs a single timeout callback after a delay on a Handler, which is the main looper's by
 * default. Each scheduleAfter removes any pending run before posting again, so only the latest
 * schedule fires, and cancel removes it without firing.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

public class Debouncer {
	
	public static final class DebouncerTask implements Runnable {
		
		private final Debouncer owner;

		public DebouncerTask(final Debouncer owner) {
			super();
			this.owner = owner;
		}

		@Override
		public final void run() {
			
			// The listener is read when the task runs, so it can be set or cleared after
			// scheduling. If none is set, the timeout passes silently.
			if (owner.listener != null) {
				owner.listener.onTimeout();
			}
		}
	}

	private final Handler handler;
	private Listener listener;
	private final Runnable timeoutTask;
	
	public Debouncer() {
		this(new Handler(Looper.getMainLooper()));
	}
	
	public Debouncer(final Handler handler) {
		super();
		// A single Runnable instance is reused so that removeCallbacks can find and remove an
		// earlier post.
		timeoutTask = new Debouncer.DebouncerTask(this);
		this.handler = handler;
	}

	private void cancelPending() {
		handler.removeCallbacks(timeoutTask);
	}
	
	public void cancel() {
		cancelPending();
	}

	public void scheduleAfter(long dt) {
		cancelPending();
		handler.postDelayed(timeoutTask, dt);
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	
	public interface Listener {
		void onTimeout();
	}
}
