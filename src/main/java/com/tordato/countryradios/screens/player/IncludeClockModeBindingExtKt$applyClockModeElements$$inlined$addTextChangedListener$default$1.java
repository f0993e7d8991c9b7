/*
 * Mirrors edits of a text source into the region title of a regions item binding and styles a
 * trailing AM/PM label when one is found. Each afterTextChanged call searches the new text for the
 * earliest label in the list, wraps a copy of the text in a SpannableString with the two spans
 * given to the constructor, and sets the result on regionTitle. Text with no label is set as it
 * arrived.
 */
package com.tordato.countryradios.screens.player;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tordato.countryradios.databinding.CrRegionsItemBinding;

import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class IncludeClockModeBindingExtKt$applyClockModeElements$$inlined$addTextChangedListener$default$1 implements TextWatcher {
    
    /**
     * Strings searched for by findAnyOf from index 0 with case kept, so the match taken is the one
     * starting earliest in the text, whatever its place in this list.
     */
    public final List $amPmLabels$inlined;
    public final RelativeSizeSpan $downsizeSpan$inlined;
    public final RelativeSizeSpan $zeroSizeSpan$inlined;
    public final CrRegionsItemBinding $this_applyClockModeElements$inlined;

    public IncludeClockModeBindingExtKt$applyClockModeElements$$inlined$addTextChangedListener$default$1(CrRegionsItemBinding crRegionsItemBinding, List list, RelativeSizeSpan relativeSizeSpan, RelativeSizeSpan relativeSizeSpan2) {
        this.$this_applyClockModeElements$inlined = crRegionsItemBinding;
        this.$amPmLabels$inlined = list;
        this.$zeroSizeSpan$inlined = relativeSizeSpan;
        this.$downsizeSpan$inlined = relativeSizeSpan2;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    // Copies the text to the region title, hiding the character before an AM/PM label and shrinking the label.
    @Override
    public final void afterTextChanged(Editable editable) {
        CharSequence charSequence = editable;
        int labelIndex;
        TextView textView = (AppCompatTextView) this.$this_applyClockModeElements$inlined.regionTitle;
        if (editable != null) {
            Pair match = StringsKt.findAnyOf(editable, (Collection) this.$amPmLabels$inlined, 0, false);
            labelIndex = match != null ? ((Number) match.getFirst()).intValue() : -1;
            if (labelIndex != -1) {
                SpannableString spannableString = new SpannableString(editable);
                // Both spans use flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For "10:30 PM" the
                // label starts at 6, so the first span covers index 5, the space, and the second
                // covers 6 to 8.
                spannableString.setSpan(this.$zeroSizeSpan$inlined, labelIndex - 1, labelIndex, 33);
                spannableString.setSpan(this.$downsizeSpan$inlined, labelIndex, spannableString.length(), 33);
                charSequence = spannableString;
            }
        }
        textView.setText(charSequence);
    }
}
