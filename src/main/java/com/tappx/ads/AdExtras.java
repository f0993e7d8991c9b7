package com.tappx.ads;

import java.io.Serializable;

/**
 * Extra data an ad response may carry beside its content.
 */
public class AdExtras implements Serializable {
}
