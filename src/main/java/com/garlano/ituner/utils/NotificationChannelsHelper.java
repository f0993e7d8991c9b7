/*
 * Registers a single low-importance notification channel under a fixed id, reaching the
 * notification service through the supplied Context.
 */
package com.garlano.ituner.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationChannelsHelper {
    /**
     * Channel creation and any notification meant for this channel must use this same id; a
     * different value makes the method below create a separate channel.
     */
    public static final String ITUNER_DEFAULT_NOTIFICATION_CHANNEL = "DEFAULT_NOTIFICATION_CHANNEL";

    /**
     * Creates the default channel which will be used to post the
     * notifications, with low importance.
     */
    public static void initializeNotificationChannels(Context context) {
        String name = "Notifications";
        NotificationChannel mChannel = new NotificationChannel(ITUNER_DEFAULT_NOTIFICATION_CHANNEL, name, NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(mChannel);
    }
}
