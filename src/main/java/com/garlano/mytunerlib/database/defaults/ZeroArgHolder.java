/*
 * A JsonBase subtype whose only constructor passes zero to its parent.
 */
package com.garlano.mytunerlib.database.defaults;

import com.garlano.mytunerlib.base.json.JsonBase;

public final class ZeroArgHolder extends JsonBase {

    public ZeroArgHolder() {
        super(0);
    }
}
