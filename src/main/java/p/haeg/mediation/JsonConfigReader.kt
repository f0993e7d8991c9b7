/*
 * Gives synchronized, typed reads of single keys from the JSON object that its ConfigSource
 * returns. Each getter fetches the root afresh through rootJson and uses the opt methods, so a
 * missing or unconvertible key gives a default instead of an exception. That default is false,
 * 0.0, 0 or "" for the fixed-default getters and the caller's value for the others. The container
 * getters return a new empty JSONArray or JSONObject.
 */
package p.haeg.mediation

import org.json.JSONArray
import org.json.JSONObject

class JsonConfigReader(val baseConfig: ConfigSource) {
    val rootJson: JSONObject
        /**
         * Re-read from baseConfig on every access, so each getter sees whatever object the source
         * holds at that moment.
         */
        @Synchronized get() = baseConfig.getJsonConfig()

    @Synchronized
    fun getBoolean(key: String): Boolean {
        return rootJson.optBoolean(key, false)
    }



    @Synchronized
    fun getDouble(key: String): Double {
        return rootJson.optDouble(key, 0.0)
    }

    @Synchronized
    fun getInt(key: String, defaultValue: Int): Int {
        return rootJson.optInt(key, defaultValue)
    }

    @Synchronized
    fun getLong(key: String, defaultValue: Long): Long {
        return rootJson.optLong(key, defaultValue)
    }

    @Synchronized
    fun getString(key: String, defaultValue: String): String {
        return rootJson.optString(key, defaultValue)
    }

    @Synchronized
    fun getJsonArray(key: String): JSONArray {
        // The empty fallback is a new array that is not attached to the config, so writing to it
        // changes nothing in rootJson.
        return rootJson.optJSONArray(key) ?: JSONArray()
    }

    @Synchronized
    fun getJsonObject(key: String): JSONObject {
        return rootJson.optJSONObject(key) ?: JSONObject()
    }

    @Synchronized
    fun getLongOrZero(key: String): Long {
        return rootJson.optLong(key, 0)
    }

    @Synchronized
    fun getStringOrEmpty(key: String): String {
        return rootJson.optString(key, "")
    }
}
