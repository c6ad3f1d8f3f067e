/*
 * Schedules a one-shot WorkManager request that runs AlarmWork at the next local occurrence of a
 * given hour and minute. addWork clears anything queued under the tag, then calls addFirstWork.
 * addFirstWork computes the delay in minutes and attaches the hour, minute and tag as input data.
 * When AlarmWork runs, it reads that data back. If the hour or the tag is set, it calls
 * addFirstWork again, so the alarm repeats the next day.
 */
package com.raltazo.iweight.alarm;

import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AddAlarmWork {

    /**
     * Two tags give two independent alarm slots, and replacing or cancelling one leaves the
     * other's queued work in place.
     */
    public static String WORK_TAG_1 = "com.raltazo.vitalbodypluswork_tag_1";
    public static String WORK_TAG_2 = "com.raltazo.vitalbodypluswork_tag_2";

    /**
     * Keys of the request's input Data, which AlarmWork reads with the same names, so both sides
     * must stay in step for rescheduling to work.
     */
    static String WORK_HOUR = "work_hour";
    static String WORK_MINUTE = "work_minute";
    static String WORK_TAG = "work_tag";

    public static void addWork(String workTag, int hour, int minute) {
        // Replace any pending work with this tag by a freshly scheduled one
        WorkManager.getInstance().cancelAllWorkByTag(workTag);
        addFirstWork( workTag, hour, minute );
    }

    /**
     * Enqueues without cancelling first. AlarmWork calls this directly because a cancel by tag
     * would also hit the request that is still running.
     */
    static void addFirstWork(String workTag, int hour, int minute) {

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)  // no internet
                .setRequiresStorageNotLow(false)  // no storage requirement
                .setRequiresBatteryNotLow(false)   // no battery requirement
                .build();
        // From API 23 the device-idle flag is also set, an option the builder only offers at that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                    .setRequiresDeviceIdle(false)
                    .setRequiresStorageNotLow(false)
                    .setRequiresBatteryNotLow(false)
                    .build();
        }
        long initialDelay = 0;
        Calendar now = Calendar.getInstance(Locale.US);
        Calendar alarm = (Calendar) now.clone();
        alarm.set(Calendar.HOUR_OF_DAY, hour);
        alarm.set(Calendar.MINUTE, minute);
        // The clone keeps the current seconds, so the difference is in whole minutes, and a
        // positive value means today's alarm time has already passed.
        long minutesDifference = (now.getTimeInMillis() - alarm.getTimeInMillis()) / 1000 / 60;
        if (minutesDifference > 0 ){
            // For example, now 08:30 with the alarm at 07:00 gives a difference of 90, so the
            // delay is 1440 - 90 = 1350 minutes, landing on 07:00 tomorrow.
            initialDelay = (24*60 - minutesDifference);
        } else if (minutesDifference == 0 ){
            // An alarm set for the current minute waits a full day instead of firing at once.
            initialDelay = 24*60;
        } else {
            // alarm time is still ahead today
            initialDelay = -minutesDifference;
        }
        Data data = new Data.Builder().putInt(WORK_HOUR,hour).putInt(WORK_MINUTE,minute).putString(WORK_TAG,workTag).build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(AlarmWork.class)
                .setInitialDelay(initialDelay, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag(workTag)
                .build();
        WorkManager.getInstance().enqueue(work);

    }

    public static void cancelWork(String workTag){
        WorkManager.getInstance().cancelAllWorkByTag(workTag);
    }

}
