/*
 * Shows a visitor's weighing results from a scale. Live readings arrive in onGetWeightData, and
 * finished measurements arrive through onGetAlgorithmInfo, onGetFatData or the finishing branches
 * of onGetWeightData; all of them end in refreshUI. refreshUI writes the weight text and unit,
 * then rebuilds the horizontal header list and the single expandable footer group from a FatData,
 * using an empty FatData when it is given a WeiData or null. onCreateView calls initData, which
 * creates the adapters and the expandable manager; onViewCreated calls initViews, which attaches
 * them to the bound RecyclerViews; onDestroyView releases them. isAnimStart and preWeiData are
 * shared across callbacks so that the weighing animation and the finishing step do not repeat.
 */
package com.raltazo.iweight.fragment;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.L;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.HomeFooterAdapter;
import com.raltazo.iweight.adapter.HomeHeadAdapter;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.GroupItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The header and footer click callbacks both show the same short toast and open nothing.
 */
public class VisitorFragment extends BaseHomeFragment implements HomeFooterAdapter.OnGroupClickListener,
        HomeHeadAdapter.OnHeaderClickListener {
    private static final String TAG = "VisitorFragment";

    /**
     * onViewCreated reads the visitor back from the arguments under the key "visitor", so the base
     * factory must store it there.
     */
    public static VisitorFragment newInstance(UserInfo visitor) {
        return (VisitorFragment) newInstance(new VisitorFragment(), visitor);
    }

    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.iv_weighting_state)
    ImageView ivWeightingState;
    @BindView(R.id.tv_weight_data)
    TextView tvWeightData;
    @BindView(R.id.tv_weight_status)
    TextView tvWeightStatus;
    @BindView(R.id.tv_weight_unit)
    TextView tvWeightUnit;
    @BindView(R.id.tv_weight_time)
    TextView tvWeightTime;
    @BindView(R.id.rv_home_header)
    RecyclerView rvHomeHeader;
    @BindView(R.id.rv_home_footer)
    RecyclerView rvHomeFooter;


    private Context mContext;
    private UserInfo visitor;
    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * The fragment owns these lists and shares them by reference with the adapters, so they are
     * changed in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<ChildItem> homeHeadItems = new ArrayList<>();
    private List<GroupItem> homeFooterItems = new ArrayList<>();
    private HomeFooterAdapter homeFooterAdapter;
    private HomeHeadAdapter homeHeadAdapter;
    private Animation weightingAnim;
    /**
     * Set when a weighing is finished from onGetWeightData, and cleared by a later cmdType 0x01
     * reading that arrives while the animation is already running. While it is non-null, further
     * finishing readings are ignored.
     */
    private WeiData preWeiData;
    /**
     * True while the weighing animation plays. Only resetWeightState sets it back to false, so
     * starting and stopping the animation stay paired.
     */
    private boolean isAnimStart;
    /**
     * Lets the view-writing methods ignore callbacks that arrive before onViewCreated or after
     * onDestroyView.
     */
    private boolean isViewCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs before onViewCreated, so the adapters and manager exist by the time initViews
        // attaches them.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.e(TAG, "onViewCreated");
        isViewCreated = true;
        mContext = view.getContext();
        // Read before initViews, which refreshes the display only when visitor is non-null.
        visitor = getArguments().getParcelable("visitor");
        initViews();
        // 展开第一个群组项目
        recyclerViewExpandableItemManager.expandGroup(0);
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        // Clears the footer groups so that a recreated view starts from an empty list.
        homeFooterItems.clear();
        // Each reference is set to null after it is released, so a repeated teardown skips it.
        if (recyclerViewExpandableItemManager != null) {
            recyclerViewExpandableItemManager.release();
            recyclerViewExpandableItemManager = null;
        }
        if (rvHomeFooter != null) {
            rvHomeFooter.setAdapter(null);
            rvHomeFooter = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        if (rvHomeHeader != null) {
            rvHomeHeader.setAdapter(null);
            rvHomeHeader = null;
        }
        super.onDestroyView();
        L.e(TAG, "onDestroyView");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tvWeightTime.setVisibility(View.GONE);
        setTitleLeft(R.drawable.svg_close);
        setTitleRight(-1);

        //head
        rvHomeHeader.addItemDecoration(new MyItemDecoration(MyApplication.getInstance().getApplicationContext(), LinearLayoutManager.VERTICAL,
                R.drawable.divider_vertical));
        // A one-row grid laid out horizontally, so the header items scroll sideways in a single
        // line.
        rvHomeHeader.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        rvHomeHeader.setAdapter(homeHeadAdapter);
        rvHomeHeader.setHasFixedSize(true);

        // footer
        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Turns off change animations, so item updates redraw in place instead of cross-fading.
        animator.setSupportsChangeAnimations(false);

        rvHomeFooter.setItemAnimator(animator);
        rvHomeFooter.setAdapter(wrappedAdapter);
        rvHomeFooter.addItemDecoration(new MyItemDecoration(MyApplication.getInstance().getApplicationContext(), LinearLayoutManager.HORIZONTAL,
                R.drawable.divider_horizontal_1px));
        rvHomeFooter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Attaching the manager here is what lets onViewCreated call expandGroup(0) right after
        // initViews returns.
        recyclerViewExpandableItemManager.attachRecyclerView(rvHomeFooter);
        if (visitor != null) {
            refreshUI(visitor.getFatData());
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        homeHeadAdapter = new HomeHeadAdapter(homeHeadItems, this);

        // The footer adapter is handed the same group list that refreshHomeFooterList edits.
        homeFooterAdapter = new HomeFooterAdapter(homeFooterItems, true, this);
        // The expandable manager wraps the footer adapter, and rvHomeFooter shows the wrapper
        // rather than homeFooterAdapter itself.
        recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
        wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(homeFooterAdapter);

        // Loaded once and reused for every weighing.
        weightingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
    }

    private void setItems(FatData fatData) {
        if (fatData == null) {             //没有测量数据时，也需要设置数据
            fatData = new FatData();
        }
        // Both lists are rebuilt in place before either adapter is notified.
        refreshHomeHeader(fatData);
        refreshHomeFooterList(fatData);
        homeHeadAdapter.notifyDataSetChanged();
        homeFooterAdapter.notifyDataSetChanged();
    }

    /**
     * set headItems
     */
    private void refreshHomeHeader(FatData fatData) {
        homeHeadItems.clear();             //添加新的item即清空已有item
        homeHeadItems.addAll(DataUtils.getHomeHeaderItems(fatData, visitor, getContext()));
    }

    private void refreshHomeFooterList(FatData fatData) {
        // defaultShowItems comes from the base class; after DataUtils has used it, it is saved
        // under DEFAULT_SHOW_ITEMS as a string.
        List<ChildItem> newItems = DataUtils.getHomeFooterItems(fatData, visitor, getContext(), defaultShowItems);
        SPUtils.put(getContext(), "DEFAULT_SHOW_ITEMS", DataUtils.list2str(defaultShowItems));
        // The footer always carries a group with id 0 and type 0. If getGroupItemIndex finds a
        // matching group, it is replaced at the same position; otherwise the new group is
        // appended. A refresh that finds the existing group therefore does not add a second one.
        GroupItem groupItem = new GroupItem();
        groupItem.id = 0L;
        groupItem.type = 0;
        groupItem.childrenItem = newItems;
        int index = DataUtils.getGroupItemIndex(homeFooterItems, groupItem);
        if (index == -1) {
            homeFooterItems.add(groupItem);
        } else {
            homeFooterItems.remove(index);
            homeFooterItems.add(index, groupItem);
        }
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_adult_footer, container, false);
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_adult_header, container, false);
    }

    /**
     * title gets the weight string formatted with a Context, while the text view gets the form
     * built with a null Context. The status comes from the user's height and the weight in kg and
     * is looked up with the wei_hint array.
     */
    private void setWeiDataText(FatData fatData, UserInfo user) {
        if (!isViewCreated) {
            return;
        }
        if (fatData == null) {
            fatData = new FatData();
        }
        DecInfo decInfo = fatData.getDecInfo();
        title = DataUtils.getWeightStr(fatData.getWeight(), (byte) user.getWeiUnit(), decInfo, getContext());
        tvWeightData.setText(DataUtils.getWeightStr(fatData.getWeight(), (byte) user.getWeiUnit(), decInfo, null));
        int state = DataUtils.getWeightState(user.getHeight(), DataUtils.getKgWeight(fatData));  //实际体重值以kg为单位
        tvWeightStatus.setText(DataUtils.getDataState(getContext(), R.array.wei_hint, state));
    }

    /**
     * Unlike the FatData overload, this one also updates the temperature line. It changes the
     * status only for cmdType 0x02 and 0x01, so any other value keeps the previous status text.
     * weiData must be non-null.
     */
    private void setWeiDataText(WeiData weiData, UserInfo user) {
        if (!isViewCreated) {
            return;
        }
        title = DataUtils.getWeightStr(weiData.getWeight(), (byte) user.getWeiUnit(), weiData.getDecInfo(), getContext());
        tvWeightData.setText(DataUtils.getWeightStr(weiData.getWeight(), (byte) user.getWeiUnit(), weiData.getDecInfo(), null));
        if (weiData.getCmdType() == 0x02) {
            int state = DataUtils.getWeightState(user.getHeight(), DataUtils.getKgWeight(weiData));  //实际体重值以kg为单位
            tvWeightStatus.setText(DataUtils.getDataState(getContext(), R.array.wei_hint, state));
        } else if (weiData.getCmdType() == 0x01) {
            tvWeightStatus.setText(R.string.zanwu);
        }
        // Float.MAX_VALUE marks a reading with no temperature, and that hides the temperature
        // view.
        if (weiData.getTemp() != Float.MAX_VALUE) {
            tvTemp.setText(getString(R.string.defaultshowshidu, String.valueOf(weiData.getTemp()), getString(R.string.sheshidu)));
            tvTemp.setVisibility(View.VISIBLE);
        } else {
            tvTemp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTitleLeftClick(View view) {
        if (impl != null) {
            // Tells closeVisitor whether a regular user is selected. That user is synced to the
            // scale only when one exists and impl reports a connection.
            impl.closeVisitor(currentUser != null);
            if (currentUser != null && impl.isConnect()) {
                impl.syncUser(DataUtils.userInfo2User(currentUser));
                WriteLogHandler.getInstance().writeLog("体验:同步用户");
            }
        }
    }

    @Override
    public void onGetWeightData(WeiData weiData) {
        if (weiData == null || !isViewCreated) {
            return;
        }
        // Null readings and readings that arrive while there is no view stop here, before the base
        // class sees them.
        super.onGetWeightData(weiData);
        if (weiData.getCmdType() == 0x02) {
            resetWeightState();
            setWeiDataText(weiData, visitor);
            // On scales where isBroadScale holds and the type is not 0x0F, a 0x02 reading finishes
            // the weighing itself, once, guarded by preWeiData; on other devices only the subtitle
            // changes here. For example, two 0x02 readings in a row from such a scale call
            // weightFinished for the first one only, because the first one sets preWeiData.
            if (deviceData != null && DataUtils.isBroadScale(deviceData.getDeviceType()) && deviceData.getDeviceType() != 0x0F) {
                if (preWeiData == null) {
                    weightFinished(DataUtils.weiData2FatData(visitor, weiData));
                    preWeiData = weiData;
                }
            } else {
                setSubTitle(STATE_ADC_MEASURING, "");
            }
        } else if (weiData.getCmdType() == 0x01) {
            if (weiData.getWeight() == 0) {
                if (weiData.getDeviceType() == 0x09) {                   //数据为0时不停止动画
                    if (!isAnimStart) {
                        ivWeightingState.setImageResource(R.mipmap.weight_ing);
                        isAnimStart = true;
                        ivWeightingState.startAnimation(weightingAnim);
                    } else {
                        if (preWeiData != null) {
                            preWeiData = null;
                        }
                    }
                } else {
                    // On any device other than type 0x09, a zero reading resets the subtitle and
                    // stops the animation.
                    setSubTitle(STATE_START_WEIGHT, "");
                    //还原布局
                    resetWeightState();
                }
            } else {
                // The first non-zero 0x01 reading after a reset refreshes the whole screen and
                // starts the animation. Later ones that arrive while the animation runs clear
                // preWeiData, so the next finishing reading is accepted again. Every such reading
                // updates the weight text.
                if (!isAnimStart) {
                    refreshUI(weiData);
                    ivWeightingState.setImageResource(R.mipmap.weight_ing);
                    isAnimStart = true;
                    ivWeightingState.startAnimation(weightingAnim);
                } else {
                    if (preWeiData != null) {
                        preWeiData = null;
                    }
                }
                setWeiDataText(weiData, visitor);
            }
        } else if (weiData.getCmdType() == 0x03) {
            // 0x03 finishes only once per weighing.
            if (preWeiData == null) {
                weightFinished(DataUtils.weiData2FatData(visitor, weiData));
                preWeiData = weiData;
            }
        }
    }

    /**
     * Does nothing unless the animation is running, so any callback can call it while the screen
     * is idle.
     */
    private void resetWeightState() {
        if (isAnimStart) {
            isAnimStart = false;
            ivWeightingState.setImageResource(R.mipmap.weight);
            ivWeightingState.clearAnimation();
        }
    }

    @Override
    public void onGetSettingStatus(int order) {
        super.onGetSettingStatus(order);
        // Values 0x01 and 0x04 stop the animation and zero the weight text, 10 sends the visitor
        // and its unit to the scale, and 20 switches the subtitle. Any other value does nothing
        // beyond what the base class does.
        switch (order) {
            case 0x01:
            case 0x04:
                //停止动画并清零体重
                resetWeightState();
                tvWeightData.setText("0.0");
                break;
            case 10:
                if (impl != null) {
                    impl.syncUser(DataUtils.userInfo2User(visitor));
                    WriteLogHandler.getInstance().writeLog("同步游客");
                    impl.syncUnit((byte) visitor.getWeiUnit());
                    WriteLogHandler.getInstance().writeLog("同步单位");
                }
                break;
            case 20:
                setSubTitle(STATE_ADC_MEASURING, "");
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        super.onBluetoothStateChanged(state);
        if (state == BluetoothAdapter.STATE_OFF) {
            //关闭蓝牙的时候，清除动画
            resetWeightState();
        }
    }

    @Override
    public void onStateChanged(String deviceId, int weightState, boolean isSuccess) {
        super.onStateChanged(deviceId, weightState, isSuccess);
        L.e(TAG, "address: " + deviceId + "; weightState: " + weightState);
        // State 1000 reloads the visitor's stored data. On success it then schedules startScan one
        // second later on a Handler bound to the calling thread's looper; on failure it stops the
        // animation. State 1004 syncs the visitor to the scale.
        switch (weightState) {
            case 1000:
                if (visitor != null) {
                    refreshUI(visitor.getFatData());
                }
                if (isSuccess) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startScan();
                        }
                    }, 1000);
                } else {
                    resetWeightState();
                }
                break;
            case 1004:
                if (impl != null) {
                    impl.syncUser(DataUtils.userInfo2User(visitor));
                    WriteLogHandler.getInstance().writeLog("onStateChanged:同步游客");
                }
                break;
        }
    }

    @Override
    public void onRecordListener() {
    }

    @Override
    public void onGetFatData(boolean sync, FatData fatData) {
        // Consumes the isNewTest flag: the first call after it is set clears it, and only a record
        // that is not a sync result is shown. A synced record still clears the flag.
        if (!isNewTest) {
            return;
        }
        isNewTest = false;
        if (!sync) {
            weightFinished(fatData);
        }
    }

    @Override
    public void onListChildItemClick(ChildItem item) {
        T.showShort(getContext(), R.string.youkenoanalysisdata);
    }

    @Override
    public void onHeaderClick(ChildItem item) {
        T.showShort(getContext(), R.string.youkenoanalysisdata);
    }

    @Override
    public void onGetAlgorithmInfo(AlgorithmInfo algInfo) {
        super.onGetAlgorithmInfo(algInfo);
        if (algInfo == null) {
            return;
        }
        // Converts the algorithm result for the visitor and shows it as a finished measurement.
        FatData fatData = DataUtils.algorithmInfo2FatData(visitor, algInfo);
        weightFinished(fatData);
    }

    /**
     * 测量完成，刷新界面
     */
    private void weightFinished(FatData fatData) {
        setSubTitle(STATE_WEIGHT_FINISH, "");
        // When bmi is zero or negative, it is recomputed. The weight is formatted with unit 0 and
        // a null Context, parsed back to a float, and passed with the visitor's height and age.
        if (fatData.getBmi() <= 0) {            //bmi缺失时根据体重和身高计算
            fatData.setBmi(DataUtils.getBmi(Float.valueOf(DataUtils.getWeightStr(fatData.getWeight(), (byte) 0, fatData.getDecInfo(), null)),
                    visitor.getHeight(), visitor.getAge()));
        }
        refreshUI(fatData);
    }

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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.e(TAG, "onActivityCreated");
        // Restores the subtitle from the base class's weightState and device title once the host
        // activity exists.
        setSubTitle(weightState, getTitle(deviceData));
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
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.e(TAG, "onDetach");
    }

    /**
     * A WeiData is used only for the weight text, and the lists are rebuilt from an empty FatData.
     * Any other object is cast to FatData, so callers may pass only a WeiData, a FatData or null.
     */
    private void refreshUI(Object data) {
        if (data instanceof WeiData) {
            setWeiDataText((WeiData) data, visitor);
        } else {
            setWeiDataText(((FatData) data), visitor);
        }
        setTvUnit();
        setItems(data instanceof FatData ? ((FatData) data) : null);
    }

    @Override
    public void onUserSelected(int tag) {
        super.onUserSelected(tag);
        if (visitor != null) {
            refreshUI(visitor.getFatData());
        }
        setTvUnit();
    }

    /**
     * Requires visitor to be set, because the unit is read from it.
     */
    private void setTvUnit() {
        tvWeightUnit.setText(DataUtils.getWeiUnitStr(getContext(), (byte) visitor.getWeiUnit()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.e(TAG, "onHiddenChanged, hidden: " + hidden);
        if (!hidden) {
            // 更改界面状态
            setSubTitle(weightState, getTitle(deviceData));
            L.e(TAG, "当前用户：" + currentUser);
            L.e(TAG, "当前用户列表：" + userInfoList.size());
            if (visitor != null) {
                // Reloads the unit from DataUtils.initWeightUnit into the visitor before
                // refreshing, so the display uses the unit that call returns when the fragment
                // becomes visible.
                visitor.setWeiUnit(DataUtils.initWeightUnit(mContext));
                refreshUI(visitor.getFatData());
            }
        }
    }
}
