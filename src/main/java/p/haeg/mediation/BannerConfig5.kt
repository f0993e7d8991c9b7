/*
 * Banner config holder that passes the JSON to RefConfigHolder with the format name "banner".
 */
package p.haeg.mediation

import org.json.JSONObject

class BannerConfig5(obj: JSONObject) :
    RefConfigHolder(obj, "banner")
