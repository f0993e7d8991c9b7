package com.welnevo;

import android.text.TextUtils;

/**
 * A serializable string with convenience methods for working with the contained paired string.
 */
public final class PairedTextValue extends TextValue {

  public String secondaryText;

  /**
   * secondaryText is not set here, so a new instance stays invalid until secondaryText is
   * assigned.
   */
  public PairedTextValue(String transitionKey) {
    super(transitionKey);
  }

  @Override
  public final boolean isValid() {
    return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(secondaryText);
  }
}
