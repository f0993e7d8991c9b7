package com.tappx.ads;

/**
 * Texts of a confirm dialog: the configured ones, null when unset, and the defaults used in
 * their place.
 */
public interface DialogTexts {

    String getMessage();

    String getPositiveText();

    String getNegativeText();

    String getDefaultMessage();

    String getDefaultPositiveText();

    String getDefaultNegativeText();
}
