// Stand-in for R8's synthetic com.android.tools.r8.RecordTag, into which the shrinker outlined the
// SDK's shared Gson factory: m() gives a plain Gson instance.
package com.android.tools.r8;

import com.google.gson.Gson;

public abstract class RecordTag {
    public static Gson m() {
        return new Gson();
    }
}
