package com.welnevo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A serializable string with convenience methods for working with the contained string.
 */
public class TextValue implements Serializable {

  public String text;

  public TextValue(String text) {
    this.text = text;
  }

  /**
   * False for both null and empty text.
   */
  public boolean isValid() {
    return !TextUtils.isEmpty(text);
  }

}
