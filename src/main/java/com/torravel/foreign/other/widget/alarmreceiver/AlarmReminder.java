package com.torravel.foreign.other.widget.alarmreceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Daily weigh reminders: each reminder id has one repeating alarm, which fires
 * AlarmReminderReceiver (it shows the reminder notification) at the given time and every day
 * after it.
 */
public class AlarmReminder {

    private static AlarmReminder instance;

    private final Context context;
    private final AlarmManager alarmManager;

    public static synchronized AlarmReminder getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmReminder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private AlarmReminder(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent pendingIntent(int id) {
        Intent intent = new Intent(context, AlarmReminderReceiver.class);
        intent.setAction(AlarmReminderReceiver.ACTION_WEIGH_REMIND);
        intent.putExtra(AlarmReminderReceiver.EXTRA_REMIND_ID, id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }

    /**
     * (Re)sets reminder id to fire at triggerAtMillis and then daily; an earlier alarm of the
     * same id is replaced.
     */
    public void scheduleAlarm(int id, long triggerAtMillis) {
        PendingIntent operation = pendingIntent(id);
        alarmManager.cancel(operation);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, AlarmManager.INTERVAL_DAY, operation);
    }

    public void cancelAlarm(int id) {
        PendingIntent operation = pendingIntent(id);
        alarmManager.cancel(operation);
        operation.cancel();
    }
}
