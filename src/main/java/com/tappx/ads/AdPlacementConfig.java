/*
 * A serializable settings holder for one ad placement: an enabled flag, a position index, title
 * and text, horizontal and vertical alignment, and a fallback text returned when no text has been
 * set.
 */
package com.tappx.ads;

import java.io.Serializable;

public class AdPlacementConfig implements Serializable {

	private boolean enabled;
	private Alignment horizontalAlign;
	private int index;
	private String text;
	private String title;
	private Alignment verticalAlign;
	private String fallbackText;

	public AdPlacementConfig(boolean enabled, int index) {
		
		// Defaults are assigned first and then replaced by the constructor arguments. Alignment
		// starts at RIGHT and TOP, and every string starts as null.
		this.enabled = false;
		this.index = 0;
		horizontalAlign = Alignment.RIGHT;
		verticalAlign = Alignment.TOP;
		title = null;
		fallbackText = null;
		text = null;
		this.enabled = enabled;
		this.index = index;
	}

	public Alignment getHorizontalAlign() {
		return horizontalAlign;
	}

	public String getTitle() {
		return title;
	}
	
	public String getText() {
		
		String current = text;
		// A null text falls back to fallbackText, which may itself be null. An empty string counts
		// as set and is returned unchanged.
		return current == null ? fallbackText : current;
	}

	public Alignment getVerticalAlign() {
		return verticalAlign;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setFallbackText(String fallbackText) {
		this.fallbackText = fallbackText;
	}

	public void setHorizontalAlign(Alignment horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVerticalAlign(Alignment verticalAlign) {
		this.verticalAlign = verticalAlign;
	}
}
