/*
 * Lets the user pick an hour and minute that is never later than the current time of day, then
 * returns it as "hour:minute" through OnTimeChangeListener. The constructor parses the starting
 * time into currentHour/currentMinute. onCreate then moves that time back to now if it is later,
 * and builds the hour list (00 up to the current hour) and the minute list. Changing the hour
 * rebuilds the minute wheel so the current hour only offers minutes up to now. selectHour and
 * selectMinute track the wheels and are read back in onQuery.
 */
package com.raltazo.iweight.ui.dialog;

import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.WheelTextAdapter;
import com.raltazo.iweight.ui.dialog.base.BaseSetInfoDialog;
import com.raltazo.iweight.wheel.OnWheelChangedListener;
import com.raltazo.iweight.wheel.OnWheelScrollListener;
import com.raltazo.iweight.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class SetTimeDialog extends BaseSetInfoDialog {
    private Context context;

    /**
     * Assigned by SetTimeDialog_ViewBinding, not in this class.
     */
    @BindView(R.id.wv_change_time_hour)
    WheelView wvChangeTimeHour;
    @BindView(R.id.wv_change_time_minute)
    WheelView wvChangeTimeMinute;

    /**
     * Both lists start at 00, so an item's index equals its numeric hour or minute.
     */
    private ArrayList<String> arrHour = new ArrayList<String>();
    private ArrayList<String> arrMinute = new ArrayList<String>();
    /**
     * These hold unpadded text until the wheels change them; onQuery pads them when it builds the
     * result.
     */
    private String selectHour;
    private String selectMinute;
    /**
     * Used both to split the incoming time and to join the outgoing one.
     */
    public static final String DATE_SPLIT = ":";
    private int currentHour, currentMinute;

    private OnTimeChangeListener listener;

    private WheelTextAdapter mHourAdapter, mMinuteAdapter;

    public interface OnTimeChangeListener {
        void onTimeChanged(String time);
    }

    public SetTimeDialog(Context context, String time, OnTimeChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        // Parsed in the constructor so currentHour and currentMinute are set before onCreate
        // builds the wheels. A time later than now is moved back to now when the wheels are built.
        initData(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData(context);
    }

    @Override
    protected View inflateContent(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_set_time, viewGroup, false);
    }

    @Override
    protected void onQuery() {
        dismiss();
        // Even if the minute wheel was never touched, selectMinute still holds the value set by
        // setDate.
        String hour = ParseData.addZero(selectHour);
        String minute = ParseData.addZero(selectMinute);
        listener.onTimeChanged(hour + DATE_SPLIT + minute);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    private void setData(final Context context) {

        initHour();

        // Example: now 14:30 and starting time "16:10" gives 16 > 14, so the selection becomes
        // 14:30; a start of "14:45" is also clamped because 45 > 30.
        if (currentHour > getHour() || (currentHour == getHour() && currentMinute > getMinute())) {
            setDate(getHour(), getMinute());
        }

        mHourAdapter = new WheelTextAdapter(context, arrHour, currentHour,
                R.color.black_light, R.color.gray);

        wvChangeTimeHour.setVisibleItems(5);
        wvChangeTimeHour.setViewAdapter(mHourAdapter);
        // Because the list starts at 00, the hour value itself is the item index.
        wvChangeTimeHour.setCurrentItem(currentHour);

        // Only the current hour is cut short, for example 00..30 at 14:30; earlier hours get all
        // 60 minutes, 00..59.
        if (currentHour == getHour()) {
            initMinute(getMinute());
        } else {
            initMinute(59);
        }

        mMinuteAdapter = new WheelTextAdapter(context, arrMinute, currentMinute, R.color.black_light, R.color.gray);

        wvChangeTimeMinute.setVisibleItems(5);
        wvChangeTimeMinute.setViewAdapter(mMinuteAdapter);
        wvChangeTimeMinute.setCurrentItem(currentMinute);

        wvChangeTimeHour.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                selectHour = currentText;
                mHourAdapter.setTextSize(currentText);
                // Parsing the shown text works because every item is built from an integer.
                currentHour = Integer.parseInt(currentText);
                updateMinuteUI(currentHour);
            }
        });

        wvChangeTimeHour.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                selectHour = currentText;
                mHourAdapter.setTextSize(currentText);
            }
        });

        wvChangeTimeMinute.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                selectMinute = currentText;
                mMinuteAdapter.setTextSize(currentText);
            }
        });

        wvChangeTimeMinute.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                selectMinute = currentText;
                mMinuteAdapter.setTextSize(currentText);
            }
        });
    }

    private void updateMinuteUI(int currentHour) {
        // Keeps the previous minute for earlier hours, but selecting the current hour jumps to the
        // current minute and trims the list to it.
        int m = Integer.parseInt(selectMinute);
        if (currentHour == getHour()) {
            m = getMinute();
            initMinute(m);
        } else {
            initMinute(59);
        }
        // A fresh adapter is needed because arrMinute was rebuilt; it uses theme colours rather
        // than the black/gray of the first build.
        mMinuteAdapter = new WheelTextAdapter(context, arrMinute, m, R.color.theme_color, R.color.theme_color_30);
        wvChangeTimeMinute.setVisibleItems(5);
        wvChangeTimeMinute.setViewAdapter(mMinuteAdapter);
        wvChangeTimeMinute.setCurrentItem(m);
    }

    private void initHour() {
        // Inclusive bound: at 14:xx this adds 15 items, 00..14; entries are only appended, never
        // cleared here.
        for (int i = 0; i <= getHour(); i++) {
            arrHour.add(ParseData.addZero(i + ""));
        }
    }

    private void initMinute(int m) {
        // Cleared first so the list is rebuilt to exactly m + 1 entries.
        arrMinute.clear();
        for (int i = 0; i <= m; i++) {
            arrMinute.add(ParseData.addZero(i + ""));
        }
    }

    /**
     * Each call reads the clock again, so comparisons always use the time at that moment.
     */
    public int getHour() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MINUTE);
    }

    public void initData(String defaultTime) {
        if (!TextUtils.isEmpty(defaultTime)) {
            // Expects "H:M"; text without the separator throws ArrayIndexOutOfBoundsException, and
            // non-numeric parts throw NumberFormatException. Leading zeros such as "08" parse
            // fine.
            String[] dates = defaultTime.split(SetTimeDialog.DATE_SPLIT);
            setDate(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]));
        } else {
            // An empty or null start time means the dialog opens at the current time.
            setDate(getHour(),getMinute());
        }
    }

    public void setDate(int hour, int minute) {
        // Keeps the string and int forms in step: the ints position the wheels and the strings
        // feed onQuery.
        this.selectHour = "" + hour;
        this.selectMinute = "" + minute;
        this.currentHour = hour;
        this.currentMinute = minute;
    }
}
