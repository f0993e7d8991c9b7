/*
 * Builds a new NameSource on each call and lower-cases its name with Locale.ROOT, independent of
 * device locale.
 */
package com.garlano.mytunerlib.location2

import com.garlano.mytunerlib.location.NameSource
import java.util.Locale

internal object LowerCaseNameProvider : () -> String {
    override fun invoke(): String = NameSource().getName().lowercase(Locale.ROOT)
}
