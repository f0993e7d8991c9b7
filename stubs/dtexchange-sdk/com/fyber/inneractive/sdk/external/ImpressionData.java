// Stand-in for the DT Exchange SDK (com.fyber:marketplace-sdk): an ad's impression data.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
    private String creativeId;

    public String getCreativeId() { return creativeId; }

    public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
}
