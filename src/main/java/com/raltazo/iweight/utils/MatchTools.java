package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * Time stamps, hashing, validation, photo encoding and parsing of the server's user and record
 * lists. The JSON fields are the ones InfosUpAndDown uploads:
 * user {username, sex (female as 0), birthday, photo (Base64 PNG), emailaddress, height, target,
 * weightUnit, role, updated_time}; record {username, date, time, weight (kg), bmi, height, bfr,
 * sfr, uvi, rom, bmr, bm, vwc, bodyage, pp, adc, syncflag}.
 */
public class MatchTools {

    private static final String TAG = "MatchTools";
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Current time in milliseconds as text; used as the sync flag of users and records.
     */
    public static String getCurrentTime() {
        // parseUsersJsonData compares these flags with Long.parseLong, so they must stay plain
        // digits.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String makeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 gives exactly two digits per byte, so the hash is always 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random six-digit code.
     */
    public static String getRandom() {
        // nextInt(900000) gives 0..899999, so the result is 100000..999999: always six digits,
        // never a leading zero.
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Decodes a Base64 image; null for empty or undecodable text.
     */
    public static Bitmap stringToBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            // Bad Base64 throws and is caught below. Bytes that are not an image make
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Base64 of the bitmap as PNG; "" for a null bitmap.
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // NO_WRAP keeps the text on one line for the JSON photo field; DEFAULT decoding in
        // stringToBitmap accepts it.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Users of the server's list that are missing locally or whose updated_time is newer than the
     * local sync flag; these are the ones to write with updateUserInfosBySync.
     */
    public static List<UserInfos> parseUsersJsonData(String json, String email, UserInfosSQLiteDAO dao) {
        List<UserInfos> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String name = object.getString("username");
                String updated = object.getString("updated_time");
                // A user already stored locally is skipped unless the server is newer. With a
                // local flag of 500, 500 is skipped and 501 is taken. An empty local flag counts
                // as 0.
                if (dao.isTheUserExist(email, name)) {
                    String local = dao.getCurrentUser(name, email).getSyncflag();
                    long localTime = TextUtils.isEmpty(local) ? 0 : Long.parseLong(local);
                    if (Long.parseLong(updated) <= localTime) {
                        continue;
                    }
                }
                int sex = object.getInt("sex");
                UserInfos userInfos = new UserInfos();
                userInfos.setName(name);
                // The server sends female as 0 and the app stores female as 2; other values pass
                // through unchanged.
                userInfos.setSex(sex == 0 ? 2 : sex);
                userInfos.setBirthday(object.getString("birthday"));
                userInfos.setHeadion(stringToBitmap(object.getString("photo")));
                userInfos.setHeight(object.getInt("height"));
                userInfos.setMubiao((float) object.getDouble("target"));
                userInfos.setWeidanwei(object.getInt("weightUnit"));
                // role is optional and defaults to 0; every other field is required.
                userInfos.setRole(object.optInt("role", 0));
                userInfos.setSyncflag(updated);
                userInfos.setEmail(email);
                list.add(userInfos);
            }
        } catch (JSONException | NumberFormatException e) {
            L.e(TAG, "parseUsersJsonData: " + e);
        }
        return list;
    }

    /**
     * Records of a selectDatas answer; null when the answer is not a record list.
     */
    public static List<UserCodes> parseDataJsons(String json) {
        try {
            return parseDataArray(json);
        } catch (JSONException e) {
            L.e(TAG, "parseDataJsons: " + e);
            // Null lets the caller tell a non-list answer from an empty list. parseDataJsonsOld
            // returns an empty list instead.
            return null;
        }
    }

    /**
     * Records of a getWeightHistoryList answer; empty when the answer is not a record list.
     */
    public static List<UserCodes> parseDataJsonsOld(String json) {
        try {
            return parseDataArray(json);
        } catch (JSONException e) {
            L.e(TAG, "parseDataJsonsOld: " + e);
            return new ArrayList<>();
        }
    }

    private static List<UserCodes> parseDataArray(String json) throws JSONException {
        List<UserCodes> list = new ArrayList<>();
        // A missing or non-numeric field in any entry fails the whole list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            FatData fatData = new FatData();
            fatData.setDate(object.getString("date"));
            fatData.setTime(object.getString("time"));
            fatData.setWeight((float) object.getDouble("weight"));
            fatData.setBmi((float) object.getDouble("bmi"));
            // height, uvi, bodyage and adc are read as doubles and truncated, so 170.9 becomes
            // 170.
            fatData.setHeight((int) object.getDouble("height"));
            fatData.setBfr((float) object.getDouble("bfr"));
            fatData.setSfr((float) object.getDouble("sfr"));
            fatData.setUvi((int) object.getDouble("uvi"));
            fatData.setRom((float) object.getDouble("rom"));
            fatData.setBmr((float) object.getDouble("bmr"));
            fatData.setBm((float) object.getDouble("bm"));
            fatData.setVwc((float) object.getDouble("vwc"));
            fatData.setBodyAge((int) object.getDouble("bodyage"));
            fatData.setPp((float) object.getDouble("pp"));
            fatData.setAdc((int) object.getDouble("adc"));
            String syncFlag = object.getString("syncflag");
            fatData.setSyncFlag(syncFlag);
            // The id is 0, and the sync flag is kept both in UserCodes and in FatData.
            list.add(new UserCodes(0, syncFlag, fatData));
        }
        return list;
    }
}
