/*
 * Base class for fullscreen video playback run by a host through Listener. Subclasses create and
 * return the VideoView and receive the lifecycle calls the host forwards. showVideo centers that
 * view in a RelativeLayout container and hands the container to the listener as content.
 * finishPlayback and failPlayback close the host through onFinish only when asked, and
 * failPlayback also logs an error.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public abstract class FullscreenVideoBase {
	
	public interface Listener {
		void onFinish();
		void onSetContentView(View view);
	}

	private final Context context;
	private final Listener listener;
	private final com.tappx.ads.Settings2 settings;
	private final RelativeLayout container;

	public FullscreenVideoBase(Context context, Listener listener) {
		super();
		this.context = context;
		settings = SettingsProvider.getInstance(context).createFactory();
		this.listener = listener;
		container = new RelativeLayout(context);
	}

	public Context getContext() {
		return context;
	}

	public Listener getListener() {
		return listener;
	}

	public ViewGroup getContainer() {
		return container;
	}

	public abstract void initVideoView();

	public abstract VideoView getVideoView();

	/**
	 * addView throws if the view already has a parent, so getVideoView must return a view not yet
	 * attached, and a second call with the same view fails.
	 */
	public void showVideo() {
		// -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, so the video spans the width and
		// is centered vertically.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Index 0 makes the video the first child, drawn beneath any other views in the container.
		container.addView(getVideoView(), 0, params);
		listener.onSetContentView(container);
	}

	public boolean isPlayable() {
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onResume();

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onPause();

	public abstract void onDestroy();

	/**
	 * Passing false ends playback without calling onFinish, so the host stays open.
	 */
	public void finishPlayback(boolean finish) {
		if (finish) {
			listener.onFinish();
		}
	}

	public void failPlayback(boolean finish) {
		MraidLog.logError("Video cannot be played.");
		if (finish) {
			listener.onFinish();
		}
	}
}
