/*
 * Calls a static LocationServices method chosen at runtime by the name in
 * owner.options.methodName, passing owner.context.
 */
package com.garlano.mytunerlib.location

import android.content.Context
import com.google.android.gms.location.LocationServices

class ReflectiveLocationCall(
        private val owner: ReflectiveLocationClient
) : () -> Any? {
    override fun invoke(): Any? {
        val name = owner.options.methodName.value as String
        // getDeclaredMethod throws if no method of that name takes exactly one Context, and the
        // null receiver only works for a static method.
        return LocationServices::class.java.getDeclaredMethod(name, Context::class.java)
                .invoke(null, owner.context)
    }
}
