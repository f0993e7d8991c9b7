/*
 * Builds and posts a suggestions notification offering four radios, each opening the splash screen
 * with a deep link to that radio. showNotification creates the channel, one PendingIntent per
 * radio plus one for a general listen button, fills a collapsed and an expanded custom layout with
 * titles and a description, posts the notification, then reports the event to analytics.
 * loadRemoteImage fetches each radio's artwork asynchronously through Picasso into the remote
 * views. Each load is tagged so a later call can cancel loads still pending for an older
 * notification, and it targets the same notification id so the posted notification is refreshed as
 * each image arrives.
 */
package com.tordato.countryradios.notifications.recentcontent;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.service2.auto.CarModeUtils;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.tordato.countryradios.screens.splash.SplashActivity;
import com.tordato.picasso.transformations.RoundedRectTransformation;
import com.tordato.radios.ma.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RecentContentNotificationBuilder {
    /**
     * Empty URLs are skipped and leave the slot's layout image unchanged; a null URL would throw
     * on length(). The image is resized to a size-by-size square and rounded with cornerRadius
     * before being set.
     */
    public static void loadRemoteImage(RemoteViews remoteViews, int viewId, String imageURL, Notification notification, float cornerRadius, int size) {
        if (imageURL.length() > 0) {
            // Id 1110 matches the id passed to notify in showNotification, so Picasso reposts that
            // notification once the bitmap is ready.
            Picasso.get().load(imageURL).resize(size, size).transform(new RoundedRectTransformation(cornerRadius)).tag("NOTIFICATION_SUGGESTIONS").into(remoteViews, viewId, 1110, notification);
        }
    }

    /**
     * All four radios must be non-null, since each id, title and image URL is read without checks.
     * Nothing is shown while the device is in car UI mode.
     */
    public static void showNotification(MyApplication myApplication, Radio radio, Radio radio2, Radio radio3, Radio radio4) {
        if (CarModeUtils.isCarUiMode(myApplication)) {
            return;
        }
        NotificationManagerCompat from = NotificationManagerCompat.from(myApplication);
        NotificationChannelCompat channel = new NotificationChannelCompat.Builder("CID_SUGGESTIONS", 3)
                .setName(myApplication.getString(R.string.TRANS_DRAWER_ROW_FAVORITES)).build();
        // Creating the channel on every call makes sure it exists before posting; repeating it
        // with the same id only updates the existing channel.
        from.createNotificationChannel(channel);
        Uri parse = Uri.parse("countryradios://radio/" + radio.getId());
        Intent intent = new Intent(myApplication, SplashActivity.class);
        intent.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 1);
        intent.setData(parse);
        // Request codes 1895 to 1898 keep the four PendingIntents distinct, so one slot's intent
        // does not replace another's.
        PendingIntent activity = PendingIntent.getActivity(myApplication, 1894 + 1, intent, 201326592);
        Uri parse2 = Uri.parse("countryradios://radio/" + radio2.getId());
        Intent intent2 = new Intent(myApplication, SplashActivity.class);
        intent2.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 2);
        intent2.setData(parse2);
        PendingIntent activity2 = PendingIntent.getActivity(myApplication, 1894 + 2, intent2, 201326592);
        Uri parse3 = Uri.parse("countryradios://radio/" + radio3.getId());
        Intent intent3 = new Intent(myApplication, SplashActivity.class);
        intent3.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 3);
        intent3.setData(parse3);
        PendingIntent activity3 = PendingIntent.getActivity(myApplication, 1894 + 3, intent3, 201326592);
        Uri parse4 = Uri.parse("countryradios://radio/" + radio4.getId());
        Intent intent4 = new Intent(myApplication, SplashActivity.class);
        intent4.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 4);
        intent4.setData(parse4);
        PendingIntent activity4 = PendingIntent.getActivity(myApplication, 1894 + 4, intent4, 201326592);
        RemoteViews remoteViews = new RemoteViews(myApplication.getPackageName(), R.layout.notification_playable_suggestions_collapsed);
        RemoteViews remoteViews2 = new RemoteViews(myApplication.getPackageName(), R.layout.notification_playable_suggestions_expanded);
        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(myApplication, "CID_SUGGESTIONS");
        builder2.setSmallIcon(2131231418);
        builder2.setDefaults(1);
        builder2.setLocalOnly(true);
        builder2.setCustomContentView(remoteViews);
        builder2.setCustomBigContentView(remoteViews2);
        builder2.setAutoCancel(true);
        // There is no tap action for the notification as a whole; only the click targets set below
        // open the app.
        builder2.setContentIntent(null);
        builder2.setPriority(1);
        builder2.setVisibility(1);
        // The notification is built before the images are requested because Picasso needs the
        // Notification object to repost it after each load.
        Notification build = builder2.build();
        float dimension = myApplication.getResources().getDimension(R.dimen.notification_image_corner_radius);
        // The image edge is a quarter of the screen width in pixels, e.g. 270 px on a 1080 px wide
        // display.
        int i5 = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
        // Cancels image loads still pending from a previous suggestions notification so they do
        // not overwrite the new one's views.
        Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS");
        // The description is formatted with the fixed count 80.
        String string = myApplication.getString(R.string.TRANS_MORE_THAN_RADIO_STATIONS, "80");
        Intent intent5 = new Intent(myApplication, SplashActivity.class);
        intent5.putExtra("com.tordato.recentcontent.EXTRA_CLICK_LISTEN", true);
        // Request code 2184 differs from the per-slot codes; this intent carries
        // EXTRA_CLICK_LISTEN instead of a deep link.
        PendingIntent activity5 = PendingIntent.getActivity(myApplication, 1092 * 2, intent5, 201326592);
        for (RemoteViews remoteViews3 : CollectionsKt.listOf(new RemoteViews[]{remoteViews, remoteViews2})) {
            remoteViews3.setOnClickPendingIntent(R.id.app_listen, activity5);
            remoteViews3.setTextViewText(R.id.app_description, string);
        }
        List<RemoteViews> allViews = CollectionsKt.listOf(new RemoteViews[]{remoteViews, remoteViews2});
        // Only the expanded layout has play actions
        remoteViews2.setOnClickPendingIntent(R.id.action_play_1, activity);
        remoteViews2.setOnClickPendingIntent(R.id.action_play_2, activity2);
        remoteViews2.setOnClickPendingIntent(R.id.action_play_3, activity3);
        remoteViews2.setOnClickPendingIntent(R.id.action_play_4, activity4);
        // Titles and images go into both layouts so the collapsed and expanded views show the same
        // four radios.
        for (RemoteViews remoteViews4 : allViews) {
            remoteViews4.setTextViewText(R.id.tv_play_1, radio.getTitle());
            remoteViews4.setTextViewText(R.id.tv_play_2, radio2.getTitle());
            remoteViews4.setTextViewText(R.id.tv_play_3, radio3.getTitle());
            remoteViews4.setTextViewText(R.id.tv_play_4, radio4.getTitle());
            loadRemoteImage(remoteViews4, R.id.iv_play_1, radio.getImageURL(), build, dimension, i5);
            loadRemoteImage(remoteViews4, R.id.iv_play_2, radio2.getImageURL(), build, dimension, i5);
            loadRemoteImage(remoteViews4, R.id.iv_play_3, radio3.getImageURL(), build, dimension, i5);
            loadRemoteImage(remoteViews4, R.id.iv_play_4, radio4.getImageURL(), build, dimension, i5);
        }
        // Posted with text set while images are still loading; each finished load reposts under
        // the same id 1110.
        from.notify(1110, build);
        // A failure in analytics must not break the notification flow, so any throwable is
        // captured here and sent to Crashlytics instead.
        Throwable failure = null;
        try {
            MyApplication.Companion.getInstance().getAnalyticsManager().showSuggestionsNotification();
        } catch (Throwable th) {
            failure = th;
        }
        if (failure != null) {
            try {
                FirebaseCrashlytics.getInstance().recordException(failure);
            } catch (Throwable th2) {
                // Failures while reporting are ignored
            }
        }
    }
}
