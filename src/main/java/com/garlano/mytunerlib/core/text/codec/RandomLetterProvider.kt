package com.garlano.mytunerlib.core.text.codec

/** Random letter within [StringCodec.letterRange]. */
    internal val RandomLetterProvider: () -> Char = {
        StringCodec.letterRange.random()
    }
