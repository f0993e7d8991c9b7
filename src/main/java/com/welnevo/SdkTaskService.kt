package com.welnevo

import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Runs the task bundles handed to the SDK where background services may still be started. */
class SdkTaskService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bundle = intent?.extras
        if (bundle != null) {
            if (ok.n5.a == null) {
                ok.n5.a = application as Application
            }
            ok.n5.t(bundle)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
