package com.garlano.mytunerlib.scheduling

import android.content.Context

/**
 * The collection's session manager; its device-info providers ([NetworkOperatorNameProvider],
 * [UserAgentLookup]) read the host app's [context].
 */
class RadioSessionManager(val context: Context)
