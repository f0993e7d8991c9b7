// Stand-in for the Criteo Publisher SDK (com.criteo.publisher:criteo-publisher-sdk): bids on nothing.
package com.criteo.publisher;

public class CriteoInitException extends Exception {
    public CriteoInitException(String message) {
        super(message);
    }
}
