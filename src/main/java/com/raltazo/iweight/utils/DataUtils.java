/*
 * Turns scale readings and stored user records into the labelled ChildItem rows shown on the home,
 * record and parameter screens, and grades each body measurement against fixed divider tables. The
 * list builders getHomeHeaderItems, getHomeFooterItems, getRecordItems and getParamItems combine
 * getMainThreeItems, getRealItems and getMoreFatDataItems, which grade each value with a
 * get...State method; that method takes a divider array and getState returns the band index, which
 * getDataState later turns into text from a resource array. Row ids are fixed: 0–7 are the basic
 * measurements, 8–15 the derived ones, and 16–19 body index, BMI, fat rate and weight. When
 * building home data, getRealItems rewrites the caller's sortId list, so that list carries the
 * display order back. The remaining helpers convert between library entities, JSON, weight and
 * height units and date strings, and match readings to users.
 */
package com.raltazo.iweight.utils;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BM09Data;
import zalvotia.net.cn.iweightlibrary.entity.BM15Data;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.User;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;
import cn.net.zalvotia.algorithmutil.AlgorithmUtil;
import cn.net.zalvotia.algorithmutil.BodyFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.GroupItem;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.MyApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    private static final String TAG = "DataUtils";
    /**
     * Full timestamp pattern used by getTimeDiff to parse a stored date plus time. The time part
     * must include seconds, which timeToStamp appends when they are missing.
     */
    public static final String PATTERN_ALL_DATE = "yyyy-MM-dd HH:mm:ss";

    private static final String ST_SPLIT = ":";
    /**
     * Unit suffix attached to the basal metabolism row; the percentage unit below goes on the
     * rate-type rows.
     */
    private static final String UNIT_KCAL = "kcal";
    private static final String UNIT_PERCENTAGE = "%";

    /**
     * getBmi returns 0 for any age below this, so BMI is never computed for users younger than 6.
     */
    private static final int LIMIT_BMI_AGE = 6;
    public static final String PATTERN_TIME = "HH:mm:ss";

    //筛选数据，多选内容时使用
    private static final String DEFAULT_SHOW_ITEMS_REGEX = ",";

    /**
     * JSON keys shared by getUserList and getUserListStr. The email key is written by
     * getUserListStr, but getUserList takes the email from its argument instead.
     */
    private static final String TYPE_USER_NAME = "username";
    private static final String TYPE_USER_SEX = "sex";
    private static final String TYPE_USER_BIRTH = "birthday";
    private static final String TYPE_USER_PHOTO = "photo";
    private static final String TYPE_USER_EMAIL = "emailaddress";
    private static final String TYPE_USER_HEIGHT = "height";
    private static final String TYPE_USER_TARGET = "target";
    private static final String TYPE_USER_WEI_UNIT = "weightUnit";
    private static final String TYPE_USER_UPDATE_TIME = "updated_time";
    /**
     * Adult BMI dividers. getState maps a BMI below 18.5 to 0, 18.5 up to under 25 to 1, 25 up to
     * under 30 to 2, and 30 or more to 3. getWeightDivider multiplies the same values by height
     * squared. These fields are not final, so assigning one changes both uses.
     */
    private static float BMI1 = 18.5f;
    private static float BMI2 = 25f;
    private static float BMI3 = 30f;
    /**
     * Ages for the child BMI tables. Row i of bmi_boy and bmi_girl applies only when the age
     * equals ages[i] exactly, so an age outside 6–18, or one with a fraction, finds no row.
     */
    public static int[]   ages = {6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
    /**
     * Three ascending BMI dividers per age row, used for any sex value other than 0 or 2 when the
     * age is 18 or below.
     */
    public static float[][] bmi_boy = new float[][]{
            {13.8f, 16.8f, 18.5f},//偏瘦上限，标准上限，偏胖上限
            {13.9f, 17.4f, 19.2f},
            {14.0f, 18.1f, 20.3f},
            {14.1f, 18.9f, 21.4f},
            {14.4f, 19.6f, 22.5f},
            {14.9f, 20.3f, 23.6f},
            {15.4f, 21.0f, 24.7f},
            {15.9f, 21.9f, 25.7f},
            {16.4f, 22.6f, 26.4f},
            {16.9f, 23.1f, 26.9f},
            {17.3f, 23.5f, 27.4f},
            {17.7f, 23.8f, 27.8f},
            {17.9f, 24.0f, 28.0f}
    };
    /**
     * Same layout as bmi_boy, used for sex 0 and sex 2.
     */
    public static float[][] bmi_girl = new float[][]{
            {13.3f, 17.0f, 19.2f},//偏瘦上限，标准上限，偏胖上限
            {13.1f, 17.2f, 18.9f},
            {13.5f, 18.1f, 19.9f},
            {13.8f, 19.0f, 21.0f},
            {14.0f, 20.0f, 22.1f},
            {14.3f, 21.1f, 23.3f},
            {14.7f, 21.9f, 24.5f},
            {15.3f, 22.6f, 25.6f},
            {16.0f, 23.0f, 26.3f},
            {16.6f, 23.4f, 26.9f},
            {17.0f, 23.8f, 27.4f},
            {17.2f, 23.8f, 27.7f},
            {17.3f, 24.0f, 28.0f}
    };

    /**
     * BMI at which the body-index score peaks at 100 in getBodyIndex and getFractionDID4.
     */
    private final static float BMI_INDEX = 21.6f;

    /**
     * 首页底部显示的数据集合
     */
    public static List<ChildItem> getHomeFooterItems(FatData info, UserInfo user, Context context, List<Integer> sortId) {
        List<ChildItem> list = new ArrayList<>();


        // A null info or user yields an empty list. Otherwise either placeholder rows in sortId
        // order or the real rows are returned. The real rows come from getRealItems called with
        // isSetHomeData true, so that call also overwrites sortId with the ids it produced.
        if (info == null || user == null)
            return list;
        // Only the eight basic values are checked, not BMI or fat rate, so a reading that has only
        // weight, BMI and fat rate still shows placeholders here.
        if (info.getRom() <= 0 &&
                info.getVwc() <= 0 &&
                info.getBm() <= 0 &&
                info.getBmr() <= 0 &&
                info.getUvi() <= 0 &&
                info.getSfr() <= 0 &&
                info.getPp() <= 0 &&
                info.getBodyAge() <= 0) {
            //使用默认数据填充
            list.addAll(getDefaultItems(info, user, context, sortId));
        } else {
            //计算数据item
            List<ChildItem> items = getRealItems(info, user, context, sortId, true);
            list.addAll(items);
        }

        return list;
    }

    /**
     * Builds one placeholder row per id in sortId, in that order, for ids 0–7 only; other ids are
     * ignored. Each row carries the "no data" string and state -1, so getDataState reports no data
     * for it as well. sortId must not be null here, because it is iterated directly.
     */
    private static List<ChildItem> getDefaultItems(FatData info, UserInfo user, Context context, List<Integer> sortId) {
        List<ChildItem> list = new ArrayList<>();
        DecInfo decInfo = info.getDecInfo();
        for (Integer integer : sortId) {
            int id = integer;
            if (id == 0) {//肌肉率
                list.add(new ChildItem(0, R.mipmap.report_muscle_ic, R.string.ROM, context.getString(R.string.zanwu), UNIT_PERCENTAGE, -1, false));
            }
            if (id == 1) {//水分
                list.add(new ChildItem(1, R.mipmap.report_moisture_ic, R.string.VWC, context.getString(R.string.zanwu), UNIT_PERCENTAGE, -1, false));
            }
            if (id == 2) {//骨量
                // The bone-mass placeholder uses the user's unit label as it is, including st,
                // whereas getRealItems switches st to lb.
                String weiUnit = getWeiUnitStr(context, (byte) user.getWeiUnit());
                list.add(new ChildItem(2, R.mipmap.report_bone_ic, R.string.BM, context.getString(R.string.zanwu), weiUnit, -1, false));
            }
            if (id == 3) {//基础新陈代谢
                list.add(new ChildItem(3, R.mipmap.report_bmr, R.string.BMR, context.getString(R.string.zanwu), UNIT_KCAL, -1, false));
            }
            if (id == 6) {
                // The two literals differ, so this check always passes and the protein-rate
                // placeholder is always added; the same comparison recurs in the builders below.
                if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.raltazo.vitalbodyplus")) {
                    list.add(new ChildItem(6, R.mipmap.report_protein_rate_ic, R.string.PP, context.getString(R.string.zanwu), UNIT_PERCENTAGE, -1, false));
                }
            }
            if (id == 7) {//身体年龄
                list.add(new ChildItem(7, R.mipmap.report_body_age_ic, R.string.BODYAGE, context.getString(R.string.zanwu), "", -1, false));
            }
            if (id == 4) {//内脏脂肪
                list.add(new ChildItem(4, R.mipmap.report_visceral_fat_ic, R.string.UVI, context.getString(R.string.zanwu), "", -1, false));
            }
            if (id == 5) {//皮脂率
                list.add(new ChildItem(5, R.mipmap.report_subcutaneous_fat_ic, R.string.SFR, context.getString(R.string.zanwu), UNIT_PERCENTAGE, -1, false));
            }


        }
        return list;
    }

    /**
     * Builds a row for each basic measurement above zero, grades it with the matching get...State
     * method, and then appends the derived rows from getMoreFatDataItems. When sortId is non-null
     * and isSetHomeData is true, the caller's list is cleared and refilled. The weight, BMI and
     * fat-rate ids go first, then the ids of the rows actually added, in the fixed order 0, 1, 2,
     * 3, 6, 7, 4, 5. Derived ids 8–15 are never put into sortId.
     */
    private static List<ChildItem> getRealItems(FatData info, UserInfo user, Context context, List<Integer> sortId, boolean isSetHomeData) {
        List<ChildItem> list = new ArrayList<>();
        DecInfo decInfo = info.getDecInfo();
        int kgDecimal = 1;
        if (decInfo != null) {
            kgDecimal = decInfo.getKgDecimal();
        }

        // These three leading ids match the weight, BMI and fat-rate rows built by
        // getMainThreeItems and the header, so the saved order keeps them first.
        if (sortId != null && isSetHomeData) {//首页，需要初始化排序ID
            sortId.clear();
            sortId.add(19);
            sortId.add(17);
            sortId.add(18);
        }
        if (info.getRom() > 0) {//肌肉率
            int state = getRomState(user.getSex(), info.getRom());
            // Rates are formatted to one decimal by ParseData.keepDecimal. The state is the band
            // index from getRomState, or -1 for a sex outside 0–2.
            list.add(new ChildItem(0, R.mipmap.report_muscle_ic, R.string.ROM, ParseData.keepDecimal(info.getRom(), 1), UNIT_PERCENTAGE, state, false));
            if (sortId != null && isSetHomeData) {
                sortId.add(0);
            }
        }
        if (info.getVwc() > 0) {//水分
            int vwcState = getVwcState(user.getSex(), info.getVwc());
            list.add(new ChildItem(1, R.mipmap.report_moisture_ic, R.string.VWC, ParseData.keepDecimal(info.getVwc(), 1), UNIT_PERCENTAGE, vwcState, false));
            if (sortId != null && isSetHomeData) {
                sortId.add(1);
            }
        }
        if (info.getBm() > 0) {//骨量
            byte weiUnit = (byte) user.getWeiUnit();
            // A stone setting (2) is shown in pounds (1) for bone mass, so the unit label and the
            // formatted value both use lb.
            if (weiUnit == 2) {
                weiUnit = 1;
            }
            String weiUnitStr = getWeiUnitStr(context, weiUnit);
            // Bone mass is graded against dividers that depend on weight, so the reading is first
            // converted to kg with getKgWeight.
            int bmState = getBmState(user.getSex(), getKgWeight(info), info.getBm());
            // The value is multiplied by 10 before formatting, the same scaling every derived
            // weight in this class uses. The null context leaves the unit off the string, because
            // the unit is carried separately in the row.
            String weight = getWeightStr(info.getBm() * 10, weiUnit, null, null);
            list.add(new ChildItem(2, R.mipmap.report_bone_ic, R.string.BM, weight, weiUnitStr, bmState, false));
            if (sortId != null && isSetHomeData) {
                sortId.add(2);
            }
        }
        if (info.getBmr() > 0) {//基础代谢
            int bmrState = getBmrState(user.getAge(), user.getSex(), getKgWeight(info), info.getBmr());
            // BMR is shown with no decimals and graded against a single estimate based on age, sex
            // and weight, so its state is 0 below the estimate and 1 at or above it.
            list.add(new ChildItem(3, R.mipmap.report_bmr, R.string.BMR, ParseData.keepDecimal(info.getBmr(), 0), UNIT_KCAL, bmrState, false));
            if (sortId != null && isSetHomeData) {
                sortId.add(3);
            }
        }
        if (info.getPp() > 0) { //蛋白率
            if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.raltazo.vitalbodyplus")) {
                int ppState = getPpState(user.getSex(), info.getPp());
                list.add(new ChildItem(6, R.mipmap.report_protein_rate_ic, R.string.PP, ParseData.keepDecimal(info.getPp(), 1), UNIT_PERCENTAGE, ppState, false));
                if (sortId != null && isSetHomeData) {
                    sortId.add(6);
                }
            }
        }
        if (info.getBodyAge() > 0) {// 身体年龄
            // Body age is compared with the user's age: younger gives 0, equal gives 1, older
            // gives 2.
            int paState = getBodyAgeState(user.getAge(), info.getBodyAge());
            list.add(new ChildItem(7, R.mipmap.report_body_age_ic, R.string.BODYAGE, String.valueOf(info.getBodyAge()), "", paState, false));
            if (sortId != null && isSetHomeData) {
                sortId.add(7);
            }
        }
        if (info.getUvi() > 0) {//内脏脂肪
            int uviState = getUviState(info.getUvi());
            list.add(new ChildItem(4, R.mipmap.report_visceral_fat_ic, R.string.UVI, String.valueOf(info.getUvi()), "", uviState, false));
            if (sortId != null && isSetHomeData) {
                sortId.add(4);
            }
        }
        if (info.getSfr() > 0) {//皮下脂肪
            int sfrState = getSfrState(user.getSex(), info.getSfr());
            // Subcutaneous fat goes through String.valueOf, so it keeps the float's full text
            // rather than being cut to one decimal like the other rates.
            list.add(new ChildItem(5, R.mipmap.report_subcutaneous_fat_ic, R.string.SFR, String.valueOf(info.getSfr()), UNIT_PERCENTAGE, sfrState, false));
            if (sortId != null && isSetHomeData) {
                sortId.add(5);
            }
        }

        // Derived rows come after the basic ones. When the body-type row (id 15) is present it is
        // always last, and getRecordItems and getParamItems rely on this to drop it.
        List<ChildItem> moreFatDataItems = getMoreFatDataItems(info, user, context);
        list.addAll(moreFatDataItems);


        return list;
    }

    /**
     * Computes derived masses with GetMoreFatData from sex, height, kg weight, fat rate, muscle
     * rate and protein rate, and turns the results into rows in the user's unit. Users younger
     * than 7 get no derived rows. Only fat mass, muscle mass and protein carry a graded state; the
     * other derived rows use -1.
     */
    private static List<ChildItem> getMoreFatDataItems(FatData info, UserInfo user, Context context) {
        List<ChildItem> list = new ArrayList<>();
        if (user.getAge() < 7) {
            return list;
        }
        byte weiUnit = (byte) user.getWeiUnit();
        String weiUnitStr = getWeiUnitStr(context, weiUnit);
        MoreFatData moreFatData = GetMoreFatData.getMoreFatData(user.getSex(), user.getHeight(), getKgWeight(info), info.getBfr(), info.getRom(), info.getPp());

        if (moreFatData.getStandardWeight() > 0) {//标准体重
            String weight;
            // The double is multiplied by 10 and cast to float before formatting, which matches
            // the scaling used for bone mass.
            weight = getWeightStr((float) (moreFatData.getStandardWeight() * 10), weiUnit, null, null);

            list.add(new ChildItem(8, R.mipmap.report_standard_weight_ic, R.string.SW, weight, weiUnitStr, -1, false));
        }
        // The literal comparison always passes, so the control-weight row is added even when the
        // control weight is zero or negative.
        if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.raltazo.vitalbodyplus")) {
            {
                String weight;
                weight = getWeightStr((float) (moreFatData.getControlWeight() * 10), weiUnit, null, null);

                list.add(new ChildItem(9, R.mipmap.report_weight_control_ic, R.string.CW, weight, weiUnitStr, -1, false));

            }
        }


        if (moreFatData.getFat() > 0) {//脂肪重量
            // Fat mass reuses the fat-rate grade, so its state follows the percentage, not the
            // mass.
            int bfrState = getBfrState(user.getAge(), user.getSex(), info.getBfr());
            String weight = getWeightStr((float) (moreFatData.getFat() * 10), weiUnit, null, null);


            list.add(new ChildItem(10, R.mipmap.report_body_fat_ic, R.string.FAT, weight, weiUnitStr, bfrState, false));
        }

        // The lean-mass row needs both a measured fat rate and a positive result.
        if (info.getBfr() > 0 && moreFatData.getRemoveFatWeight() > 0) {//去脂体重
            if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.raltazo.vitalbodyplus")) {
                String weight = getWeightStr((float) (moreFatData.getRemoveFatWeight() * 10), weiUnit, null, null);

                list.add(new ChildItem(11, R.mipmap.report_weight_without_fat_ic, R.string.RFW, weight, weiUnitStr, -1, false));
            }
        }

        if (moreFatData.getMuscleMass() > 0) {//肌肉重量
            // Muscle mass is graded by muscle rate, the same way as row 0.
            int romState = getRomState(user.getSex(), info.getRom());
            String weight;
            weight = getWeightStr((float) (moreFatData.getMuscleMass() * 10), weiUnit, null, null);
            list.add(new ChildItem(12, R.mipmap.report_muscle_weight_ic, R.string.MM, weight, weiUnitStr, romState, false));

        }

        if (info.getPp() > 0 && moreFatData.getProtein() > 0) {//蛋白质
            if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.raltazo.vitalbodyplus")) {
                int ppState = getPpState(user.getSex(), info.getPp());
                String weight;
                weight = getWeightStr((float) (moreFatData.getProtein() * 10), weiUnit, null, null);
                list.add(new ChildItem(13, R.mipmap.report_the_amount_of_protein_ic, R.string.PRO, weight, weiUnitStr, ppState, false));
            }
        }

        // The obesity row has empty text; its meaning is carried only by the state, which is the
        // ordinal of the fat level returned by GetMoreFatData.
        if (info.getWeight() > 0 ) {//肥胖等级
            if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.raltazo.vitalbodyplus")) {
                int fatLevelState = getFatLevelState(moreFatData.getFatLevel());
                list.add(new ChildItem(14, R.mipmap.report_the_degree_of_obesity_ic, R.string.FL, "", "", fatLevelState, false));
            }
        }


        //体型分析
        if (info.getBfr() > 0 && info.getRom() > 0) {
            // Body type needs both fat rate and muscle rate; getBodyType maps their two bands onto
            // a 3×3 grid.
            int bodyType = getBodyType(user.getAge(), user.getSex(), info.getBfr(), info.getRom());
            list.add(new ChildItem(15, R.mipmap.home_body_type_ic, R.string.body_type, "", "", bodyType, false));

        }
        return list;
    }

    /**
     * Header rows are body index (16), BMI (17) and fat rate (18). A null info becomes an empty
     * FatData, so every row shows the "no data" string, and a null user gives state -1. The stored
     * SP_DID value (default "0") chooses the body-index formula in getBodyIndex.
     */
    public static List<ChildItem> getHomeHeaderItems(FatData info, UserInfo user, Context context) {
        if (info == null) {
            info = new FatData();
        }
        String did = (String) SPUtils.get(context, "SP_DID", "0");
        List<ChildItem> list = new ArrayList<>();

        {//BODY INDEX 没有数据默认设置为-1
            // The body-index row is graded by body type, not by the body-index value itself.
            int state = user == null ? -1 : getBodyType(user.getAge(), user.getSex(), info.getBfr(), info.getRom());
            String s = info.getBmi() <= 0 ?
                    context.getString(R.string.zanwu) :
                    getBodyIndex(info.getBmi(), did);

            ChildItem item = new ChildItem(16, 0, R.string.body_index, s, "", state, false);
            list.add(item);
        }
        {//BMI 没有数据默认设置为-1
            int state = user == null ? -1 : getBmiState(user.getSex(), user.getAge(), info.getBmi());

            String s = info.getBmi() <= 0 ?
                    context.getString(R.string.zanwu) :
                    ParseData.keepDecimal(info.getBmi(), 1);

            ChildItem item = new ChildItem(17, 0, R.string.BMI, s, "", state, false);
            list.add(item);
        }
        {//bfr
            //Fat Rate
            int state = user == null ? -1 : getBfrState(user.getAge(), user.getSex(), info.getBfr());

            String s = info.getBfr() <= 0 ?
                    context.getString(R.string.zanwu) :
                    ParseData.keepDecimal(info.getBfr(), 1);

            ChildItem item = new ChildItem(18, 0, R.string.BFR, s, UNIT_PERCENTAGE, state, false);
            list.add(item);
        }
        return list;
    }

    /**
     * Record rows are weight, BMI and, if present, fat rate, followed by every real row. sortId is
     * null, so no order is written back. For a non-null info and user, getMainThreeItems always
     * adds at least two rows, so the list is never empty when its last element is read. A trailing
     * body-type row is removed.
     */
    public static List<ChildItem> getRecordItems(FatData info, UserInfo user, Context context) {
        List<ChildItem> list = new ArrayList<>();

        if (info == null || user == null) {
            return list;
        }
        list.addAll(getMainThreeItems(info, user, context, false));
        List<ChildItem> items = getRealItems(info, user, context, null, false);
        list.addAll(items);
        if (list.get(list.size() - 1).getId() == 15) {
            list.remove(list.size() - 1);
        }
        return list;
    }

    /**
     * 主页面三个主要数据的集合
     */
    private static List<ChildItem> getMainThreeItems(FatData info, UserInfo user, Context context, boolean isAddDefaultBFR) {
        List<ChildItem> list = new ArrayList<>();

        // The weight (19) and BMI (17) rows are always added. The fat-rate row (18) is added only
        // when the rate is positive or isAddDefaultBFR is set; in the second case a zero rate is
        // formatted as it is and graded -1 by getBfrState.
        if (info == null || user == null)
            return list;
        {//weight
            // Weight is graded against dividers built from the user's height; a height or weight
            // of 0 gives -1.
            int weightState = getWeightState((float) user.getHeight(), getKgWeight(info));
            // The shown weight uses the user's unit and the reading's DecInfo, while grading
            // always uses kg.
            String weight = info.getWeight() <= 0 ?
                    context.getString(R.string.zanwu) :
                    ZalvotiaBleConfig.getWeight(info.getWeight(), (byte) user.getWeiUnit(),
                            info.getDecInfo());

            String weiUnitStr = getWeiUnitStr(context, (byte) user.getWeiUnit());
            ChildItem item = new ChildItem(19, 0, R.string.weight, weight, weiUnitStr, weightState, false);

            list.add(item);
        }
        {//BMI 没有数据默认设置为-1
            int state = getBmiState(user.getSex(), user.getAge(), info.getBmi());

            String s = info.getBmi() <= 0 ?
                    context.getString(R.string.zanwu) :
                    ParseData.keepDecimal(info.getBmi(), 1);

            ChildItem item = new ChildItem(17, 0, R.string.BMI, s, "", state, false);
            list.add(item);
        }
        {//Body fat
            if (info.getBfr() > 0 || isAddDefaultBFR) {
                //bfr有数据或需要默认显示时加进去
                int state = getBfrState(user.getAge(), user.getSex(), info.getBfr());

                String s =
                        ParseData.keepDecimal(info.getBfr(), 1);

                ChildItem item = new ChildItem(18, 0, R.string.BFR, s, "%", state, false);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The parameter list is the three main rows, with fat rate forced, followed by the footer
     * rows. When real data exists, getHomeFooterItems rewrites sortId as a side effect. A trailing
     * body-type row is dropped. The isEmpty check covers a null fatData or user, for which both
     * helpers return empty lists.
     */
    public static List<ChildItem> getParamItems(FatData fatData, UserInfo user, Context context, List<Integer> sortId) {
        List<ChildItem> list = new ArrayList<>();
        list.addAll(getMainThreeItems(fatData, user, context, true));
        List<ChildItem> homeFooterItems = getHomeFooterItems(fatData, user, context, sortId);
        list.addAll(homeFooterItems);
        if (!list.isEmpty() && list.get(list.size() - 1).getId() == 15) {
            list.remove(list.size() - 1);
        }
        return list;

    }

    /**
     * 获取指定的组item在当前列表中的索引
     */
    public static int getGroupItemIndex(List<GroupItem> data1, GroupItem item) {
        // Returns the first index whose id equals item.id, comparing by id only, or -1 when none
        // matches.
        int index = -1;
        for (int i = 0; i < data1.size(); i++) {
            if (data1.get(i).id == item.id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 把用户信息转为第三方使用的信息
     */
    public static User userInfo2User(UserInfo info) {
        // A null info returns a User with default fields. A missing FatData is replaced by an
        // empty one, so adc and weight fall back to its defaults. The weight is cast to int, which
        // drops any fraction.
        User user = new User();
        if (info == null)
            return user;
        user.setId(info.getNumber());
        FatData fatData = info.getFatData();
        if (fatData == null) {
            fatData = new FatData();
        }
        user.setAdc(fatData.getAdc());
        user.setAge(info.getAge());
        user.setHeight(info.getHeight());
        user.setSex(info.getSex());
        user.setWeight((int) fatData.getWeight());
        return user;
    }

    /**
     * 把用户信息列表转为第三方使用的信息列表
     */
    public static List<User> userInfoList2UserList(List<UserInfo> infoList) {
        List<User> users = new ArrayList<>();
        // A null or empty list gives an empty result; each element is converted by userInfo2User,
        // so null elements become default Users.
        if (infoList == null || infoList.size() == 0)
            return users;
        for (UserInfo info : infoList) {
            users.add(userInfo2User(info));
        }
        return users;
    }

    /**
     * 把秤的体重数据转为FatData
     */
    public static FatData weiData2FatData(UserInfo user, WeiData weiData) {
        // A null weiData returns an empty FatData. With a positive impedance (adc), the reading
        // goes through algorithmInfo2FatData. Otherwise only the weight, DecInfo, current date and
        // time and the non-positive adc are stored, and the body-composition fields keep their
        // FatData defaults.
        FatData fatData = new FatData();
        if (weiData != null) {
            if (weiData.getAdc() > 0) {//阻抗

                AlgorithmInfo info = new AlgorithmInfo(weiData.getWeight(),
                        weiData.getAlgorithmType(),
                        weiData.getAdc(),
                        weiData.getDecInfo());
                fatData = algorithmInfo2FatData(user, info);
            } else {
                //没有阻抗，只保存体重
                fatData.setWeight(weiData.getWeight());
                fatData.setDecInfo(weiData.getDecInfo());
                fatData.setDate(ParseData.getDate());
                fatData.setTime(ParseData.getTime());
                fatData.setAdc(weiData.getAdc());
            }

        }
        return fatData;
    }

    /**
     * 把各算法使用的体脂数据转为FatData
     */
    public static FatData algorithmInfo2FatData(UserInfo user, AlgorithmInfo info) {
        // A missing DecInfo is replaced by DecInfo(1, 1, 1, 1, 1, 1); that value is used for the
        // kg conversion and also stored in the result. Body composition is computed only when user
        // is non-null and the algorithm id is 0x80 or 1. Those two ids differ only in the first
        // argument passed to AlgorithmUtil.getBodyFatData (1 or 0). Any other id, or a null user,
        // leaves only weight, DecInfo, date, time and adc.
        FatData data = new FatData();
        DecInfo decInfo = info.getDecInfo();
        if (decInfo == null) {
            decInfo = new DecInfo(1, 1, 1, 1, 1, 1);
        }
        if (user != null) {
            if (info.getAlgorithmId() == 0x80) {
                BodyFatData bodyFatData = AlgorithmUtil.getBodyFatData(1,
                        user.getSex(), user.getAge(), Double.valueOf(ParseData.getKgWeight(info.getWeight(), decInfo)),
                        user.getHeight(), info.getAdc());
                bodyFatData2FatData(bodyFatData, data);
            } else if (info.getAlgorithmId() == 1) {
                BodyFatData bodyFatData = AlgorithmUtil.getBodyFatData(0,
                        user.getSex(), user.getAge(), Double.valueOf(ParseData.getKgWeight(info.getWeight(), decInfo)),
                        user.getHeight(), info.getAdc());
                bodyFatData2FatData(bodyFatData, data);
            }
        }
        data.setWeight(info.getWeight());
        data.setDecInfo(decInfo);
        data.setDate(ParseData.getDate());
        data.setTime(ParseData.getTime());
        data.setAdc(info.getAdc());

        return data;
    }

    /**
     * Copies ten values from the library result and narrows the doubles to float; a null result
     * leaves data untouched.
     */
    private static void bodyFatData2FatData(BodyFatData bodyFatData, FatData data) {
        if (bodyFatData != null) {
            data.setBmi((float) bodyFatData.getBmi());
            data.setBfr((float) bodyFatData.getBfr());
            data.setSfr((float) bodyFatData.getSfr());
            data.setUvi(bodyFatData.getUvi());
            data.setRom((float) bodyFatData.getRom());
            data.setBmr(bodyFatData.getBmr());
            data.setBm((float) bodyFatData.getBm());
            data.setVwc((float) bodyFatData.getVwc());
            data.setBodyAge(bodyFatData.getBodyAge());
            data.setPp((float) bodyFatData.getPp());
        }
    }

    /**
     * 获取数据所处范围xml中描述
     */
    public static String getDataState(Context context, ChildItem item) {
        // Maps a row id to the resource array holding its grade labels and indexes that array with
        // the row's state. Ids 15 and 16 share the body-type labels, 10 shares the fat-rate
        // labels, 12 the muscle labels and 13 the protein labels. Ids 8, 9 and 11 have no case, so
        // their text stays empty.
        String state = "";
        switch (item.getId()) {
            case 19://体重 WEIGHT
                state = getDataState(context, R.array.wei_hint, item.getState());
                break;
            case 16://身体指数 BODY INDEX
            case 15://体型 BODY TYPE
                state = getDataState(context, R.array.share_body_type, item.getState());
                break;
            case 17://BMI
                state = getDataState(context, R.array.bmi_hint, item.getState());
                break;
            case 18://脂肪率 Fat Rate
            case 10://体脂肪
                state = getDataState(context, R.array.bfr_hint, item.getState());
                break;
            case 0://ROM 肌肉率
            case 12://肌肉重量
                state = getDataState(context, R.array.rom_hint, item.getState());
                break;
            case 1://水分
                state = getDataState(context, R.array.vwc_hint, item.getState());
                break;
            case 2://骨量
                state = getDataState(context, R.array.bm_hint, item.getState());
                break;
            case 3://基础代谢
                state = getDataState(context, R.array.bmr_hint, item.getState());
                break;
            case 6://蛋白质率
            case 13://蛋白质量 The amount of protein
                state = getDataState(context, R.array.pp_hint, item.getState());
                break;
            case 7://身体年龄
                state = getDataState(context, R.array.pa_hint, item.getState());
                break;
            case 4://内脏脂肪
                state = getDataState(context, R.array.uvi_hint, item.getState());
                break;
            case 5://皮下脂肪率
                state = getDataState(context, R.array.sfr_hint, item.getState());
                break;
            case 14://肥胖等级
                state = getDataState(context, R.array.fatLevel_hint, item.getState());
                break;
        }
        return state;
    }

    ///////////////////////////////---------------数据等级获取------------///////////////////////////////////////
    public static String getDataState(Context context, int id, int pos) {
        // A state of -1 returns the "no data" string; any other pos indexes the string array, so
        // it must be below the array's length. A null context falls back to the application
        // context.
        String state = "";
        if (context == null) {
            Resources resources = MyApplication.getInstance().getApplicationContext().getResources();
            state = pos == -1 ? resources.getString(R.string.zanwu) : resources.getStringArray(id)[pos];
            return state;
        }

        Resources resources = context.getResources();

        state = pos == -1 ? resources.getString(R.string.zanwu) : resources.getStringArray(id)[pos];
        return state;
    }

    /**
     * Example: 170 cm and 70 kg give dividers of about {53.5, 72.3, 86.7}, so getState returns 1.
     */
    public static int getWeightState(float heightCm, float curWeightKg) {
        if (heightCm == 0 || curWeightKg == 0) {
            return -1;
        }

        float[] fs = getWeightDivider(heightCm);
        return getState(curWeightKg, fs);
    }

    /**
     * Scales the adult BMI dividers by height in metres squared and passes each result through
     * UtilsSundry.baoLiuYiWei. For 170 cm, 1.7² is 2.89, so 18.5, 25 and 30 become 53.465, 72.25
     * and 86.7 before that call.
     */
    public static float[] getWeightDivider(float heightCm) {
        double standardSquare = Math.pow(heightCm / 100f, 2);
        float[] floats = new float[3];
        floats[0] = UtilsSundry.baoLiuYiWei((float) (BMI1 * standardSquare));
        floats[1] = UtilsSundry.baoLiuYiWei((float) (BMI2 * standardSquare));
        floats[2] = UtilsSundry.baoLiuYiWei((float) (BMI3 * standardSquare));
        return floats;
    }

    /**
     * 把划分点转为标签文字
     */
    public static String[] getLabel(float[] divider) {
        // One label per divider through String.valueOf, in divider order.
        String[] ranges = new String[divider.length];
        for (int i = 0; i < divider.length; i++) {
            ranges[i] = String.valueOf(divider[i]);
        }
        return ranges;
    }

    /**
     * Formats each divider as a weight in the given unit, multiplied by 10 as the row builders do.
     * No unit suffix is added, because the context passed is null.
     */
    public static String[] getLabel(float[] divider, byte weiUnit) {
        String[] ranges = new String[divider.length];
        for (int i = 0; i < divider.length; i++) {
            ranges[i] = getWeightStr(divider[i] * 10, weiUnit, null, null);
        }


        return ranges;
    }

    /**
     * Returns 0 for a non-positive weight or height, or for an age under 6. Example: 70 kg at 175
     * cm gives 70 / 3.0625 ≈ 22.86. ParseData.keepDecimal cuts that to one decimal, and the string
     * is parsed back to a float.
     */
    public static float getBmi(double weightKg, int heightCm, int age) {
        if (weightKg <= 0 || heightCm <= 0 || age < LIMIT_BMI_AGE) {
            return 0f;
        }
        double bmi = weightKg / (Math.pow((float) heightCm / 100, 2));
        return Float.parseFloat(ParseData.keepDecimal(bmi, 1));
    }

    /**
     * A sex outside 0–2, or a non-positive age or BMI, gives -1; otherwise the band is 0 to 3
     * against the three dividers from getBmiDivider.
     */
    public static int getBmiState(int sex, float age, float bmi) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (age <= 0 || bmi <= 0) {
            return -1;
        }
        float[] fs = getBmiDivider(sex, age);
        return getState(bmi, fs);
    }


    /**
     * Ages above 18 use the adult dividers. Otherwise sex 0 or 2 uses bmi_girl and any other sex
     * uses bmi_boy, taking the row whose age equals the given age exactly. If no row matches, the
     * array stays {0, 0, 0}, and getState then returns 3 for every positive BMI. Example: sex 1 at
     * age 10 gets {14.4, 19.6, 22.5}.
     */
    public static float[] getBmiDivider(int sex, float age) {
        float[] fs = new float[3];
        if (age > 18) {
            fs[0] = BMI1;
            fs[1] = BMI2;
            fs[2] = BMI3;
        } else {
            switch (sex) {
                case 0:
                case 2:
                    for (int i = 0; i < ages.length; i++) {
                        if (age == ages[i]) {
                            fs[0] = bmi_girl[i][0];
                            fs[1] = bmi_girl[i][1];
                            fs[2] = bmi_girl[i][2];
                            break;
                        }
                    }
                    break;
                default:
                    for (int i = 0; i < ages.length; i++) {
                        if (age == ages[i]) {
                            fs[0] = bmi_boy[i][0];
                            fs[1] = bmi_boy[i][1];
                            fs[2] = bmi_boy[i][2];
                            break;
                        }
                    }
                    break;
            }
        }
        return fs;
    }

    /**
     * Returns the index of the first divider strictly greater than data, or the array length when
     * there is none; the dividers must be ascending. A value equal to a divider falls into the
     * next band: 25 against {18.5, 25, 30} returns 2, and 31 returns 3.
     */
    public static int getState(float data, float[] fs) {
        for (int i = 0; i < fs.length; i++) {
            if (data < fs[i]) {
                return i;
            }
        }
        return fs.length;
    }

    /**
     * A sex outside 0–2, or a non-positive age or rate, gives -1; otherwise the band is 0–3
     * against getBfrDivider.
     */
    public static int getBfrState(float age, int sex, float bodyTag) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (age <= 0 || bodyTag <= 0) {
            return -1;
        }
        float[] fs = getBfrDivider(age, sex);
        return getState(bodyTag, fs);
    }

    /**
     * Turns the fat-rate dividers into fat masses by multiplying by weight/100. Example: sex 1,
     * age 25 and 70 kg turn {10, 21, 26} into {7, 14.7, 18.2} before UtilsSundry.baoLiuYiWei.
     */
    public static float[] getFatDivider(float weightKg, float age, float sex) {
        float[] bfrDivider = getBfrDivider(age, sex);
        for (int i = 0; i < bfrDivider.length; i++) {
            bfrDivider[i] = UtilsSundry.baoLiuYiWei(bfrDivider[i] * weightKg / 100);
        }
        return bfrDivider;
    }

    /**
     * Band 0–2 against the two muscle-rate dividers; -1 for a bad sex or a non-positive rate.
     */
    public static int getRomState(int sex, float rom) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (rom <= 0) {
            return -1;
        }
        float[] fs = getRomDivider(sex);
        return getState(rom, fs);
    }

    /**
     * Muscle-rate dividers times weight/100: sex 1 at 70 kg gives {28, 42}. A sex other than 0, 1
     * or 2 leaves both at 0.
     */
    public static float[] getMuscleMassDivider(float sex, float weightKg) {
        float[] romDivider = getRomDivider(sex);
        for (int i = 0; i < romDivider.length; i++) {
            romDivider[i] = UtilsSundry.baoLiuYiWei(romDivider[i] * weightKg / 100);
        }
        return romDivider;
    }

    /**
     * Band 0–2 against getVwcDivider; -1 for a bad sex or a non-positive rate.
     */
    public static int getVwcState(int sex, float vwc) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (vwc <= 0) {
            return -1;
        }
        float[] fs = getVwcDivider(sex);
        return getState(vwc, fs);
    }

    /**
     * weight is in kg, and the dividers depend on it, so the same bone mass can land in a
     * different band at 60 kg than at 61 kg. Example: sex 1 at 70 kg uses {2.8, 3.0}, so a bone
     * mass of 2.9 gives 1.
     */
    public static int getBmState(int sex, float weight, float bm) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (weight <= 0 || bm <= 0) {
            return -1;
        }
        float[] fs = getBmDivider(sex, weight);
        return getState(bm, fs);
    }

    /**
     * Visceral fat is graded without sex or age: below 9 gives 0, 9 up to under 14 gives 1, and 14
     * or more gives 2.
     */
    public static int getUviState(float uvi) {
        if (uvi <= 0) {
            return -1;
        }
        float[] fs = getUviDivider();
        return getState(uvi, fs);
    }

    public static float[] getUviDivider() {
        float[] fs = new float[2];
        fs[0] = 9;
        fs[1] = 14;
        return fs;
    }

    /**
     * Graded against the single estimated BMR from getBmrDivider, so the result is 0 or 1, or -1
     * for bad input.
     */
    public static int getBmrState(float age, int sex, float weight, float bmr) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (age <= 0 || weight <= 0 || bmr <= 0) {
            return -1;
        }
        float[] fs = getBmrDivider(age, sex, weight);
        return getState(bmr, fs);
    }


    /**
     * Protein rate graded 0–2 against getPPDivider; -1 for a bad sex or a non-positive rate.
     */
    public static int getPpState(int sex, float pp) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (pp <= 0) {
            return -1;
        }
        float[] fs = getPPDivider(sex);
        return getState(pp, fs);
    }

    /**
     * Protein dividers turned into masses with weight/100. Example: sex 1 at 70 kg turns {16, 18}
     * into {11.2, 12.6} before UtilsSundry.baoLiuYiWei.
     */
    public static float[] getProDivider(int sex, float weightKg) {
        float[] ppDivider = getPPDivider(sex);
        for (int i = 0; i < ppDivider.length; i++) {
            ppDivider[i] = UtilsSundry.baoLiuYiWei(ppDivider[i] * weightKg / 100);
        }
        return ppDivider;
    }

    /**
     * Subcutaneous fat graded 0–2 against getSfrDivider.
     */
    public static int getSfrState(int sex, float sfr) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (sfr <= 0) {
            return -1;
        }
        float[] fs = getSfrDivider(sex);
        return getState(sfr, fs);
    }

    /**
     * The state is the enum's ordinal, so it indexes fatLevel_hint in the enum's declaration
     * order.
     */
    public static int getFatLevelState(MoreFatData.FatLevel fatLevel) {
        return fatLevel.ordinal();
    }

    /*
     保留n位小数
     */
    public static String keepDecimal(double f, int point) {
        // Builds a DecimalFormat pattern of "#####0" and, when point is positive, adds a dot and
        // point zeros, for example "#####0.00" for 2. Locale.US keeps the dot as the separator
        // whatever the device locale. DecimalFormat's default half-even rounding applies, so
        // 3.14159 with 2 gives "3.14". A point of 0 or less prints a whole number.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("#####0");
        if (point > 0) {
            for (int i = 0; i < point; i++) {
                if (i == 0) {
                    stringBuffer.append(".");
                }
                stringBuffer.append("0");
            }
        }

        DecimalFormat dcmFmt =
                new DecimalFormat(stringBuffer.toString(), new DecimalFormatSymbols(Locale.US));

        return dcmFmt.format(f);
    }


    /**
     * 根据BMI计算身体指数
     */
    public static String getBodyIndex(double bmi, String did) {
        // A stored id of 4 switches to getFractionDID4. Any other number, or text that
        // Integer.valueOf rejects, uses the ratio formula below.
        if (!TextUtils.isEmpty(did)) {
            try {
                Integer integer = Integer.valueOf(did);
                if (integer == 4) {
                    return getFractionDID4(bmi);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The score is the smaller of bmi/21.6 and 21.6/bmi, times 100. Example: BMI 18 gives
        // 83.3, and BMI 27 gives 80.0.
        if (bmi < BMI_INDEX) {
            return keepDecimal((bmi / BMI_INDEX) * 100, 1);
        } else {
            return keepDecimal((BMI_INDEX / bmi) * 100, 1);
        }
    }


    /**
     * did = 4
     */
    public static String getFractionDID4(double bmi) {
        // Piecewise-linear score over BMI. Below 10 it is 20; from 10 to 18.5 it rises from 20 to
        // 80; up to 21.6 it rises to 100; up to 24 it falls back to 80; up to 28 it falls to 20;
        // up to 40 it falls to 10; above 40 it stays at the starting 10. Example: BMI 20 gives 80
        // + 20 × (1 − 1.6/3.1) ≈ 89.7, and BMI 26 gives 50.
        double fraction = 10;
        if (bmi < 10) {
            fraction = 20;
        } else if (bmi < 18.5) {
            fraction = 20 + 60 * (1 - (18.5 - bmi) / 8.5);
        } else if (bmi < 21.6) {
            fraction = 80 + 20 * (1 - (21.6 - bmi) / (21.6 - 18.5));
        } else if (bmi == 21.6) {
            fraction = 100;
        } else if (bmi <= 24) {
            fraction = 80 + 20 * (1 - (bmi - 21.6) / (24 - 21.6));
        } else if (bmi <= 28) {
            fraction = 20 + 60 * (1 - (bmi - 24) / 4);
        } else if (bmi <= 40) {
            fraction = 10 + 10 * (1 - (bmi - 28) / 12);
        }
        if (fraction > 100) {
            fraction = 100;
        }
        return keepDecimal(fraction, 1);
    }

    /**
     * Same bands as getFractionDID4 up to BMI 24. Above that, the score falls from 80 to 50 up to
     * 28, and from 50 to 10 up to 40. Example: BMI 26 gives 50 + 30 × 0.5 = 65.
     */
    public static String getFractionDidNew(double bmi) {
        double fraction = 10;
        if (bmi < 10) {
            fraction = 20;
        } else if (bmi < 18.5) {
            fraction = 20 + 60 * (1 - (18.5 - bmi) / 8.5);
        } else if (bmi < 21.6) {
            fraction = 80 + 20 * (1 - (21.6 - bmi) / (21.6 - 18.5));
        } else if (bmi == 21.6) {
            fraction = 100;
        } else if (bmi <= 24) {
            fraction = 80 + 20 * (1 - (bmi - 21.6) / (24 - 21.6));
        } else if (bmi <= 28) {
            fraction = 50 + 30 * (1 - (bmi - 24) / 4);
        } else if (bmi <= 40) {
            fraction = 10 + 40 * (1 - (bmi - 28) / 12);
        }
        if (fraction > 100) {
            fraction = 100;
        }
        return keepDecimal(fraction, 1);
    }


    /**
     * Combines the fat-rate band and the muscle-rate band into types 0–8, where type = (2 −
     * min(fat band, 2)) × 3 + muscle band. So fat bands 2 or 3 give 0–2, band 1 gives 3–5, and
     * band 0 gives 6–8. Example: sex 1, age 35 and 25 % fat is band 2 of {11, 22, 27}; 45 % muscle
     * is band 1 of {40, 60}; so the type is 1. Invalid input gives -1.
     */
    public static int getBodyType(float age, int sex, float bfr, float rom) {
        if (sex > 2 || sex < 0) {
            return -1;
        }
        if (age <= 0 || bfr <= 0 || rom <= 0) {
            return -1;
        }
        int type = -1;


        //根据脂肪率和肌肉率的等级分类
        int bfrState = getBfrState(age, sex, bfr);
        int romState = getRomState(sex, rom);
        if (bfrState >= 2 && romState == 0) {
            type = 0;
        } else if (bfrState >= 2 && romState == 1) {
            type = 1;
        } else if (bfrState >= 2 && romState == 2) {
            type = 2;
        } else if (bfrState == 1 && romState == 0) {
            type = 3;
        } else if (bfrState == 1 && romState == 1) {
            type = 4;
        } else if (bfrState == 1 && romState == 2) {
            type = 5;
        } else if (bfrState == 0 && romState == 0) {
            type = 6;
        } else if (bfrState == 0 && romState == 1) {
            type = 7;
        } else if (bfrState == 0 && romState == 2) {
            type = 8;
        }
        return type;

    }


    public static boolean isBaby(UserInfo user) {
        // True only for a non-null user whose age is below StringConstant.Limit_Baoyin.
        return user != null && user.getAge() < StringConstant.Limit_Baoyin;
    }

    /**
     * @param context  传null表示不需要加单位
     */
    public static String getWeightStr(float weight, byte unit, DecInfo decInfo, Context context) {
        // weight is the value ZalvotiaBleConfig.getWeight formats; the callers in this class pass
        // measured values multiplied by 10. A non-null context appends the unit label from
        // getWeiUnitStr, and a null context returns the number alone.
        String weightStr = ZalvotiaBleConfig.getWeight(weight, unit, decInfo);
        if (context != null) {
            weightStr += getWeiUnitStr(context, unit);
        }
        return weightStr;
    }

    public static float lb2kg(int lb) {
        // Divides by 2.2046, written as ×10000/22046. Example: 154 lb gives about 69.85;
        // ParseData.keepDecimal then keeps one decimal, and the string is parsed back.
        double kg = (double) lb * 10000 / (double) 22046;
        String s = ParseData.keepDecimal(kg, 1);
        return Float.parseFloat(s);
    }

    public static String getWeiUnitStr(Context context, byte unit) {
        String weiUnit;
        // Unit codes: 0 is kg, 1 is lb, 2 is st and 3 is a localized string. Any other code falls
        // back to kg. context is read only for code 3, so it may be null for the others.
        switch (unit) {
            case 1:
                weiUnit = "lb";
                break;
            case 0:
                weiUnit = "kg";
                break;
            case 2:
                weiUnit = "st";
                break;
            case 3:
                weiUnit = context.getString(R.string.jin);
                break;
            default:
                weiUnit = "kg";
        }
        return weiUnit;
    }

    /**
     * 条件是用户的体重和adc都为0，或者测量体重与最后一次体重相差在2kg以内
     *
     * @param isBabyInfo 是否只匹配宝因模式
     */
    public static boolean isUserMatch(UserInfo user, FatData fatData, boolean isBabyInfo) {
        // Past the baby check, user and its FatData must be non-null. A user with no stored weight
        // and no impedance matches any reading. Otherwise the stored and new weights are compared
        // in kg and match when they are within 2 kg inclusive: stored 70.0 matches a new 71.5 but
        // not a new 72.5.
        if (isBabyInfo && !isBaby(user)) {
            return false;
        }
        if (user.getFatData().getWeight() == 0 && user.getFatData().getAdc() == 0) {
            return true;
        }
        float weightKg = getKgWeight(fatData);
        double wave = Math.abs(getKgWeight(user.getFatData()) - weightKg);
        return wave <= 2;
    }


    public static UserInfo getUserByName(String name, String bindEmailAddress, List<UserInfo> allUsers) {
        // Returns the first user whose name equals name, or else a new UserInfo built from name,
        // 18 and the e-mail. The new object is not added to allUsers.
        for (UserInfo userInfo : allUsers) {
            if (TextUtils.equals(userInfo.getName(), name)) {
                return userInfo;
            }
        }
        return new UserInfo(name, 18, bindEmailAddress);
    }

    public static int getHeight(int feet, int inch) {
        // Example: 5 ft 10 in gives 152.4 + 25.4 = 177.8, which rounds to 178 cm.
        return Math.round(feet * 30.48f + inch * 2.54f);
    }

    public static int[] getHeightInch(int heightCm) {
        // Feet are whole feet by truncation, and the remaining inches are rounded. Example: 178 cm
        // is 5.84 feet, so the result is {5, 10}.
        float totalInch = heightCm / 30.48f;
        int feet = (int) totalInch;
        int inch = Math.round((totalInch - feet) * 12);
        return new int[]{feet, inch};
    }

    public static String getHeightStr(int height, int heightUnit, Context context) {
        String str;
        // heightUnit 1 prints feet and inches with localized unit strings; any other value prints
        // centimetres.
        if (heightUnit == 1) {
            int[] heightInch = getHeightInch(height);
            str = heightInch[0] + context.getString(R.string.height_unit_feet) + heightInch[1] +
                    context.getString(R.string.height_unit_inch);


        } else {
            str = height + context.getString(R.string.height_hint_danwei);
        }
        return str;
    }

    public static int initHeightUnit(Context context) {
        int heightUnit;
        // The first comparison is between two different literals, so it never holds and the else
        // branch decides. A stored USER_HEIGHT_UNIT wins; without one, the default is 1 (feet and
        // inches) in English and 0 otherwise.
        boolean en = UtilsSundry.isEN(context);
        if (en && TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.deikfit")) {
            heightUnit = (int) SPUtils.get(context, "USER_HEIGHT_UNIT", 0);
        } else {
            if (UtilsSundry.isEN(context)) {
                heightUnit = (int) SPUtils.get(context, "USER_HEIGHT_UNIT", 1);
            } else {
                heightUnit = (int) SPUtils.get(context, "USER_HEIGHT_UNIT", 0);
            }
        }


        return heightUnit;
    }

    public static int initWeightUnit(Context context) {
        // Reads the stored default unit, or 0 if none is stored. Unit 3 is kept only inside China.
        // Elsewhere it becomes 0 when isAu reports true, and 1 otherwise. The changed value is
        // returned, not stored.
        int weightUnit = (int) SPUtils.get(context, "DEFAULT_WEIGHT_UNIT", 0);

        if (weightUnit == 3 && !UtilsSundry.isInChina(context)) {
            if (UtilsSundry.isAu(context)) {
                weightUnit = 0;
            } else {
                weightUnit = 1;
            }

        }
        return weightUnit;
    }


    /**
     * 获取用户名处于所有用户中的位置索引
     */
    public static int getCurrentUserIndex(String currName, List<UserInfo> allUsers) {
        int index = -1;
        // Finds the first user whose name equals currName. TextUtils.equals treats two null names
        // as equal, so a null currName matches a null name. Returns -1 when none matches.
        for (int i = 0; i < allUsers.size(); i++) {
            if (TextUtils.equals(allUsers.get(i).getName(), currName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * broadData 转 customDeviceData
     */
    public static CustomDeviceData broadData2DeviceData(BroadData broadData, String bindEmailAddress, boolean isConnected) {
        CustomDeviceData deviceData = new CustomDeviceData();
        // A null broadData gives an empty CustomDeviceData. The e-mail and the connection flag
        // come from the arguments, not the broadcast.
        if (broadData == null)
            return deviceData;
        deviceData.setAddress(broadData.getAddress());
        deviceData.setBright(broadData.isBright());
        deviceData.setRssi(broadData.getRssi());
        deviceData.setDeviceType(broadData.getDeviceType());
        deviceData.setSpecificData(broadData.getSpecificData());
        deviceData.setEmailAddress(bindEmailAddress);
        deviceData.setConnect(isConnected);
        //这里对asjtzc做特殊处理
        if (broadData.getDeviceType() != 15 && broadData.getDeviceType() != 9) {
            // For device types other than 15 and 9, the name goes through
            // BleNameUtils.getDeviceNameASJTZC with the address and is written back into broadData
            // itself, so the caller's object changes. This has to happen before the copy below so
            // the device gets the rewritten name.
            String name2 = broadData.getName();
            name2 = BleNameUtils.getDeviceNameASJTZC(broadData.getAddress(), name2);
            broadData.setName(name2);
        }

        // Type 15 gets no name from the broadcast.
        if (broadData.getDeviceType() != 15) {
            deviceData.setName(broadData.getName());
        }
        return deviceData;
    }

    /**
     * BM09秤数据转为WeiData
     */
    public static WeiData bm09Data2WeightData(BM09Data bm09Data) {
        // A null input returns null. A stable reading becomes command type 2 and an unstable one
        // 1; the other fields are copied as they are.
        if (bm09Data == null) {
            return null;
        }

        WeiData weiData = new WeiData();
        weiData.setWeight(bm09Data.getWeight());
        weiData.setCmdType(bm09Data.isStable() ? 2 : 1);
        weiData.setTemp(bm09Data.getTemp());
        weiData.setDecInfo(bm09Data.getDecInfo());
        weiData.setAdc(bm09Data.getAdc());
        weiData.setAlgorithmType(bm09Data.getAlgorithmType());
        weiData.setUnitType(bm09Data.getUnitType());
        weiData.setDeviceType(bm09Data.getBleType());
        return weiData;
    }

    public static WeiData bm15Data2WeightData(BM15Data bm15Data) {
        // A null input returns null. The agreement type is copied as the command type. DecInfo is
        // picked by unit type: 1–3 and 4–6 differ only in the last DecInfo argument (2 versus 1).
        // Any other unit type leaves DecInfo unset.
        if (bm15Data == null) {
            return null;
        }

        WeiData weiData = new WeiData();
        weiData.setWeight(bm15Data.getWeight());
        weiData.setCmdType(bm15Data.getAgreementType());
        weiData.setTemp(bm15Data.getTemp());
        weiData.setAdc(bm15Data.getAdc());
        weiData.setAlgorithmType(bm15Data.getAlgorithmType());
        weiData.setUnitType(bm15Data.getUnitType());
        weiData.setDeviceType(bm15Data.getBleType());
        switch (bm15Data.getUnitType()) {
            case 1:
            case 2:
            case 3: {
                weiData.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 2));
                break;
            }
            case 4:
            case 5:
            case 6: {
                weiData.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 1));
                break;
            }
        }
        return weiData;
    }

    /**
     * 返回mac对应的设备在列表中的位置
     */
    public static int getDeviceIndex(List<CustomDeviceData> deviceDatas, String mac) {
        // First index whose address equals mac, or -1.
        int index = -1;
        for (int i = 0; i < deviceDatas.size(); i++) {
            if (TextUtils.equals(deviceDatas.get(i).getAddress(), mac)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 将用户信息json转为用户集合
     */
    public static List<UserInfo> getUserList(String userInfoListStr, String emailAddress) {
        List<UserInfo> list = new ArrayList<>();
        // Reads username, sex, birthday, photo, height, target, weight unit and update time from
        // each element, turning the photo string into a bitmap with MatchTools.stringToBitmap.
        // Every user gets the email argument rather than a stored one. One try wraps the whole
        // loop, so a missing key or bad element stops parsing, and the users read so far are
        // returned. A malformed string returns an empty list.
        try {
            JSONArray array = new JSONArray(userInfoListStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String username = object.getString(TYPE_USER_NAME);
                int sex = object.getInt(TYPE_USER_SEX);
                String birthday = object.getString(TYPE_USER_BIRTH);
                String photo = object.getString(TYPE_USER_PHOTO);
                Bitmap bitmap = MatchTools.stringToBitmap(photo);
                int height = object.getInt(TYPE_USER_HEIGHT);
                float target = (float) object.getDouble(TYPE_USER_TARGET);
                int weightUnit = object.getInt(TYPE_USER_WEI_UNIT);
                String update = object.getString(TYPE_USER_UPDATE_TIME);
                UserInfo userInfo = new UserInfo();
                userInfo.setName(username);
                userInfo.setSex(sex);
                userInfo.setBirthday(birthday);
                userInfo.setPhoto(bitmap);
                userInfo.setHeight(height);
                userInfo.setWeiUnit(weightUnit);
                userInfo.setTarget(target);
                userInfo.setFlag(update);
                userInfo.setEmail(emailAddress);
                list.add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //用户列表转json数组
    public static String getUserListStr(List<UserInfo> userInfos) {
        // Writes each user with the keys getUserList reads back, plus the email. Sex 2 is written
        // as 0, so a round trip turns 2 into 0. Each user has its own try and array.put runs last,
        // so a user whose put fails is skipped entirely while the others are still written.
        JSONArray array = new JSONArray();
        for (int i = 0; i < userInfos.size(); i++) {
            JSONObject object = new JSONObject();
            UserInfo info = userInfos.get(i);
            try {
                object.put(TYPE_USER_NAME, info.getName());
                int sex = info.getSex();
                if (sex == 2) {
                    sex = 0;
                }
                object.put(TYPE_USER_SEX, sex);
                object.put(TYPE_USER_BIRTH, info.getBirthday());
                object.put(TYPE_USER_PHOTO, MatchTools.bitmapToString(info.getPhoto()));
                object.put(TYPE_USER_EMAIL, info.getEmail());
                object.put(TYPE_USER_HEIGHT, info.getHeight());
                object.put(TYPE_USER_TARGET, info.getTarget());
                object.put(TYPE_USER_WEI_UNIT, info.getWeiUnit());
                object.put(TYPE_USER_UPDATE_TIME, info.getFlag());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * 解析绑定的设备列表
     */
    public static List<CustomDeviceData> getBindList(JSONArray array) {
        // Reads the mac address, model, bluetooth name, remark name and bound e-mail of each
        // element, and narrows the model to a byte for the device type. Every key read, including
        // type, must be present. Each element has its own try, so an element with a missing key is
        // skipped and the rest are kept.
        List<CustomDeviceData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                CustomDeviceData deviceData = new CustomDeviceData();
                String macAddress = object.getString("mac_address");
                int model = object.getInt("model");
                String blName = object.getString("bt_name");
                int type = object.getInt("type");
                String remarkName = object.getString("remark_name");
                String bindEmail = object.getString("email_address");
                deviceData.setAddress(macAddress);
                deviceData.setDeviceType((byte) model);
                deviceData.setName(blName);
                deviceData.setCustomName(remarkName);
                deviceData.setEmailAddress(bindEmail);
                list.add(deviceData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 将历史曲线数据转为float数据集合
     */
    public static List<Float> curveDataToFloatList(List<HistoryCurveData> curveData) {
        // A null list gives an empty one; otherwise the result holds one weight per entry, in
        // order.
        List<Float> floats = new ArrayList<>();
        if (curveData != null) {
            for (HistoryCurveData data : curveData) {
                floats.add(data.getWeight());
            }
        }
        return floats;
    }

    /**
     * 给历史数据匹配用户，匹配不上的抛弃掉
     */
    public static void confirmData(List<UserInfo> users, List<FatData> datas, UserInfosSQLiteDAO userDao) {
        // Matches each record to the first user with equal height, sex and age. A matched record
        // gets a BMI computed from its kg weight if it has none; it is then attached to the user,
        // saved through userDao, and the search stops. A record still unmatched at the last user
        // is collected and afterwards removed from datas, so the caller's list keeps only saved
        // records. With an empty user list the inner loop never runs, and nothing is removed.
        if (datas == null || datas.size() <= 0)
            return;
        List<FatData> tempList = new ArrayList<>();
        for (FatData fatData : datas) {
            int size = users.size();
            for (int i = 0; i < size; i++) {
                UserInfo info = users.get(i);
                if (fatData.getHeight() == info.getHeight() &&
                        fatData.getSex() == info.getSex() &&
                        fatData.getAge() == info.getAge()) {//匹配用户
                    //一旦匹配上，直接保存。
                    float bmi = fatData.getBmi();
                    if (bmi <= 0) {
                        bmi = DataUtils.getBmi(DataUtils.getKgWeight(fatData), info.getHeight(), info.getAge());
                        fatData.setBmi(bmi);
                    }
                    info.setFatData(fatData);
                    userDao.saveData(info);
                    WriteLogHandler.getInstance().writeLog("保存秤的历史数据,username:" + info.getName());
                    break;
                }
                // A record is marked for removal only after the last user fails to match; earlier
                // mismatches just continue.
                if (i != size - 1)
                    continue;
                //只要遍历完没跳出，说明是没有找到用户
                tempList.add(fatData);
                WriteLogHandler.getInstance().writeLog("历史数据没有匹配到用户,丢弃");
            }
        }
        // Removing after the loop avoids changing datas while it is being iterated.
        datas.removeAll(tempList);

    }

    /**
     * 获取历史数据对应的用户
     */
    public static List<UserInfo> confirmData(List<UserInfo> users, FatData data) {
        // Returns a list holding at most the first user whose height, sex and age equal the
        // record's. As a side effect, that user's FatData is replaced by data.
        List<UserInfo> userList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            UserInfo info = users.get(i);
            if (data.getHeight() == info.getHeight() &&
                    data.getSex() == info.getSex() &&
                    data.getAge() == info.getAge()) {//匹配用户
                info.setFatData(data);
                userList.add(info);
                break;

            }
        }

        return userList;
    }

    public static boolean isLegal(String inputStr) {
        // Accepts 2 to 10 word characters after trimming. In Java's default mode \w means ASCII
        // letters, digits and underscore, so inner spaces and other scripts fail.
        String regex = "\\w{2,10}";
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(inputStr.trim());
        return matcher.matches();
    }

    /**
     * 转换list为string
     */
    public static String list2str(List<Integer> mm) {
        // Joins with commas and no trailing separator: [19, 17, 0] gives "19,17,0", and an empty
        // list gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mm.size(); i++) {
            builder.append(mm.get(i));
            if (i != mm.size() - 1) {
                builder.append(DEFAULT_SHOW_ITEMS_REGEX);
            }
        }

        return builder.toString();
    }

    public static List<Integer> str2list(String ll) {
        List<Integer> mm = new ArrayList<>();
        // Empty or null text gives an empty list. Otherwise each comma-separated piece is parsed
        // with Integer.parseInt, which throws on a non-numeric or empty piece.
        if (TextUtils.isEmpty(ll)) {
            return mm;
        }
        String[] split = ll.split(DEFAULT_SHOW_ITEMS_REGEX);
        for (int i = 0; i < split.length; i++) {
            mm.add(Integer.parseInt(split[i]));
        }
        return mm;
    }


    public static long getTimeDiff(String date, String time) {
        // Counts whole days since the stored date and time; integer division truncates, so 36
        // hours gives 1. If parsing fails, timeToStamp returns the current time and the difference
        // is 0.
        long oldTime = DataUtils.timeToStamp(date, time, PATTERN_ALL_DATE);
        return (System.currentTimeMillis() - oldTime) / (1000 * 60 * 60 * 24);
    }

    public static long timeToStamp(String currentDate, String currentTime, String patter) {
        // Starts from the current time, so a parse failure returns now. An empty date parses the
        // time alone against the pattern. A time with a single colon, such as "08:30", gets ":00"
        // appended to fit a pattern with seconds, and then date and time are joined with a space.
        Date date = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat(patter, Locale.US);
            if (TextUtils.isEmpty(currentDate)) {
                currentDate = currentTime;
            } else {
                if (!TextUtils.isEmpty(currentTime)) {
                    if (currentTime.contains(":")) {
                        String[] split = currentTime.split(":");
                        if (split.length <= 2) {
                            currentTime += ":00";
                        }
                    }
                    currentDate += " " + currentTime;
                }
            }
            date = format.parse(currentDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static void setTvWeightTime(Context context, String date, String time, TextView textView) {
        if (textView == null) {
            return;
        }
        // Empty date or time shows the no-weighing text, a difference of 0 days shows the same-day
        // text, and otherwise the day count is formatted into x_day_wei.
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            textView.setText(R.string.no_wei);
        } else {
            long dayDiff = DataUtils.getTimeDiff(date, time);
            if (dayDiff == 0) {
                textView.setText(R.string.one_day_wei);
            } else {
                textView.setText(context.getString(R.string.x_day_wei, dayDiff));
            }
        }
    }

    /**
     * 获取kg的体重值
     */
    public static float getKgWeight(FatData fatData) {
        // Formats the reading in unit 0 (kg) with its DecInfo and parses the string back, so the
        // result has the precision ZalvotiaBleConfig prints; null gives 0.
        if (fatData == null)
            return 0;
        return Float.parseFloat(ZalvotiaBleConfig.getWeight(fatData.getWeight(), (byte) 0, fatData.getDecInfo()));
    }

    public static float getKgWeight(WeiData weiData) {
        // Same kg conversion as for FatData, applied to a WeiData.
        if (weiData == null)
            return 0;
        return Float.parseFloat(ZalvotiaBleConfig.getWeight(weiData.getWeight(), (byte) 0, weiData.getDecInfo()));
    }

    public static float getWeightToKg(int endUnit, String toShow, int keepDecimal) {
        // Converts text in endUnit to kg: 0 parses directly, 1 converts from lb, 2 reads "st:lb"
        // text, and 3 uses ParseData.fgToKG. Empty text gives -1. An unknown unit keeps -1 but
        // still goes through the formatting. Non-numeric text throws NumberFormatException. The
        // result is rounded with String.format in Locale.US to keepDecimal places and parsed back;
        // for example, "70" in kg with 1 gives 70.0.
        if (TextUtils.isEmpty(toShow))
            return -1;
        float kgData = -1;
        switch (endUnit) {
            case 0:
                kgData = Float.valueOf(toShow);
                break;
            case 1:
                kgData = DataUtils.weightLbToKG(Float.valueOf(toShow));
                break;
            case 2:
                kgData = DataUtils.weightStToKg(toShow);
                break;
            case 3:
                kgData = ParseData.fgToKG(Float.valueOf(toShow));
                break;
        }
        String format = "%." + keepDecimal + "f";
        String show = String.format(Locale.US, format, kgData);
        return Float.valueOf(show);
    }

    public static float weightStToKg(String st) {//10:10
        // Splits the "st:lb" text and converts the stone and pound parts together.
        float[] st1 = DataUtils.weightStToSt(st);
        return weightLbToKg(st1[0], st1[1]);
    }

    public static float weightLbToKg(float st, float lb) {
        // Turns stone into pounds with ParseData.stToLb, adds the loose pounds, then converts to
        // kg.
        return weightLbToKG(ParseData.stToLb(st) + lb);
    }

    /**
     * 把"st:lb"格式的字符串拆分为st和lb两个值
     */
    public static float[] weightStToSt(String st) {//10:10
        // "10:10" gives {10, 10}, and "11" with no colon gives {11, 0}. Each part must parse as a
        // float.
        float stone = 0;
        float lb = 0;
        if (st.contains(":")) {
            String[] split = st.split(":");
            stone = Float.valueOf(split[0]);
            lb = Float.valueOf(split[1]);
        } else {
            stone = Float.valueOf(st);
        }
        float[] weights = new float[2];
        weights[0] = stone;
        weights[1] = lb;
        return weights;
    }

    public static float weightLbToKG(float lb) {
        // Converts pounds to kg by way of ounces and grams with the ParseData helpers.
        return ParseData.gToKG(ParseData.ozToG(ParseData.lbToOz(lb)));
    }

    //运动模式
    public static FatData getSportModeData(FatData data, int sportMode) {
        // Readings without impedance are returned unchanged; otherwise data itself is modified and
        // returned. Mode 0 or 2 lowers fat rate by 3.5 and raises muscle and water by 2.6 and 2.0;
        // any other mode uses 3.9, 2.8 and 2.2. Fat rate is floored at 0, and visceral fat drops
        // by 2 but not below 1. Example, mode 0: fat 20, muscle 40, water 55 and visceral 5 become
        // 16.5, 42.6, 57.0 and 3.
        if (data.getAdc() <= 0) {
            return data;
        }
        //运动模式要改的体脂和肌肉数据
        float bfr, rom, vwc;
        switch (sportMode) {
            case 0:
            case 2: {
                bfr = data.getBfr() - 3.5f;
                rom = data.getRom() + 2.6f;
                vwc = data.getVwc() + 2.0f;
                break;
            }
            default: {
                bfr = data.getBfr() - 3.9f;
                rom = data.getRom() + 2.8f;
                vwc = data.getVwc() + 2.2f;
                break;
            }
        }
        if (bfr < 0) {
            bfr = 0;
        }
        int uvl = data.getUvi() - 2;
        if (uvl <= 1) {
            uvl = 1;
        }
        data.setBfr(bfr);
        data.setRom(rom);
        data.setVwc(vwc);
        data.setUvi(uvl);
        return data;
    }


    ///////////////////////////////---------------数据判断范围------------///////////////////////////////////////

    /**
     * 获取BFR划分范围点
     */
    public static float[] getBfrDivider(float ageYear, float sex) {
        // Sex 0 or 2 and sex 1 each have one set of dividers below age 30 and another from 30 up;
        // any other sex leaves {0, 0, 0}. Example: sex 1 aged 30 gives {11, 22, 27}.
        float[] fs = new float[3];
        if (sex == 0 || sex == 2) {
            if (ageYear < 30) {
                //30岁以下
                fs[0] = 20;
                fs[1] = 31;
                fs[2] = 38;
            } else {
                fs[0] = 21;
                fs[1] = 32;
                fs[2] = 39;
            }
        } else if (sex == 1) {
            if (ageYear < 30) {
                //30岁以下
                fs[0] = 10;
                fs[1] = 21;
                fs[2] = 26;
            } else {
                //30岁以上
                fs[0] = 11;
                fs[1] = 22;
                fs[2] = 27;
            }
        }
        return fs;
    }

    public static float[] getBmDivider(int sex, float weight) {
        // Picks two bone-mass dividers by weight in kg. Sexes other than 0 or 2 use the bands up
        // to 60, over 60 up to 75, and over 75. Sex 0 or 2 uses up to 45, over 45 up to 60, and
        // over 60. Each upper bound is inclusive.
        float[] fs = new float[2];
        if (sex != 0 && sex != 2) {
            if (weight <= 60) {
                fs[0] = 2.4f;
                fs[1] = 2.6f;
            } else if (weight > 60 && weight <= 75) {
                fs[0] = 2.8f;
                fs[1] = 3.0f;
            } else if (weight > 75) {
                fs[0] = 3.1f;
                fs[1] = 3.3f;
            }
        } else {
            if (weight <= 45) {
                fs[0] = 1.7f;
                fs[1] = 1.9f;
            } else if (weight > 45 && weight <= 60) {
                fs[0] = 2.1f;
                fs[1] = 2.3f;
            } else if (weight > 60) {
                fs[0] = 2.4f;
                fs[1] = 2.6f;
            }
        }
        return fs;
    }

    public static float[] getBmrDivider(float ageYear, int sex, float weightkg) {
        // Returns a single divider: an estimated BMR that is linear in weight. The coefficients
        // are chosen by sex (0 or 2 versus any other) and by age band: under 3, 3 to under 10, 10
        // to under 18, 18 to under 30, and 30 up. Example: sex 1, age 35 and 70 kg give 70 × 11.6
        // + 879 = 1691.
        float[] fs = new float[1];
        float bmr = -1;
        if (sex == 0 || sex == 2) {
            if (ageYear < 3) {
                bmr = weightkg * 61 - 51;
            } else if (ageYear >= 3 && ageYear < 10) {
                bmr = weightkg * 22.5f + 499;
            } else if (ageYear >= 10 && ageYear < 18) {
                bmr = weightkg * 12.2f + 746;
            } else if (ageYear >= 18 && ageYear < 30) {
                bmr = weightkg * 14.7f + 496;
            } else {
                bmr = weightkg * 8.7f + 820;
            }
        } else {
            if (ageYear < 3) {
                bmr = weightkg * 60.9f - 54;
            } else if (ageYear >= 3 && ageYear < 10) {
                bmr = weightkg * 22.7f + 495;
            } else if (ageYear >= 10 && ageYear < 18) {
                bmr = weightkg * 17.5f + 651;
            } else if (ageYear >= 18 && ageYear < 30) {
                bmr = weightkg * 15.3f + 679;
            } else {
                bmr = weightkg * 11.6f + 879;
            }
        }
        fs[0] = bmr;
        return fs;
    }

    public static int getBodyAgeState(float age, float bodyAge) {
        // The ages are compared as floats, so only an exact match gives 1.
        if (age <= 0 || bodyAge <= 0) {
            return -1;
        }
        //身体年龄状态：0表示偏小，1表示正常，2表示偏大
        if (bodyAge < age) {
            return 0;
        }
        if (bodyAge == age) {
            return 1;
        }
        return 2;
    }

    public static float[] getPPDivider(int sex) {
        // Protein dividers are {14, 16} for sex 0 or 2 and {16, 18} for any other sex.
        float[] fs = new float[2];
        if (sex == 0 || sex == 2) {
            fs[0] = 14;
            fs[1] = 16;
        } else {
            fs[0] = 16;
            fs[1] = 18;
        }
        return fs;
    }

    public static float[] getRomDivider(float sex) {
        // Muscle-rate dividers. A sex other than 0, 1 or 2 leaves {0, 0}, which grades every
        // positive rate as 2.
        float[] fs = new float[2];
        if (sex == 0 || sex == 2) {
            fs[0] = 30;
            fs[1] = 50;
        } else if (sex == 1) {
            fs[0] = 40;
            fs[1] = 60;
        }
        return fs;
    }

    public static float[] getSfrDivider(int sex) {
        // Subcutaneous-fat dividers are {11, 17} for sex 0 or 2 and {7, 15} for any other sex.
        float[] fs = new float[2];
        if (sex == 0 || sex == 2) {
            fs[0] = 11;
            fs[1] = 17;
        } else {
            fs[0] = 7;
            fs[1] = 15;
        }
        return fs;
    }

    /**
     * For example, 170 cm gives 63 for any sex other than 0 or 2, and 60 for sex 0 or 2.
     */
    public static float getStandardWeight(int sex, int heightCm) {
        if (sex != 0 && sex != 2) {
            return (float) (heightCm - 80) * 0.7f;
        } else {
            return (float) (heightCm - 70) * 0.6f;
        }
    }

    public static float[] getVwcDivider(float sex) {
        // Water dividers; as in getRomDivider, a sex other than 0, 1 or 2 leaves {0, 0}.
        float[] fs = new float[2];
        if (sex == 0 || sex == 2) {
            fs[0] = 45;
            fs[1] = 60;
        } else if (sex == 1) {
            fs[0] = 55;
            fs[1] = 65;
        }
        return fs;
    }


    public static boolean isBroadScale(int deviceType) {
        // True only for device types 0, 1 and 9.
        return deviceType == 0 || deviceType == 1 ||
                deviceType == 9;
    }

}
