// Stand-in for the DT Exchange SDK (com.fyber:marketplace-sdk): the controller of an MRAID ad's WebView.
package com.fyber.inneractive.sdk.ui;

public class IAmraidWebViewController {
}
