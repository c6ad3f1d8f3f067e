/*
 * Shows a detailed body-composition report for one scale measurement. onCreate reads a FatData
 * parcel ("data") and a user name ("USER_INFO") from the intent, then loads that user by name and
 * the saved login address. It builds an ordered list of ChildItem rows, each with an id, icon,
 * label, formatted value and a status from DataUtils. Raw readings are formatted with ParseData or
 * DataUtils.getWeightStr, and derived masses come from GetMoreFatData. The finished list goes to a
 * DetailDataAdapter shown in a RecyclerView, so the whole report is built once per screen.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.DetailDataAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.List;

public class DetailDataActivity extends AppCompatActivity {

    /**
     * Suffix added to every percentage reading (BFR, ROM, VWC, SFR, PP).
     */
    public final String UNIT_PERCENTAGE = "%";

    /**
     * Suffix added to the BMR value after rounding it to whole numbers.
     */
    public final String UNIT_KCAL = "kcal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_data);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both extras are required; if either is missing, onCreate returns after wiring the back
        // button and the report list stays unfilled.
        Parcelable fatData = getIntent().getParcelableExtra("data");
        final String name = getIntent().getStringExtra("USER_INFO");
        if (fatData == null || name == null) {
            return;
        }
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        TextView tv_time = findViewById(R.id.tv_time);
        TextView title = findViewById(R.id.title);
        String SP_Login_Address = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        // The user's photo, weight unit, height, sex and age drive the text and status of every
        // row below.
        UserInfo userInfo = new UserInfosSQLiteDAO().queryCurrentUser(name, SP_Login_Address, false);
        FatData fatDate = (FatData) fatData;
        tv_time.setText(fatDate.getDate() + " " + fatDate.getTime());
        title.setText(name);
        ((CircleImageView) findViewById(R.id.user_icon)).setImageBitmap(userInfo.getPhoto());

        // Capacity 20 matches the largest possible row count: ids 0 to 19, with the SFR row (id 5)
        // added only when present.
        ArrayList<ChildItem> mData = new ArrayList<>(20);
        // Placeholder text used in place of any reading that is zero or negative, meaning the
        // scale gave no value.
        final String zanwu = getString(R.string.zanwu);

        // Raw weight is divided by 10^kgDecimal to get kilograms, e.g. 653 with kgDecimal 1 gives
        // 65.3; without decimal info one decimal place is assumed.
        int kgDecimal = fatDate.getDecInfo() == null ? 1 : fatDate.getDecInfo().getKgDecimal();
        byte userWeiUnit = (byte) userInfo.getWeiUnit();

        String index;

        // Read from preferences with "0" as default, and passed to the body-score calculation.
        final String did = (String) SPUtils.get(this, "SP_DID", "0");

        //scale index
        index = fatDate.getBmi() <= 0 ? zanwu : DataUtils.getBodyIndex(UtilsSundry.baoLiuYiWei(fatDate.getBmi()), did);
        // Body score row has status -1, so it carries no status; its value comes from BMI rounded
        // to one decimal, or the placeholder when BMI is not positive.
        mData.add(new ChildItem(16, R.mipmap.home_score_ic, R.string.body_index, index,
                null, -1, false));

        // Text uses the user's chosen weight unit, while the status uses height and the weight
        // converted to kilograms.
        index = DataUtils.getWeightStr(fatDate.getWeight(), userWeiUnit, fatDate.getDecInfo(), this);
        int weightStatus = DataUtils.getWeightState(userInfo.getHeight(),
                (float) (fatDate.getWeight() / Math.pow(10, kgDecimal)));
        mData.add(new ChildItem(19, R.mipmap.home_weight_ic, R.string.weight, index,
                null, weightStatus, false));

        //bmi
        int status = DataUtils.getBmiState(userInfo.getSex(), userInfo.getAge(),
                fatDate.getBmi());
        // The BMI status is computed even when BMI is missing; only the text falls back to the
        // placeholder.
        index = fatDate.getBmi() <= 0 ? zanwu : ParseData.keepDecimal(fatDate.getBmi(), 1);
        mData.add(new ChildItem(17, R.mipmap.home_bmi_ic, R.string.BMI, index,
                null, status, false));

        //bfr
        status = DataUtils.getBfrState(userInfo.getAge(), userInfo.getSex(), fatDate.getBfr());
        index = fatDate.getBfr() <= 0 ? zanwu : ParseData.keepDecimal(fatDate.getBfr(), 1) + UNIT_PERCENTAGE;
        mData.add(new ChildItem(18, R.mipmap.home_bfr_ic, R.string.BFR, index,
                null, status, false));

        //rom
        status = DataUtils.getRomState(userInfo.getSex(), fatDate.getRom());
        index = fatDate.getRom() <= 0 ? zanwu : ParseData.keepDecimal(fatDate.getRom(), 1) + UNIT_PERCENTAGE;
        mData.add(new ChildItem(0, R.mipmap.report_muscle_ic, R.string.ROM, index,
                null, status, false));

        // vwc - water
        status = DataUtils.getVwcState(userInfo.getSex(), fatDate.getVwc());
        index = fatDate.getVwc() <= 0 ? zanwu : ParseData.keepDecimal(fatDate.getVwc(), 1) + UNIT_PERCENTAGE;
        mData.add(new ChildItem(1, R.mipmap.report_moisture_ic, R.string.VWC, index,
                null, status, false));

        //bm - bone mass
        status = DataUtils.getBmState(userInfo.getSex(), (float) (fatDate.getWeight() / Math.pow(10, kgDecimal)), fatDate.getBm());
        // Unit 2 is swapped for 1 for bone mass only; the value is multiplied by 10 so it matches
        // a raw weight with one decimal, e.g. 2.6 becomes 26.
        byte kgUnit = userWeiUnit == 2 ? (byte) 1 : userWeiUnit;
        index = fatDate.getBm() <= 0 ? zanwu :
                DataUtils.getWeightStr(fatDate.getBm() * 10f, kgUnit, fatDate.getDecInfo(), this);
        mData.add(new ChildItem(2, R.mipmap.report_bone_ic, R.string.BM, index,
                null, status, false));

        //bmr
        status = DataUtils.getBmrState(userInfo.getAge(), userInfo.getSex(), (float) (fatDate.getWeight() / Math.pow(10, kgDecimal)), fatDate.getBmr());
        index = fatDate.getBmr() <= 0 ? zanwu : ParseData.keepDecimal(fatDate.getBmr(), 0) + UNIT_KCAL;
        mData.add(new ChildItem(3, R.mipmap.report_bmr, R.string.BMR, index,
                null, status, false));

        //uvi - visceral fat level
        status = DataUtils.getUviState(fatDate.getUvi());
        // Visceral fat level is shown as its plain value, with no unit.
        index = fatDate.getUvi() <= 0 ? zanwu : String.valueOf(fatDate.getUvi());
        mData.add(new ChildItem(4, R.mipmap.report_visceral_fat_ic, R.string.UVI, index,
                null, status, false));

        //sfr - subcutaneous fat ratio
        if (fatDate.getSfr() > 0) {
            status = DataUtils.getSfrState(userInfo.getSex(), fatDate.getSfr());
            index = fatDate.getSfr() <= 0 ? zanwu : String.valueOf(fatDate.getSfr()) + UNIT_PERCENTAGE;
            mData.add(new ChildItem(5, R.mipmap.report_subcutaneous_fat_ic, R.string.SFR, index,
                    null, status, false));
        }

        //pp - protein rate
        status = DataUtils.getPpState(userInfo.getSex(), fatDate.getPp());
        index = fatDate.getPp() <= 0 ? zanwu : ParseData.keepDecimal(fatDate.getPp(), 1) + UNIT_PERCENTAGE;
        mData.add(new ChildItem(6, R.mipmap.report_protein_rate_ic, R.string.PP, index,
                null, status, false));

        //bodyAge
        status = DataUtils.getBodyAgeState(userInfo.getAge(), fatDate.getBodyAge());
        index = fatDate.getBodyAge() <= 0 ? zanwu : String.valueOf(fatDate.getBodyAge());
        mData.add(new ChildItem(7, R.mipmap.report_body_age_ic, R.string.BODYAGE, index,
                null, status, false));

        //standard weight
        MoreFatData moreFatData = GetMoreFatData.getMoreFatData(userInfo.getSex(),
                userInfo.getHeight(),
                fatDate.getWeight() / Math.pow(10, kgDecimal),
                fatDate.getBfr(),
                fatDate.getRom(),
                fatDate.getPp());
        // Derived masses come from sex, height, weight in kg, BFR, ROM and PP; each is multiplied
        // by 10 before formatting, e.g. a standard weight of 62.5 becomes 625.
        index = moreFatData.getStandardWeight() <= 0 ? zanwu :
                DataUtils.getWeightStr((float) (moreFatData.getStandardWeight() * 10), userWeiUnit, fatDate.getDecInfo(), this);
        mData.add(new ChildItem(8, R.mipmap.report_standard_weight_ic, R.string.SW, index,
                null, -1, false));

        //weight control
        index = DataUtils.getWeightStr((float) (moreFatData.getControlWeight() * 10), userWeiUnit, fatDate.getDecInfo(), this);
        // Control weight has no placeholder check, so zero or negative results are formatted as
        // they are.
        mData.add(new ChildItem(9, R.mipmap.report_weight_control_ic, R.string.CW, index,
                null, -1, false));

        //fat weight
        status = DataUtils.getBfrState(userInfo.getAge(), userInfo.getSex(), fatDate.getBfr());
        index = moreFatData.getFat() <= 0 ? zanwu : DataUtils.getWeightStr((float) (moreFatData.getFat() * 10), userWeiUnit, fatDate.getDecInfo(), this);
        // The fat-mass row reuses the BFR status computed just above.
        mData.add(new ChildItem(10, R.mipmap.report_body_fat_ic, R.string.FAT, index,
                null, status, false));

        //weight without fat
        index = fatDate.getBfr() <= 0 || moreFatData.getRemoveFatWeight() <= 0 ? zanwu : DataUtils.getWeightStr((float) (moreFatData.getRemoveFatWeight() * 10), userWeiUnit, fatDate.getDecInfo(), this);
        // Lean weight shows the placeholder when BFR is missing, even if the library returned a
        // positive value.
        mData.add(new ChildItem(11, R.mipmap.report_weight_without_fat_ic, R.string.RFW, index,
                null, -1, false));

        //muscle mass
        status = DataUtils.getRomState(userInfo.getSex(), fatDate.getRom());
        index = moreFatData.getMuscleMass() <= 0 ? zanwu : DataUtils.getWeightStr((float) (moreFatData.getMuscleMass() * 10), userWeiUnit, fatDate.getDecInfo(), this);
        mData.add(new ChildItem(12, R.mipmap.report_muscle_weight_ic, R.string.MM, index,
                null, status, false));

        //protein
        status = DataUtils.getPpState(userInfo.getSex(), fatDate.getPp());
        index = fatDate.getPp() <= 0 || moreFatData.getProtein() <= 0 ? zanwu : DataUtils.getWeightStr((float) (moreFatData.getProtein() * 10), userWeiUnit, fatDate.getDecInfo(), this);
        // Protein mass needs both a positive PP reading and a positive derived value.
        mData.add(new ChildItem(13, R.mipmap.report_the_amount_of_protein_ic, R.string.PRO, index,
                null, status, false));

        //fatLevel
        status = DataUtils.getFatLevelState(moreFatData.getFatLevel());
        // Fat level and body type rows pass null as text, so only their status is shown.
        mData.add(new ChildItem(14, R.mipmap.report_the_degree_of_obesity_ic, R.string.FL, null,
                null, status, false));

        //bodyType
        status = DataUtils.getBodyType(userInfo.getAge(), userInfo.getSex(), fatDate.getBfr(), fatDate.getRom());
        mData.add(new ChildItem(15, R.mipmap.home_body_type_ic, R.string.body_type, null,
                null, status, false));

        // The list is built once and never changed, so fixed size and no item animator suit it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(new DetailDataAdapter(this, mData));

    }
}
