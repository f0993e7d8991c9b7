/*
 * Wraps a stored Function0 as a View.OnClickListener, so a click runs that function and ignores
 * its result. The int given at construction picks a switch branch, yet every branch, the default
 * included, makes the same call.
 */
package com.tordato.countryradios.base.ui;

import android.view.View;


import kotlin.jvm.functions.Function0;

public final class SnackbarUtils$Companion$$ExternalSyntheticLambda1 implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Function0 f$0;

    public /* synthetic */ SnackbarUtils$Companion$$ExternalSyntheticLambda1(Function0 function0, int i) {
        this.$r8$classId = i;
        this.f$0 = function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function0 function0 = this.f$0;
        // Any $r8$classId value, even one outside 0 to 5, ends in the same invoke, so the id never
        // changes what a click does.
        switch (this.$r8$classId) {
            case 0:
                function0.invoke();
                return;
            case 1:
                function0.invoke();
                return;
            case 2:
                function0.invoke();
                return;
            case 3:
                function0.invoke();
                return;
            case 4:
                function0.invoke();
                return;
            case 5:
                function0.invoke();
                return;
            default:
                function0.invoke();
                return;
        }
    }
}
