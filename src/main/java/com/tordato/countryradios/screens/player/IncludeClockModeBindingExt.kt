package com.tordato.countryradios.screens.player

import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import java.text.DateFormatSymbols

/**
 * Clock mode of the player: the clock's ticking text (regionStationsCount) is mirrored into the
 * shown label (regionTitle), the AM/PM label shrunk and the space before it hidden.
 */
fun CrRegionsItemBinding.applyClockModeElements() {
    val amPmLabels = DateFormatSymbols.getInstance().amPmStrings.toList()
    val zeroSizeSpan = RelativeSizeSpan(0f)
    val downsizeSpan = RelativeSizeSpan(0.4f)
    val clock = regionStationsCount as TextView
    clock.addTextChangedListener(
        `IncludeClockModeBindingExtKt$applyClockModeElements$$inlined$addTextChangedListener$default$1`(
            this, amPmLabels, zeroSizeSpan, downsizeSpan
        )
    )
    (regionTitle as TextView).text = clock.text
}
