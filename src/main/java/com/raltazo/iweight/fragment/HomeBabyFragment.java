/*
 * Runs a two-step weighing screen in which each step's reading is subtracted from the other to
 * give a difference. Scale readings arrive in onGetWeightData and are filtered, then passed to
 * setData, which draws the view for the current step. A reading with command type 2 is stored as
 * preWeight or curWeight and starts dataStableAnim, whose end listener advances the step. At
 * FINISH, setData shows the absolute difference, then either saves it for the current user or
 * opens a query popup. reWeight returns everything to step one, and is called after tapping a
 * finished result, after popup outcomes, and on device state 1000.
 */
package com.raltazo.iweight.fragment;

import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.L;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

/**
 * 婴儿模式 首页
 */

public class HomeBabyFragment extends BaseHomeFragment {

    private final static String TAG = "HomeBabyFragment";

    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.tv_step_tips)
    TextView tvStepTips;
    @BindView(R.id.tv_baby_data)
    TextView tvBabyData;
    @BindView(R.id.tv_data_unit)
    TextView tvDataUnit;
    @BindView(R.id.iv_step)
    ImageView ivStep;
    @BindView(R.id.tv_baby_weight_tips)
    TextView tvBabyWeightTips;
    @BindView(R.id.tv_weight_finish)
    TextView tvWeighFinish;

    /**
     * Played on tvBabyData once a type-2 reading is stored; its end listener is the only place
     * step advances, so the steps depend on this animation completing.
     */
    private Animation dataStableAnim;


    /**
     * Steps go ONE, TWO, FINISH in that order; only reWeight and initData set ONE again.
     */
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    private static final int STEP_FINISH = 3;

    private int step = STEP_ONE;

    /**
     * preWeight holds the step-one reading and curWeight the step-two one; FINISH shows the
     * absolute gap between them.
     */
    private WeiData preWeight;
    private WeiData curWeight;

    /**
     * First type-2 reading from a broadcast scale; while set, later type-2 readings are not shown,
     * so repeats do not restart the animation. Cleared by other command types, by state 1000 and
     * by non-positive type-9 readings.
     */
    private WeiData cacheData;

    /**
     * Set in onViewCreated and cleared in onDestroyView, so setData and subtitle updates run only
     * while the view exists.
     */
    private boolean isViewCreated;


    public static HomeBabyFragment newInstance(String deviceAddr) {
        return (HomeBabyFragment) newInstance(new HomeBabyFragment(), deviceAddr);
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.fragment_home_baby_footer, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps restart only after a finished result; taps during step one or two do
                // nothing.
                if (step == STEP_FINISH) {
                    reWeight(STATE_START_WEIGHT);
                }
            }
        });
        return v;
    }

    private void reWeight(int state) {
        // Held at STEP_FINISH while a running animation is cleared, so its end does not advance.
        step = STEP_FINISH;
        tvBabyData.clearAnimation();
        step = STEP_ONE;
        initData();
        setData(preWeight);
        setBabySubTitle(state, "");
    }

    private void setBabySubTitle(int state, String deviceName) {
        if (isViewCreated) {
            setSubTitle(state, deviceName);
        }
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_home_baby_header, parent, false);
    }

    @Override
    public void onStateChanged(String deviceAddr, int state, boolean isSwitchWhy) {
        // Callbacks may still arrive after detach; views and user state are left alone then.
        if (!isAdded() || isDetached())
            return;
        super.onStateChanged(deviceAddr, state, isSwitchWhy);
        L.e(TAG, "deviceAddress: " + deviceAddr + "; weightState: " + state);
        // State 1000 drops the cached reading and restarts the steps; with isSwitchWhy set,
        // scanning starts again one second later on a Handler tied to the calling thread's looper.
        if (state == 1000) {
            cacheData = null;
            reWeight(state);
            if (isSwitchWhy) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScan();
                    }
                }, 1000);
            }
        } else if (state == 1004) {
            //同步历史记录
            if (impl != null) {
                impl.syncHistory();
                WriteLogHandler.getInstance().writeLog("第一步：同步历史记录");
            }
        }

    }

    @Override
    public void onGetWeightData(WeiData msg) {
        // Readings are dropped once finished, so the shown difference stays until a restart, and
        // also when the views are gone.
        if (msg == null || step == STEP_FINISH || !isViewCreated) {
            return;
        }
        super.onGetWeightData(msg);

        // A type-9 device reporting zero or less clears the cache and shows nothing.
        if (msg.getDeviceType() == 9 && msg.getWeight() <= 0) {
            cacheData = null;
            return;
        }

        // A zero reading resets the subtitle to the start-weighing state but is still displayed
        // below.
        if (msg.getWeight() == 0) {
            setBabySubTitle(STATE_START_WEIGHT, "");
        }

        // For broadcast scales only the first type-2 reading after a clear reaches setData; for
        // example, three equal stable broadcasts start the animation once. Other scales pass each
        // type-2 reading through.
        if (msg.getCmdType() == 2) {
            if (deviceData != null && DataUtils.isBroadScale(deviceData.getDeviceType())) {
                if (cacheData == null) {
                    cacheData = msg;
                    setData(msg);
                }
            } else {
                setData(msg);
            }
        } else {
            cacheData = null;
            setData(msg);
        }
    }

    @Override
    public void onGetSettingStatus(int status) {
        // Setting replies are ignored once finished; status 26 triggers the user sync and status
        // 10 the unit sync.
        if (step == STEP_FINISH) {
            return;
        }
        super.onGetSettingStatus(status);
        if (status == 26) {
            if (impl != null) {
                L.i(TAG, "第三步：同步当前用户");
                WriteLogHandler.getInstance().writeLog("第三步：同步当前用户");
                impl.syncUser(DataUtils.userInfo2User(currentUser));
            }
        } else if (status == 10) {
            //同步单位
            if (impl != null) {
                L.i(TAG, "第四步：同步单位");
                WriteLogHandler.getInstance().writeLog("第四步：同步单位");
                impl.syncUnit((byte) currentUser.getWeiUnit());
            }
        }
    }

    @Override
    public void onMenuClick(int id) {
        // Menu id 4 leaves baby mode; the flag is cleared before the base class handles the click.
        if (id == 4) {
            isBabyMode = false;
        }
        super.onMenuClick(id);
    }

    //--------------页面生命周期start-------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e(TAG, "onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.e(TAG, "onViewCreated");
        // Must be true before initData, whose setData call checks it.
        isViewCreated = true;

        initData();

        dataStableAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_data_stable);
        dataStableAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Step one's end moves to step two and shows the placeholder reading; step two's
                // end moves to FINISH and replays curWeight, so setData computes and saves the
                // result. An end in FINISH changes nothing, which reWeight relies on.
                if (step == STEP_ONE) {
                    step = STEP_TWO;
                    setData(new WeiData(1, 0, Float.MAX_VALUE, new DecInfo(1, 1, 1, 1, 1, 1)));
                } else if (step == STEP_TWO) {
                    step = STEP_FINISH;
                    setData(curWeight);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initData() {
        step = STEP_ONE;
        // Placeholder reading shown until a real weight is stored.
        preWeight = new WeiData(1, 0, Float.MAX_VALUE, new DecInfo(1, 1, 1, 1, 1, 1));

        ivStep.setImageResource(R.mipmap.baby_scale_first);
        tvBabyWeightTips.setText(R.string.baby_mode_weight_step_one);

        setData(preWeight);

        // The right title button is hidden with -1 for baby users and shows the record-setting
        // icon otherwise.
        if (DataUtils.isBaby(currentUser)) {
            setTitleRight(-1);
        } else {
            setTitleRight(R.mipmap.record_setting_bt);
        }
    }

    private void setData(WeiData msg) {
        // Skipped without views or a current user, since callers such as initData and the
        // animation listener can run before either exists.
        if (!isViewCreated || currentUser == null)
            return;

        tvDataUnit.setText(DataUtils.getWeiUnitStr(getContext(), (byte) currentUser.getWeiUnit()));
        tvBabyData.setText(DataUtils.getWeightStr(msg.getWeight(), (byte) currentUser.getWeiUnit(), msg.getDecInfo(), null));

        if (step == STEP_ONE) {
            tvWeighFinish.setVisibility(View.INVISIBLE);
            tvStep.setVisibility(View.VISIBLE);
            tvStep.setText(R.string.baby_mode_step_one);
            tvStepTips.setText(R.string.baby_mode_step_one_tips);

            // Only type-2 readings are kept and start the animation; any other reading just
            // updates the number.
            if (msg.getCmdType() == 2) {
                preWeight = msg;
                tvBabyData.startAnimation(dataStableAnim);
            }
        } else if (step == STEP_TWO) {
            tvWeighFinish.setVisibility(View.INVISIBLE);
            tvStep.setVisibility(View.VISIBLE);
            tvStep.setText(R.string.baby_mode_step_two);
            tvStepTips.setText(R.string.baby_mode_step_two_tips);

            if (msg.getCmdType() == 2) {
                curWeight = msg;
                tvBabyData.startAnimation(dataStableAnim);
            }

            ivStep.setImageResource(R.mipmap.baby_scale_second);
            tvBabyWeightTips.setText(R.string.baby_mode_weight_step_two);
        } else if (step == STEP_FINISH) {
            tvWeighFinish.setVisibility(View.VISIBLE);
            tvStep.setVisibility(View.INVISIBLE);
            tvStepTips.setText(R.string.baby_mode_step_finish_tips);

            setBabySubTitle(STATE_WEIGHT_FINISH, "");

            // Order does not matter: step one 60.0 and step two 64.5 give 4.5, and 64.5 then 60.0
            // also gives 4.5.
            float intervalWeight = msg.getWeight() - preWeight.getWeight();
            intervalWeight = Math.abs(intervalWeight);

            tvBabyData.setText(DataUtils.getWeightStr(intervalWeight,
                    (byte) currentUser.getWeiUnit(), msg.getDecInfo(), null));

            ivStep.setImageResource(R.mipmap.baby_scale_end);
            tvBabyWeightTips.setText(R.string.baby_mode_weight_step_finish);

            WeiData wei = new WeiData();
            wei.setWeight(intervalWeight);
            wei.setDecInfo(msg.getDecInfo());
            FatData fat = DataUtils.weiData2FatData(currentUser, wei);
            // A matching user gets the result saved and forwarded through impl; otherwise the
            // popup asks, and its outcomes onSaveData, onCancel and toAddUser each restart the
            // steps.
            if (DataUtils.isUserMatch(currentUser, fat, isBabyMode)) {
                currentUser.setFatData(fat);
                usersSQLiteDAO.saveData(currentUser);
                if (impl != null) {
                    impl.onSaveData(currentUser.getName(), DataUtils.getKgWeight(fat), fat.getBfr());
                }
            } else {
                showQueryDataPop(fat);
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Cleared before the base class's onActivityCreated runs.
        showTitle = false;
        super.onActivityCreated(savedInstanceState);
        setBabySubTitle(weightState, getTitle(deviceData));
        L.e(TAG, "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.e(TAG, "onStop");
    }


    @Override
    public void onDestroyView() {
        // Cleared before super so that callbacks arriving during teardown skip the views.
        isViewCreated = false;
        super.onDestroyView();
        L.e(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.e(TAG, "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.e(TAG, "onHiddenChanged, hidden: " + hidden);
        if (!hidden) {
            // On becoming visible, the steps restart, baby mode turns back on and initData runs
            // again, so the title button matches the current user.
            reWeight(weightState);
            isBabyMode = true;
            initData();
            showTitle = false;
            setBabySubTitle(weightState, getTitle(deviceData));
            setTitleLeft(currentUser);

            L.e(TAG, "当前用户：" + currentUser);
            L.e(TAG, "当前用户列表：" + userInfoList.size());
        }
    }


    @Override
    public void onSaveData(UserInfo currentUser) {
        super.onSaveData(currentUser);
        // Saves for another user are ignored; for the current user the kg weight and getBfr value
        // are forwarded, then the steps restart.
        if (!TextUtils.equals(currentUser.getName(), this.currentUser.getName()))
            return;

        if (impl != null) {
            impl.onSaveData(this.currentUser.getName(), DataUtils.getKgWeight(currentUser.getFatData()), currentUser.getFatData().getBfr());
        }

        reWeight(STATE_START_WEIGHT);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // A cancelled popup discards the finished result and starts again at step one.
        reWeight(STATE_START_WEIGHT);
    }

    @Override
    public void toAddUser(FatData fatData) {
        super.toAddUser(fatData);
        // After handing the result to user creation, the screen returns to step one.
        reWeight(STATE_START_WEIGHT);
    }

    //--------------页面生命周期end-------------

}
