/*
 * Lets the user record a weight, and optionally a body-fat rate (BFR), by hand, then sends the
 * result to the rest of the app as a local broadcast. initData reads the USER_INFO extra and seeds
 * a fresh FatData with the current date and time and the user's last weight and BFR. initRulerView
 * then converts the kg ruler bounds into the user's unit code. While the rulers move, onChange
 * writes the picked values into the display text views, and the OK click parses those texts back,
 * converts the weight to kg and broadcasts the record. The date and time dialogs write into the
 * same mFatData, so every handler edits that one shared record.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.dialog.SetBirthDialog;
import com.raltazo.iweight.ui.dialog.SetTimeDialog;
import com.raltazo.iweight.ui.widget.MyTextHintImage;
import com.raltazo.iweight.ui.widget.RulerSelectView;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DateUtils;

public class EnterManuallyActivity extends BaseActivity implements RulerSelectView.RulerSelectChangeListener, View.OnClickListener {

    /**
     * Separates the st and lb parts of unit 2 weight strings, and joins the seconds onto the
     * stored time.
     */
    private final String LB_SPLIT = ":";
    @BindView(R.id.ll_enter_manually_date)
    MyTextHintImage mLlEnterManuallyDate;
    @BindView(R.id.ll_enter_manually_time)
    MyTextHintImage mLlEnterManuallyTime;
    @BindView(R.id.ruler_weight)
    RulerSelectView mRulerWeight;
    @BindView(R.id.tv_bfr_hint)
    TextView mTvBfrHint;
    @BindView(R.id.img_add_bfr)
    ImageView mImgAddBfr;
    @BindView(R.id.ruler_bfr)
    RulerSelectView mRulerBfr;
    @BindView(R.id.tv_enter_manually_ok)
    TextView mTvEnterManuallyOk;
    @BindView(R.id.tv_weight_show)
    TextView mTvWeightShow;
    @BindView(R.id.tv_weight_unit)
    TextView mTvWeightUnit;
    @BindView(R.id.tv_bfr_show)
    TextView mTvBfrShow;
    @BindView(R.id.tv_bfr_unit)
    TextView mTvBfrUnit;
    private SetBirthDialog setBirthDialog;
    private Context mContext;

    private SetTimeDialog mSetTimeDialog;

    /**
     * Ruler bounds in kg. For other units initRulerView converts them with
     * ZalvotiaBleConfig.getWeight.
     */
    private float minKg = 0, maxKg = 180, defaultKg = 50;
    /**
     * BFR ruler bounds. defaultBFR is replaced by the stored BFR when that is positive, and it is
     * the value saved if BFR is added but the ruler is never moved.
     */
    private float minBFR = 5, maxBFR = 70, defaultBFR = 16;

    /**
     * Unit code taken from UserInfo. Code 0 keeps kg. Codes 1, 2 and 3 go through
     * ZalvotiaBleConfig.getWeight, and code 2 yields the "st:lb" form that needs special handling.
     */
    private int mWeightUnit = 0;

    /**
     * The record being built. Field setup, the dialog callbacks and the OK click all write into it
     * before it is broadcast.
     */
    private FatData mFatData;

    /**
     * Passed to the weight ruler as its decimal count: 16 for unit 1 and 14 for unit 2. stDecimal
     * also splits the ruler index in onChange, and lbDecimal divides the lb part when placing the
     * unit 2 default.
     */
    private int lbDecimal = 16, stDecimal = 14;

    /**
     * Flipped by the add-BFR button. When it is false, the OK click saves a BFR of 0.
     */
    private boolean mAddBFR = false;

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_enter_manually, container, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        init();
    }

    private void init() {
        setActTitle(R.string.home_manual_record);
        initListener();
        initData();
    }

    private void initData() {
        // Without user info there is nothing to seed from, so the screen closes through
        // onNavigationClick and returns before any field or view is set.
        UserInfo userInfo = getIntent().getParcelableExtra("USER_INFO");
        if (userInfo == null) {
            onNavigationClick();
            return;
        }
        mWeightUnit = userInfo.getWeiUnit();
        FatData fatData = userInfo.getFatData();
        mFatData = new FatData();
        String date = DateUtils.getDate();
        String timeHM = DateUtils.getTime();
        // Seconds are fetched separately because the time hint shows only timeHM, while the stored
        // time joins both with LB_SPLIT.
        String timeSecond = DateUtils.getTimeSecond();
        mLlEnterManuallyDate.setTextHint(date);
        mFatData.setDate(date);
        mLlEnterManuallyTime.setTextHint(timeHM);
        mFatData.setTime(timeHM + LB_SPLIT + timeSecond);

        // A stored weight of zero or less means there is no previous reading, so the ruler starts
        // at 50 kg. Otherwise DataUtils.getKgWeight supplies the kg starting value.
        if (fatData.getWeight() > 0) {
            defaultKg = DataUtils.getKgWeight(fatData);
            mFatData.setWeight(defaultKg);
        } else {
            defaultKg = 50.0f;
            mFatData.setWeight(defaultKg);
        }

        mFatData.setHeight(fatData.getHeight());

        // In the same way, a non-positive stored BFR keeps the default of 16.
        if (fatData.getBfr() > 0) {
            defaultBFR = fatData.getBfr();
            mFatData.setBfr(defaultBFR);
        } else {
            mFatData.setBfr(defaultBFR);
        }

        mFatData.setAge(fatData.getAge());

        // Must run after defaultKg and defaultBFR are settled, because the ruler positions and
        // display texts come from them.
        initRulerView();

        mTvWeightUnit.setText(DataUtils.getWeiUnitStr(mContext, (byte) mWeightUnit));
    }


    private void initListener() {
        mRulerWeight.setRulerSelectChangeListener(this);
        mRulerBfr.setRulerSelectChangeListener(this);
        mLlEnterManuallyDate.setOnClickListener(this);
        mLlEnterManuallyTime.setOnClickListener(this);
        mImgAddBfr.setOnClickListener(this);
        mTvEnterManuallyOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_enter_manually_date: {
                String timeDate = mLlEnterManuallyDate.getText();
                showBirthDialog(timeDate);
            }
            break;
            case R.id.ll_enter_manually_time: {
                String timeShort = mLlEnterManuallyTime.getText();
                showTimeDialog(timeShort);
            }
            break;
            case R.id.img_add_bfr: {
                // Each tap flips the flag. The BFR ruler and its texts are hidden with INVISIBLE
                // rather than GONE, so the layout keeps their space and does not shift.
                mAddBFR = !mAddBFR;
                if (mAddBFR == true) {
                    mImgAddBfr.setImageResource(R.mipmap.manual_record_delete_bfr_bt);
                    mRulerBfr.setVisibility(View.VISIBLE);
                    mTvBfrUnit.setVisibility(View.VISIBLE);
                    mTvBfrShow.setVisibility(View.VISIBLE);
                    mTvBfrHint.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    mRulerBfr.setVisibility(View.INVISIBLE);
                    mTvBfrUnit.setVisibility(View.INVISIBLE);
                    mTvBfrShow.setVisibility(View.INVISIBLE);
                    mImgAddBfr.setImageResource(R.mipmap.manual_record_add_bfr_bt);
                    mTvBfrHint.setTextColor(ContextCompat.getColor(mContext, R.color.black_light));
                }
            }
            break;
            case R.id.tv_enter_manually_ok: {
                // This variable holds the parsed BFR display text. It is read even when BFR is
                // off, and Float.valueOf throws if the text is not a number.
                float weight = Float.valueOf(mTvBfrShow.getText().toString().trim());
                String weightStr = mTvWeightShow.getText().toString().trim();
                // The display text is converted back to kg using the user's unit code. For unit 2
                // this is the "st:lb" text written by onChange.
                float kgWeight = DataUtils.getWeightToKg(mWeightUnit, weightStr, 1);
                // Stored multiplied by 10, matching the kg*10 form passed to
                // ZalvotiaBleConfig.getWeight elsewhere.
                mFatData.setWeight(kgWeight * 10);
                if (mAddBFR == true) {
                    mFatData.setBfr(weight);
                } else {
                    mFatData.setBfr(0f);
                }

                // LocalBroadcastManager delivers only within this process, to receivers registered
                // for REFRESH_HOME_DATA. The record travels as the BODY_FAT_DATA extra.
                Intent intent = new Intent("REFRESH_HOME_DATA");
                intent.putExtra("BODY_FAT_DATA", mFatData);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                onNavigationClick();
            }
            break;
        }
    }


    @Override
    public void onChange(RulerSelectView rulerView, int which, float value) {
        switch (rulerView.getId()) {
            case R.id.ruler_weight: {
                //处理st单位下的特殊数据
                if (mWeightUnit == 2) {
                    // For unit 2 the ruler index is split by stDecimal. For example, which 150
                    // gives 150 / 14 = 10 and 150 % 14 = 10, shown as "10:10". Other units show
                    // the float value unchanged.
                    int numerator = which / stDecimal;
                    int denominator = which % stDecimal;
                    mTvWeightShow.setText(numerator + LB_SPLIT + denominator);
                } else {
                    mTvWeightShow.setText(String.valueOf(value));
                }
            }
            break;
            case R.id.ruler_bfr: {
                mTvBfrShow.setText(String.valueOf(value));
            }
            break;
        }
    }

    /**
     * 体重标尺处理
     */
    private void initRulerView() {
        // These are the unit 0 values: kg bounds as they are, with setDecimal 10 and denominator 5
        // passed to setRulerRange. Each case below replaces only what differs for its unit.
        int denominator = 5;
        float minW = minKg;
        float maxW = maxKg;
        float mainW = defaultKg;
        String showTxt = "0";
        //处理st单位下的特殊数据
        int setDecimal = 10;
        switch (mWeightUnit) {
            case 0:
                showTxt = String.valueOf(mainW);
                break;
            case 1:
                // The unit 1 bounds and default are the converted values cut to whole numbers by
                // intValue. The kg figures are passed multiplied by 10, so 180 kg goes in as 1800.
                minW = Float.valueOf(ZalvotiaBleConfig.getWeight(minKg * 10, (byte) mWeightUnit, null)).intValue();
                maxW = Float.valueOf(ZalvotiaBleConfig.getWeight(maxKg * 10, (byte) mWeightUnit, null)).intValue();
                float w = Float.valueOf(ZalvotiaBleConfig.getWeight(defaultKg * 10, (byte) mWeightUnit, null)).intValue();
                mainW = w;
                showTxt = String.valueOf(w);
                setDecimal = lbDecimal;
                denominator = 2;
                break;
            case 2:
                // Unit 2 conversion returns text that may contain "st:lb". Only the part before
                // the colon sets each bound.
                String minW_st_lb = ZalvotiaBleConfig.getWeight(minKg * 10, (byte) mWeightUnit, null);
                String maxW_st_lb = ZalvotiaBleConfig.getWeight(maxKg * 10, (byte) mWeightUnit, null);
                String weight_st_lb = ZalvotiaBleConfig.getWeight(defaultKg * 10, (byte) mWeightUnit, null);

                if (minW_st_lb.contains(LB_SPLIT)) {
                    String[] split_min = minW_st_lb.split(LB_SPLIT);
                    minW = Float.valueOf(split_min[0]).intValue();
                } else {
                    minW = Float.valueOf(minW_st_lb).intValue();
                }
                if (maxW_st_lb.contains(LB_SPLIT)) {
                    String[] split_max = maxW_st_lb.split(LB_SPLIT);
                    // One is added to the whole part so the top bound is not below the converted
                    // maximum, whose lb part is dropped here.
                    maxW = Float.valueOf(split_max[0]).intValue() + 1;
                } else {
                    maxW = Float.valueOf(maxW_st_lb).intValue() + 1;
                }
                float[] split_st;
                if (weight_st_lb.contains(LB_SPLIT)) {
                    split_st = weightStToSt(weight_st_lb);
                } else {
                    // A plain number with no colon becomes {whole part, 0}.
                    split_st = new float[]{(int) Float.valueOf(weight_st_lb).floatValue(), 0f};
                }
                // For example, "10:7" gives 10 + 7 / 16 = 10.4375 as the ruler's starting value.
                mainW = split_st[0] + split_st[1] / lbDecimal;
                denominator = 2;
                // The display shows the converted text unchanged, colon included.
                showTxt = String.valueOf(weight_st_lb);
                setDecimal = stDecimal;
                break;
            case 3:
                // Unit 3 follows unit 1 but keeps setDecimal 10 and denominator 5.
                minW = Float.valueOf(ZalvotiaBleConfig.getWeight(minKg * 10, (byte) mWeightUnit, null)).intValue();
                maxW = Float.valueOf(ZalvotiaBleConfig.getWeight(maxKg * 10, (byte) mWeightUnit, null)).intValue();
                float jin = Float.valueOf(ZalvotiaBleConfig.getWeight(defaultKg * 10, (byte) mWeightUnit, null)).intValue();
                mainW = jin;
                showTxt = String.valueOf(jin);
                break;
        }
        mTvWeightShow.setText(showTxt);
        mRulerWeight.setRulerRange(minW, maxW, setDecimal, denominator);
        mRulerWeight.setSelectedValue(mainW);
        mRulerWeight.setSelectedColor(ContextCompat.getColor(mContext, R.color.theme_color));
        // The BFR ruler uses the two-argument range and does not depend on the weight unit.
        mRulerBfr.setRulerRange(minBFR, maxBFR);
        mRulerBfr.setSelectedValue(defaultBFR);
        mRulerBfr.setSelectedColor(ContextCompat.getColor(mContext, R.color.theme_color));
        // Rounded to one decimal by ParseData.keepDecimal. The OK click parses this text if the
        // BFR ruler is never moved.
        mTvBfrShow.setText(ParseData.keepDecimal(defaultBFR, 1));
    }

    /**
     * Splits an "st:lb" string into {st, lb}, leaving lb at 0 when there is no colon.
     * Float.valueOf throws on a non-numeric part, and any parts after the second are ignored.
     */
    private float[] weightStToSt(String weight) {
        float[] split_st = new float[2];
        float stData = 0;
        float lbData = 0;
        if (weight.contains(LB_SPLIT)) {
            String[] split = weight.split(LB_SPLIT);
            stData = Float.valueOf(split[0]);
            lbData = Float.valueOf(split[1]);
        } else {
            stData = Float.valueOf(weight);
        }
        split_st[0] = stData;
        split_st[1] = lbData;
        return split_st;
    }

    private void showBirthDialog(String birth) {
        // The dialog is created lazily from the current date text. Dismissing it runs
        // hideBirthDialog, which drops the instance, so each opening starts from the latest text.
        if (setBirthDialog == null) {
            // The picked date goes into both the record and the visible hint.
            setBirthDialog = new SetBirthDialog(mContext, birth, text -> {
                mFatData.setDate(text);
                mLlEnterManuallyDate.setTextHint(text);
            });
            setBirthDialog.setOnDismissListener(dialog -> EnterManuallyActivity.this.hideBirthDialog());
            setBirthDialog.setStartYear(2015);
        }
        setBirthDialog.show();
    }

    private void hideBirthDialog() {
        if (setBirthDialog != null) {
            setBirthDialog.dismiss();
            setBirthDialog = null;
        }
    }

    private void showTimeDialog(String time) {
        if (mSetTimeDialog == null) {
            // Seconds are taken at the moment of picking, because the dialog returns only the
            // short time.
            mSetTimeDialog = new SetTimeDialog(mContext, time, text -> {
                String timeSecond = DateUtils.getTimeSecond();
                mFatData.setTime(text + LB_SPLIT + timeSecond);
                mLlEnterManuallyTime.setTextHint(text);
            });
            mSetTimeDialog.setOnDismissListener(dialog -> EnterManuallyActivity.this.hideTimeDialog());
        }
        mSetTimeDialog.show();
    }

    private void hideTimeDialog() {
        if (mSetTimeDialog != null) {
            mSetTimeDialog.dismiss();
            mSetTimeDialog = null;
        }
    }
}
