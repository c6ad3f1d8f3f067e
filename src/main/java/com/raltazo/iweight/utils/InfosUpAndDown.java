package com.raltazo.iweight.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.DataInfo;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Syncs the account's users and records with the server through ConnectServer (blocking; call
 * off the main thread).
 * Users go up as a JSON array of {username, sex (female as 0), birthday, photo, emailaddress,
 * height, target, weightUnit, role, updated_time} and the server answers with its list in the
 * same form. Records go up as a JSON array of {username, date, time, weight (kg), bmi, height,
 * bfr, sfr, uvi, rom, bmr, bm, vwc, bodyage, pp, adc, syncflag}, all of one upload sharing one
 * syncflag; the download sends, as "time", the comma-separated sync flags the user's table
 * already holds and gets back the same record form.
 */
public class InfosUpAndDown {

    private static final String TAG = "TagHttp";

    public interface onDownloadOldDataListener {
        void downloadSuccess(boolean isDownDataAll, String userName);

        void downloadFailure();
    }

    /**
     * Uploads the account's users and stores the ones the server has newer or that are missing
     * here. False when the sync failed.
     */
    public static boolean uploadAndUpdateUsers(String emailAddress, Context context, UserInfosSQLiteDAO dao) {
        String result = ConnectServer.uploadUsers(getUsersJson(emailAddress, dao), emailAddress, dao);
        L.i(TAG, "uploadAndUpdateUsers: " + result);
        // updateUserResult marks a failed sync. Any other answer counts as success.
        return !StringConstant.updateUserResult.equals(result);
    }

    /**
     * Fetches the account's users right after login: 0 failed, 1 the account has no users,
     * 2 users stored and the last one made the current user.
     */
    public static int newDownloadUsersAtLogin(String emailAddress, Activity activity, UserInfosSQLiteDAO dao) {
        String result = ConnectServer.uploadUsers(getUsersJson(emailAddress, dao), emailAddress, dao);
        if (StringConstant.updateUserResult.equals(result)) {
            return 0;
        }
        // Read after the sync, so the last user name can come from users the server sent.
        String lastUserName = dao.getLastUserName(emailAddress);
        if (TextUtils.isEmpty(lastUserName)) {
            return 1;
        }
        // The current user is kept in SharedPreferences under SP_CurrentUserName.
        SPUtils.put(activity, StringConstant.SP_CurrentUserName, lastUserName);
        return 2;
    }

    /**
     * Uploads the records not yet synced and marks them with the upload's sync flag. True when
     * there was nothing to upload or the server took them.
     */
    public static boolean uploadDatas(String emailAddress, UserInfosSQLiteDAO dao) {
        List<DataInfo> dataInfos = dao.getDataInfos(dao.getAllUserInfos(emailAddress));
        if (dataInfos.isEmpty()) {
            return true;
        }
        // One flag covers the whole upload. downloadDatas later sends these flags as "time" to say
        // which records are already held.
        String syncFlag = MatchTools.getCurrentTime();
        JSONArray array = new JSONArray();
        try {
            for (DataInfo info : dataInfos) {
                JSONObject object = new JSONObject();
                object.put("username", info.getUsername());
                object.put("date", info.getDate());
                object.put("time", info.getTime());
                object.put("weight", toDouble(info.getWeight()));
                object.put("bmi", toDouble(info.getBmi()));
                object.put("height", info.getHeight());
                object.put("bfr", toDouble(info.getBfr()));
                object.put("sfr", toDouble(info.getSfr()));
                object.put("uvi", toDouble(info.getUvi()));
                object.put("rom", toDouble(info.getRom()));
                object.put("bmr", toDouble(info.getBmr()));
                object.put("bm", toDouble(info.getBm()));
                object.put("vwc", toDouble(info.getVwc()));
                object.put("bodyage", toDouble(info.getBodyage()));
                object.put("pp", toDouble(info.getPp()));
                object.put("adc", toDouble(info.getAdc()));
                object.put("syncflag", syncFlag);
                array.put(object);
            }
        } catch (JSONException e) {
            // A JSON error sends nothing and leaves every record unflagged, so all of them go up
            // again next time.
            L.e(TAG, "uploadDatas: " + e);
            return false;
        }
        // null means the upload failed. The records keep no flag, so they are retried on the next
        // upload.
        if (ConnectServer.uploadDatas(array.toString(), emailAddress) == null) {
            return false;
        }
        // Records are flagged only after the server has accepted them.
        dao.updateFlag(dataInfos, syncFlag);
        return true;
    }

    /**
     * Downloads, for each user of the account, the records its table lacks and refreshes the
     * user's latest values. False when any download failed.
     */
    public static boolean downloadDatas(String emailAddress, UserInfosSQLiteDAO dao) {
        boolean success = true;
        for (UserInfos user : dao.getAllUserInfos(emailAddress)) {
            String tableName = user.getDataChartName();
            // The server is sent the flags this table already holds. An empty table sends an empty
            // string.
            String flags = TextUtils.join(",", dao.getFlag(tableName));
            List<UserCodes> list = ConnectServer.downloadDatas(user.getName(), flags, emailAddress);
            if (list == null) {
                success = false;
                // A failed user does not stop the others. The whole call still returns false.
                continue;
            }
            if (!list.isEmpty()) {
                dao.insertList(tableName, list);
                // The newest stored record refreshes the user's latest values.
                dao.updateOneUserInfosbyUserCodes(dao.getLastUserCodes(tableName), emailAddress, user.getName());
            }
        }
        return success;
    }

    /**
     * Downloads the user's records older than the oldest one stored, a month at a time back to
     * 2015-01-01 (ConnectServer.downloadOldDatas); the listener hears the outcome.
     */
    public static void downloadOldData(String emailAddress, String userName, UserInfosSQLiteDAO dao,
                                       onDownloadOldDataListener listener) {
        String tableName = dao.getDataChartName(userName, emailAddress);
        String oldest = dao.getOldestData(tableName).getDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(oldest)) {
            try {
                Date date = format.parse(oldest);
                calendar.setTime(date);
                // The day before the oldest record, so that record is not fetched again.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            } catch (ParseException e) {
                // On a date that cannot be parsed, the start stays at today.
                L.e(TAG, "downloadOldData: " + e);
            }
        }
        ConnectServer.downloadOldDatas(userName, emailAddress, format.format(calendar.getTime()), dao, listener);
    }

    /**
     * The float as the decimal it prints as, so 65.3f goes into the JSON as 65.3.
     */
    private static double toDouble(float value) {
        // Widening 65.3f directly gives 65.30000305175781. Going through Float.toString keeps
        // 65.3.
        return Double.parseDouble(Float.toString(value));
    }

    private static String getUsersJson(String emailAddress, UserInfosSQLiteDAO dao) {
        JSONArray array = new JSONArray();
        try {
            for (UserInfos info : dao.getAllUserInfos(emailAddress)) {
                JSONObject object = new JSONObject();
                object.put("username", info.getName());
                // Sex 2 goes up as 0. Every other value is sent as stored.
                object.put("sex", info.getSex() == 2 ? 0 : info.getSex());
                object.put("birthday", info.getBirthday());
                object.put("photo", MatchTools.bitmapToString(info.getHeadion()));
                object.put("emailaddress", emailAddress);
                // The height is sent as an int, with any fraction cut off.
                object.put("height", (int) info.getHeight());
                object.put("target", toDouble(info.getMubiao()));
                object.put("weightUnit", info.getWeidanwei());
                object.put("role", info.getRole());
                // The sync flag goes up as the user's update time.
                object.put("updated_time", info.getSyncflag());
                array.put(object);
            }
        } catch (JSONException e) {
            // After a JSON error, the users added so far are still sent.
            L.e(TAG, "getUsersJson: " + e);
        }
        return array.toString();
    }
}
