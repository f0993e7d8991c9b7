/*
 * Identity function that returns the given OkHttpClient.Builder unchanged.
 */
package com.garlano.mytunerlib.database.defaults

import okhttp3.OkHttpClient

object BuilderCast : (OkHttpClient.Builder) -> OkHttpClient.Builder {
    override fun invoke(b: OkHttpClient.Builder): OkHttpClient.Builder = b
}
