/*
 * Shows a user's stored body-composition history as a line chart with a grid of measurement
 * values, switchable between day, week, month and year ranges. queryData shows a loading view and
 * starts QueryHistoryTask, which loads averaged records for all four ranges and a max record in
 * the background; onPostExecute passes the result to taskComplete, which calls changeUI to filter
 * the list for the current dateType and valueType and redraw. The chart reports moves and taps
 * back through onValueChange and onValueClick. In day view, moving to the first point downloads
 * older data on a thread, and a successful download reruns the query task. The dateType and
 * valueType fields are shared state read by every filter, chart and grid update.
 */
package com.raltazo.iweight.fragment;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.L;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.adapter.RecordAdapter;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.ui.DayHistoryActivity;
import com.raltazo.iweight.ui.ShareActivity;
import com.raltazo.iweight.ui.customview.LineChartView;
import com.raltazo.iweight.ui.customview.MyGridView;
import com.raltazo.iweight.ui.popupwindow.HistoryMenuPopWindow;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史数据的界面
 * 该界面只设置历史数据的视图展示和交互事件，不去设置其它。
 */
public class RecordFragment extends BaseFragment implements BaseMenuAdapter.OnMenuClickListener, LineChartView.OnValueChangeListener, InfosUpAndDown.onDownloadOldDataListener {
    private static final String TAG = "TagRecordFragment";
    /**
     * 日期类型：0日，1周，2月，3年
     */
    private int dateType = 0;
    /**
     * 表的项目条目：0为体重，1为BMI，2为脂肪率，3为肌肉率，4为水分率，5为骨量，6为BMR，7为内脏脂肪，8为皮下脂肪，9为蛋白质，10为身体年龄
     */
    private int valueType = 0;
    private LineChartView lineChartView;
    /**
     * Set true in onViewCreated and false in onDestroyView; showChart only updates its views while
     * this is true.
     */
    private boolean isViewCreated;
    private String mCurrentName;
    private Context mContext;
    /**
     * Request code for DayHistoryActivity, matched again in onActivityResult.
     */
    public static final int REQUEST_DAY_HISTORY = 0;
    private static final int REFRESH_DATA = 2;
    /**
     * The filtered list the chart currently draws. changeUI refills it in place, while
     * resetSelected replaces it with a newly built list.
     */
    private List<UserCodes> currentCodes = new ArrayList<>();
    /**
     * The four range lists start empty and are each replaced by the background task; filtering
     * before the task finishes yields an empty list.
     */
    private List<UserCodes> dayCodes = new ArrayList<>();
    private List<UserCodes> weekCodes = new ArrayList<>();
    private List<UserCodes> monthCodes = new ArrayList<>();
    private List<UserCodes> yearCodes = new ArrayList<>();
    /**
     * Size of currentCodes when a load-more starts; showChart uses the growth past this size to
     * shift the selected index.
     */
    private int mOldDataSize = 0;
    /**
     * -1 means no point selected; reset to -1 whenever the date range changes.
     */
    private int mSelectIndex = -1;

    /**
     * Builds the fragment through the base class helper, which receives the user name, and casts
     * the result back.
     */
    public static RecordFragment newInstance(String userName) {
        return (RecordFragment) newInstance(new RecordFragment(), userName);
    }


    /**
     * Order matters: mContext must be set before queryData because changeUI reads preferences with
     * it, and initViews must inflate the stubs before showLoading uses rlLoadingData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(TAG, "onViewCreated");
        mContext = getContext();
        isViewCreated = true;
        initViews();
        setTitle(R.string.history);
        setTitleLeft(null);
        setTitleRight(R.mipmap.record_setting_bt);
        queryData();
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup parent) {
        // No extra title content; only the footer layout fills the content area.
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, so the base class adds it to the parent itself.
        return inflater.inflate(R.layout.fragment_record_footer, parent, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        // Cleared so that showChart skips its view updates after the view is gone.
        isViewCreated = false;
    }


    /**
     * Date-range radio group; selectDataType checks the button that matches dateType.
     */
    @BindView(R.id.rg_history)
    RadioGroup rgHistory;

    @OnClick({R.id.rb_day, R.id.rb_week, R.id.rb_month, R.id.rb_year})
    void onRadioCheckedChanged(RadioButton view) {
        // Maps the clicked button to dateType 0 to 3; an unknown id leaves dateType unchanged but
        // still resets and redraws.
        switch (view.getId()) {
            case R.id.rb_day:
                dateType = 0;
                break;
            case R.id.rb_week:
                dateType = 1;
                break;
            case R.id.rb_month:
                dateType = 2;
                break;
            case R.id.rb_year:
                dateType = 3;
                break;
        }
        // Resetting both values means the next showChart selects the last point: with 8 records,
        // -1 + (8 - 0) = 7.
        mSelectIndex = -1;
        mOldDataSize = 0;
        recordAdapter.setDateType(dateType);
        changeUI();
    }

    /**
     * Each ViewStub can only be inflated once, so this must run exactly once per view creation.
     */
    private void initViews() {
        //加载布局
        rlLoadingData = (RelativeLayout) vsLoadingData.inflate();

        lineChartView = (LineChartView) vsHistoryChart.inflate();

        clBabyContent = (ConstraintLayout) vsBabyNoContent.inflate();
        TextView tvBabyWeightTips = clBabyContent.findViewById(R.id.tv_baby_weight_tips);

        //隐藏提示信息
        tvBabyWeightTips.setVisibility(View.GONE);
        // The baby panel starts hidden; showChart reveals it for users below the age limit.
        clBabyContent.setVisibility(View.GONE);

        // Chart value changes and taps come back to this fragment.
        lineChartView.setOnValueChangeListener(this);

        String appPackageName = "com.raltazo.vitalbodyplus";
        if (TextUtils.equals(appPackageName, "com.raltazo.vitalbodyplus")) {
            chartType = 0;
        }
        // Chart type 0 or 1 is applied here and switched later by menu entries 2 and 3.
        lineChartView.setChartType(chartType);

        //设置Gridview的适配器
        recordAdapter = new RecordAdapter(recordItems, dateType);
        // changeGridShow refills recordItems and then notifies this adapter to redraw the grid.
        gvRecord.setAdapter(recordAdapter);
        gvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a grid cell switches which measurement the chart shows.
                resetSelected(position);
            }
        });
    }

    /**
     * Maps the item id of the tapped cell to valueType, for example id 19 to 0 for weight and id 0
     * to 3 for muscle rate, then rebuilds currentCodes and redraws.
     */
    private void resetSelected(int position) {
        // Tapping the cell that is already selected does nothing, which avoids a needless redraw.
        if (recordItems.get(position).isSelected()) return;
        switch (recordItems.get(position).getId()) {
            //体重
            case 19:
                valueType = 0;
                break;
            //BMI
            case 17:
                valueType = 1;
                break;
            //脂肪率
            case 18:
                valueType = 2;
                break;
            //肌肉率
            case 0:
                valueType = 3;
                break;
            //水分率
            case 1:
                valueType = 4;
                break;
            //骨量
            case 2:
                valueType = 5;
                break;
            //基础代谢
            case 3:
                valueType = 6;
                break;
            //内脏脂肪
            case 4:
                valueType = 7;
                break;
            //皮下脂肪
            case 5:
                valueType = 8;
                break;
            //蛋白质
            case 6:
                valueType = 9;
                break;
            //身体年龄
            case 7:
                valueType = 10;
                break;
            //无
            default:
                // Ids outside this table leave valueType, the list and the selection untouched.
                return;
        }
        currentCodes = getUserCodeList(dateType, valueType);
        // Only the tapped cell stays marked after this loop.
        for (ChildItem item : recordItems) {
            item.setSelected(false);
        }
        recordItems.get(position).setSelected(true);
        recordAdapter.notifyDataSetChanged();
        // The highlighted point follows the remembered date into the new measurement's list, or is
        // -1 when that date has no value for it.
        lineChartView.setValueList(currentCodes, dateType, valueType, getSelectValue());
    }

    /**
     * Linear search for the first filtered record whose date string equals currentItemDate. It
     * returns -1 when no date is remembered, or when the record was dropped because its value for
     * this measurement was not positive.
     */
    private int getSelectValue() {
        if (TextUtils.isEmpty(currentItemDate)) return -1;
        for (int i = 0; i < currentCodes.size(); i++) {
            if (TextUtils.equals(currentCodes.get(i).getFatData().getDate(), currentItemDate)) return i;
        }
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again resets the chart to weight and queries afresh; hiding it
        // cancels any running query so it does not finish while hidden.
        if (!hidden) {
            valueType = 0;
            queryData();
        } else {
            cancelTask();
        }
    }

    /**
     * Inflated from its stub in initViews; shown instead of the item grid when the user's age is
     * below StringConstant.Limit_Bmishow.
     */
    private ConstraintLayout clBabyContent;
    private RelativeLayout rlLoadingData;
    /**
     * Only assigned in showLoading, so hideLoadingView checks it for null.
     */
    private ImageView ivLoading;
    /**
     * Date of the record whose values fill the grid; an empty string means none, which makes
     * getSelectValue return -1.
     */
    private String currentItemDate = "";
    /**
     * Set to the record shown in the grid each time changeGridShow fills it.
     */
    UserCodes sel_userCodes = null;

    /**
     * Shows the no-data text when the filtered list is empty.
     */
    @BindView(R.id.tv_record_loading)
    TextView tvRecordLoading;

    /**
     * Holds the item grid; hidden when there is no data or the user is below the age limit.
     */
    @BindView(R.id.cl_record_item)
    ConstraintLayout clRecordItem;

    //图表类型
    private int chartType = 1;
    //历史记录数据项目
    private ArrayList<ChildItem> recordItems = new ArrayList<>();
    //历史记录设置
    private HistoryMenuPopWindow historyMenuPopWindow;

    private RecordAdapter recordAdapter;

    /**
     * These stubs are replaced by their layouts when initViews inflates them.
     */
    @BindView(R.id.vs_loading_data)
    ViewStub vsLoadingData;

    @BindView(R.id.vs_history_chart)
    ViewStub vsHistoryChart;

    @BindView(R.id.vs_baby_no_content)
    ViewStub vsBabyNoContent;

    @BindView(R.id.gv_record)
    MyGridView gvRecord;

    /**
     * 异步任务，用来获取各个数据
     */
    private static class QueryHistoryTask extends AsyncTask<Void, Void, UserCodes> {
        /**
         * The fragment is read from the weak reference once, in the constructor, and the strong
         * field below is what the task methods use.
         */
        private WeakReference<RecordFragment> recordFragmentRef;
        private RecordFragment recordFragment;

        private QueryHistoryTask(RecordFragment recordFragment) {
            this.recordFragmentRef = new WeakReference<>(recordFragment);
            this.recordFragment = this.recordFragmentRef.get();
        }

        /**
         * Runs off the main thread: loads day, week, month and year averages in that order,
         * matching dateType 0 to 3, then the max record that is passed to onPostExecute.
         */
        @Override
        protected UserCodes doInBackground(Void... voids) {
            recordFragment.getDayRecord();
            recordFragment.getWeekRecord();
            recordFragment.getMonthRecord();
            recordFragment.getYearRecord();
            return recordFragment.getMaxData();
        }

        @Override
        protected void onPostExecute(UserCodes codes) {
            super.onPostExecute(codes);
            recordFragment.taskComplete(codes);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            L.e(TAG, "onCancelled");
        }
    }

    /**
     * Null when no query is held; cancelTask clears it so the next startTask builds a fresh task,
     * since an AsyncTask instance can only execute once.
     */
    private QueryHistoryTask queryHistoryTask;

    private UserCodes getMaxData() {
        // Reads the max record from the user's data table; the chart receives its FatData.
        return usersSQLiteDAO.getMaxData(dataChartName);
    }

    private void taskComplete(UserCodes userCodes) {
        // The max record goes to the chart before changeUI redraws with the filtered list.
        lineChartView.setFatData(userCodes.getFatData());
        changeUI();
        // The task has already finished here; this only drops the reference so the next query
        // starts a new task.
        cancelTask();
    }

    /**
     * 查询数据库获取数据
     */
    private void queryData() {
        // Without a current user nothing loads and the loading view is not shown.
        if (currentUser == null) return;
        // The table name is read on the main thread before the task starts, and the task methods
        // read it from this field.
        dataChartName = currentUser.getDataTableName();
        showLoading();
        startTask();
    }

    private void startTask() {
        // Builds and runs a task when none is held; while one is running a second call does
        // nothing, so two queries never overlap.
        if (queryHistoryTask == null) {
            queryHistoryTask = new QueryHistoryTask(this);
            queryHistoryTask.execute();
        } else if (queryHistoryTask.getStatus() != AsyncTask.Status.RUNNING) {
            queryHistoryTask.execute();
        }
    }

    private void cancelTask() {
        if (queryHistoryTask != null) {
            if (!queryHistoryTask.isCancelled()) {
                // Cancelling with true lets AsyncTask interrupt the worker thread; the reference
                // is cleared either way.
                queryHistoryTask.cancel(true);
            }
            queryHistoryTask = null;
        }
    }

    /**
     * Read from preferences in changeUI and passed to the load-more download together with
     * mCurrentName.
     */
    private String mEmailAddress;
    /**
     * Name of the current user's data table that every DAO query reads.
     */
    private String dataChartName;

    /**
     * 修改用户，来修改导致的UI改变的界面
     */
    private void changeUI() {
        // Re-reads the login address and current user name so a later load-more uses current
        // values, then refills currentCodes in place, redraws and syncs the radio buttons.
        mEmailAddress = (String) SPUtils.get(mContext, StringConstant.SP_Login_ADDRESS, "");
        mCurrentName = (String) SPUtils.get(mContext, StringConstant.SP_CurrentUserName, "");
        // Cleared and refilled rather than replaced.
        currentCodes.clear();
        currentCodes.addAll(getUserCodeList(dateType, valueType));
        showChart();
        selectDataType();
    }

    /**
     * 根据 dateType 和 valueType 获取当前数据
     */
    private List<UserCodes> getUserCodeList(int dateType, int valueType) {
        // dateType picks the source list, and the default branch sends 0 and any out-of-range
        // value to the day list. Records are then kept only when the field for valueType is above
        // 0, so a zero value counts as missing. For example, dateType 2 with valueType 1 keeps
        // month averages whose BMI is positive. An unknown valueType returns an empty list. Source
        // order is kept.
        List<UserCodes> srcCodes;
        switch (dateType) {
            default:
                srcCodes = dayCodes;
                break;
            case 1:
                srcCodes = weekCodes;
                break;
            case 2:
                srcCodes = monthCodes;
                break;
            case 3:
                srcCodes = yearCodes;
                break;
        }

        // A new list on every call, so callers may keep or change it without touching the range
        // lists.
        List<UserCodes> resultCodes = new ArrayList<>();
        switch (valueType) {
            case 0:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getWeight() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 1:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getBmi() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 2:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getBfr() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 3:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getRom() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 4:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getVwc() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 5:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getBm() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 6:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getBmr() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 7:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getUvi() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 8:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getSfr() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 9:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getPp() > 0)
                        resultCodes.add(userCodes);
                }
                break;
            case 10:
                for (UserCodes userCodes : srcCodes) {
                    if (userCodes.getFatData().getBodyAge() > 0)
                        resultCodes.add(userCodes);
                }
                break;
        }
        return resultCodes;
    }

    /**
     * Each of these four loaders runs on the task thread and replaces its list with getDataAvg for
     * the user's table; the period argument 0 to 3 matches dateType.
     */
    private void getYearRecord() {
        yearCodes = usersSQLiteDAO.getDataAvg(dataChartName, 3);
    }

    private void getMonthRecord() {
        monthCodes = usersSQLiteDAO.getDataAvg(dataChartName, 2);
    }

    private void getWeekRecord() {
        weekCodes = usersSQLiteDAO.getDataAvg(dataChartName, 1);
    }

    private void getDayRecord() {
        dayCodes = usersSQLiteDAO.getDataAvg(dataChartName, 0);
    }

    /**
     * 显示Loading
     */
    private void showLoading() {
        // Needs initViews to have run, because rlLoadingData is only set by inflating its stub.
        hideChart();
        rlLoadingData.setVisibility(View.VISIBLE);
        ivLoading = (ImageView) rlLoadingData.findViewById(R.id.iv_loading);

        Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        // The animation keeps running until hideLoadingView clears it.
        ivLoading.startAnimation(loadingAnimation);
    }

    /**
     * 隐藏Loading
     */
    private void hideLoadingView() {
        // Both checks let this run before showLoading has ever been called.
        if (vsLoadingData != null) {
            vsLoadingData.setVisibility(View.INVISIBLE);
        }
        if (ivLoading != null) {
            ivLoading.clearAnimation();
        }
    }

    /**
     * 显示图形界面
     */
    private void showChart() {
        // The loading view is hidden first even when there is no user. Views are only touched
        // while isViewCreated is true.
        hideLoadingView();
        if (currentUser == null) return;
        if (isViewCreated) {
            if (currentCodes == null || currentCodes.size() == 0) {
                tvRecordLoading.setVisibility(View.VISIBLE);
                tvRecordLoading.setText(R.string.meiyoufaxianshuju);
                clRecordItem.setVisibility(View.INVISIBLE);
            } else {
                tvRecordLoading.setVisibility(View.INVISIBLE);
                // Users under this age limit see the baby panel in place of the item grid.
                if (currentUser.getAge() < StringConstant.Limit_Bmishow) {
                    clRecordItem.setVisibility(View.GONE);
                    clBabyContent.setVisibility(View.VISIBLE);
                } else {
                    clBabyContent.setVisibility(View.GONE);
                    clRecordItem.setVisibility(View.VISIBLE);
                }
            }
            lineChartView.setValueType(valueType);
            //设置显示单位
            lineChartView.setUnitType(getUnitType());
            lineChartView.setVisibility(View.VISIBLE);
            // When the list grew, for instance after a load-more, the selected index moves by the
            // number of added rows. For example, with 10 rows at index 0 growing to 25, the index
            // becomes 15, which is the same record if the new rows sort before it.
            if (currentCodes.size() > mOldDataSize) {
                mSelectIndex = mSelectIndex + (currentCodes.size() - mOldDataSize);
                if (mSelectIndex > currentCodes.size()) {
                    mSelectIndex = currentCodes.size() - 1;
                }
            }
            lineChartView.setValueList(currentCodes, dateType, valueType, mSelectIndex);
        }
    }

    /**
     * 隐藏图形界面
     */
    private void hideChart() {
        vsHistoryChart.setVisibility(View.INVISIBLE);
    }

    //显示标准单位设置
    private int getUnitType() {
        switch (currentUser.getWeiUnit()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }
        return 0;
    }

    @Override
    protected void onTitleRightClick(View view) {
        // The right title button opens the history menu.
        showHistoryMenu(view);
    }

    @Override
    protected void onTitleMiddleClick(View view) {

    }

    @Override
    protected void onTitleLeftClick(View view) {

    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    /**
     * The window is created lazily. Its dismiss listener calls hideHistoryMenu, which sets the
     * field to null, so each show after a dismissal builds a new window.
     */
    private void showHistoryMenu(View view) {
        if (historyMenuPopWindow == null) {
            historyMenuPopWindow = new HistoryMenuPopWindow(getContext(), this);
            historyMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHistoryMenu();
                }
            });
        }
        // Anchored to the top end, 5 dp from the edge, with a y offset of nine eighths of the
        // anchor height: an anchor 64 px tall gives 72 px.
        historyMenuPopWindow.showAtLocation(view, Gravity.TOP | Gravity.END, DensityUtils.dp2px(getContext(), 5f),
                ((view.getHeight() * 9) / 8));
    }

    private void hideHistoryMenu() {
        if (historyMenuPopWindow != null) {
            // Nulling the field after dismiss is what makes the next showHistoryMenu create a
            // fresh window.
            historyMenuPopWindow.dismiss();
            historyMenuPopWindow = null;
        }
    }

    @Override
    public void onMenuClick(int position) {
        // The menu closes before any action; positions other than 0, 2 and 3 only close it.
        hideHistoryMenu();
        if (currentUser == null) return;
        switch (position) {
            //分享
            case 0:
                // Users under 6 get a toast instead of the share screen.
                if (currentUser.getAge() < 6) {
                    T.showShort(getContext(), R.string.not_support_share);
                    return;
                }
                Intent intent = new Intent(getContext(), ShareActivity.class);
                // ShareActivity receives the user's name under this key.
                intent.putExtra("SHARE_USER_NAME", currentUser.getName());
                startActivity(intent);
                break;

            case 2:
                chartType = 1;
                lineChartView.setChartType(1);
                break;

            case 3:
                chartType = 0;
                lineChartView.setChartType(0);
                break;
        }
    }

    //数据的变化
    @Override
    public void onValueChange(int position) {
        // Each chart position change goes through changeGridShow, which may trigger a load-more.
        changeGridShow(position);
    }

    /**
     * True while a load-more thread runs; both download callbacks clear it, so only one download
     * runs at a time.
     */
    private boolean mDownloadIng = false;
    /**
     * Set from the download result; once true, reaching the first point no longer triggers
     * downloads until setRefreshAgain clears it.
     */
    private boolean mDownDataAll = false;

    //根据选中的位置加载更多数据或刷新数据项
    private void changeGridShow(int selectPosition) {
        // Ignores an empty list and positions past its end.
        if (currentCodes.size() != 0 && selectPosition < currentCodes.size()) {
            mSelectIndex = selectPosition;
            // A load-more starts only on the first point, in day view, with more than one record,
            // no download running and not everything downloaded; every other position fills the
            // grid instead.
            if (selectPosition == 0  && !mDownloadIng && !mDownDataAll &&
                    dateType == 0 && currentCodes.size() > 1) {
                L.i(TAG, "开始加载更多");
                // The baseline size lets showChart shift the selection by the number of rows the
                // reload adds.
                mOldDataSize = currentCodes.size();
                mDownloadIng = true;
                new Thread(() -> InfosUpAndDown.downloadOldData(mEmailAddress,
                        mCurrentName, usersSQLiteDAO, this)).start();
            } else {
                // The grid is rebuilt from the selected record, and setSelected marks the cell for
                // the charted measurement.
                recordItems.clear();
                UserCodes userCodes = currentCodes.get(selectPosition);
                FatData fatData = userCodes.getFatData();
                recordItems.addAll(DataUtils.getRecordItems(fatData, currentUser, getContext()));
                setSelected();
                // Remembered so that switching measurement keeps the same date highlighted.
                currentItemDate = userCodes.getFatData().getDate();
                sel_userCodes = userCodes;
                recordAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void downloadSuccess(boolean isDownDataAll, String userName) {
        // Results are used only when the download matched the current user by case-insensitive
        // name, and the query reruns only in day view; the running flag clears in every case.
        if (currentUser != null && currentUser.getName().equalsIgnoreCase(userName)) {
            mDownDataAll = isDownDataAll;
            //查询数据库
            if (dateType == 0) {
                startTask();
            }
        }
        mDownloadIng = false;
    }

    @Override
    public void downloadFailure() {
        // Clearing the flag lets the next move to the first point try again.
        mDownloadIng = false;
    }

    /**
     * Reverse of the mapping in resetSelected: marks the first item whose id matches valueType and
     * stops, for example valueType 2 marks id 18. With no matching id nothing is marked.
     */
    private void setSelected() {
        for (ChildItem item : recordItems) {
            switch (valueType) {
                //体重
                case 0:
                    if (item.getId() == 19) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //BMI
                case 1:
                    if (item.getId() == 17) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //脂肪率
                case 2:
                    if (item.getId() == 18) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //肌肉率
                case 3:
                    if (item.getId() == 0) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //水分率
                case 4:
                    if (item.getId() == 1) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //骨量
                case 5:
                    if (item.getId() == 2) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //基础代谢
                case 6:
                    if (item.getId() == 3) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //内脏脂肪
                case 7:
                    if (item.getId() == 4) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //皮下脂肪
                case 8:
                    if (item.getId() == 5) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //蛋白质
                case 9:
                    if (item.getId() == 6) {
                        item.setSelected(true);
                        return;
                    }
                    break;
                //身体年龄
                case 10:
                    if (item.getId() == 7) {
                        item.setSelected(true);
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void onValueClick(int position) {
        //currentCodes的size=0不用查看了
        //position注意下越界，数值类型很大
        if (currentCodes.isEmpty() || position >= currentCodes.size()) return;
        // Day view opens DayHistoryActivity for the tapped record's date. Week, month and year
        // views drill down one level (3 to 2, 2 to 1, 1 to 0), reset the selection, tell the chart
        // which range it came from and redraw through changeUI.
        switch (dateType) {
            //在日期的时候点击查看当前的一天的详情
            case 0:
                lineChartView.setPreDateType(0);
                UserCodes userCodes = currentCodes.get(position);
                // This local hides the field of the same name, so the grid's remembered date does
                // not change here.
                String currentItemDate = userCodes.getFatData().getDate();
                Intent intent = new Intent(getContext(), DayHistoryActivity.class);
                intent.putExtra("RECORD_DATA_TIME", currentItemDate);
                intent.putExtra("USER_INFO", currentUser.getName());
                // The result returns to onActivityResult under REQUEST_DAY_HISTORY.
                startActivityForResult(intent, REQUEST_DAY_HISTORY);
                break;
            //在周的时候点击需要跳转到日的界面来
            case 1:
                mSelectIndex = -1;
                mOldDataSize = 0;
                dateType = 0;
                lineChartView.setPreDateType(1);
                recordAdapter.setDateType(dateType);
                changeUI();
                break;

            //在月的时候点击需要跳转到周的界面来
            case 2:
                mSelectIndex = -1;
                mOldDataSize = 0;
                dateType = 1;
                lineChartView.setPreDateType(2);
                recordAdapter.setDateType(dateType);
                changeUI();
                break;

            //在年的时候点击跳转到月的界面来
            case 3:
                mSelectIndex = -1;
                mOldDataSize = 0;
                dateType = 2;
                lineChartView.setPreDateType(3);
                recordAdapter.setDateType(dateType);
                changeUI();
                break;
        }
        // The day branch does not go through changeUI, so the radio group is synced here for every
        // branch.
        selectDataType();
    }

    /**
     * 按照日期类型来勾选日期类型
     */
    private void selectDataType() {
        // Checking a button from code does not fire the @OnClick handler, so this never loops back
        // into onRadioCheckedChanged.
        if (rgHistory == null) return;
        switch (dateType) {
            case 0:
                rgHistory.check(R.id.rb_day);
                break;
            case 1:
                rgHistory.check(R.id.rb_week);
                break;
            case 2:
                rgHistory.check(R.id.rb_month);
                break;
            case 3:
                rgHistory.check(R.id.rb_year);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the day screen returns OK with a true RECORD_DATA_CHANGED flag: the
        // history query restarts and the user's latest record is reloaded.
        if (requestCode == REQUEST_DAY_HISTORY && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("RECORD_DATA_CHANGED") && data.getBooleanExtra("RECORD_DATA_CHANGED", false)) {
                //刷新历史数据，更新当前最新的数据
                queryData();
                // The latest record is read separately from the history lists and stored on
                // currentUser.
                String tableName = currentUser.getDataTableName();
                FatData latestData = usersSQLiteDAO.getLatestData(tableName);
                currentUser.setFatData(latestData);
            }
        }

    }

    /**
     * Public reset of the selection, the load-more baseline and the all-downloaded flag, so the
     * next draw selects the last point and load-more can run again.
     */
    public void setRefreshAgain(){
        mSelectIndex = -1;
        mOldDataSize = 0;
        mDownDataAll = false;
    }

}
