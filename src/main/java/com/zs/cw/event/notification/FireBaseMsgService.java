/*
 * Receives push messages, stores each one that has a non-empty message in the local notification
 * table, and shows a system notification only after that insert succeeds. onMessageReceived reads
 * the title and message from the data payload, strips slashes, and stamps the row with the current
 * date and time. It then calls showNotification, which builds a notification that opens
 * NotificationActivity when tapped. Messages without a data payload, or with a missing or empty
 * message, are dropped without storing or showing anything.
 */
package com.zs.cw.event.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;

public class FireBaseMsgService extends FirebaseMessagingService {

    private static final String TAG = FireBaseMsgService.class.getSimpleName();
    private NotificationDAO notificationDAO;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        notificationDAO = new NotificationDAO(getApplicationContext());

        // Only data payloads are handled, so a message that carries just a notification block
        // stores nothing here.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "FireBaseData: " + remoteMessage.getData());

            // Every slash is removed, so "a/b" becomes "ab". A missing key stays null instead of
            // throwing.
            final String message = remoteMessage.getData().get("message") == null ? null : remoteMessage.getData().get("message").replaceAll("/", "");
            final String title = remoteMessage.getData().get("title") == null ? null : remoteMessage.getData().get("title").replaceAll("/", "");

            Log.d(TAG, "FireBaseDataJSON: " + message);
            if (message != null && !message.isEmpty()) {
                // The pattern has a single space between the date and time fields, so the split
                // gives the date at index 0 and the time at index 1, which are stored in separate
                // columns.
                String dateTimeNow = GlobalClass.getCurrentDate("dd-MMM-yyyy HH:mm:ss");
                String[] splitDateTime = dateTimeNow.split(" ");

                final String date = splitDateTime[0];
                final String time = splitDateTime[1];

                // The insert result must be positive for anything to be shown, so a failed insert
                // leaves the user with no notification.
                if (notificationDAO.insertNotificationMessage(message, date, time) > 0) {
                    showNotification(title, message);
                }
            }
        }
    }


    private void showNotification(String title, String message) {
        int notificationColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //Notification Click Action Intent
        Intent intent = new Intent(this, NotificationActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(NotificationActivity.class);
        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one pending
        // intent that is updated in place.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(title);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "Notify1")
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_icon))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSound(alarmSound)
                        .setColor(notificationColor)
                        .setStyle(bigTextStyle)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // The cast keeps the low 32 bits of the millisecond clock, so notifications posted in
        // different milliseconds get different IDs and stack instead of replacing each other.
        mNotificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Uses the white icon on Lollipop and later, and the full app icon on older versions.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification_white : R.drawable.ic_app_icon;
    }
}
