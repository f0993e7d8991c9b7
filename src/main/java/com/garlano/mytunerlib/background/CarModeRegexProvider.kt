package com.garlano.mytunerlib.background

import com.garlano.mytunerlib.core.text.codec.StringCodec as ConfigStore

object CarModeRegexProvider : () -> Regex? {
    override fun invoke(): Regex? {
        // An empty or missing config value means no regex, so no stripping happens.
        return ConfigStore.decodeOrDefault("car_mode", "").let { if (it != "") Regex(it) else null }
    }
}
