/*
 * Shows one swipeable page per body-measurement item for a single user, with a row of dots marking
 * the current page and a screen title that follows the selected item. onCreate first calls
 * initData, which reads a user number, an item type and a FatData record from the launching
 * Intent, loads the user, attaches the record to that user and builds itemList in the order stored
 * in shared preferences. Only after that are the page views and dots created, one of each per
 * item. ADPagerAdapter fills each page when the pager asks for it, choosing icon, value text,
 * status, advice and the scale drawn by SubsectionView from the item's id and state.
 * ADPageChangeListener keeps the dots and the title in step with the pager, and pageViews,
 * imageViews and itemList stay index-aligned throughout.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.customview.SubsectionView;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages appear only when the launching Intent carries all three extras USER_INFO, ITEM_TYPE and
 * BODY_FAT_DATA and a matching user is found. Otherwise itemList stays empty and the pager shows
 * no pages and no dots.
 */
public class AnalysisDataActivity extends BaseActivity {

    /**
     * Holds the page-indicator dots. onCreate adds one ImageView per page, in page order, so child
     * i marks page i.
     */
    @BindView(R.id.viewPoints_ad)
    LinearLayout viewPointsAd;
    @BindView(R.id.viewpager_ad)
    ViewPager viewpagerAd;
    /**
     * One dot per item, indexed like itemList. It is built in onCreate before the page listener is
     * attached, so onPageSelected always finds it filled.
     */
    private ImageView[] imageViews = null;
    /**
     * Created in initData and used there only to look up the current user.
     */
    private UserInfosSQLiteDAO userDao;
    /**
     * One inflated page view per item, index-aligned with itemList. The adapter hands out the same
     * instance for a position every time, so each view only ever shows one item.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Null until initData finds the user. The adapter reads it only when pages exist, and pages
     * exist only when this was found.
     */
    private UserInfo userInfo;
    /**
     * Position of the first item whose id matches the ITEM_TYPE extra. It is 0 when there is no
     * match or no extras.
     */
    private int defaultShowIndex = 0;
    /**
     * Items to show, in the stored preference order. Its size decides the number of pages and
     * dots.
     */
    private List<ChildItem> itemList = new ArrayList<ChildItem>();


    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the returned view has no parent yet.
        return inflater.inflate(R.layout.activity_analysisdata, container, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        // Null: this screen supplies no header view.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above, a StateListAnimator whose only entry uses an empty state set
        // matches every state. It animates the inherited app bar's elevation to 0, so the bar
        // stays flat whatever state it is in.
        if (Build.VERSION.SDK_INT >= 21) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appbarBaseActivity, "elevation", 0));
            appbarBaseActivity.setStateListAnimator(stateListAnimator);
        }
        // initData must run first. The loops below size the pages and dots from itemList, and
        // initViewsID reads defaultShowIndex, which initData sets.
        initData();
        initViewsID();

        /*
         * 加载分页
         */
        for (int i = 0; i < itemList.size(); i++) {
            // Inflated with a null parent. The adapter itself adds this view to, and removes it
            // from, the pager's container.
            View view = LayoutInflater.from(AnalysisDataActivity.this).inflate(R.layout.analysisdata_child_layout, null);
            pageViews.add(view);
        }
        // 加载页码
        imageViews = new ImageView[itemList.size()];
        // pageViews was just filled with one view per item, so its size equals imageViews.length
        // and every index fits.
        for (int i = 0; i < pageViews.size(); i++) {
            // Each dot gets 20 by 20 layout params in raw pixels, not density-scaled, plus 5
            // pixels of padding on the left and right.
            ImageView imageView = new ImageView(AnalysisDataActivity.this);
            // 设置ImageView的初始大小及边距
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(5, 0, 5, 0);
            imageViews[i] = imageView;
            // Only the first dot starts focused. onPageSelected later recolors all dots by the
            // same one-focused rule.
            if (i == 0) {
                // 默认选中第一页
                imageViews[i].setImageDrawable(AnalysisDataActivity.this.getResources().getDrawable(R.drawable.firstwelcome_points_focused));
            } else {
                imageViews[i].setImageDrawable(AnalysisDataActivity.this.getResources().getDrawable(R.drawable.firstwelcome_points_unfocused));
            }

            viewPointsAd.addView(imageViews[i]);
        }

        // The adapter is set before setCurrentItem, because the pager can only move to a position
        // the adapter reports.
        viewpagerAd.setAdapter(new ADPagerAdapter(this));

        viewpagerAd.setOnPageChangeListener(new ADPageChangeListener());

        // Opens on the item named by ITEM_TYPE. With items whose ids are 19, 17 and 18 and
        // ITEM_TYPE 18, this is position 2.
        viewpagerAd.setCurrentItem(defaultShowIndex);

    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        userDao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        // All three extras must be present. Otherwise nothing is loaded, itemList stays empty and
        // defaultShowIndex stays 0.
        if (intent.hasExtra("USER_INFO") && intent.hasExtra(("ITEM_TYPE")) && intent.hasExtra("BODY_FAT_DATA")) {
            // The stored login address and the user number from the Intent together pick the user
            // record.
            String saveAddress = (String) SPUtils.get(AnalysisDataActivity.this, StringConstant.SP_Login_ADDRESS, "");
            String userNo = intent.getStringExtra("USER_INFO");
            userInfo = userDao.queryCurrentUser(userNo, saveAddress, false);
            FatData fatData = intent.getParcelableExtra("BODY_FAT_DATA");
            // The extra is known to be present here, so the fallback 12 is not reached in this
            // path.
            int itemType = intent.getIntExtra("ITEM_TYPE", 12);
            //获取默认的页面显示顺序和内容
            String showItemsStr = (String) SPUtils.get(AnalysisDataActivity.this, "DEFAULT_SHOW_ITEMS", DataUtils.list2str(Configs.DEFAULT_SHOW_ITEMS));
            // The fat data is stored on the user before the items are built, because getParamItems
            // gets it from userInfo and the adapter later reads it back through
            // userInfo.getFatData().
            if (userInfo != null) {
                userInfo.setFatData(fatData);
                // The stored order string, turned back into a list by DataUtils.str2list, decides
                // which items getParamItems builds and in what order. With nothing stored,
                // Configs.DEFAULT_SHOW_ITEMS converted by list2str is used.
                itemList.addAll(DataUtils.getParamItems(userInfo.getFatData(), userInfo, this, DataUtils.str2list(showItemsStr)));
            }
            // Runs even when no user matched. On the empty list that leaves, getShowIndex returns
            // 0.
            defaultShowIndex = getShowIndex(itemList, itemType);
        }

    }

    /**
     * 获取默认显示的index
     */
    private int getShowIndex(List<ChildItem> items, int itemType) {
        // Linear scan that returns the first matching position, so with duplicate ids the earliest
        // wins. Example: for ids 19, 17, 18, itemType 17 gives 1 and itemType 5 gives 0, as does
        // an empty list.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).getId() == itemType)
                return i;
        }
        return 0;
    }

    /**
     * Left empty: this screen does nothing with the value.
     */
    @Override
    protected void onGetDID(int did) {

    }


    /**
     * 初始化相关View
     **/
    private void initViewsID() {

        /*
         * 设置Title为相应的选项
         */
        if (null != itemList && itemList.size() > 0)
            setActTitle(itemList.get(defaultShowIndex).getTitle());
    }

    /**
     * 填充ViewPager的数据适配器
     */
    private class ADPagerAdapter extends PagerAdapter {

        /**
         * The activity itself, used to resolve each item's title resource in instantiateItem.
         */
        private Context context;

        public ADPagerAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One page per inflated view, which equals the size of itemList.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key object.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view so the same instance can be added again when the pager recreates
            // this position. A view that still has a parent cannot be added a second time.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each position is bound to a fixed item and a fixed view, so every call for a
            // position rebuilds exactly the same content.
            ChildItem item = itemList.get(position);
            // The view is attached before it is filled. Because the instance is reused, every
            // field shown on the page is rewritten below on each call.
            container.addView(pageViews.get(position));

            View childView = pageViews.get(position);

            ((TextView) childView.findViewById(R.id.tv_ad_child_name)).setText(item.getTitle());
            ImageView iv_logo = (ImageView) childView.findViewById(R.id.iv_ad_child_logo);
            TextView tv_value = (TextView) childView.findViewById(R.id.tv_ad_child_value);
            TextView tv_status = (TextView) childView.findViewById(R.id.tv_ad_child_status);
            TextView tv_explain = (TextView) childView.findViewById(R.id.tv_ad_child_explain);
            TextView tv_suggest = (TextView) childView.findViewById(R.id.tv_ad_child_suggest);
            ScrollView sv_suggest = (ScrollView) childView.findViewById(R.id.sv_suggest);
            // These three are made visible on every bind. The branches for ids 7, 8, 9, 11 and 14
            // then hide tv_suggest again.
            tv_value.setVisibility(View.VISIBLE);
            tv_explain.setVisibility(View.VISIBLE);//默认为显示
            tv_suggest.setVisibility(View.VISIBLE);//默认为显示

            // Only the branches for ids 7, 8, 9, 11 and 14 hide this view (GONE), and nothing here
            // shows it again. That stays correct only because a given position's view always shows
            // the same item.
            SubsectionView subsectionView = childView.findViewById(R.id.subsection_view);

            //各项的数据，完成判断后才有值哦
            String value_full = "";
            // These strings stay empty where a branch skips them. Ids 8, 9, 11 and 14 set no
            // status, and id 5 with state -1 sets no advice, which later hides the suggestion
            // pane.
            String status = "";
            String sug_item = "";
            String explain_item = "";

            // The unit passed to SubsectionView stays empty for ids 17, 4, 7, 8, 9, 11 and 14. Ids
            // 8, 9 and 11 still append item.getUnit() directly to their value text.
            String unit = "";
            // paramValue stays 0 when the state is -1 or the branch sets none (ids 7, 8, 9, 11 and
            // 14). initTextArr, textArr and subsectionArr keep their initial values for those same
            // ids and for any id that matches no branch.
            float paramValue = 0;
            //initTextArr：总是和DataUtils中对应的bean中的Divider数组相同
            String[] initTextArr = {"111"};
            //根据Divider数组的值变化，Text数组也会发生变化
            String[] textArr = {"偏低", "优"};
            //根据Divider数组的值变化，而在DataUtils中被模拟赋值了
            float[] subsectionArr = {1445};
            // Five band colors in the order low, normal, good, high, over. They are passed to
            // SubsectionView for every item, whatever number of dividers the item's array holds.
            int[] subsectionColor = {
                    AnalysisDataActivity.this.getResources().getColor(R.color.lowColor),
                    AnalysisDataActivity.this.getResources().getColor(R.color.normalColor),
                    AnalysisDataActivity.this.getResources().getColor(R.color.goodColor),
                    AnalysisDataActivity.this.getResources().getColor(R.color.highColor),
                    AnalysisDataActivity.this.getResources().getColor(R.color.overColor)
            };
            // 页面左侧的项目图标
            int icon_id = 0;
            // SubsectionView中表示状态的图标
            int status_icon_id = 0;
            String titleStr;
            //以下设置仅指定的SubsectionView才显示，体现在View的Visible属性中
            boolean showInteger = false;
            // item.getTitle() is a string resource id. It is resolved here and also passed to
            // setActTitle by initViewsID and onPageSelected.
            titleStr = context.getString(item.getTitle());
            FatData fatData = userInfo.getFatData();
            // Weight converted to kilograms. It is the weight page's scale value, an input to the
            // divider functions for ids 2, 3, 10, 12 and 13, and an input to GetMoreFatData.
            float weight = DataUtils.getKgWeight(fatData);

            MoreFatData moreFatData = null;

            // Computed on every bind from sex, height, the kilogram weight and FatData's getBfr,
            // getRom and getPp values, though only ids 10, 12 and 13 read the result. Those three
            // treat a null result like state -1.
            moreFatData = GetMoreFatData.getMoreFatData(userInfo.getSex(), userInfo.getHeight(), weight,
                    userInfo.getFatData().getBfr(), userInfo.getFatData().getRom(), userInfo.getFatData().getPp());


            // Every branch keys on item.getId(). State -1 means no value and gives the zanwu text
            // and NODATA_SUG advice. Any other state indexes the item's hint and advice string
            // arrays, so it must be smaller than their lengths.
            if (19 == item.getId()) {    //体重
                icon_id = R.mipmap.iv_circle_wei_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    // The scale marker uses the kilogram weight, while the text uses
                    // item.getValue() with the item's own unit.
                    paramValue = weight;
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.wei_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.wei_hint_sug)[item.getState()];
                    // The state picks the status icon. A state with no case leaves status_icon_id
                    // at 0.
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                        case 3:
                            status_icon_id = R.mipmap.low;
                            break;
                    }
                }
                // This labeled block runs every time, with or without a value, so the weight scale
                // is always configured.
                values:
                {
                    explain_item = AnalysisDataActivity.this.getString(R.string.WEI_exp);
                    textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.wei_hint);
                    // Weight dividers depend only on height. Their labels are formatted with the
                    // user's weight unit as a byte.
                    subsectionArr = DataUtils.getWeightDivider(userInfo.getHeight());
                    initTextArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit());
                    showInteger = false;
                }
            } else if (17 == item.getId()) {
                icon_id = R.mipmap.iv_circle_bmi_white;
                if (item.getState() != -1) {
                    // Value text without any unit: unit stays empty for this item.
                    value_full = item.getValue();

                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.bmi_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.bmi_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                        case 3:
                            status_icon_id = R.mipmap.low;
                            break;
                    }
                    // The scale marker takes fatData.getBmi() directly rather than the item's
                    // value string.
                    paramValue = fatData.getBmi();
                } else {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.BMI_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.bmi_hint);
                // Dividers depend on sex and age. Labels are made without a unit byte, matching
                // the empty unit.
                subsectionArr = DataUtils.getBmiDivider(userInfo.getSex(), userInfo.getAge());
                initTextArr = DataUtils.getLabel(subsectionArr);
            } else if (18 == item.getId()) {
                icon_id = R.mipmap.iv_circle_bfr_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.bfr_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.bfr_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                        case 3:
                            status_icon_id = R.mipmap.low;
                            break;
                    }
                    paramValue = fatData.getBfr();
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.BFR_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.bfr_hint);
                // Dividers depend on age and sex, with labels from the single-argument getLabel.
                subsectionArr = DataUtils.getBfrDivider(userInfo.getAge(), userInfo.getSex());
                initTextArr = DataUtils.getLabel(subsectionArr);
                showInteger = true;//默认是显示0位小数
            } else if (0 == item.getId()) {
                icon_id = R.mipmap.iv_circle_rom_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.rom_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.rom_hint_sug)[item.getState()];
                    // This item and ids 1, 2, 6, 12 and 13 have three icon cases, the third using
                    // the best icon.
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;//状态为低
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;//正常的
                            break;
                        case 2:
                            status_icon_id = R.mipmap.best;
                            break;
                    }
                    paramValue = fatData.getRom();
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.ROM_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.rom_hint);
                // Dividers here depend on sex only.
                subsectionArr = DataUtils.getRomDivider(userInfo.getSex());
                initTextArr = DataUtils.getLabel(subsectionArr);
                showInteger = true;
            } else if (1 == item.getId()) {
                icon_id = R.mipmap.iv_circle_vwc_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.vwc_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.vwc_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                            status_icon_id = R.mipmap.best;
                            break;
                    }
                    paramValue = fatData.getVwc();
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.VWC_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.vwc_hint);
                // Dividers depend on sex only, like those for id 0.
                subsectionArr = DataUtils.getVwcDivider(userInfo.getSex());
                initTextArr = DataUtils.getLabel(subsectionArr);
                showInteger = true;
            } else if (2 == item.getId()) {
                icon_id = R.mipmap.iv_circle_bm_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    // paramValue is set from fatData.getBm() before the text fields, in the same
                    // branch as them.
                    paramValue = fatData.getBm();
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.bm_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.bm_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                            status_icon_id = R.mipmap.best;
                            break;
                    }
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.BM_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.bm_hint);
                // Dividers depend on sex and the kilogram weight.
                subsectionArr = DataUtils.getBmDivider(userInfo.getSex(), weight);
                // A weight unit of 2 is passed to getLabel as 1, and any other value passes
                // through unchanged. For example, weiUnit 0 gives 0 and weiUnit 2 gives 1.
                initTextArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit() == 2 ? (byte) 1 : (byte) userInfo.getWeiUnit());
            } else if (3 == item.getId()) {
                icon_id = R.mipmap.iv_circle_bmr_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.bmr_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.bmr_hint_sug)[item.getState()];
                    // Only states 0 and 1 have icon cases here, so any other valid state keeps
                    // icon 0.
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.best;
                            break;
                    }
                    paramValue = fatData.getBmr();
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.BMR_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.bmr_hint);
                // Dividers depend on age, sex and the kilogram weight.
                subsectionArr = DataUtils.getBmrDivider(userInfo.getAge(), userInfo.getSex(), weight);
                initTextArr = DataUtils.getLabel(subsectionArr);
                showInteger = true;
            } else if (4 == item.getId()) {
                icon_id = R.mipmap.iv_circle_uvi_white;
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    value_full = item.getValue();
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.uvi_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.uvi_hint_sug)[item.getState()];
                    paramValue = fatData.getUvi();
                    // Here state 0 takes the normal icon, and states 1 and 2 take the low icon.
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 1:
                        case 2:
                            status_icon_id = R.mipmap.low;
                            break;
                    }
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.UVI_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.uvi_hint);
                // Dividers take no user data here.
                subsectionArr = DataUtils.getUviDivider();
                initTextArr = DataUtils.getLabel(subsectionArr);
                showInteger = true;
            } else if (5 == item.getId()) {
                icon_id = R.mipmap.iv_circle_sfr_white;
                unit = item.getUnit();
                // With state -1 this branch sets no advice, so sug_item stays empty and the
                // suggestion pane is hidden below.
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                } else {
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.sfr_hint)[item.getState()];
                    paramValue = fatData.getSfr();
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                            status_icon_id = R.mipmap.low;
                            break;
                    }
                    // The advice is read after the icon switch, from the same state index as the
                    // status.
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.sfr_hint_sug)[item.getState()];
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.SFR_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.sfr_hint);
                subsectionArr = DataUtils.getSfrDivider(userInfo.getSex());
                initTextArr = DataUtils.getLabel(subsectionArr);
                showInteger = true;
            } else if (6 == item.getId()) {
                icon_id = R.mipmap.iv_circle_pp_white;
                unit = item.getUnit();
                if (item.getState() == -1) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.pp_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.pp_hint_sug)[item.getState()];
                    paramValue = fatData.getPp();
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                            status_icon_id = R.mipmap.best;
                            break;
                    }
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.PP_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.pp_hint);
                subsectionArr = DataUtils.getPPDivider(userInfo.getSex());
                initTextArr = DataUtils.getLabel(subsectionArr);
                showInteger = true;
            } else if (7 == item.getId()) {
                icon_id = R.mipmap.iv_circle_bodyage_white;
                // Value and status both come from the state: zanwu for -1, otherwise the pa_hint
                // entry for the value text but getValue for the number. There is no advice or
                // scale for this item.
                value_full = item.getState() == -1 ? AnalysisDataActivity.this.getString(R.string.zanwu) : item.getValue();
                status = item.getState() == -1 ? AnalysisDataActivity.this.getResources().getString(R.string.zanwu) : AnalysisDataActivity.this.getResources().getStringArray(R.array.pa_hint)[item.getState()];
                explain_item = AnalysisDataActivity.this.getString(R.string.BODYAGE_exp);

                tv_suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            } else if (8 == item.getId()) {
                icon_id = R.mipmap.iv_circle_sw_white;
                // Ids 8, 9 and 11 show only their value and unit. They have no state check,
                // status, advice or scale.
                value_full = item.getValue() + item.getUnit();
                explain_item = AnalysisDataActivity.this.getString(R.string.standardWeight_exp);

                tv_suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            } else if (9 == item.getId()) {
                icon_id = R.mipmap.iv_circle_cw_white;
                value_full = item.getValue() + item.getUnit();
                explain_item = AnalysisDataActivity.this.getString(R.string.controlWeight_exp);

                tv_suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            } else if (10 == item.getId()) {
                icon_id = R.mipmap.iv_circle_fat_white;
                unit = item.getUnit();
                // No data when the state is -1 or GetMoreFatData returned null. Otherwise the
                // scale value comes from moreFatData.getFat(), not from FatData.
                if (item.getState() == -1 || moreFatData == null) {
                    value_full = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    // Status and scale text reuse the bfr_hint array, while the advice comes from
                    // fat_hint_sug.
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.bfr_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.fat_hint_sug)[item.getState()];
                    paramValue = (float) moreFatData.getFat();
                    value_full = item.getValue() + unit;

                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                        case 3:
                            status_icon_id = R.mipmap.low;
                            break;
                    }
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.fat_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.bfr_hint);
                // Dividers depend on the kilogram weight, age and sex, with labels in the user's
                // weight unit.
                subsectionArr = DataUtils.getFatDivider(weight, userInfo.getAge(), userInfo.getSex());
                initTextArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit());
            } else if (11 == item.getId()) {
                icon_id = R.mipmap.iv_circle_rfw_white;
                value_full = item.getValue() + item.getUnit();
                explain_item = AnalysisDataActivity.this.getString(R.string.removeFatWeight_exp);

                tv_suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            } else if (12 == item.getId()) {
                icon_id = R.mipmap.iv_circle_mm_white;
                unit = item.getUnit();
                if (item.getState() == -1 || moreFatData == null) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    // The scale value is muscle mass from moreFatData. Status and scale text share
                    // the rom_hint array.
                    paramValue = (float) moreFatData.getMuscleMass();
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.rom_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.muscleMass_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                            status_icon_id = R.mipmap.best;
                            break;
                    }
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.muscleMass_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.rom_hint);
                // Dividers depend on sex and the kilogram weight.
                subsectionArr = DataUtils.getMuscleMassDivider(userInfo.getSex(), weight);
                initTextArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit());
            } else if (13 == item.getId()) {
                icon_id = R.mipmap.iv_circle_pro_white;
                unit = item.getUnit();
                if (item.getState() == -1 || moreFatData == null) {
                    value_full = AnalysisDataActivity.this.getString(R.string.zanwu);
                    status = AnalysisDataActivity.this.getResources().getString(R.string.zanwu);
                    sug_item = AnalysisDataActivity.this.getString(R.string.NODATA_SUG);
                } else {
                    // The scale value is protein from moreFatData. Status and scale text share the
                    // pp_hint array.
                    paramValue = (float) moreFatData.getProtein();
                    value_full = item.getValue() + unit;
                    status = AnalysisDataActivity.this.getResources().getStringArray(R.array.pp_hint)[item.getState()];
                    sug_item = AnalysisDataActivity.this.getResources().getStringArray(R.array.protein_hint_sug)[item.getState()];
                    switch (item.getState()) {
                        case 0:
                            status_icon_id = R.mipmap.low;
                            break;
                        case 1:
                            status_icon_id = R.mipmap.normal;
                            break;
                        case 2:
                            status_icon_id = R.mipmap.best;
                            break;
                    }
                }
                explain_item = AnalysisDataActivity.this.getString(R.string.protein_exp);
                textArr = AnalysisDataActivity.this.getResources().getStringArray(R.array.pp_hint);
                // Dividers depend on sex and the kilogram weight, with labels in the user's weight
                // unit.
                subsectionArr = DataUtils.getProDivider(userInfo.getSex(), weight);
                initTextArr = DataUtils.getLabel(subsectionArr, (byte) userInfo.getWeiUnit());
            } else if (14 == item.getId()) {
                icon_id = R.mipmap.iv_circle_fl_white;
                // The value text is the fatLevel_hint entry for the state itself. Status stays
                // empty and no scale is shown.
                value_full = item.getState() == -1 ? AnalysisDataActivity.this.getResources().getString(R.string.zanwu) : "" + AnalysisDataActivity.this.getResources().getStringArray(R.array.fatLevel_hint)[item.getState()];
                explain_item = AnalysisDataActivity.this.getString(R.string.fatLevel_exp);

                tv_suggest.setVisibility(View.INVISIBLE);
                subsectionView.setVisibility(View.GONE);
            }

            //加载view
            iv_logo.setImageResource(icon_id);
            // Title and value are joined with one space. A title "X" and value_full "60.5kg" give
            // "X 60.5kg".
            tv_value.setText(titleStr + " " + value_full);
            tv_status.setText(status);
            tv_explain.setText(explain_item);

            // When this condition holds, the advice pane shows only if sug_item is non-empty.
            // Otherwise the ScrollView around the advice is GONE.
            if (UtilsSundry.isInChina(context) || TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.tenergybody")) {
                sv_suggest.setVisibility(TextUtils.isEmpty(sug_item) ? View.GONE : View.VISIBLE);
                tv_suggest.setText(sug_item);
            } else {
                sv_suggest.setVisibility(View.GONE);
            }
            // All setters run even when the SubsectionView is hidden. In that case it receives the
            // initial arrays, 0 and an empty unit.
            subsectionView.setIcon(status_icon_id);
            subsectionView.setValue(paramValue);
            subsectionView.setUnit(unit);
            subsectionView.setSubsectionArr(subsectionArr);
            subsectionView.setTextArr(textArr);
            subsectionView.setShowInteger(showInteger);
            subsectionView.setDividerLabelArr(initTextArr);
            subsectionView.setSubsectionColor(subsectionColor);

            // Returns the view itself, which isViewFromObject compares against.
            return pageViews.get(position);
        }

    }

    /**
     * 指引页面更改事件监听器
     */
    private class ADPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Every dot is first set focused, then every dot but arg0 is reset to unfocused, leaving
         * exactly one focused.
         */
        @Override
        public void onPageSelected(int arg0) {
            // 先将所有翻页点设为选中
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_focused));
                // 非当前索引的翻页点改为未选中状态
                if (arg0 != i) {
                    imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_unfocused));
                }
            }
            // arg0 is always a valid itemList index, since the page count equals the size of
            // itemList.
            setActTitle(itemList.get(arg0).getTitle());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

}
