/*
 * Builds a shareable body-composition report from one stored measurement of the current chart
 * user, the first record returned by queryUserInfos. onBindView adds a header and a footer to the
 * list, then initData fills the header score, body-shape text and image, and builds the rows. Five
 * rows each hold a grid of metric cells (label with unit, status text, status colour index,
 * value); in China three text-only rows follow. ListAdapter picks a grid layout or a text layout
 * per row by whether gridList is null, and GridAdapter turns each cell's statusIndex into a
 * background drawable.
 */
package com.raltazo.iweight.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareStyle4Fragment extends ShareBaseFragment {
  /**
   * Assigned by ShareStyle4Fragment_ViewBinding before onBindView can use it.
   */
  @BindView(R.id.nlv_share_style4)
  ListView listView;

  private ImageView shapeImg;
  private TextView gradeView, shapeText;
  /**
   * Rows read by ListAdapter; the same list object is cleared and refilled on each initData call.
   */
  private ArrayList<ListViewDataBean> list;

  @Override
  protected Object setLayout() {
    return R.layout.fragment_share_style4;
  }

  /**
   * initHeadView must run first because initData ends by setting the adapter, and the header and
   * footer are added before that.
   */
  @Override
  protected void onBindView() {
    initHeadView();
    String userName = userInfos_current.getDataChartName();
    List<UserInfos> list = usersSQLiteDAO.queryUserInfos(userName, 2);
    // An empty query result makes get(0) throw, so at least one record is assumed.
    UserInfos userInfos = list.get(0);
    initData(userInfos);
  }

  private void initHeadView() {
    // Inflated against listView with attachToRoot false so the layout params fit the list, while
    // addHeaderView does the attaching.
    View headView = LayoutInflater.from(getContext())
        .inflate(R.layout.share_default_and_style4_head_view, listView, false);
    shapeImg = headView.findViewById(R.id.shape_style_img);
    gradeView = headView.findViewById(R.id.grade);//得分1
    shapeText = headView.findViewById(R.id.tip_text);
    // The shared header layout's shape label and previous-weight block are not used in this style.
    headView.findViewById(R.id.shape_style_text).setVisibility(View.GONE);
    headView.findViewById(R.id.compare_weight_visible).setVisibility(View.GONE);//上一次体重
    listView.addHeaderView(headView);

    View footView = LayoutInflater.from(getContext())
        .inflate(R.layout.layout_share_bottom, listView, false);
    listView.addFooterView(footView);
  }

  private void initData(UserInfos userInfos) {
    String zanwu = getString(R.string.zanwu);
    float bmi = UtilsSundry.baoLiuYiWei(userInfos.getBmi());
    // The stored "SP_DID" value, defaulting to "0", is passed along with the BMI to pick the score
    // text.
    String did = (String) SPUtils.get(mContext, "SP_DID", "0");
    //分数
    gradeView.setText(DataUtils.getBodyIndex(bmi, did));
    //体型
    int bodyType_int = DataUtils.getBodyType(userInfos_current.getAge(),
        userInfos_current.getSex(), userInfos.getBfr(), userInfos.getRom());
    String bodyType_str;
    // getBodyType returns -1 when no type applies; any other value indexes share_body_type, so it
    // must be below that array's length.
    if (bodyType_int == -1) {
      bodyType_str = zanwu;
    } else {
      bodyType_str = getResources().getStringArray(R.array.share_body_type)[bodyType_int];
    }
    shapeText.setText(bodyType_str);//体型类型
    // Only indices 0 to 8 map to a shape image; anything else, including -1, shows the unknown
    // image.
    if (bodyType_int < 0 || bodyType_int > 8) {
      shapeImg.setImageResource(R.mipmap.share_nuknow_body_type);
    } else {
      TypedArray obtainTypedArray = getResources()
          .obtainTypedArray(R.array.share_type_drawable_id);
      int resourceId = obtainTypedArray.getResourceId(bodyType_int, -1);
      // The TypedArray is recycled right after the single read; a -1 default leaves the image
      // unchanged.
      obtainTypedArray.recycle();//回收
      if (resourceId != -1) {
        shapeImg.setImageDrawable(getResources().getDrawable(resourceId));
      }
    }

    if (list == null) {
      list = new ArrayList<>();
    }
    if (!list.isEmpty()){
      list.clear();
    }

    // Height is truncated to int before use (170.9 becomes 170); the result supplies the fat mass,
    // removable fat weight and muscle mass shown below.
    MoreFatData moreFatData = GetMoreFatData.getMoreFatData(userInfos_current.getSex(),
        (int) userInfos.getHeight(), userInfos.getWeight(), userInfos.getBfr(), userInfos.getRom(),
        userInfos.getPp());
    //第一个listview 列表
    ArrayList<GridViewDataBean> item1List = new ArrayList<>();
    // The returned array holds the value text at [0] and the unit label at [1], as used in the
    // labels and values below.
    String[] weightUnit = UtilsSundry
        .unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfos.getWeight());
    int weiIndex = HandleData
        .returnWeiStatus(userInfos_current.getHeight(), userInfos.getWeight(), userInfos_current.getSex(), userInfos_current.getAge());
    // Weight and BMI cells share this status text and index.
    String weiStatus = getResources().getStringArray(R.array.wei_hint)[weiIndex];
    GridViewDataBean weightBean = new GridViewDataBean(getString(R.string.weight) + "(" + weightUnit[1] + ")",
        weiStatus, weiIndex, weightUnit[0]);
    // BMI is shown from the raw value with one decimal, while the header score used the value
    // passed through baoLiuYiWei.
    GridViewDataBean bmiBean = new GridViewDataBean(getString(R.string.BMI), weiStatus,
        weiIndex, String.format(Locale.US, "%.1f", userInfos.getBmi()));
    item1List.add(weightBean);
    item1List.add(bmiBean);
    ListViewDataBean Item1 = new ListViewDataBean(getString(R.string.weight_report), "", item1List);

    //第二个listview 列表
    ArrayList<GridViewDataBean> item2List = new ArrayList<>();
    int bfrIndex = HandleData.getBfrStatus(userInfos_current.getAge(), userInfos_current.getSex(), userInfos.getBfr());
    String bfrStatus = getResources().getStringArray(R.array.bfr_hint)[bfrIndex];
    GridViewDataBean bfrBean = new GridViewDataBean(getString(R.string.BFR) + "(%)", bfrStatus,
        bfrIndex, "" + userInfos.getBfr());
    String[] fatUnit = UtilsSundry
        .unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) moreFatData.getFat());
    GridViewDataBean fatBean = new GridViewDataBean(
        getString(R.string.FAT) + "(" + fatUnit[1] + ")", bfrStatus, bfrIndex, fatUnit[0]);
    int uviIndex = HandleData.getUviStatus(userInfos.getUvi());
    String uviStatus = getResources().getStringArray(R.array.uvi_hint)[uviIndex];
    // The UVI drawable index is shifted by one: uviIndex 0 uses drawable 1, 1 uses 2.
    GridViewDataBean uviBean = new GridViewDataBean(getString(R.string.UVI), uviStatus,
        uviIndex + 1, String.format(Locale.US, "%.0f", userInfos.getUvi()));
    String[] rfwUnit = UtilsSundry
        .unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) moreFatData.getRemoveFatWeight());
    // A null status makes GridAdapter hide the status label, so this cell shows only label and
    // value.
    GridViewDataBean rfwBean = new GridViewDataBean(
        getString(R.string.RFW) + "(" + rfwUnit[1] + ")", null, 0, rfwUnit[0]);
    item2List.add(bfrBean);

    // Both arguments are fixed literals that differ, so the condition holds and the cell list ends
    // up as BFR, RFW, fat, UVI.
    if (!TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.tenergybody")) {
      item2List.add(rfwBean);
    }
    item2List.add(fatBean);
    item2List.add(uviBean);
    ListViewDataBean Item2 = new ListViewDataBean(getString(R.string.fat_report), "", item2List);

    //第三个listview 列表
    ArrayList<GridViewDataBean> item3List = new ArrayList<>();
    int romIndex = HandleData.getRomStatus(userInfos_current.getSex(), userInfos.getRom());
    // Status text is taken with the original index before it is remapped for the drawable;
    // romIndex 2 shows rom_hint[2] but drawable 1.
    String romStatus = getResources().getStringArray(R.array.rom_hint)[romIndex];
    if (romIndex == 2) {
      romIndex = 1;
    }
    GridViewDataBean romBean = new GridViewDataBean(getString(R.string.ROM) + "(%)", romStatus,
        romIndex, String.format(Locale.US, "%.1f", userInfos.getRom()));
    String[] mmUnit = UtilsSundry
        .unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) moreFatData.getMuscleMass());
    GridViewDataBean mmBean = new GridViewDataBean(getString(R.string.MM) + "(" + mmUnit[1] + ")",
        romStatus, romIndex, mmUnit[0]);
    item3List.add(romBean);
    item3List.add(mmBean);
    ListViewDataBean Item3 = new ListViewDataBean(getString(R.string.muscle_report), "", item3List);

    //第四个listview 列表
    ArrayList<GridViewDataBean> item4List = new ArrayList<>();
    int bmrIndex = HandleData
        .getBmrStatus(userInfos_current.getAge(), userInfos_current.getSex(), userInfos.getWeight(),
            userInfos.getBmr());
    String bmrStatus = getResources().getStringArray(R.array.bmr_hint)[bmrIndex];
    GridViewDataBean bmrBean = new GridViewDataBean(
        getString(R.string.BMR) + "(kcal)", bmrStatus, bmrIndex,
        String.format(Locale.US, "%.0f", userInfos.getBmr()));
    // A body age of 0 means no value: both status and number show the zanwu text.
    int bodyageIndex = HandleData.getBodyAgeStatus(userInfos_current.getAge(), userInfos.getBodyage());
    String bodyAgeStatus;
    if (userInfos.getBodyage() == 0) {
      bodyAgeStatus = zanwu;
    } else {
      bodyAgeStatus = getResources().getStringArray(R.array.pa_hint)[bodyageIndex];
    }
    // Index 0 is moved to 1 so this cell never uses drawable 0.
    if (bodyageIndex == 0) {
      bodyageIndex = 1;
    }
    GridViewDataBean bodyageBean = new GridViewDataBean(getString(R.string.BODYAGE), bodyAgeStatus,
        bodyageIndex, (userInfos.getBodyage() == 0 ? zanwu
            : String.format(Locale.US, "%.0f", userInfos.getBodyage())));
    item4List.add(bmrBean);
    item4List.add(bodyageBean);
    ListViewDataBean Item4 = new ListViewDataBean(getString(R.string.metabolism_report), "",
        item4List);

    //第五个listview 列表
    ArrayList<GridViewDataBean> item5List = new ArrayList<>();
    int ppIndex = HandleData.getPpStatus(userInfos_current.getSex(), userInfos.getPp());
    String ppStatus;
    // Protein 0 also means no value; then the status text is zanwu and the drawable index is
    // forced to 1.
    if (userInfos.getPp() == 0) {
      ppStatus = zanwu;
    } else {
      ppStatus = getResources().getStringArray(R.array.pp_hint)[ppIndex];
    }
    if (ppIndex == 2 || userInfos.getPp() == 0) {
      ppIndex = 1;
    }
    GridViewDataBean ppBean = new GridViewDataBean(getString(R.string.PP) + "(%)", ppStatus,
        ppIndex, (userInfos.getPp() == 0 ? zanwu : "" + userInfos.getPp()));
    int bmIndex = HandleData
        .getBmStatus(userInfos_current.getSex(), userInfos_current.getAge(), userInfos.getBm());
    String bmStatus = getResources().getStringArray(R.array.bm_hint)[bmIndex];
    // Same remap as muscle rate: status text from index 2, drawable from index 1.
    if (bmIndex == 2) {
      bmIndex = 1;
    }
    String[] bmUnit = UtilsSundry
        .unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfos.getBm());
    GridViewDataBean bmBean = new GridViewDataBean(getString(R.string.BM) + "(" + bmUnit[1] + ")",
        bmStatus, bmIndex, bmUnit[0]);
    int vwcIndex = HandleData.getVwcStatus(userInfos_current.getAge(), userInfos_current.getSex(), userInfos.getVwc());
    String vwcStatus = getResources().getStringArray(R.array.vwc_hint)[vwcIndex];
    if (vwcIndex == 2) {
      vwcIndex = 1;
    }
    GridViewDataBean vwcBean = new GridViewDataBean(getString(R.string.VWC) + "(%)", vwcStatus,
        vwcIndex, "" + userInfos.getVwc());
    // As above, the literals differ, so protein is always the first nutrition cell.
    if (!TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.tenergybody")) {
      item5List.add(ppBean);
    }
    item5List.add(bmBean);
    item5List.add(vwcBean);
    ListViewDataBean Item5 = new ListViewDataBean(getString(R.string.nutrition_report), "",
        item5List);

    // Row order here is the display order after the header.
    list.add(Item1);
    list.add(Item2);
    list.add(Item3);
    list.add(Item4);
    list.add(Item5);

    // The three advice rows have null gridList, so ListAdapter shows them with the text layout.
    boolean inChina = UtilsSundry.isInChina(getContext());
    if (inChina && !TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.tenergybody")) {
      int healthTipIndex = HandleData
          .returnBmiStatus(userInfos_current.getSex(), userInfos_current.getAge(),
              userInfos.getBmi());
      String healthTipStatus = getResources().getStringArray(R.array.health_hint)[healthTipIndex];
      ListViewDataBean healthTipItem = new ListViewDataBean(getString(R.string.health_tip),
          healthTipStatus, null);

      // Heart-rate range is (220 − age) × 0.6 to × 0.8, truncated; age 30 gives 190 × 0.6 = 114
      // and 190 × 0.8 = 152, and exercise_hint receives 114, 152, 114.
      int exerciseTipNum1 = (int) ((220.0F - userInfos_current.getAge()) * 0.6F);
      int exerciseTipNum2 = (int) ((220 - userInfos_current.getAge()) * 0.8);
      String exercise = getResources()
          .getString(R.string.exercise_hint, exerciseTipNum1, exerciseTipNum2, exerciseTipNum1);
      // Above BMI 24.5 an extra tip is appended to the exercise text.
      if (userInfos.getBmi() > 24.5) {
        exercise += getResources().getString(R.string.exercise_tip);
      }
      ListViewDataBean exerciseItem = new ListViewDataBean(getString(R.string.exercise_suggestion),
          exercise, null);

      // Diet advice reuses bfrIndex from the body-fat cell, so diet_hint must have as many entries
      // as bfr_hint.
      String dietStatus = getResources().getStringArray(R.array.diet_hint)[bfrIndex];
      ListViewDataBean dietItem = new ListViewDataBean(getString(R.string.diet_suggestion),
          dietStatus, null);
      list.add(healthTipItem);
      list.add(exerciseItem);
      list.add(dietItem);
    }
    // The adapter is set only after list is fully built; checkPermission is the base class's call,
    // made here with false.
    listView.setAdapter(new ListAdapter());
    checkPermission(false);
  }

  /**
   * Two row kinds: a title with a metric grid, or a title with a tip text.
   */
  class ListAdapter extends BaseAdapter {
    private static final int TYPE_1 = -1;
    private static final int Type_2 = -2;

    @Override
    public int getViewTypeCount() {
      return 2;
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
      return position;
    }

    @Override
    public int getItemViewType(int position) {
      // A null gridList marks a text-only row.
      ListViewDataBean o = (ListViewDataBean) getItem(position);
      if (o.gridList == null) {
        return Type_2;
      } else {
        return TYPE_1;
      }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view;
      int type = getItemViewType(position);
      switch (type) {
        case Type_2:
          view = getType2View(position, convertView, parent);
          break;
        case TYPE_1:
          view = getType1View(position, convertView, parent);
          break;
        default:
          view = null;
          break;
      }
      return view;
    }

    /**
     * convertView is reused as is, and a new GridAdapter is built for every bind, so the grid
     * always reflects the current row.
     */
    private View getType1View(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext())
            .inflate(R.layout.share_style4_listview_item_view1, parent, false);
      }
      ListViewDataBean item1 = (ListViewDataBean) getItem(position);
      TextView itemTitle = convertView.findViewById(R.id.item_title);
      GridView gridView = convertView.findViewById(R.id.share_style4_gridview);
      itemTitle.setText(item1.title);
      GridAdapter gridAdapter = new GridAdapter(getContext(), item1.gridList);
      gridView.setAdapter(gridAdapter);
      return convertView;
    }

    /**
     * Text rows show title and tip; the tip of grid rows is the empty string and is never shown.
     */
    private View getType2View(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext())
            .inflate(R.layout.share_style4_listview_item_view2, parent, false);
      }
      ListViewDataBean item2 = (ListViewDataBean) getItem(position);
      TextView itemTitle = convertView.findViewById(R.id.item_title);
      TextView tipView = convertView.findViewById(R.id.tip_text);
      itemTitle.setText(item2.title);
      tipView.setText(item2.tip);
      return convertView;
    }
  }

  /**
   * Cells come from the given list; typedArray, read once per adapter, maps statusIndex to a
   * status background drawable.
   */
  class GridAdapter extends ArrayAdapter {
    TypedArray typedArray = getResources()
          .obtainTypedArray(R.array.share_style4_project_status_drawable_id);
    public GridAdapter(Context context, ArrayList<GridViewDataBean> gridList) {
      super(context, 0, gridList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext())
            .inflate(R.layout.share_style4_listview_item_view1_gridview_item, parent, false);
      }
      GridViewDataBean gridViewDataBean = (GridViewDataBean) getItem(position);
      TextView projectText = convertView.findViewById(R.id.project_rate);
      TextView projectStatus = convertView.findViewById(R.id.project_status);
      TextView projectNum = convertView.findViewById(R.id.project_num);

      // Label text is set only when non-empty, so an empty label keeps whatever the layout or a
      // reused view held.
      if (gridViewDataBean.project != null && !gridViewDataBean.project.equals("")) {
        projectText.setText(gridViewDataBean.project);
      }

      if (gridViewDataBean.status != null && !gridViewDataBean.status.equals("")) {
        projectStatus.setText(gridViewDataBean.status);
        // A result of 0 means no drawable at that index, so the background is left as it is.
        int res = typedArray.getResourceId(gridViewDataBean.statusIndex, 0);
        if (res != 0) {
          projectStatus.setBackground(getResources().getDrawable(res));
        }
      } else {
        // With no status the background is still resolved but the label becomes INVISIBLE, keeping
        // its space so cells stay aligned.
        int res = typedArray.getResourceId(gridViewDataBean.statusIndex, 0);
        if (res != 0) {
          projectStatus.setBackground(getResources().getDrawable(res));
        }
        projectStatus.setVisibility(View.INVISIBLE);
      }
      projectNum.setText(gridViewDataBean.number);
      return convertView;
    }

  }

  /**
   * tip is shown only when gridList is null.
   */
  class ListViewDataBean {
    String title, tip;
    ArrayList<GridViewDataBean> gridList;

    public ListViewDataBean(String title, String tip, ArrayList<GridViewDataBean> gridList) {
      this.title = title;
      this.tip = tip;
      this.gridList = gridList;
    }
  }

  /**
   * statusIndex selects the status drawable and may differ from the index used for the status
   * text.
   */
  class GridViewDataBean {
    String project, status, number;
    int statusIndex;

    public GridViewDataBean(String project, String status, int statusIndex, String number) {
      this.project = project;
      this.status = status;
      this.statusIndex = statusIndex;
      this.number = number;
    }
  }

  /**
   * The bundle is stored as the fragment's arguments.
   */
  public static ShareStyle4Fragment newInstance(Bundle bundle) {
    ShareStyle4Fragment shareStyle4Fragment = new ShareStyle4Fragment();
    shareStyle4Fragment.setArguments(bundle);
    return shareStyle4Fragment;
  }
}
