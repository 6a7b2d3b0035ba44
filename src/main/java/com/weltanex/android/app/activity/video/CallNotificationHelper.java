/*
 * Keeps one ongoing call notification that does not auto-cancel and reopens CallActivity when
 * tapped. The constructor builds a reusable NotificationCompat builder. The two show methods
 * refill its title, text and time and post it under one fixed id, and cancelNotification removes
 * that same id. Nothing is posted until setNotificationEnabled(true) has been called, so callers
 * must enable it before showing anything.
 */
package com.weltanex.android.app.activity.video;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.weltanex.android.app.R;

public final class CallNotificationHelper {
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private boolean notificationEnabled = false;

    public CallNotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.buildNotification();
    }

    private void buildNotification() {
        // The tap intent carries a noti_id extra set to true, and the single-top flag lets a
        // running CallActivity receive it instead of a new instance.
        Intent intent = new Intent(this.context, CallActivity.class);
        // A running CallActivity is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("noti_id", true);
        // The request code is elapsed time modulo 100000, so it always falls in 0..99999; for
        // example, 1234567 ms gives 34567.
        int requestCode = (int) (SystemClock.elapsedRealtime() % 100000L);
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, requestCode, intent, 134217728);
        this.builder = (new NotificationCompat.Builder(this.context)).setOngoing(true).setPriority(0).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(false).setContentIntent(contentIntent);
    }

    public void cancelNotification() {
        if (this.builder != null) {
            // Uses the same fixed id as both show methods, so it removes whichever notification
            // was posted last.
            this.notificationManager.cancel(1198098);
        }

    }

    /**
     * Does nothing while disabled. The builder is shared, so once showChronometerNotification has
     * turned the chronometer on, this method also posts with it on.
     */
    public void showNotification(String title, String message) {
        if (this.notificationEnabled) {
            long when = System.currentTimeMillis();
            if (this.builder == null) {
                this.buildNotification();
            }

            this.builder.setContentText(message);
            this.builder.setTicker(message);
            this.builder.setContentTitle(title);
            this.builder.setWhen(when);
            this.notificationManager.notify(1198098, this.builder.build());
        }
    }

    public void showChronometerNotification(String title, String message, long callTimeBaseMs) {
        if (this.notificationEnabled) {
            if (this.builder == null) {
                this.buildNotification();
            }

            this.builder.setTicker(message);
            this.builder.setContentText(message);
            this.builder.setContentTitle(title);
            // Here "when" is the call start time, so with the chronometer enabled the notification
            // counts up from it instead of showing a clock time.
            this.builder.setWhen(callTimeBaseMs);
            this.builder.setUsesChronometer(true);
            this.notificationManager.notify(1198098, this.builder.build());
        }

    }

    public void setNotificationEnabled(boolean enabled) {
        this.notificationEnabled = enabled;
    }

}
