/*
 * Serializable data holder for the common fields of an ad response: a numeric code, an enabled
 * flag, text content, extras, a tracking URL and ad markup both typed Alignment, and action rules.
 * Accessors store and return values without validation or copying. Being abstract, it is only
 * created through subclasses, and Java serialization succeeds only if every non-null field value
 * is itself serializable.
 */
package com.tappx.ads;

import java.io.Serializable;

public abstract class BaseAdResponse implements Serializable {
  private int code;
  private boolean enabled;
  private String content;
  private AdExtras extras;
  private Alignment trackingUrl;
  private Alignment adMarkup;
  private ActionRules rules;

  public ActionRules getRules() {
    return rules;
  }

  public void setRules(ActionRules rules) {
    this.rules = rules;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTrackingUrl(Alignment trackingUrl) {
    this.trackingUrl = trackingUrl;
  }

  public int getCode() {
    return code;
  }

  public AdExtras getExtras() {
    return extras;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setAdMarkup(Alignment markup) {
    this.adMarkup = markup;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setExtras(AdExtras extras) {
    this.extras = extras;
  }

  public String getContent() {
    return content;
  }

  public Alignment getAdMarkup() {
    return adMarkup;
  }

  public Alignment getTrackingUrl() {
    return trackingUrl;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
