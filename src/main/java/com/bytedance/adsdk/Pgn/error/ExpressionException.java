/*
 * Unchecked exception whose message appends the offending expression fragment after ",problem
 * area:".
 */
package com.bytedance.adsdk.Pgn.error;

public class ExpressionException extends RuntimeException {
    public ExpressionException(String message, String problemArea) {
        super(message + ",problem area:" + problemArea);
    }
}
