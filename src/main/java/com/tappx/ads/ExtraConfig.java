package com.tappx.ads;

import java.io.Serializable;

/**
 * The extra settings an AdConfig3 carries.
 */
public interface ExtraConfig extends Serializable {
}
