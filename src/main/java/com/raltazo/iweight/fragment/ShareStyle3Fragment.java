/*
 * Shows two images from the fragment arguments side by side with their dates, lets the user swap
 * them, and on request builds a weight and fat change summary for the span between those dates.
 * onBindView reads the image paths and second-based times and fixes the ordered beginTime and
 * endTime strings. Pressing create_pic calls queryData, whose worker thread stores the rows in
 * userInfoList and posts UPDATE. The handler then closes the loading dialog and either fills the
 * summary through initData and shows the share options, or shows a toast. The share options stay
 * hidden from onBindView until that summary has been filled.
 */
package com.raltazo.iweight.fragment;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;

import com.bumptech.glide.Glide;
import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ShareStyle3Fragment extends ShareBaseFragment {
    /**
     * The only message code the handler acts on; onDestroyView removes pending messages with it.
     */
    private final static int UPDATE = 1;
    private ProgressDialog progressDialog;
    @BindView(R.id.ll_actionbar_back)
    View backBtn;
    @BindView(R.id.before_img)
    ImageView beforeImg;
    @BindView(R.id.after_img)
    ImageView afterImg;
    @BindView(R.id.exchange_img)
    Button exchangeImg;
    @BindView(R.id.start_date)
    TextView startDate;
    @BindView(R.id.end_date)
    TextView endDate;
    @BindView(R.id.create_pic)
    Button createPic;
    @BindView(R.id.tip_text)
    TextView tipText;
    @BindView(R.id.date_interval)
    TextView dateInterval;
    @BindView(R.id.weight_reduce)
    TextView weightReduce;
    @BindView(R.id.weight_reduce_value)
    TextView weightReduceValue;
    @BindView(R.id.fat_reduce)
    TextView fatReduce;
    @BindView(R.id.fat_reduce_value)
    TextView fatReduceValue;
    @BindView(R.id.il_share_actionbar)
    View titleView;
    /**
     * Both are "yyyy-MM-dd" strings, with beginTime never later than endTime; they are passed to
     * the query and parsed again by caleDayNum.
     */
    private String beginTime;
    private String endTime;
    private SimpleDateFormat sdf;
    private Calendar calendar;
    private String tableName;
    private String img1;
    private String img2;
    /**
     * True while img2 is in the before view and img1 in the after view.
     */
    private boolean isExchange;
    /**
     * Written by the worker thread in queryData and read by the handler; null means the query gave
     * nothing and leads to a toast instead of the summary.
     */
    private ArrayList<UserInfos> userInfoList;
    public static ShareStyle3Fragment newInstance(Bundle args){
        ShareStyle3Fragment fragment=new ShareStyle3Fragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected Object setLayout() {
        return R.layout.fragment_share_style3;
    }

    @Override
    protected void onBindView() {
        // Hidden until the handler has filled the summary.
        shareWayView.setVisibility(View.GONE);
        calendar = Calendar.getInstance();
        //表名
        tableName = userInfos_current.getDataChartName();
        Bundle bundle = getArguments();
        img1 = bundle.getString("img1");
        img2 = bundle.getString("img2");
        // The argument times are in seconds; multiplying by 1000 gives the milliseconds that
        // SimpleDateFormat.format reads from a Long.
        long img1Time = bundle.getLong("img1Time") * 1000;
        long img2Time = bundle.getLong("img2Time") * 1000;
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The earlier time becomes beginTime whichever image it came from, so the query range and
        // the day count are never reversed.
        if(img1Time > img2Time){
            beginTime = sdf.format(img2Time);
            endTime = sdf.format(img1Time);
        }else {
            beginTime = sdf.format(img1Time);
            endTime = sdf.format(img2Time);
        }
        // Only the displayed text uses slashes; beginTime and endTime keep dashes because the
        // query and caleDayNum use them as formatted.
        startDate.setText(beginTime.replace("-","/"));
        endDate.setText(endTime.replace("-","/"));
        Glide.with(getContext()).load(img1).into(beforeImg);
        Glide.with(getContext()).load(img2).into(afterImg);
        // Matches the load order above: img1 before, img2 after.
        isExchange = false;
    }

    private void initData() {
        tipText.setVisibility(View.GONE);
        createPic.setVisibility(View.GONE);
        dateInterval.setVisibility(View.VISIBLE);
        exchangeImg.setBackground(getResources().getDrawable(R.drawable.exchange_img_btn_bg2));
        exchangeImg.setText(getString(R.string.vs));
        // The swap button becomes a disabled label, so the image order is fixed once the summary
        // is built.
        exchangeImg.setEnabled(false);
        weightReduce.setVisibility(View.VISIBLE);
        weightReduceValue.setVisibility(View.VISIBLE);
        setDateInterval(caleDayNum() + " " + getString(R.string.days),38);
        // Runs only from the handler after a non-null result, and reads the first and the last
        // rows as the two ends of the range.
        UserInfos minInfo = userInfoList.get(0);
        UserInfos maxInfo = userInfoList.get(userInfoList.size() - 1);
        //计算体重减少或者体重增加
        float weightDiff = maxInfo.getWeight() - minInfo.getWeight();
        String[] weightArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), Math.abs(weightDiff));
        if (weightDiff < 0){
            weightReduce.setText(setTitleTextSize(getString(R.string.weight_reduce)));
        }else {
            weightReduce.setText(setTitleTextSize(getString(R.string.weight_gain)));
        }
        // The two converted parts are joined with a space, which setTextSize uses as the split
        // point.
        String weight = weightArr[0] + " " + weightArr[1];
        weightReduceValue.setText(setTextSize(weight));
        // Fat change is computed only when both ends have a positive bfr; otherwise the fat views
        // keep whatever visibility they had.
        if(minInfo.getBfr() > 0 && maxInfo.getBfr() > 0){
            //计算脂肪少或者脂肪多
            MoreFatData minFatData = GetMoreFatData.getMoreFatData(userInfos_current.getSex(), (int) minInfo.getHeight(), minInfo.getWeight(), minInfo.getBfr(), minInfo.getRom(), minInfo.getPp());
            MoreFatData maxFatData = GetMoreFatData.getMoreFatData(userInfos_current.getSex(), (int) maxInfo.getHeight(), maxInfo.getWeight(), maxInfo.getBfr(), maxInfo.getRom(), maxInfo.getPp());
            // Same sign rule as the weight: for fat values 20 and 18.5, the difference is -1.5, so
            // the reduce label is shown with 1.5 converted.
            float fatDiff = (float) maxFatData.getFat() - (float) minFatData.getFat();
            String[] fatArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), Math.abs(fatDiff));
            if (fatDiff < 0){
                fatReduce.setText(setTitleTextSize(getString(R.string.fat_reduce)));
            }else {
                fatReduce.setText(setTitleTextSize(getString(R.string.fat_gain)));
            }
            String fat = fatArr[0] + " " +fatArr[1];
            fatReduce.setVisibility(View.VISIBLE);
            fatReduceValue.setVisibility(View.VISIBLE);
            fatReduceValue.setText(setTextSize(fat));
        }
    }

    /**
     * 设置天数文字的字体大小，数字加粗
     */
    private void setDateInterval(String str, int textSize) {
        // Requires a space in str: everything before the first space gets textSize dp and bold,
        // the rest 18dp. For "12 " plus the word, the space is at index 2, so "12" is 38dp bold.
        Spannable WordtoSpan = new SpannableString(str);
        //绝对大小（以dp为单位）
        WordtoSpan.setSpan(new AbsoluteSizeSpan(textSize, true), 0, str.indexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(18, true), str.indexOf(" "), str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, str.indexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        dateInterval.setText(WordtoSpan);
    }
    /**
     * 设置数值和单位的字体大小，数值加粗
     */
    private Spannable setTextSize(String str) {
        // Splits at the last space: the part before it is 38dp bold, the part after it 18dp. For
        // "3.5 ab" the last space is at index 3, so "3.5" is large and "ab" small.
        Spannable WordtoSpan = new SpannableString(str);
        //绝对大小（以dp为单位）
        WordtoSpan.setSpan(new AbsoluteSizeSpan(38, true), 0, str.lastIndexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, str.lastIndexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(18, true), str.lastIndexOf(" ") + 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return WordtoSpan;
    }
    /**
     * 设置标题的字体大小
     */
    private Spannable setTitleTextSize(String str) {
        Spannable WordtoSpan = new SpannableString(str);
        //绝对大小（以dp为单位）
        WordtoSpan.setSpan(new AbsoluteSizeSpan(18, true), 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return WordtoSpan;
    }
    /**
     * Both strings come from the same formatter, so the difference is usually whole days. A
     * remainder, such as a day shorter or longer by an hour, rounds up: 2 days and 23 hours gives
     * 2, plus 1 for the remainder, so 3. A parse failure returns 0.
     */
    private long caleDayNum() {
        long dayNum = 0;
        try {
            Date begin = sdf.parse(beginTime);
            Date finish = sdf.parse(endTime);
            dayNum = (finish.getTime() - begin.getTime()) / (1000 * 60 * 60 * 24);
            if ((finish.getTime() - begin.getTime()) % (1000 * 60 * 60 * 24) != 0){
                dayNum = dayNum + 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayNum;
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The getView check skips the work, including the dismiss, once the view is gone;
            // onDestroyView closes the dialog itself for that case.
            if (msg.what == UPDATE && getView() != null){
                progressDialog.dismiss();
                if (userInfoList != null){
                    initData();
                    checkPermission(false);
                    shareWayView.setVisibility(View.VISIBLE);
                }else {
                    T.showShort(mContext,R.string.no_data_create_pic);
                }
            }
        }
    };
    private void queryData() {
        // The dialog stays up until the handler dismisses it or the view is destroyed.
        progressDialog = ProgressDialog.show(getContext(),null,getString(R.string.loading));
        new Thread(){
            @Override
            public void run() {
                // The query runs off the calling thread; the message is sent only after the field
                // has been written, so the handler sees the result.
                userInfoList = usersSQLiteDAO.queryDateIntervalUserInfos(tableName, beginTime, endTime);
                handler.sendEmptyMessage(UPDATE);
            }
        }.start();
    }
    @OnClick({R.id.ll_actionbar_back, R.id.exchange_img, R.id.create_pic})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_actionbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.exchange_img:
                // Each press swaps which image goes in each view and flips isExchange.
                if(isExchange){
                    Glide.with(getContext()).load(img1).into(beforeImg);
                    Glide.with(getContext()).load(img2).into(afterImg);
                    isExchange = false;
                }else {
                    Glide.with(getContext()).load(img2).into(beforeImg);
                    Glide.with(getContext()).load(img1).into(afterImg);
                    isExchange = true;
                }
                break;
            case R.id.create_pic:
                queryData();
                break;
        }

    }

    @Override
    protected void beforeShare() {
        // Hides the action bar view before sharing; nothing here shows it again.
        titleView.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending result so the handler does not touch views that are already gone; a
        // message posted later by a query still running is ignored once the view is gone.
        handler.removeMessages(UPDATE);
        // Needed because a removed or late UPDATE never reaches the dismiss inside handleMessage.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
