package com.tappx.a;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.NumberPicker;

import com.garlano.ituner.ui.view.SamsungTimePicker;
import com.tordato.countryradios.preference.alarm.AlarmTimeDialogFragment;
import com.tordato.countryradios.preference.sleeptimer.SleepTimerDurationDialogFragment;
import com.tordato.radios.ma.R;

/**
 * The positive button of the preference dialogs: 1 keeps the alarm dialog's time, 2 the sleep
 * timer dialog's length in minutes, in the app's preferences.
 */
public final class y0$$ExternalSyntheticLambda0 implements DialogInterface.OnClickListener {

    public final Object f$0;
    public final int switchIndex;

    public y0$$ExternalSyntheticLambda0(Object f$0, int switchIndex) {
        this.f$0 = f$0;
        this.switchIndex = switchIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (switchIndex) {
            case 1: {
                AlarmTimeDialogFragment fragment = (AlarmTimeDialogFragment) f$0;
                SamsungTimePicker picker = fragment.getPicker();
                // Kept as TimePreference keeps a time: "hour:minute", unpadded.
                String time = picker.getCurrentHour() + ":" + picker.getCurrentMinute();
                PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
                        .putString(fragment.getString(R.string.pref_key_alarm_time), time).apply();
                return;
            }
            case 2: {
                SleepTimerDurationDialogFragment fragment = (SleepTimerDurationDialogFragment) f$0;
                int minutes = ((NumberPicker) fragment.getBinding().regionTitle).getValue();
                String key = fragment.requireArguments().getString("com.tordato.EXTRA_PREF_KEY");
                PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
                        .putInt(key, minutes).apply();
                return;
            }
            default:
                throw new IllegalStateException("No action for " + switchIndex);
        }
    }
}
