package com.zs.cw.event.my_schedule;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.common.DatePickerFragment;
import com.zs.cw.event.common.TimePickerFragment;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Session reminders: a tb_remainder row (RemainderDAO) and an AlarmManager alarm whose request
 * code is the row's cancel id. When the alarm goes off, this receiver shows a notification with
 * the session's topic.
 */
public class ReminderReceiver extends BroadcastReceiver {

    private static final String EXTRA_TOPIC = "topic";
    private static final String EXTRA_CANCEL_ID = "cancel_id";

    /**
     * Asks for a date, then a time, and sets the reminder for that program session at that moment.
     */
    public static void pickReminder(final Activity activity, final ProgramPOJO program) {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setCallBack((dateView, year, month, dayOfMonth) -> {
            TimePickerFragment timePicker = new TimePickerFragment();
            timePicker.setCallBack((timeView, hourOfDay, minute) -> {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth, hourOfDay, minute, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                setReminder(activity, program, calendar);
                Toast.makeText(activity, Constants.MSG_REMINDER_ADDED, Toast.LENGTH_SHORT).show();
            });
            timePicker.show(activity.getFragmentManager(), "timePicker");
        });
        datePicker.show(activity.getFragmentManager(), "datePicker");
    }

    private static void setReminder(Context context, ProgramPOJO program, Calendar calendar) {
        RemainderDAO remainderDAO = new RemainderDAO(context);
        // The row id the new reminder gets, so no two stored reminders share a cancel id.
        int cancelId = remainderDAO.get_Id() + 1;
        remainderDAO.addRemainderToDB(program.getTID(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()),
                new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime()),
                "notification", cancelId);
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra(EXTRA_TOPIC, program.getTopic_name())
                .putExtra(EXTRA_CANCEL_ID, cancelId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                PendingIntent.getBroadcast(context, cancelId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Cancels the alarm set with this cancel id (the extras play no part in finding it).
     */
    static void cancelReminder(Context context, int cancelId) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, cancelId,
                new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        pendingIntent.cancel();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.schedule_ic_reminder)
                .setContentTitle("Reminder")
                .setContentText(intent.getStringExtra(EXTRA_TOPIC))
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(intent.getIntExtra(EXTRA_CANCEL_ID, 0), builder.build());
    }
}
