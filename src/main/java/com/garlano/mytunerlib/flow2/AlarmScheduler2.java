package com.garlano.mytunerlib.flow2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.garlano.mytunerlib.broadcastreceiver.TunerReceiver;
import com.garlano.mytunerlib.device.ErrorReporter;


public final class AlarmScheduler2 {
    public final Context context;

    /**
     * Each call replaces any pending intent with the same request code and action, because
     * FLAG_CANCEL_CURRENT is set. From API 31 a mutability flag is required, so FLAG_MUTABLE is
     * added only there.
     */
    public final PendingIntent buildAlarmIntent() {
        int flags = Build.VERSION.SDK_INT >= 31
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        // Request code 250 and action "250" together identify this alarm; both must match for the
        // same PendingIntent to be found again.
        return PendingIntent.getBroadcast(
                this.context,
                250,
                new Intent(String.valueOf(250))
                        .setComponent(new ComponentName(this.context.getApplicationContext(), TunerReceiver.class)),
                flags);
    }

    /**
     * Schedules a repeating inexact alarm on elapsed time, with the first firing one interval from
     * now. For example, 60000 fires in about a minute and then about once a minute. The alarm does
     * not wake the device.
     */
    public final void scheduleRepeating(long intervalMillis) {
        try {
            Object service = context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            AlarmManager am = service instanceof AlarmManager ? (AlarmManager) service : null;
            if (am != null) {
                PendingIntent pi = buildAlarmIntent();
                am.setInexactRepeating(
                        AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + intervalMillis,
                        intervalMillis,
                        pi);
            }
            // With no AlarmManager available, nothing is scheduled and nothing is reported.
        } catch (Throwable t) {
            // Any failure is reported and not rethrown, so callers never see an exception from
            // scheduling.
            ErrorReporter.recordThrowable(t);
        }
    }

    public AlarmScheduler2(Context context) {
        this.context = context;
    }
}
