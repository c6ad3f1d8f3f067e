/*
 * Lets the user pick the default weight and height units, then applies them. initViews labels the
 * radio buttons, hides the jin option outside China and checks the stored units. The OK button
 * calls saveUnits. It maps the checked buttons back to unit codes by their position in the id
 * arrays, stores the codes, updates the account's users when someone is logged in, syncs the
 * weight unit to a connected scale and finishes. The scale binder arrives through onServiceBound
 * and is cleared on unbind.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

/**
 * Chooses the weight unit (0 kg, 1 lb, 2 st, 3 jin in China only) and the height unit (0 cm,
 * 1 ft/in). Opened from the splash on first run and from the My tab (REQUEST_CODE 3); the choice is
 * stored in DEFAULT_WEIGHT_UNIT and USER_HEIGHT_UNIT, written to the account's users and returned
 * as WEIGHT_UNIT.
 */
public class SetDefaultUnitActivity extends BaseActivity {

    /**
     * The array index equals the weight unit code, so a button and its code convert both ways by
     * position.
     */
    private static final int[] WEIGHT_UNIT_IDS = {R.id.rb_default_unit_kg, R.id.rb_default_unit_lb,
            R.id.rb_default_unit_st, R.id.rb_default_unit_jin};
    /**
     * Index 0 is cm and index 1 is ft/in, matching the height unit codes.
     */
    private static final int[] HEIGHT_UNIT_IDS = {R.id.rb_default_unit_cm, R.id.rb_default_unit_inch};

    private RadioGroup rgWeightUnit;
    private RadioGroup rgHeightUnit;
    /**
     * Set only while the scale service is bound and null otherwise, which skips the unit sync.
     */
    private WBYService.WBYBinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the My tab caller gets setActTitle. Every other caller, such as the splash, gets
        // setActTitleNotNav.
        if (getIntent().getIntExtra("REQUEST_CODE", -1) == Configs.REQUEST_CODE_MY_TO_CHANGE_UNIT) {
            setActTitle(R.string.default_unit_title);
        } else {
            setActTitleNotNav(R.string.default_unit_title);
        }
        initViews();
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.activity_set_default_unit, viewGroup, false);
    }

    private void initViews() {
        rgWeightUnit = findViewById(R.id.rg_default_weight_unit);
        rgHeightUnit = findViewById(R.id.rg_default_height_unit);
        // Each weight button is labelled with the unit name for code i, its index in
        // WEIGHT_UNIT_IDS.
        for (int i = 0; i < WEIGHT_UNIT_IDS.length; i++) {
            ((RadioButton) findViewById(WEIGHT_UNIT_IDS[i])).setText(DataUtils.getWeiUnitStr(this, (byte) i));
        }
        ((RadioButton) findViewById(R.id.rb_default_unit_cm)).setText(getString(R.string.height_hint_danwei));
        ((RadioButton) findViewById(R.id.rb_default_unit_inch)).setText(getString(R.string.height_unit_feet)
                + "/" + getString(R.string.height_unit_inch));
        if (!UtilsSundry.isInChina(this)) {
            findViewById(R.id.rb_default_unit_jin).setVisibility(View.GONE);
        }
        // The stored units choose which buttons start checked. Any height unit other than 1 falls
        // back to cm.
        rgWeightUnit.check(WEIGHT_UNIT_IDS[DataUtils.initWeightUnit(this)]);
        rgHeightUnit.check(HEIGHT_UNIT_IDS[DataUtils.initHeightUnit(this) == 1 ? 1 : 0]);
        findViewById(R.id.btn_default_unit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUnits();
            }
        });
    }

    private void saveUnits() {
        // indexOf turns the checked id back into a code. With no button checked the id is -1,
        // which matches nothing, so the code falls back to 0 (kg or cm).
        int weightUnit = indexOf(WEIGHT_UNIT_IDS, rgWeightUnit.getCheckedRadioButtonId());
        int heightUnit = indexOf(HEIGHT_UNIT_IDS, rgHeightUnit.getCheckedRadioButtonId());
        SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", Integer.valueOf(weightUnit));
        SPUtils.put(this, "USER_HEIGHT_UNIT", Integer.valueOf(heightUnit));
        String email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        if (!TextUtils.isEmpty(email)) {
            // The account's users get the new weight unit only when someone is logged in; the
            // SharedPreferences values above are written either way.
            new UserInfosSQLiteDAO().updateWeightUnit(email, weightUnit);
        }
        // The sync runs only with a bound, connected scale; otherwise only the local settings
        // change.
        if (binder != null && binder.isConnected()) {
            binder.syncUnit((byte) weightUnit);
        }
        // The result is set before finish so that the caller receives it.
        setResultToActivity(weightUnit);
        finish();
    }

    private int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        binder = null;
    }
}
