// Stand-in for the DT Exchange SDK (com.fyber:marketplace-sdk): a full-screen unit controller.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullscreenUnitController {
    boolean isAvailable();
}
