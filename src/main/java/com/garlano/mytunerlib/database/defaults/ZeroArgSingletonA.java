/*
 * A JsonBase subtype built with a zero argument, with one shared instance made at class load.
 */
package com.garlano.mytunerlib.database.defaults;

import com.garlano.mytunerlib.base.json.JsonBase;

public final class ZeroArgSingletonA extends JsonBase {

    public static final ZeroArgSingletonA instance = new ZeroArgSingletonA();

    public ZeroArgSingletonA() {
        super(0);
    }
}
