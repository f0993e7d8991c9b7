/*
 * Holds per-ad display settings on top of the inherited response data: a name fixed at
 * construction, plus a mutable size, timeout, skip and close flags and a TrackerMacroSet. All of
 * these are read and written through plain accessors with no validation.
 */
package com.tappx.ads;

public class AdConfig extends AdResponseData {
  private final String name;
  /**
   * Width and height are boxed, so an unset size stays null, and callers that unbox it must check
   * for null first.
   */
  private Integer width;
  private Integer height;
  private TrackerMacroSet videoConfig;
  public int getTimeout() {
    return this.timeout;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }

  public Integer getHeight() {
    return this.height;
  }

  public String getName() {
    return this.name;
  }

  public Integer getWidth() {
    return this.width;
  }

  public TrackerMacroSet getVideoConfig() {
    return this.videoConfig;
  }

  /**
   * These defaults apply until a setter runs: timeout is -1, the ad is not skippable, and it is
   * closable.
   */
  private int timeout = -1;
  private boolean skippable = false;
  private boolean closable = true;

  public AdConfig(String name) {
    this.name = name;
  }

  public boolean isClosable() {
    return this.closable;
  }

  public boolean isSkippable() {
    return this.skippable;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public void setClosable(boolean closable) {
    this.closable = closable;
  }

  public void setSkippable(boolean skippable) {
    this.skippable = skippable;
  }

  public void setVideoConfig(TrackerMacroSet videoConfig) {
    this.videoConfig = videoConfig;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }
}
