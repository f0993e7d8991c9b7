/*
 * A Provider2 that stores a no-argument Kotlin function without invoking it.
 */
package com.garlano.mytunerlib.session.functions;

import kotlin.jvm.functions.Function0;

public final class ThunkProvider implements Provider2 {
    public final Function0 function;

    public ThunkProvider(Function0 function) {
        this.function = function;
    }
}
