/*
 * Handles the weigh-reminder broadcast by posting a notification that opens the app on tap when
 * the package has a launch activity. The reminder id from the intent keys both the notification
 * and its tap PendingIntent. Separate reminders therefore get separate notifications, and a repeat
 * of one id replaces its earlier notification. On API 26 and above the channel is created on each
 * call before the notification is built on it.
 */
package com.torravel.foreign.other.widget.alarmreceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yolanda.foreign.R;

/**
 * Fired by AlarmReminder: shows the weigh reminder notification, which opens the app when tapped.
 */
public class AlarmReminderReceiver extends BroadcastReceiver {

    public static final String ACTION_WEIGH_REMIND = "com.torravel.foreign.action.WEIGH_REMIND";
    public static final String EXTRA_REMIND_ID = "remind_id";
    private static final String CHANNEL_ID = "weigh_remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!ACTION_WEIGH_REMIND.equals(intent.getAction())) {
            return;
        }
        // A missing id falls back to 0.
        int id = intent.getIntExtra(EXTRA_REMIND_ID, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.SystemViewController_remind), NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on each alarm leaves a single channel.
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.system_setting_clock)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.system_weigh_remind_text))
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // Using id as the request code keeps the tap intents of different reminders apart
            // instead of one overwriting another under FLAG_UPDATE_CURRENT.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, flags));
        }
        // The tag plus id pair identifies the notification, so the same reminder id posts over its
        // previous notification.
        manager.notify(CHANNEL_ID, id, builder.build());
    }
}
