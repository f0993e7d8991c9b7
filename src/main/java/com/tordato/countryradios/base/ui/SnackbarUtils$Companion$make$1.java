/*
 * Holds the onDismissed callback passed to its constructor in the public $onDismissed field;
 * nothing here invokes it.
 */
package com.tordato.countryradios.base.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SnackbarUtils$Companion$make$1 {
    public final Function0<Unit> $onDismissed;

    public SnackbarUtils$Companion$make$1(Function0<Unit> function0) {
        this.$onDismissed = function0;
    }
}
