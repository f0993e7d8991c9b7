/*
 * Config holder for a JSON object, passing "native" to RefConfigHolder.
 */
package p.haeg.mediation

import org.json.JSONObject

internal class NativeJsonData(
    obj: JSONObject?
) : RefConfigHolder(obj, "native")
