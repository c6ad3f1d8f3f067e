/*
 * Builds a shareable before-and-after summary of one user's body measurements over a date range.
 * onBindView reads "beginDate" and "endDate" from the arguments and loads the records between them
 * for the current user's chart. initData then compares the first and last record field by field
 * into CompareBean rows, which ListViewAdapter renders, and it also fills the target, lightest and
 * heaviest labels and a four-point weight curve. onClick lets the user go back to date selection
 * through replaceFragment, reveal the share options, or leave. Weight-type values pass through
 * UtilsSundry.unitConversion_cwArr with the user's weidanwei setting before display.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.ui.customview.WeightCurveView;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.Locale;

public class ShareStyle2Fragment extends ShareBaseFragment {

    @BindView(R.id.select_date)
    Button selectDate;
    @BindView(R.id.date_interval)
    TextView dateInterval;
    @BindView(R.id.target_weight_num)
    TextView targetWeight;
    @BindView(R.id.data_listview)
    ListView listView;
    @BindView(R.id.heaviest_weight_num)
    TextView heaviestWeight;
    @BindView(R.id.lightest_weight_num)
    TextView lightestWeight;
    @BindView(R.id.curve)
    WeightCurveView weightCurveView;
    @BindView(R.id.cancel)
    Button cancelBtn;
    @BindView(R.id.immediately_btn)
    Button immediatelyBtn;
    /**
     * Spacer below the date button, hidden once the share options are revealed.
     */
    @BindView(R.id.select_date_space)
    View selectDateSpace;




    /**
     * The bundle must carry "beginDate" and "endDate" strings, because onBindView casts and uses
     * both without a null check.
     */
    public static ShareStyle2Fragment newInstance(Bundle bundle) {
        ShareStyle2Fragment fragment = new ShareStyle2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_share_style2;
    }

    /**
     * Records for the chosen interval in the order the DAO returns them; initData treats element 0
     * as "before" and the last element as "after", so that order sets the sign of every
     * difference.
     */
    private ArrayList<UserInfos> userInfoList;

    @Override
    protected void onBindView() {
        // The share options start hidden, and only an immediately_btn click shows them.
        shareWayView.setVisibility(View.GONE);
        String beginDate = (String) getArguments().get("beginDate");
        String endDate = (String) getArguments().get("endDate");

        // The dates are shown with '/' in place of '-', and replaceFragment later cuts them back
        // out of this text by character position.
        dateInterval.setText((beginDate + getString(R.string.to) + endDate).replace("-", "/"));
        String chartName = userInfos_current.getDataChartName();
        userInfoList = usersSQLiteDAO.queryDateIntervalUserInfos(chartName, beginDate, endDate);
        // A null result leaves the labels, list and curve unfilled; initData reads elements 0 and
        // size()-1, so it needs at least one record.
        if (userInfoList == null) {
            return;
        }
        initData();

    }


    private void initData() {
        String placeHolderText = getString(R.string.zanwu);
        // The converted value comes back as parts; elements 0 and 1 are joined for display here
        // and in most rows below.
        String[] target_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfos_current.getMubiao());
        targetWeight.setText(getString(R.string.target_weight_text, target_s[0] + target_s[1]));
        // max_weight starts at 0 and min_weight is seeded from element 0; with weights 70, 68, 72
        // the loop ends with min 68 at index 1 and max 72 at index 2. The comparisons are strict,
        // so on ties the earliest index wins.
        float max_weight = 0;
        float min_weight = 0;
        int max_num = 0;
        int min_num = 0;
        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfos info = userInfoList.get(i);
            if (i == 0) {
                min_weight = info.getWeight();
                min_num = i;
            }
            if (info.getWeight() < min_weight) {
                min_weight = info.getWeight();
                min_num = i;
            }
            if (info.getWeight() > max_weight) {
                max_weight = info.getWeight();
                max_num = i;
            }
        }

        String[] min_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), min_weight);
        String[] max_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), max_weight);
        lightestWeight.setText(getString(R.string.lightest_weight_text, min_s[0] + min_s[1]));
        heaviestWeight.setText(getString(R.string.heaviest_weight_text, max_s[0] + max_s[1]));

        UserInfos firstUserInfos = userInfoList.get(0);
        UserInfos lastUserInfos = userInfoList.get(userInfoList.size() - 1);

        ArrayList<CompareBean> differentList = new ArrayList<>();
        String[] first_s;
        String[] last_s;
        String first_num;
        String last_num;
        float result_num;
        first_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), firstUserInfos.getWeight());
        last_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), lastUserInfos.getWeight());
        first_num = first_s[0] + first_s[1];
        last_num = last_s[0] + last_s[1];
        // Each difference is first minus last, so a loss is positive: 70 then 68 gives 2, which
        // getView shows with the fall icon.
        result_num = firstUserInfos.getWeight() - lastUserInfos.getWeight();
        differentList.add(new CompareBean(first_num, last_num, getString(R.string.weight), result_num));

        // A stored 0 means no reading: that side shows the placeholder text and the difference is
        // forced to 0, which hides the arrow. The rows below repeat this pattern.
        first_num = firstUserInfos.getBmi() == 0 ? placeHolderText : String.format(Locale.US, "%.1f", firstUserInfos.getBmi());
        last_num = lastUserInfos.getBmi() == 0 ? placeHolderText : String.format(Locale.US, "%.1f", lastUserInfos.getBmi());
        result_num = (firstUserInfos.getBmi() == 0 || lastUserInfos.getBmi() == 0) ? 0 : (firstUserInfos.getBmi() - lastUserInfos.getBmi());
        differentList.add(new CompareBean(first_num, last_num, getString(R.string.BMI), result_num));

        MoreFatData firstFatData = null;
        MoreFatData lastFatData = null;
        String first_fat_num;
        String last_fat_num;
        // The difference is computed first and then overwritten with 0 if either side lacks a body
        // fat rate; the first record is tested with == 0 and the last with <= 0.
        result_num = (firstUserInfos.getBfr() - lastUserInfos.getBfr());
        if (firstUserInfos.getBfr() == 0) {
            first_num = placeHolderText;
            first_fat_num = placeHolderText;
            result_num = 0;
        } else {
            first_num = String.format(Locale.US, "%.1f%%", firstUserInfos.getBfr());
            // Derived fat, muscle, protein and fat-free figures exist only when the body fat rate
            // is known; the two MoreFatData objects feed the FAT, MM, PRO and RFW rows and stay
            // null otherwise.
            firstFatData = GetMoreFatData.getMoreFatData(userInfos_current.getSex(), (int) firstUserInfos.getHeight(), firstUserInfos.getWeight(), firstUserInfos.getBfr(), firstUserInfos.getRom(), firstUserInfos.getPp());
            String[] fat_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) firstFatData.getFat());
            first_fat_num = fat_s[0] + fat_s[1];
        }
        if (lastUserInfos.getBfr() <= 0) {
            last_num = placeHolderText;
            last_fat_num = placeHolderText;
            result_num = 0;
        } else {
            last_num = String.format(Locale.US, "%.1f%%", lastUserInfos.getBfr());
            lastFatData = GetMoreFatData.getMoreFatData(userInfos_current.getSex(), (int) lastUserInfos.getHeight(), lastUserInfos.getWeight(), lastUserInfos.getBfr(), lastUserInfos.getRom(), lastUserInfos.getPp());
            String[] fat_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) lastFatData.getFat());
            last_fat_num = fat_s[0] + fat_s[1];
        }

        differentList.add(new CompareBean(first_num, last_num, getString(R.string.BFR), result_num));

        // A null MoreFatData implies its body fat rate was 0 or less, so result_num already holds
        // 0 from the branch above whenever this recomputation is skipped.
        if (firstFatData != null && lastFatData != null) {
            result_num = (float) (firstFatData.getFat() - lastFatData.getFat());
        }
        differentList.add(new CompareBean(first_fat_num, last_fat_num, getString(R.string.FAT), result_num));

        result_num = (firstUserInfos.getRom() - lastUserInfos.getRom());
        if (firstUserInfos.getRom() == 0) {
            first_num = placeHolderText;
            result_num = 0;
        } else {
            first_num = String.format(Locale.US, "%.1f%%", firstUserInfos.getRom());
        }
        if (lastUserInfos.getRom() == 0) {
            last_num = placeHolderText;
            result_num = 0;
        } else {
            last_num = String.format(Locale.US, "%.1f%%", lastUserInfos.getRom());
        }
        differentList.add(new CompareBean(first_num, last_num, getString(R.string.ROM), result_num));

        // result_num enters this row holding the ROM difference; it is zeroed when either side is
        // missing and is replaced only when both MoreFatData objects exist.
        if (firstFatData != null) {
            String[] first_mm_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) firstFatData.getMuscleMass());
            first_num = first_mm_s[0] + first_mm_s[1];
        } else {
            first_num = placeHolderText;
            result_num = 0;
        }
        if (lastFatData != null) {
            String[] last_mm_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) lastFatData.getMuscleMass());
            last_num = last_mm_s[0] + last_mm_s[1];
        } else {
            last_num = placeHolderText;
            result_num = 0;
        }
        if (firstFatData != null && lastFatData != null) {
            result_num = (float) (firstFatData.getMuscleMass() - lastFatData.getMuscleMass());
        }

        differentList.add(new CompareBean(first_num, last_num, getString(R.string.MM), result_num));

        result_num = (firstUserInfos.getVwc() - lastUserInfos.getVwc());
        if (firstUserInfos.getVwc() == 0) {
            first_num = placeHolderText;
            result_num = 0;
        } else {
            first_num = String.format(Locale.US, "%.1f%%", firstUserInfos.getVwc());
        }
        if (lastUserInfos.getVwc() == 0) {
            last_num = placeHolderText;
            result_num = 0;
        } else {
            last_num = String.format(Locale.US, "%.1f%%", lastUserInfos.getVwc());
        }
        differentList.add(new CompareBean(first_num, last_num, getString(R.string.VWC), result_num));

        result_num = (firstUserInfos.getBm() - lastUserInfos.getBm());
        if (firstUserInfos.getBm() == 0) {
            first_num = placeHolderText;
            result_num = 0;
        } else {
            String[] first_bm_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), firstUserInfos.getBm());
            first_num = first_bm_s[0] + first_bm_s[1];
        }
        if (lastUserInfos.getBm() == 0) {
            last_num = placeHolderText;
            result_num = 0;
        } else {
            String[] last_bm_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), lastUserInfos.getBm());
            last_num = last_bm_s[0] + last_bm_s[1];
        }
        differentList.add(new CompareBean(first_num, last_num, getString(R.string.BM), result_num));

        result_num = (firstUserInfos.getBmr() - lastUserInfos.getBmr());
        if (firstUserInfos.getBmr() == 0) {
            first_num = placeHolderText;
            result_num = 0;
        } else {
            first_num = String.format(Locale.US, "%.1fkcal", firstUserInfos.getBmr());
        }
        if (lastUserInfos.getBmr() == 0) {
            last_num = placeHolderText;
            result_num = 0;
        } else {
            last_num = String.format(Locale.US, "%.1fkcal", lastUserInfos.getBmr());
        }
        differentList.add(new CompareBean(first_num, last_num, getString(R.string.BMR), result_num));

        result_num = (firstUserInfos.getUvi() - lastUserInfos.getUvi());
        if (firstUserInfos.getUvi() == 0) {
            first_num = placeHolderText;
            result_num = 0;
        } else {
            first_num = String.format(Locale.US, "%.1f", firstUserInfos.getUvi());
        }
        if (lastUserInfos.getUvi() == 0) {
            last_num = placeHolderText;
            result_num = 0;
        } else {
            last_num = String.format(Locale.US, "%.1f", lastUserInfos.getUvi());
        }
        differentList.add(new CompareBean(first_num, last_num, getString(R.string.UVI), result_num));

        // Unlike the other rows, the SFR row is left out entirely unless both records have a
        // value, so the list length varies with the data.
        if (firstUserInfos.getSfr() != 0 && lastUserInfos.getSfr() != 0) {
            result_num = (firstUserInfos.getSfr() - lastUserInfos.getSfr());
            differentList.add(new CompareBean(
                    String.format(Locale.US, "%.1f%%", firstUserInfos.getSfr()),
                    String.format(Locale.US, "%.1f%%", lastUserInfos.getSfr()), getString(R.string.SFR), result_num));
        }


        result_num = (firstUserInfos.getPp() - lastUserInfos.getPp());
        if (firstUserInfos.getPp() == 0) {
            first_num = placeHolderText;
            result_num = 0;
        } else {
            first_num = String.format(Locale.US, "%.1f%%", firstUserInfos.getPp());
        }
        if (lastUserInfos.getPp() == 0) {
            last_num = placeHolderText;
            result_num = 0;
        } else {
            last_num = String.format(Locale.US, "%.1f%%", lastUserInfos.getPp());
        }
        // Both arguments are fixed, differing literals, so this row is added; the PRO and RFW rows
        // below use the same test.
        if (!TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.tenergybody")) {
            differentList.add(new CompareBean(first_num, last_num, getString(R.string.PP), result_num));
        }

        // result_num enters this row holding the PP difference and follows the same
        // zero-or-recompute rule as the MM row.
        if (firstFatData != null) {
            String[] first_protein_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) firstFatData.getProtein());
            first_num = first_protein_s[0] + first_protein_s[1];
        } else {
            first_num = placeHolderText;
            result_num = 0;
        }
        if (lastFatData != null) {
            String[] last_protein_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) lastFatData.getProtein());
            last_num = last_protein_s[0] + last_protein_s[1];
        } else {
            last_num = placeHolderText;
            result_num = 0;
        }

        if (firstFatData != null && lastFatData != null) {
            result_num = (float) (firstFatData.getProtein() - lastFatData.getProtein());
        }

        CompareBean proteinBean = new CompareBean(first_num, last_num, getString(R.string.PRO), result_num);

        if (!TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.tenergybody")) {
            differentList.add(proteinBean);
        }


        result_num = (firstUserInfos.getBodyage() - lastUserInfos.getBodyage());
        if (firstUserInfos.getBodyage() == 0) {
            first_num = placeHolderText;
            result_num = 0;
        } else {
            first_num = String.format(Locale.US, "%.1f", firstUserInfos.getBodyage());
        }
        if ( lastUserInfos.getBodyage() == 0) {
            last_num = placeHolderText;
            result_num = 0;
        } else {
            last_num = String.format(Locale.US, "%.1f", lastUserInfos.getBodyage());
        }
        differentList.add(new CompareBean(first_num, last_num, getString(R.string.BODYAGE), result_num));

        // Fat-free weight comes only from MoreFatData, so it shows the placeholder whenever the
        // body fat rate was missing on that side.
        if (firstFatData != null) {
            String[] sfwStr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) firstFatData.getRemoveFatWeight());
            first_num = sfwStr[0] + sfwStr[1];
        } else {
            first_num = placeHolderText;
            result_num = 0;
        }
        if (lastFatData != null) {
            String[] sfwStr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) lastFatData.getRemoveFatWeight());
            last_num = sfwStr[0] + sfwStr[1];
        } else {
            last_num = placeHolderText;
            result_num = 0;
        }


        if (firstFatData != null && lastFatData != null) {
            result_num = (float) (firstFatData.getRemoveFatWeight() - lastFatData.getRemoveFatWeight());
        }

        CompareBean RFWBean = new CompareBean(first_num, last_num, getString(R.string.RFW), result_num);

        if (!TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.tenergybody")) {
            differentList.add(RFWBean);
        }

        // The adapter keeps the list by reference and renders the rows in the order they were
        // added above.
        ListViewAdapter adapter = new ListViewAdapter(differentList);
        listView.setAdapter(adapter);

        // The curve gets four points: the first record, the min and max in record order, then the
        // last. If max sits at index 1 and min at index 3, the order is first, max, min, last; a
        // point repeats when an extreme is the first or last record.
        WeightCurveView.WeightBean firstWeightBean = weightCurveView.new WeightBean(firstUserInfos.getDate(), firstUserInfos.getWeight());
        WeightCurveView.WeightBean maxWeightBean = weightCurveView.new WeightBean(userInfoList.get(max_num).getDate(), max_weight);
        WeightCurveView.WeightBean minWeightBean = weightCurveView.new WeightBean(userInfoList.get(min_num).getDate(), min_weight);
        WeightCurveView.WeightBean lastWeightBean = weightCurveView.new WeightBean(lastUserInfos.getDate(), lastUserInfos.getWeight());
        ArrayList<WeightCurveView.WeightBean> weightBeanArrayList = new ArrayList<>();
        weightBeanArrayList.add(firstWeightBean);
        if (max_num > min_num) {
            weightBeanArrayList.add(minWeightBean);
            weightBeanArrayList.add(maxWeightBean);
        } else {
            weightBeanArrayList.add(maxWeightBean);
            weightBeanArrayList.add(minWeightBean);
        }
        weightBeanArrayList.add(lastWeightBean);
        weightCurveView.setWeightData(weightBeanArrayList, userInfos_current.getWeidanwei());
    }


    /**
     * One comparison row: the text before and after, the row label, and the first-minus-last
     * difference whose sign picks the arrow.
     */
    class CompareBean {
        String beforeNum;
        String afterNum;
        String compareItem;
        float resultNum;

        public CompareBean(String beforeNum, String afterNum, String compareItem, float resultNum) {
            this.beforeNum = beforeNum;
            this.afterNum = afterNum;
            this.compareItem = compareItem;
            this.resultNum = resultNum;
        }
    }

    /**
     * Renders CompareBean rows into share_style2_listview_item and uses the fragment's context,
     * resources and current user for inflation and unit conversion.
     */
    class ListViewAdapter extends BaseAdapter {

        ArrayList<CompareBean> list;

        ListViewAdapter(ArrayList<CompareBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows have no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;

            // New rows are inflated once and their child views cached in a ListViewHolder stored
            // in the tag; recycled rows reuse the holder instead of searching the tree again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.share_style2_listview_item, parent, false);
                holder = new ListViewHolder();
                holder.beforeNum = convertView.findViewById(R.id.before_num);
                holder.afterNum = convertView.findViewById(R.id.after_num);
                holder.compareItem = convertView.findViewById(R.id.compare_item);
                holder.compareResultImg = convertView.findViewById(R.id.compare_result_img);
                holder.compareResultNum = convertView.findViewById(R.id.compare_result_num);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            CompareBean bean = (CompareBean) getItem(position);
            holder.beforeNum.setText(bean.beforeNum);
            holder.afterNum.setText(bean.afterNum);
            holder.compareItem.setText(bean.compareItem);
            // Visibility is reset on every bind because a recycled row may have been hidden by an
            // earlier zero-difference row.
            holder.compareResultImg.setVisibility(View.VISIBLE);
            // A positive difference means the value dropped from first to last, so it gets the
            // fall drawable; a negative one gets the up drawable.
            if (bean.resultNum > 0) {
                holder.compareResultImg.setImageDrawable(getResources().getDrawable(R.drawable.share_keep_fit_fall));
            } else if (bean.resultNum == 0) {
                holder.compareResultImg.setVisibility(View.GONE);
            } else {
                holder.compareResultImg.setImageDrawable(getResources().getDrawable(R.drawable.share_keep_fit_up));
            }
            // Values that already carry their own unit (plain number, percent, kcal) are shown as is
            if (bean.beforeNum.matches("^.+\\d+$|^.+%$|^.+kcal$")) {
                // Only beforeNum picks the branch, and the pattern needs at least one character
                // before a trailing digit run, '%' or "kcal", so "23.4" and "23.4%" match; when
                // beforeNum is the placeholder, the outcome depends on that resource text.
                Log.e("REGEX", "getView: 不转换单位 " + bean.compareItem);
                // The direction is already shown by the icon, so only the absolute difference is
                // printed, with one decimal.
                holder.compareResultNum.setText(String.format(Locale.US, "%.1f", Math.abs(bean.resultNum)));
            } else {
                // Other rows, such as weights joined from unitConversion_cwArr parts, have the
                // absolute difference converted in the same way, and only element 0 is shown.
                String[] num_s = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), Math.abs(bean.resultNum));
                holder.compareResultNum.setText(num_s[0]);
            }
            return convertView;
        }
    }

    class ListViewHolder {
        TextView beforeNum;
        TextView afterNum;
        TextView compareItem;
        ImageView compareResultImg;
        TextView compareResultNum;
    }


    /**
     * A single handler serves three buttons and tells them apart by view id.
     */
    @OnClick({R.id.select_date, R.id.immediately_btn, R.id.cancel})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_date:
                replaceFragment();
                break;
            case R.id.immediately_btn:
                // The permission check comes before the share options are revealed, and the date
                // spacer is hidden to make room for them.
                checkPermission(false);
                shareWayView.setVisibility(View.VISIBLE);
                selectDateSpace.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                // Cancel defers to the activity's back handling rather than removing this fragment
                // directly.
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Sends the user back to SelectDateFragment with the current range and user name, so the
     * picker can start from the dates now shown.
     */
    private void replaceFragment() {
        String dateText = dateInterval.getText().toString();
        // This relies on each date being exactly 10 characters at the two ends of the interval
        // text; the dates passed on carry '/' separators because of the replace in onBindView.
        String startTime = dateText.substring(0, 10);
        String lastTime = dateText.substring(dateText.length() - 10, dateText.length());
        Bundle bundle = new Bundle();
        bundle.putString("beginDate", startTime);
        bundle.putString("endDate", lastTime);
        bundle.putString("SHARE_USER_NAME", userInfos_current.getName());
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        SelectDateFragment fragment = SelectDateFragment.newInstance(bundle);
        // The current back-stack entry is popped before the new fragment is added, so the stack
        // keeps the same depth instead of growing with each round trip through date selection.
        manager.popBackStack();
        transaction.replace(R.id.zh_share_fragment_contain, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
