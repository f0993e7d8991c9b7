// Stand-in for BidMachine's creative format enum (io.bidmachine.CreativeFormat), not served here.
package io.bidmachine;

public enum CreativeFormat {
    Banner, Video, Native
}
