/*
 * Calls NotificationChannelsHelper.initializeNotificationChannels twice on the Robolectric
 * application and reads the channels back from NotificationManager. It expects the default channel
 * to exist with low importance and exactly one channel in all.
 */
package com.garlano.ituner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationChannelsHelperTest {
    @Test
    public void createsTheDefaultChannelWithLowImportanceOnce() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationChannelsHelper.initializeNotificationChannels(context);
        // The second call lets the count check below show that repeating the setup still leaves
        // one channel.
        NotificationChannelsHelper.initializeNotificationChannels(context);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager.getNotificationChannel(
                NotificationChannelsHelper.ITUNER_DEFAULT_NOTIFICATION_CHANNEL);
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertEquals(1, manager.getNotificationChannels().size());
    }
}
