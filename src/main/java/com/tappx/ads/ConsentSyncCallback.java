package com.tappx.ads;

import de.pellatec.truth.GdtEventLogger;

/**
 * The server took the consent answer: the sync's result handler hears a success.
 */
public final class ConsentSyncCallback implements SuccessListener<Object> {

    public final Object target;
    public final int classId;

    public ConsentSyncCallback(Object target, int classId) {
        this.target = target;
        this.classId = classId;
    }

    @Override
    public void onSuccess(Object result) {
        ((GdtEventLogger) target).onResult(true);
    }
}
