package com.welnevo

import org.json.JSONObject

/** A job's result within a task run; [toJson] adds the job's own fields to the result's JSON. */
abstract class TaskResult {
    abstract val id: Long
    abstract val taskId: Long
    abstract val taskName: String
    abstract val jobType: String
    abstract val dataEndpoint: String
    abstract val timeOfResult: Long

    abstract fun toJson(json: JSONObject)
}
