/*
 * Runs when a scheduled alarm comes due. It posts a high-priority notification that opens
 * MainActivity. It then enqueues the next run for the same hour and minute through
 * AddAlarmWork.addFirstWork, using the values carried in this request's input data.
 */
package com.raltazo.iweight.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.base.MyApplication;

public class AlarmWork extends Worker {

    public AlarmWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {

        MyApplication app = MyApplication.getInstance();
        Intent intent = new Intent(app, MainActivity.class);
        // setDefaults(-1) turns on every default (sound, vibration, lights). Auto-cancel removes
        // the notification once it is tapped.
        Notification notification = new NotificationCompat.Builder(app, app.getString(R.string.channelId))
                .setContentIntent(PendingIntent.getActivity(app, 0, intent, 0))
                .setSmallIcon(R.mipmap.icon_192)
                .setContentTitle(app.getString(R.string.app_name))
                .setContentText(app.getString(R.string.gaishangchenla))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(-1)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means a new alarm notification replaces any earlier one still showing,
        // whichever tag posted it.
        notificationManager.notify(1, notification);

        // reschedule for the next day
        Data inputData = getInputData();
        int hour = inputData.getInt(AddAlarmWork.WORK_HOUR,0);
        int minute = inputData.getInt(AddAlarmWork.WORK_MINUTE, 0);
        String workTag = inputData.getString(AddAlarmWork.WORK_TAG);
        // Reschedules when the hour is non-zero or a tag is present. For example, hour 0 and
        // minute 30 with no tag ends the chain, while the same time with a tag continues it.
        if (hour != 0 || !TextUtils.isEmpty(workTag)) {
            AddAlarmWork.addFirstWork(workTag, hour, minute);
        }
        return Result.success();
    }
}
