/*
 * Feeds a month calendar grid: one CalendarCellView per CalendarCellBean, showing the day number,
 * dimming days outside the displayed month, and marking today and days that have records.
 * Measurement records are attached to cells by matching their date strings, and taps on in-month
 * cells move a single shared checked cell and hand the day's records to the listener. getView both
 * checks today's cell and may fire the listener, so the listener can run whenever that cell is
 * bound.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CalendarCellBean;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.ui.customview.CalendarCellView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历每日滑动的日期数据的适配器
 */
public class CalendarGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CalendarCellBean> cellBeanList;
    private OnClickDateListener onClickDateListener;
    private int padding;
    /**
     * Taken once at construction; if the adapter outlives midnight, today stays the older day.
     */
    private Date nowDate;  //当前日期
    /**
     * Only its month is used, to tell in-month cells from padding days of adjacent months.
     */
    private Calendar calendar; //显示的月份
    private SimpleDateFormat sdf; //日期格式
    /**
     * Shared by every cell so that at most one is shown checked; it is reassigned in getView and
     * on click.
     */
    private CalendarCellView currentCheckedView; //当前选中的cell

    public CalendarGridAdapter(Context context, ArrayList<CalendarCellBean> cellBeanList, Calendar calendar) {
        this.context = context;
        this.nowDate = new Date();
        this.calendar = calendar;
        this.cellBeanList = cellBeanList;
        this.padding = (int) context.getResources().getDimension(R.dimen.indicator_internal_padding);
        this.sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public Calendar getCalendar() {
        // A clone, so callers cannot shift the month this adapter compares against.
        return (Calendar) this.calendar.clone();
    }

    public ArrayList<CalendarCellBean> getCellBeanList() {
        // The list is copied but the beans inside are shared, so changes to their record lists are
        // visible here.
        return new ArrayList<>(cellBeanList);
    }

    public void updateCalendar(ArrayList<CalendarCellBean> cellBeanList, Calendar calendar) {
        this.cellBeanList = cellBeanList;
        this.calendar = calendar;
        notifyDataSetChanged();
    }

    public void updateCellBeanList(ArrayList<UserInfos> infoList){
        // Each record is compared with every cell, so the work grows with records times cells;
        // calling this again with the same records appends them a second time.
        for(int i=0;i<infoList.size(); i++){
            UserInfos infos = infoList.get(i);
            String dateStr = infos.getDate();
            for(int j=0;j<cellBeanList.size(); j++){
                CalendarCellBean cellBean = cellBeanList.get(j);
                // The cell date is formatted as yyyy-MM-dd with Locale.US so digits are ASCII and
                // can match the record's date string exactly.
                String time = sdf.format(cellBean.getDate());
                if(time.equals(dateStr)){
                    cellBean.getUserInfoList().add(infos);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickDateListener(OnClickDateListener onClickDateListener) {
        this.onClickDateListener = onClickDateListener;
    }

    @Override
    public Object getItem(int position) {
        return cellBeanList.get(position);
    }

    @Override
    public int getCount() {
        return cellBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its padding, gravity and background, so these are set only for a
        // new view.
        View v = convertView;
        if(null == v){
            v = new CalendarCellView(context);
            // Vertical padding is twice the horizontal one.
            v.setPadding(padding, padding*2, padding, padding*2);
            ((TextView)v).setGravity(Gravity.CENTER);
            v.setBackground(context.getResources().getDrawable(R.drawable.calendar_cell_bg));
        }
        final CalendarCellBean cellBean = (CalendarCellBean) getItem(position);
        TextView tv = (TextView) v;
        tv.setText(String.valueOf(cellBean.getDate().getDate()));
        CalendarCellView cellIndicator = (CalendarCellView) v;
        // Cleared first because a recycled view may still carry a checked state from another day.
        cellIndicator.setChecked(false);
        // Only the month is compared, not the year.
        if(calendar.getTime().getMonth() == cellBean.getDate().getMonth()){
            tv.setTextColor(context.getResources().getColor(R.color.white));
            // Today's cell gets red text, becomes the checked cell, and if it already holds
            // records the listener is told at once so the day's data shows without a tap.
            if(nowDate.getDate() == cellBean.getDate().getDate()
                    && nowDate.getMonth() == cellBean.getDate().getMonth()
                    && nowDate.getYear() == cellBean.getDate().getYear()){
                tv.setTextColor(context.getResources().getColor(R.color.red));
                currentCheckedView = cellIndicator;
                currentCheckedView.setChecked(true);
                if(null != onClickDateListener && null != cellBean.getUserInfoList() && cellBean.getUserInfoList().size()>0){
                    Log.d("TAG", "start has data: ");
                    onClickDateListener.onClickDate(cellBean.getDate(), cellBean.getUserInfoList());
                }
            }
        }else {
            tv.setTextColor(context.getResources().getColor(R.color.white_30));
        }
        // Any cell, in or out of the month, shows the data marker when its record list is
        // non-empty.
        if(null != cellBean.getUserInfoList() && cellBean.getUserInfoList().size()>0){
            cellIndicator.setHasData(true);
        }else {
            cellIndicator.setHasData(false);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on cells from adjacent months do nothing.
                if(calendar.getTime().getMonth() == cellBean.getDate().getMonth()){
                    if(v instanceof CalendarCellView){
                        if(null != currentCheckedView){
                            currentCheckedView.setChecked(false);
                        }
                        currentCheckedView = (CalendarCellView) v;
                        currentCheckedView.setChecked(true);
                    }
                    // Unlike the automatic call for today, a tap calls the listener even when the
                    // day's list is empty.
                    if(null != onClickDateListener && null != cellBean.getUserInfoList()){
                           onClickDateListener.onClickDate(cellBean.getDate(), cellBean.getUserInfoList());
                    }
                }
            }
        });
        return v;
    }

    public interface OnClickDateListener{
        void onClickDate(Date date, ArrayList<UserInfos> dayDataList);
    }
}
