/*
 * Builds the default share page for the current user from their latest record, plus the previous
 * record when one exists. onBindView fills the weight-change tip from the two records, then hands
 * the latest record to initData. initData derives a score, a "users beaten" figure, a body-type
 * label and image, and nine labelled measurement cells. The cells live in the list field and are
 * shown through GridViewAdapter, which wraps each GridViewBean in a reused GridViewHolder, so the
 * list must be filled before the adapter is set. onClick lets the user toggle the two comparison
 * texts, and beforeShare fixes what the captured page shows.
 */
package com.raltazo.iweight.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.Locale;

public class DefaultShareFragment extends ShareBaseFragment {

    @BindView(R.id.shape_style_img)
    ImageView shapeImg;         //体型图片
    @BindView(R.id.shape_style_text)
    TextView shapeText;         // 体型文字
    @BindView(R.id.grade)
    TextView grade;             // 等级
    /**
     * Whole user-comparison row; beforeShare hides it entirely when its text has been toggled off.
     */
    @BindView(R.id.compare_user)
    View compareUserView;
    /**
     * Toggle icon for compareUser; onClick swaps its drawable between open and shutdown.
     */
    @BindView(R.id.compare_user_visible)
    ImageView compareUserVisible;
    @BindView(R.id.compare_user_text)
    TextView compareUser;       // 超过多少用户文字
    /**
     * Toggle icon for compareWeight; onBindView removes it with GONE when there is no earlier
     * record to compare against.
     */
    @BindView(R.id.compare_weight_visible)
    ImageView compareWeightVisible;
    @BindView(R.id.tip_text)
    TextView compareWeight;     // 体重比较
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * Backing list read by GridViewAdapter on every getCount and getItem call; initData creates it
     * once and clears it before refilling, so repeated binds do not duplicate cells.
     */
    private ArrayList<GridViewBean> list;

    /**
     * The bundle is stored as fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static DefaultShareFragment newInstance(Bundle bundle) {
        DefaultShareFragment fragment = new DefaultShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_default_share;
    }

    @Override
    protected void onBindView() {
        String tableName = userInfos_current.getDataChartName();
        // This local list shadows the field of the same name. Entry 0 is used as the latest record
        // and entry 1, when present, as the one before it, so at least one record is needed or
        // get(0) throws.
        ArrayList<UserInfos> list = usersSQLiteDAO.queryUserInfos(tableName, 2);
        UserInfos userInfos = list.get(0);
        if (list.size() > 1) {   // 获取历史数据
            // A positive difference means the weight went up. Example: latest 70.5 and previous
            // 71.0 give cw = -0.5; the absolute value 0.5 is converted to the user's unit and the
            // "less" text is used. A difference of exactly 0 also takes the "less" branch.
            float cw = userInfos.getWeight() - list.get(1).getWeight();
            String[] dataStrings = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), Math.abs(cw)); // 差值,[0]数值,[1]单位
            if (cw <= 0) {
                compareWeight.setText(getString(R.string.share_default_style_compare_less, dataStrings[0] + dataStrings[1]));
            } else {
                compareWeight.setText(getString(R.string.share_default_style_compare_more, dataStrings[0] + dataStrings[1]));
            }
        } else {   // 没有历史数据
            compareWeightVisible.setVisibility(View.GONE);
        }
        initData(userInfos);
    }

    /**
     * 初始化数据
     * @param userInfos              根据该数据初始化
     */
    private void initData(UserInfos userInfos) {
        // Placeholder shown for any value that is missing or not positive.
        String unknown = getString(R.string.zanwu); // 未知 数据
        // 处理bmi
        float bmi = UtilsSundry.baoLiuYiWei(userInfos.getBmi());
        // 等级
        String did = (String) SPUtils.get(mContext, "SP_DID", "0");
        // The score comes from the rounded BMI plus the "SP_DID" preference, which is read with
        // "0" as its default when unset.
        float fen = Float.valueOf(DataUtils.getBodyIndex(bmi, did));
        grade.setText(fen + "");
        // 超过多少个用户
        double cao_guo = (double) fen - ((double) userInfos_current.getAge() * 0.1);
        // The "users beaten" figure is the score minus a tenth of the age, floored at zero.
        // Example: score 85.0 and age 30 give 85.0 - 3.0 = 82.0, while score 2.0 and age 30 would
        // give -1.0, shown as 0.
        cao_guo = (cao_guo < 0) ? 0 : cao_guo;
        compareUser.setText(getString(R.string.defeat_user, cao_guo));

        // 体型数据
        int body_pos = DataUtils.getBodyType(userInfos_current.getAge(), userInfos_current.getSex(), userInfos.getBfr(), userInfos.getRom());
        // A body type of -1 means it could not be determined and shows the placeholder; any other
        // value indexes the share_body_type string array.
        String body = (body_pos == -1) ? unknown : getResources().getStringArray(R.array.share_body_type)[body_pos];
        shapeText.setText(body); // 设置体型文字数据

        // 设置图片资源
        if (body_pos >= 0 && body_pos <= 8) {   // 已知道的体型
            // Only positions 0 to 8 take an image from share_type_drawable_id, and -1 or any other
            // value gets the unknown-body image. getResourceId returns -1 for an entry without a
            // resource, and then the image is left as it was.
            TypedArray array = getResources().obtainTypedArray(R.array.share_type_drawable_id);
            int drawableResId = array.getResourceId(body_pos, -1);
            if (drawableResId != -1) {
                shapeImg.setImageDrawable(getResources().getDrawable(drawableResId));   // 设置体型图片资源
            }
            // A TypedArray must be recycled after use so the framework can reuse it.
            array.recycle();
        } else {
            shapeImg.setImageResource(R.mipmap.share_nuknow_body_type);
        }

        // 设置数据GridView适配器
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.isEmpty()) {
            list.clear();
        }
        // imgArr, texts and numbers are parallel: indexes 0 to 8 are weight, BFR, BMI, ROM, VWC,
        // BM, PP, BMR and UVI, and each cell takes the same index from all three, so reordering
        // one array means reordering the others.
        int[] imgArr = {R.drawable.share_center_w, R.drawable.share_center_bfr, R.drawable.share_center_bmi,
                R.drawable.share_center_muscle, R.drawable.share_center_moisture, R.drawable.share_center_bm,
                R.drawable.share_center_pr, R.drawable.share_center_bmr, R.drawable.share_center_vf};
        // 处理、转换数据，有的不转换
        String[] dataStrArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfos.getWeight());  // [0]数据值，[1]单位
        // 有的数据没有值未检测，显示为暂无
        String bmString;
        // BM is converted to the weight unit in the same way as weight; only the number is kept,
        // because the unit is already in its label through dataStrArr[1].
        if (userInfos.getBm() <= 0) {
            bmString = unknown;
        } else {
            bmString = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfos.getBm())[0];
        }
        String[] texts = {getString(R.string.weight) + "(" + dataStrArr[1] + ")", getString(R.string.BFR) + "(%)", getString(R.string.BMI),
                getString(R.string.ROM) + "(%)", getString(R.string.VWC) + "(%)", getString(R.string.BM) + "(" + dataStrArr[1] + ")",
                getString(R.string.PP) + "(%)", getString(R.string.BMR) + "(kcal)", getString(R.string.UVI)};
        // Weight is always shown. Any other measure that is zero or negative counts as not
        // measured and shows the placeholder. Locale.US keeps "." as the decimal separator. BMI
        // uses the rounded bmi, and BMR and UVI drop decimals, so 1450.6 becomes "1451".
        String[] numbers = {dataStrArr[0],
                (userInfos.getBfr() <= 0) ? unknown : String.format(Locale.US, "%.1f", userInfos.getBfr()),
                (userInfos.getBmi() <= 0) ? unknown : String.format(Locale.US, "%.1f", bmi),
                (userInfos.getRom() <= 0) ? unknown : String.format(Locale.US, "%.1f", userInfos.getRom()),
                (userInfos.getVwc() <= 0) ? unknown : String.format(Locale.US, "%.1f", userInfos.getVwc()),
                bmString,
                (userInfos.getPp() <= 0) ? unknown : String.format(Locale.US, "%.1f", userInfos.getPp()),
                (userInfos.getBmr() <= 0) ? unknown : String.format(Locale.US, "%.0f", userInfos.getBmr()),
                (userInfos.getUvi() <= 0) ? unknown : String.format(Locale.US, "%.0f", userInfos.getUvi())};
        // 添加到数据里
        for (int i = 0; i < 9; i++) {
            // 蛋白率(第6项)在 com.raltazo.vitalbodyplus 版本中不显示
            if (i != 6 || !TextUtils.equals("zalvotia.net.cn.tenergybody", "com.raltazo.vitalbodyplus")) {
                // The two literals compared above differ, so the condition holds for every index
                // and all nine cells are added.
                GridViewBean gridViewBean = new GridViewBean(imgArr[i], texts[i], numbers[i]);
                list.add(gridViewBean);
            }
        }
        // Set only after the list is filled; a new adapter makes the grid redraw from the current
        // list.
        gridView.setAdapter(new GridViewAdapter());
        checkPermission(false);
    }

    /**
     * Each icon toggles its text between VISIBLE and INVISIBLE and swaps its own drawable to
     * match. INVISIBLE keeps the text's space, so the surrounding rows do not shift. The first
     * click on a visible text hides it.
     */
    @OnClick({R.id.compare_weight_visible, R.id.compare_user_visible})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.compare_weight_visible:
                if (compareWeight.getVisibility() == View.INVISIBLE) {
                    compareWeight.setVisibility(View.VISIBLE);
                    compareWeightVisible.setImageDrawable(getResources().getDrawable(R.drawable.share_center_open));
                } else {
                    compareWeight.setVisibility(View.INVISIBLE);
                    compareWeightVisible.setImageDrawable(getResources().getDrawable(R.drawable.share_center_shutdown));
                }
                break;
            case R.id.compare_user_visible:
                if (compareUser.getVisibility() == View.INVISIBLE) {
                    compareUser.setVisibility(View.VISIBLE);
                    compareUserVisible.setImageDrawable(getResources().getDrawable(R.drawable.share_center_open));
                } else {
                    compareUser.setVisibility(View.INVISIBLE);
                    compareUserVisible.setImageDrawable(getResources().getDrawable(R.drawable.share_center_shutdown));
                }
                break;
        }
    }

    /**
     * Prepares the page for capture. Both toggle icons are removed entirely, and a user-comparison
     * text the user hid takes its whole row with it; a hidden weight tip just stays hidden.
     */
    @Override
    protected void beforeShare() {
        shareHeadView.setVisibility(View.VISIBLE); // 显示titile
        compareWeightVisible.setVisibility(View.GONE);
        compareUserVisible.setVisibility(View.GONE);
        if (compareUser.getVisibility() == View.INVISIBLE) { // 对比用户区域不显示
            compareUserView.setVisibility(View.INVISIBLE);
        }
    }

    /*---------------------------------GridViewBean---------------------------------------*/

    class GridViewBean {
        /**
         * One grid cell: a drawable resource, a label with its unit, and a formatted value or the
         * placeholder.
         */
        int imgResource;
        String text, number;

        public GridViewBean(int imgResurce, String text, String number) {
            this.imgResource = imgResurce;
            this.text = text;
            this.number = number;
        }
    }

    /*-------------------------------GridView Adapter------------------------------------------*/

    class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the field on each call, so the count follows whatever initData last put in the
            // list.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            GridViewHolder holder;
            // Child views are inflated and looked up only for a new cell; a recycled cell reuses
            // the holder stored in its tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.share_gridview_item, viewGroup, false);
                holder = new GridViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.gridview_item_img);
                holder.text = (TextView) convertView.findViewById(R.id.gridview_item_text);
                holder.num = (TextView) convertView.findViewById(R.id.gridview_item_num);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            GridViewBean gridViewBean = (GridViewBean) getItem(i);
            holder.img.setImageDrawable(getResources().getDrawable(gridViewBean.imgResource));
            holder.text.setText(gridViewBean.text);
            holder.num.setText(gridViewBean.number);
            return convertView;
        }
    }

    /**
     * Holds a cell's child views so getView looks them up only once per inflated cell.
     */
    class GridViewHolder {
        ImageView img;
        TextView text, num;
    }
}
