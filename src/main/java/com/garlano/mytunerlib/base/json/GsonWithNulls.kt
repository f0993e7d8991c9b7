package com.garlano.mytunerlib.base.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Each call builds a new Gson that writes null fields into the output instead of leaving them out.
 */
object GsonWithNulls : () -> Gson {
    override fun invoke(): Gson = GsonBuilder().serializeNulls().create()
}
