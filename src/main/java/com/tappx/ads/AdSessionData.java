package com.tappx.ads;

import java.io.Serializable;

/**
 * The session object that AdConfig3 makes anew for each configuration.
 */
public final class AdSessionData implements Serializable {
}
