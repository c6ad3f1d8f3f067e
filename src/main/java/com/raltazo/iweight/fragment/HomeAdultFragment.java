/*
 * Drives the adult home screen of a Bluetooth body scale: it shows the current user's weight, a
 * horizontal header of body metrics and an expandable footer with a metric group and a
 * history-curve group. Scale callbacks from BaseHomeFragment arrive as live weight readings, fat
 * records, algorithm info, setting codes and connection states. Completed measurements go to
 * weightFinished, which fills in the record, saves it through usersSQLiteDAO and reports it to the
 * device link. weightFinished then calls refreshUI, which rebuilds both item lists and redraws.
 * The fields cacheData, stableData and preWeiData carry a measurement across callbacks, so a live
 * reading survives screen refreshes and a final reading is finished once. initData in onCreateView
 * must run before initViews in onViewCreated, because the views attach the adapters and the
 * expandable manager built there.
 */
package com.raltazo.iweight.fragment;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.HomeFooterAdapter;
import com.raltazo.iweight.adapter.HomeHeadAdapter;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.GroupItem;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.impl.AppBarStateChangeListener;
import com.raltazo.iweight.ui.AnalysisDataActivity;
import com.raltazo.iweight.ui.BodyTypeDirectionsActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 成人主页面
 */
public class HomeAdultFragment extends BaseHomeFragment implements
        RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener, HomeFooterAdapter.OnGroupClickListener,
        HomeHeadAdapter.OnHeaderClickListener {

    private static final String TAG = HomeAdultFragment.class.getName();

    /**
     * Role value compared with currentUser.getRole() in refreshUI to show the sport-mode icon;
     * weightFinished and enterManuallySaveRefreshData test the same role as the literal 1.
     */
    private final int SPORT_MODE = 1;

    private HomeHeadAdapter homeHeadAdapter;
    /**
     * Backing list shared with homeHeadAdapter; refreshHomeHeader clears and refills it in place,
     * so the adapter keeps seeing the same list object.
     */
    private List<ChildItem> homeHeadItems = new ArrayList<>();
    private HomeFooterAdapter homeFooterAdapter;
    /**
     * Footer groups: id 0 holds the metric children and id 1 holds the history curve. Each refresh
     * replaces a group at the index DataUtils.getGroupItemIndex reports, or appends it when that
     * index is -1.
     */
    private List<GroupItem> homeFooterItems = new ArrayList<>();
    /**
     * Created in initData, attached to rvHomeFooter in initViews, and released and nulled in
     * onDestroyView. Group 0 is the one refreshUI expands and onVisitorUse collapses.
     */
    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;

    /**
     * Adapter the expandable manager builds around homeFooterAdapter; rvHomeFooter shows this
     * wrapper, while item changes are still announced on homeFooterAdapter.
     */
    private RecyclerView.Adapter wrappedAdapter;
    @BindView(R.id.rv_home_header)
    RecyclerView rvHomeHeader;
    @BindView(R.id.rv_home_footer)
    RecyclerView rvHomeFooter;
    @BindView(R.id.tv_weight_status)
    TextView tvWeightStatus;
    @BindView(R.id.tv_weight_data)
    TextView tvWeightData;
    @BindView(R.id.tv_weight_unit)
    TextView tvWeightUnit;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_weight_time)
    TextView tvWeightTime;
    @BindView(R.id.sport_mode_icon_iv)
    ImageView ivSportMode;
    @BindView(R.id.iv_weighting_state)
    ImageView ivWeightingState;
    private Context mContext;

    /**
     * True while the weighing icon spins; resetWeightState stops the animation and clears
     * preWeiData only when this is set.
     */
    private boolean isAnimStart;
    private Animation weightingAnim;

    /**
     * Tapping the weighing-state icon opens the analysis screen with item type 19.
     */
    @OnClick({R.id.iv_weighting_state})
    void onClick(View view) {
        if (view.getId() == R.id.iv_weighting_state) {
            toAnalysisData(19);
        }
    }

    /**
     * The header item with id 16 opens the body-type explanation for its state; every other header
     * item opens the analysis screen for its own id.
     */
    @Override
    public void onHeaderClick(ChildItem childItem) {
        if (childItem.getId() != 16) {
            toAnalysisData(childItem.getId());
        } else {
            toBodyType(childItem.getState());
        }
    }

    /**
     * In the footer list, id 15 rather than 16 leads to the body-type screen.
     */
    @Override
    public void onListChildItemClick(ChildItem childItem) {
        if (childItem.getId() != 15) {
            toAnalysisData(childItem.getId());
        } else {
            toBodyType(childItem.getState());
        }
    }

    /**
     * The user's name and current record are added only when a user is selected, but the item type
     * is always sent.
     */
    private void toAnalysisData(int itemType) {
        Intent intent = new Intent(getContext(), AnalysisDataActivity.class);
        if (null != currentUser) {
            intent.putExtra("USER_INFO", currentUser.getName());
            intent.putExtra("BODY_FAT_DATA", currentUser.getFatData());
        }
        intent.putExtra("ITEM_TYPE", itemType);
        startActivity(intent);
    }

    private void toBodyType(int bodyType) {
        Intent intent = new Intent(getContext(), BodyTypeDirectionsActivity.class);
        intent.putExtra("BODY_TYPE", bodyType);
        startActivity(intent);
    }

    public static HomeAdultFragment newInstance(String toolbarTitle) {
        return (HomeAdultFragment) newInstance(new HomeAdultFragment(), toolbarTitle);
    }

    /**
     * Last collapse fraction seen by the offset listener. Starting at -1, below any fraction the
     * listener computes, lets the first offset event through the equality check.
     */
    private float prePercentage = -1;
    /**
     * Becomes false once the header is at least 80% collapsed; onActivityCreated and
     * onHiddenChanged derive showTitle from it.
     */
    private boolean isAppBarLayoutExpanded = true;

    /**
     * Builds the adapters and registers the broadcast receiver before any view exists, so that
     * initViews in onViewCreated finds them ready to bind.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mContext = getContext();
        initData();
        initHomeReceiver();
        return rootView;
    }

    /**
     * Guards view updates: setWeiDataText, setAdultSubTitle and onGetWeightData do nothing while
     * this is false, which covers callbacks that arrive before onViewCreated or after
     * onDestroyView.
     */
    private boolean isViewCreated;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initViews();
    }

    /**
     * Changes the scroll flags of the app bar's first child, which decides whether the header
     * collapses while the footer list scrolls.
     */
    private void setScrollFlags(int flags) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
        params.setScrollFlags(flags);
    }

    /**
     * Releases the expandable manager and its wrapped adapters, detaches both lists and
     * unregisters the receiver, pairing the registration made in onCreateView. Fields are nulled
     * so later callbacks hit their null checks, and homeFooterItems is emptied so the groups are
     * rebuilt after initData runs again.
     */
    @Override
    public void onDestroyView() {
        isViewCreated = false;
        homeFooterItems.clear();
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
        if (mContext != null && mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
        super.onDestroyView();
    }

    /**
     * The header is a one-row horizontal grid. The footer receives the wrapped adapter before
     * attachRecyclerView, which needs that adapter in place. When a user exists, the stored record
     * is drawn at once, curve included.
     */
    private void initViews() {
        setTitleRight(R.mipmap.record_setting_bt);
        rvHomeHeader.addItemDecoration(new MyItemDecoration(getContext(), 1,
                R.drawable.divider_vertical));
        rvHomeHeader.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        rvHomeHeader.setAdapter(homeHeadAdapter);
        rvHomeHeader.setHasFixedSize(true);

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Disable change animations
        animator.setSupportsChangeAnimations(false);
        rvHomeFooter.setItemAnimator(animator);
        rvHomeFooter.setAdapter(wrappedAdapter);
        rvHomeFooter.addItemDecoration(new MyItemDecoration(getContext(), 0, R.drawable.divider_horizontal_1px));
        rvHomeFooter.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerViewExpandableItemManager.attachRecyclerView(rvHomeFooter);
        if (currentUser != null) {
            refreshUI(currentUser.getFatData(),false, true);
        }
    }

    private void initData() {
        homeHeadAdapter = new HomeHeadAdapter(homeHeadItems, this);
        homeFooterAdapter = new HomeFooterAdapter(homeFooterItems, false, this);
        // Built with no saved state, so expanded groups are not restored when the view is
        // recreated.
        recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
        recyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        recyclerViewExpandableItemManager.setOnGroupCollapseListener(this);
        wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(homeFooterAdapter);
        weightingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
    }

    /**
     * The object may be a live WeiData or a FatData. Only FatData feeds the header and list items.
     * For a WeiData, the items are rebuilt from an empty FatData. The time line comes from the
     * user's stored record, when there is one.
     */
    private void refreshUI(Object object, boolean isChildExpand, boolean isRefreshCurve) {
        // Nothing is drawn without a user, a context or data. Callers often pass
        // currentUser.getFatData(), which is null for a user with no records, and such calls end
        // here.
        if (null == currentUser || getContext() == null || object == null) {
            return;
        }
        if (currentUser.getRole() == SPORT_MODE) {
            ivSportMode.setImageDrawable(getResources().getDrawable(R.mipmap.firtrack_home_sport_ic));
        } else {
            ivSportMode.setImageDrawable(null);
        }
        // fatData stays null for a WeiData, so setItems draws empty metrics while the weight text
        // shows the live value.
        FatData fatData = null;
        if (object instanceof WeiData) {
            setWeiDataText((WeiData) object, currentUser);
        } else {
            fatData = (FatData) object;
            setWeiDataText(fatData, currentUser);
        }
        // The time label comes from the stored record even when a live reading is on screen.
        if (currentUser.getFatData() != null) {
            DataUtils.setTvWeightTime(getContext(), currentUser.getFatData().getDate(),
                    currentUser.getFatData().getTime(), tvWeightTime);
        }
        setItems(fatData, isRefreshCurve);
        // Group 0 is expanded only when the caller asks and it is currently collapsed.
        if (isChildExpand
                && !recyclerViewExpandableItemManager.isGroupExpanded(0)) {
            recyclerViewExpandableItemManager.expandGroup(0);
        }
        // The host activity is cast to MainActivity, so this fragment must live inside it.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setCurrentUser(currentUser);
        }
    }

    /**
     * A null record becomes an empty FatData so the lists are still rebuilt. The curve group is
     * rebuilt only when isRefreshCurve is set, which keeps the database query out of live-reading
     * refreshes. Both adapters are then notified of a full change.
     */
    private void setItems(FatData fatData, boolean isRefreshCurve) {
        if (fatData == null) {
            fatData = new FatData();
        }
        refreshHomeHeader(fatData);
        refreshHomeFooterList(fatData);
        if (isRefreshCurve) {
            refreshHomeFooterCurve(fatData);
        }
        homeHeadAdapter.notifyDataSetChanged();
        homeFooterAdapter.notifyDataSetChanged();
    }

    private void refreshHomeHeader(FatData fatData) {
        homeHeadItems.clear();
        homeHeadItems.addAll(DataUtils.getHomeHeaderItems(fatData, currentUser, getContext()));
    }

    private void refreshHomeFooterList(FatData fatData) {
        // The footer children are built with defaultShowItems, and that list is then written to
        // preferences as a string under DEFAULT_SHOW_ITEMS.
        List<ChildItem> childItems = DataUtils.getHomeFooterItems(fatData, currentUser, getContext(), defaultShowItems);
        SPUtils.put(MyApplication.getInstance().getApplicationContext(), "DEFAULT_SHOW_ITEMS", DataUtils.list2str(defaultShowItems));
        GroupItem listGroupItem = new GroupItem();
        listGroupItem.id = 0L;
        listGroupItem.type = 0;
        listGroupItem.childrenItem = childItems;
        if (currentUser.getFatData() != null) {
            listGroupItem.date = currentUser.getFatData().getDate();
            listGroupItem.time = currentUser.getFatData().getTime();
        }
        // The list group is refreshed before the curve group on every call, so on an empty list it
        // lands at index 0. Replacing at the found index keeps that position.
        int listIndex = DataUtils.getGroupItemIndex(homeFooterItems, listGroupItem);
        if (listIndex == -1) {
            homeFooterItems.add(listGroupItem);
        } else {
            homeFooterItems.remove(listIndex);
            homeFooterItems.add(listIndex, listGroupItem);
        }
    }

    private void refreshHomeFooterCurve(FatData fatData) {
        // Requests 21 curve points from the user's data table; the returned list is reversed in
        // place before the group stores it.
        List<HistoryCurveData> historyCurveDataList = usersSQLiteDAO.getCurveDataList(currentUser.getDataTableName(), 21);
        Collections.reverse(historyCurveDataList);
        GroupItem curveGroupItem = new GroupItem();
        curveGroupItem.id = 1L;
        curveGroupItem.type = 1;
        curveGroupItem.curveDataList = historyCurveDataList;
        // The unit is narrowed to a byte, the same form the weight formatter in setWeiDataText
        // receives.
        curveGroupItem.unit = (byte) currentUser.getWeiUnit();
        int curveIndex = DataUtils.getGroupItemIndex(homeFooterItems, curveGroupItem);
        if (curveIndex == -1) {
            homeFooterItems.add(curveGroupItem);
        } else {
            homeFooterItems.remove(curveIndex);
            homeFooterItems.add(curveIndex, curveGroupItem);
        }
    }

    /**
     * Menu position 1 sets baby mode before the base class handles the selection; onHiddenChanged
     * clears it when this fragment is shown again.
     */
    @Override
    public void onMenuClick(int position) {
        if (position == 1) {
            isBabyMode = true;
        }
        super.onMenuClick(position);
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_home_adult_footer, parent, false);
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_home_adult_header, parent, false);
    }

    /**
     * Opening the list makes the header collapsible and starts the listener that tracks how far it
     * has collapsed.
     */
    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        appBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);
    }

    private void setAdultSubTitle(int state, String title) {
        if (isViewCreated) {
            setSubTitle(state, title);
        }
    }

    private AppBarStateChangeListener appBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int totalScroll = appBarLayout.getTotalScrollRange();
            // Fraction of the header collapsed: an offset of -240 with a range of 300 gives 0.8,
            // which counts as collapsed, so showTitle becomes true.
            float percentage = (float) Math.abs(verticalOffset) / (float) totalScroll;
            // A repeated fraction skips the subtitle update.
            if (prePercentage == percentage) return;
            prePercentage = percentage;
            isAppBarLayoutExpanded = !(percentage >= 0.8);
            showTitle = !isAppBarLayoutExpanded;
            setAdultSubTitle(weightState, getTitle(deviceData));
        }
    };

    /**
     * Closing the list makes the header reappear on any downward scroll, stops offset tracking and
     * hides the collapsed title.
     */
    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
        setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        appBarLayout.removeOnOffsetChangedListener(appBarStateChangeListener);
        showTitle = false;
        setAdultSubTitle(weightState, getTitle(deviceData));
    }

    /**
     * Visitor mode marks the header as expanded and folds the metric group if it is open.
     */
    @Override
    public void onVisitorUse() {
        super.onVisitorUse();
        isAppBarLayoutExpanded = true;
        if (recyclerViewExpandableItemManager.isGroupExpanded(0)) {
            recyclerViewExpandableItemManager.collapseGroup(0);
        }
    }

    /**
     * Formats the weight in the user's unit with the record's decimal info and stores weight plus
     * unit in title. The unit view is rewritten only when its text differs. The status hint comes
     * from the user's height and the weight in kilograms.
     */
    private void setWeiDataText(FatData fatData, UserInfo userInfo) {
        if (!isViewCreated || tvWeightData == null || userInfo == null) return;
        byte weiUnit = (byte) userInfo.getWeiUnit();
        String weightData = ZalvotiaBleConfig.getWeight(fatData.getWeight(), weiUnit, fatData.getDecInfo());
        String weightUnit = DataUtils.getWeiUnitStr(getContext(), weiUnit);
        title = weightData + weightUnit;
        tvWeightData.setText(weightData);
        if (!tvWeightUnit.getText().equals(weightUnit)) {
            tvWeightUnit.setText(weightUnit);
        }
        int dataState = DataUtils.getWeightState(userInfo.getHeight(), DataUtils.getKgWeight(fatData));
        tvWeightStatus.setText(DataUtils.getDataState(getContext(), R.array.wei_hint, dataState));
    }

    /**
     * The live-reading form sets the status hint for cmdType 2 and a placeholder string for
     * cmdType 1; other types keep the previous status. Temperature is shown unless it equals
     * Float.MAX_VALUE, which hides the view.
     */
    private void setWeiDataText(WeiData weiData, UserInfo userInfo) {
        if (!isViewCreated || tvWeightData == null || userInfo == null) return;
        byte weiUnit = (byte) userInfo.getWeiUnit();
        String weightData = ZalvotiaBleConfig.getWeight(weiData.getWeight(), weiUnit, weiData.getDecInfo());
        String weightUnit = DataUtils.getWeiUnitStr(getContext(), weiUnit);
        title = weightData + weightUnit;
        tvWeightData.setText(weightData);
        if (!tvWeightUnit.getText().equals(weightUnit)) {
            tvWeightUnit.setText(weightUnit);
        }
        if (weiData.getCmdType() == 2) {
            int dataState = DataUtils.getWeightState(userInfo.getHeight(), DataUtils.getKgWeight(weiData));
            tvWeightStatus.setText(DataUtils.getDataState(getContext(), R.array.wei_hint, dataState));
        } else if (weiData.getCmdType() == 1) {
            tvWeightStatus.setText(R.string.zanwu);
        }
        if (weiData.getTemp() != Float.MAX_VALUE) {
            tvTemp.setText(getString(R.string.defaultshowshidu, String.valueOf(weiData.getTemp()), getString(R.string.sheshidu)));
            tvTemp.setVisibility(View.VISIBLE);
        } else {
            tvTemp.setVisibility(View.GONE);
        }
    }

    /**
     * stableData holds the last reading of cmdType 2 or a nonzero cmdType 1, and status 21 turns
     * it into a record. preWeiData is set once a reading has been finished, and blocks another
     * weightFinished until a new reading or resetWeightState clears it.
     */
    private WeiData stableData, preWeiData;
    private Handler handler = new Handler();
    /**
     * Live reading on screen. While it is set, user, visibility and save refreshes draw it instead
     * of the stored record, and further nonzero readings update only the text.
     */
    private Object cacheData;

    @Override
    public void onGetWeightData(WeiData weiData) {
        if (weiData == null || !isViewCreated) return;
        super.onGetWeightData(weiData);
        // A cmdType 2 reading stops the spinner and shows the final weight. For devices accepted
        // by DataUtils.isBroadScale, except type 15, it is finished straight from the reading
        // while preWeiData is null. Other devices show the measuring subtitle and wait for a later
        // result.
        if (weiData.getCmdType() == 2) {
            stableData = weiData;
            resetWeightState();
            setWeiDataText(weiData, currentUser);
            if (deviceData != null && DataUtils.isBroadScale(deviceData.getDeviceType()) && deviceData.getDeviceType() != 15) {
                if (preWeiData == null) {
                    weightFinished(DataUtils.weiData2FatData(currentUser, weiData));
                    preWeiData = weiData;
                }
            } else {
                setAdultSubTitle(STATE_ADC_MEASURING, "");
            }
        } else if (weiData.getCmdType() == 1) {
            // A zero weight of cmdType 1 is handled per device type.
            if (weiData.getWeight() == 0) {
                // Device type 9 starts the spinner on a zero weight instead of resetting; if the
                // spinner already runs, preWeiData is cleared.
                if (weiData.getDeviceType() == 9) {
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
                    // For other devices, a zero weight after a cached reading redraws the text
                    // once and drops the cache. With no cache, device type 15 redraws the stored
                    // record. The subtitle then asks the user to start weighing.
                    if (cacheData != null) {
                        setWeiDataText(weiData, currentUser);
                        cacheData = null;
                    } else {
                        if (weiData.getDeviceType() == 15) {
                            FatData fatData = currentUser.getFatData();
                            if (fatData != null) {
                                refreshUI(fatData, false, false);
                            }
                        }
                    }
                    setAdultSubTitle(STATE_START_WEIGHT, "");
                    resetWeightState();
                }
            } else {
                // Only the first nonzero reading of a series redraws the whole screen; cacheData
                // is set right after, so later readings update just the text.
                if (cacheData == null) {
                    refreshUI(weiData, false, false);
                }
                stableData = weiData;
                cacheData = weiData;
                if (!isAnimStart) {
                    ivWeightingState.setImageResource(R.mipmap.weight_ing);
                    isAnimStart = true;
                    ivWeightingState.startAnimation(weightingAnim);
                } else {
                    // Once the spinner runs, each new reading clears preWeiData so the next final
                    // result can be finished.
                    if (preWeiData != null) {
                        preWeiData = null;
                    }
                }
                setWeiDataText(weiData,currentUser);
            }
        } else if(weiData.getCmdType() == 3){
            // End of impedance measurement: the impedance is logged, the spinner stops, and the
            // reading is finished unless one was already finished.
            WriteLogHandler.getInstance().writeLog("阻抗测量结束,阻抗:"+weiData.getAdc());
            resetWeightState();
            if(preWeiData == null) {
                weightFinished(DataUtils.weiData2FatData(currentUser,weiData));
                preWeiData = weiData;
            }
        }
    }

    @Override
    public void onGetFatData(boolean offLine, FatData fatData) {
        super.onGetFatData(offLine, fatData);
        if (isNewTest) {
            if (fatData != null && currentUser != null) {
                isNewTest = false;
                resetWeightState();
                if (!offLine) {
                    fatData.setDate(ParseData.getDate());
                    fatData.setTime(ParseData.getTime());
                    if (currentUser.getFatData() == null) {
                        weightFinished(fatData);
                    } else {
                        // On the same date, the new time stamp must exceed the stored one by more
                        // than 2000. Even then it is dropped when the preceding reading came from
                        // a device DataUtils.isBroadScale accepts, as onGetWeightData finished
                        // that reading already.
                        if (TextUtils.equals(fatData.getDate(), currentUser.getFatData().getDate())) {
                            long plainTime = DataUtils.timeToStamp("", currentUser.getFatData().getTime(), "HH:mm:ss");
                            long dailyTime = DataUtils.timeToStamp("", fatData.getTime(), "HH:mm:ss");
                            if ((dailyTime - plainTime) > 2000) {
                                if (preWeiData == null || !DataUtils.isBroadScale(preWeiData.getDeviceType())) {
                                    weightFinished(fatData);
                                }
                            }
                        } else {
                            weightFinished(fatData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the spinner runs; otherwise restores the still icon and clears
     * preWeiData.
     */
    private void resetWeightState() {
        if (isAnimStart) {
            isAnimStart = false;
            ivWeightingState.setImageResource(R.mipmap.weight);
            ivWeightingState.clearAnimation();
            preWeiData = null;
        }
    }

    @Override
    public void onGetSettingStatus(int status) {
        super.onGetSettingStatus(status);
        switch (status) {
            // Status 18 redraws the stored record with the curve.
            case 18:
                if (currentUser != null) {
                    refreshUI(currentUser.getFatData(), false, true);
                }
                break;
            // Status 26 runs the user, date and unit sync in that order, each logged. The user and
            // unit steps need a current user, and every step needs a device link.
            case 26:
                if (impl != null && currentUser != null) {
                    WriteLogHandler.getInstance().writeLog("第三步：同步用户");
                    impl.syncUser(DataUtils.userInfo2User(currentUser));
                }
                if (impl != null) {
                    WriteLogHandler.getInstance().writeLog("第四步:同步时间");
                    impl.syncDate();
                }
                if (impl != null && currentUser != null) {
                    WriteLogHandler.getInstance().writeLog("第五步:同步单位");
                    impl.syncUnit((byte) currentUser.getWeiUnit());
                }
                break;
            case 20:
                // Status 20 shows the measuring subtitle.
                setAdultSubTitle(STATE_ADC_MEASURING, "");
                break;
            // Status 21 builds a record from stableData and passes it to onGetFatData as live, so
            // the isNewTest and time checks still apply.
            case 21:
                if (currentUser != null) {
                    FatData fatData = DataUtils.weiData2FatData(currentUser,stableData);
                    onGetFatData(false, fatData);
                }
                break;
            // Statuses 1 and 4 drop the cached reading, stop the spinner, zero the weight text and
            // redraw the stored record with the list expanded.
            case 1:
            case 4:
                if (currentUser != null) {
                    cacheData = null;
                    resetWeightState();
                    if (tvWeightData != null) {
                        tvWeightData.setText("0.0");
                    }
                    refreshUI(currentUser.getFatData(), true, true);
                }
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(int blueState) {
        super.onBluetoothStateChanged(blueState);
        // When Bluetooth turns off, the spinner and cache are dropped and the stored record is
        // redrawn without the curve.
        if (blueState == BluetoothAdapter.STATE_OFF) {
            resetWeightState();
            cacheData = null;
            if (currentUser != null) {
                refreshUI(currentUser.getFatData(), false, false);
            }
        }
    }

    @Override
    public void onStateChanged(String role, int state, boolean isConnected) {
        // Ignored while the fragment is not attached to an activity.
        if (!isAdded() || isDetached()) return;
        super.onStateChanged(role, state, isConnected);
        // State 1000 clears the cache and redraws the stored record. When connected, a scan starts
        // one second later through handler; otherwise the spinner stops.
        if (state == 1000) {
            cacheData = null;
            if (currentUser != null) {
                refreshUI(currentUser.getFatData(), false, false);
            }
            if (isConnected) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScan();
                    }
                }, 1000);
            } else {
                resetWeightState();
            }
        } else if (state == 1004) {
            if (impl != null) {
                WriteLogHandler.getInstance().writeLog("第一步:同步历史数据");
                impl.syncHistory();
            }
        }
    }


    @Override
    public void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
        super.onGetAlgorithmInfo(algorithmInfo);
        // A null algorithm result is ignored; otherwise it is converted with the current user and
        // finished.
        if (algorithmInfo == null) {
            return;
        }
        weightFinished(DataUtils.algorithmInfo2FatData(currentUser,algorithmInfo));
    }


    /**
     * Completes and stores a measurement: clears the live cache, shows the finished subtitle,
     * fills missing values, then either saves the record for the current user or offers it through
     * the query pop-up. Either way the record is drawn with the list expanded and the curve.
     */
    private void weightFinished(FatData fatData) {
        cacheData = null;
        setAdultSubTitle(STATE_WEIGHT_FINISH, "");
        float kgWeight = DataUtils.getKgWeight(fatData);
        // BMI is computed only when missing, from the weight in kilograms, height and age.
        if (fatData.getBmi() <= 0) {
            fatData.setBmi(DataUtils.getBmi(kgWeight, currentUser.getHeight(), currentUser.getAge()));
        }
        // Sport-mode values are computed only with a positive impedance and role 1.
        if(fatData.getAdc()>0 && currentUser.getRole() == 1){
            DataUtils.getSportModeData(fatData,currentUser.getSex());
        }
        // A record that does not match the current user is not saved but goes to the query pop-up;
        // it is still drawn below.
        if (DataUtils.isUserMatch(currentUser, fatData,isBabyMode)) {
            // The previous record is read before it is replaced, so the comparison below sees the
            // earlier impedance and weight.
            FatData preFatData = currentUser.getFatData();
            // The device user update is posted 50 ms later only when the record differs from the
            // previous one. A first record, a changed nonzero impedance or a different weight all
            // trigger it. The same 70 kg with impedance 0 posts nothing.
            if(preFatData != null && (fatData.getAdc() == 0 || fatData.getAdc() == preFatData.getAdc()) && kgWeight==DataUtils.getKgWeight(preFatData)){

            }else{
                handler.postDelayed(() -> {
                    if (impl != null && impl.isConnect()) {
                        impl.updateUser(DataUtils.userInfo2User(currentUser));
                    }
                }, 50);
            }
            // The record is set on the user before saveData, which receives the user holding it;
            // the device link then gets the name, weight and fat rate.
            currentUser.setFatData(fatData);
            usersSQLiteDAO.saveData(currentUser);
            if (impl != null) {
                impl.onSaveData(currentUser.getName(), kgWeight, fatData.getBfr());
            }
        } else {
            showQueryDataPop(fatData);
        }
        refreshUI(fatData,true, true);
        // stableData is cleared after drawing, so a later status 21 has no earlier reading left.
        stableData = null;
        WriteLogHandler.getInstance().writeLog("测量完成:"+fatData.toString());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // showTitle is restored from the retained header state before the base call, and the
        // subtitle is set after it.
        showTitle = !isAppBarLayoutExpanded;
        super.onActivityCreated(savedInstanceState);
        setAdultSubTitle(weightState, getTitle(deviceData));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isBabyMode = false;
            showTitle = !isAppBarLayoutExpanded;
            setAdultSubTitle(weightState, getTitle(deviceData));
            setTitleLeft(currentUser);
            resetWeightState();
            if (currentUser != null) {
                refreshUI(cacheData == null ? currentUser.getFatData() : cacheData, false, true);
            }
        }
    }

    @Override
    public void onUserSelected(int selectedPos) {
        super.onUserSelected(selectedPos);
        if (currentUser != null) {
            refreshUI(cacheData == null ? currentUser.getFatData() : cacheData, false, true);
        }
    }

    @Override
    protected void currentUserChanged() {
        super.currentUserChanged();
        if (currentUser != null) {
            refreshUI(cacheData == null ? currentUser.getFatData() : cacheData, false, true);
        }
    }

    @Override
    public void onSaveData(UserInfo userInfo) {
        super.onSaveData(userInfo);
        if (currentUser != null && TextUtils.equals(userInfo.getName(), currentUser.getName())) {
            if (impl != null) {
                impl.onSaveData(currentUser.getName(), DataUtils.getKgWeight(userInfo.getFatData()),
                        userInfo.getFatData().getBfr());
            }
            if (currentUser != null) {
                currentUser.setFatData(userInfo.getFatData());
                refreshUI(cacheData == null ? currentUser.getFatData() : cacheData, true, true);
                if (impl != null && impl.isConnect()) {
                    impl.updateUser(DataUtils.userInfo2User(currentUser));
                }
            }
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (currentUser != null) {
            refreshUI(currentUser.getFatData(), false, false);
        }
    }

    @Override
    public void toAddUser(FatData fatData) {
        super.toAddUser(fatData);
        if (currentUser != null) {
            refreshUI(fatData, false, false);
        }
    }

    @Override
    public void onRecordListener() {
        if(impl != null)
        impl.toRecord();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Configs.REQUEST_CODE_HOME_TO_DEVICE_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("DEVICE_RECORD_DELETE")) {
                    if (data.getBooleanExtra("DEVICE_RECORD_DELETE", false)) {
                        if (currentUser != null) {
                            refreshUI(currentUser.getFatData(), false, true);
                        }
                    }
                }
            }
        }
    }

    private HomeReceiver mReceiver;

    /**
     * Registered on the local broadcast manager, so only broadcasts sent inside the app arrive.
     * Without a context nothing is registered, and onDestroyView then skips unregistering.
     */
    private void initHomeReceiver() {
        mReceiver = new HomeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_HOME_DATA");
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
        }
    }

    /**
     * A REFRESH_HOME_DATA broadcast carrying BODY_FAT_DATA is saved as a manual entry; without
     * that extra, the stored record is redrawn with the list expanded.
     */
    public class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "REFRESH_HOME_DATA")) {
                FatData fatData = intent.getParcelableExtra("BODY_FAT_DATA");
                if (null != fatData) {
                    enterManuallySaveRefreshData(fatData);
                } else {
                    if (currentUser != null) {
                        refreshUI(currentUser.getFatData(), true, true);
                    }
                }
            }
        }
    }

    /**
     * Fills BMI and sport-mode values like weightFinished, but saves the entry as a separate row
     * for the user with no user-match check or device update. The table's latest row is then read
     * back and becomes the user's record, so the screen shows what getLatestData returns rather
     * than the entry itself.
     */
    private void enterManuallySaveRefreshData(FatData fatData) {
        float kgWeight = DataUtils.getKgWeight(fatData);
        if (fatData.getBmi() <= 0) {
            fatData.setBmi(DataUtils.getBmi(kgWeight, currentUser.getHeight(), currentUser.getAge()));
        }
        if(fatData.getAdc() > 0 && currentUser.getRole() == 1){
            DataUtils.getSportModeData(fatData,currentUser.getSex());
        }
        usersSQLiteDAO.saveData(currentUser, fatData);
        FatData latestData = usersSQLiteDAO.getLatestData(currentUser.getDataTableName());
        currentUser.setFatData(latestData);
        refreshUI(latestData, true, true);
        if (impl != null) {
            impl.onSaveData(currentUser.getName(), kgWeight, fatData.getBfr());
        }
        stableData = null;
        WriteLogHandler.getInstance().writeLog("手动录入保存数据和刷新数据");
    }
}
