package com.tordato.countryradios.notifications.recentcontent

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.await
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tordato.radios.ma.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The suggestions alarm shows the stations that the remote positions name, in their order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class RecentContentAlarmReceiverTest {

    @Test
    fun alarmShowsTheRemotelyChosenStationsInPositionOrder() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val names = mapOf(1L to "Music City Country", 2L to "Lone Star Country", 3L to "Bluegrass Highway", 4L to "Texas Roads")
        names.forEach { (id, name) -> app.daoSession.gdaoRadioDao.insert(GDAORadio(id, id, name, "", false, false, false, "", "", "AVAILABLE", 1)) }
        val config = File.createTempFile("remote-config", ".json")
        config.writeText("""{"NOTIF_WIDGET_ITEMS": "{\"schedule_delay\": 0, \"pos_1\": \"3\", \"pos_2\": \"1\", \"pos_3\": \"4\", \"pos_4\": \"2\"}"}""")
        System.setProperty("firebase.remoteconfig.file", config.path)
        try {
            FirebaseRemoteConfig.getInstance().fetchAndActivate()

            app.sendBroadcast(Intent(app, RecentContentAlarmReceiver::class.java).setAction("com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS"))

            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = await { shadowOf(manager).getNotification(1110) }
            val shown = notification.bigContentView.apply(app, FrameLayout(app))
            assertEquals(listOf(3L, 1L, 4L, 2L).map { names[it] },
                listOf(R.id.tv_play_1, R.id.tv_play_2, R.id.tv_play_3, R.id.tv_play_4).map { shown.findViewById<TextView>(it)!!.text.toString() })
        } finally {
            config.writeText("{}")
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
            System.clearProperty("firebase.remoteconfig.file")
            config.delete()
        }
    }
}
