package com.garlano.mytunerlib.session.functions;

import com.garlano.mytunerlib.data.impl.ScopedLoad;

import kotlin.jvm.functions.Function1;

/**
 * A Provider2 that stores a ScopedLoad as a one-argument Kotlin function; ScopedLoad must
 * implement Function1.
 */
public final class ValueMapper implements Provider2 {
    public final Function1 transform;

    public ValueMapper(ScopedLoad scopedLoad) {
        this.transform = scopedLoad;
    }
}
