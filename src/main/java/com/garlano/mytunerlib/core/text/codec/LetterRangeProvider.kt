package com.garlano.mytunerlib.core.text.codec

import kotlin.ranges.CharRange

/** Lowercase letter range (a..z) used in encoding. */
internal val LetterRangeProvider: () -> CharRange = { 'a'..'z' }
