/*
 * A task result that carries core result items and writes them into JSON as an array under
 * CORE_RESULT_ITEMS.
 */
package com.welnevo

import org.json.JSONArray
import org.json.JSONObject

data class CoreResult(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val coreResultItems: List<CoreResultItem>,
) : TaskResult() {
    /**
     * Each item's JSON string is parsed back into a JSONObject, so the array holds objects in list
     * order rather than strings.
     */
    override fun toJson(json: JSONObject) {
        json.put(
            "CORE_RESULT_ITEMS",
            JSONArray().apply {
                coreResultItems.forEach { item ->
                    put(JSONObject(item.toJsonString()))
                }
            }
        )
    }
}
