/*
 * Holds the chosen year, month and day in three fields and rebuilds the month and day wheels
 * whenever a wider field changes, so the offered ranges never pass today or the month's length.
 * The constructor parses the incoming date, setData builds the wheels once the dialog is created,
 * the change listeners update the fields and cascade from year to month to day, and onQuery
 * formats the fields back into a string. setStartYear has effect only before setData runs, because
 * the year range is fixed there.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.WheelTextAdapter;
import com.raltazo.iweight.ui.dialog.base.BaseSetInfoDialog;
import com.raltazo.iweight.wheel.OnWheelChangedListener;
import com.raltazo.iweight.wheel.OnWheelScrollListener;
import com.raltazo.iweight.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog for picking a date no later than today on year, month and day wheels. The date comes in
 * and goes out as "yyyy-MM-dd"; years start at the start year (1920 unless setStartYear changes it
 * before the dialog is shown).
 */
public class SetBirthDialog extends BaseSetInfoDialog {
    /**
     * This separator is used only to split the incoming date; the outgoing format writes its own
     * dashes.
     */
    public static final String DATE_SPLIT = "-";
    private static final int DEFAULT_START_YEAR = 1920;

    private Context context;
    private OnBirthChangeListener listener;
    private int startYear = DEFAULT_START_YEAR;
    /**
     * Month and day are 1-based here, while Calendar months and wheel items are 0-based. Each
     * boundary converts with +1 or -1.
     */
    private int selectYear, selectMonth, selectDay;

    private WheelView wvYear, wvMonth, wvDay;
    private WheelTextAdapter yearAdapter, monthAdapter, dayAdapter;

    public interface OnBirthChangeListener {
        void onBirthChanged(String birth);
    }

    /**
     * An empty date starts the wheels on today.
     */
    public SetBirthDialog(Context context, String birth, OnBirthChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        Calendar today = Calendar.getInstance();
        if (TextUtils.isEmpty(birth)) {
            selectYear = today.get(Calendar.YEAR);
            selectMonth = today.get(Calendar.MONTH) + 1;
            selectDay = today.get(Calendar.DAY_OF_MONTH);
        } else {
            // Expects three numeric parts; "1990-07-15" gives 1990, 7 and 15. Fewer parts, or a
            // part that is not a number, throws here.
            String[] dates = birth.split(DATE_SPLIT);
            selectYear = Integer.parseInt(dates[0]);
            selectMonth = Integer.parseInt(dates[1]);
            selectDay = Integer.parseInt(dates[2]);
        }
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setData looks up the wheel views, so it runs after super.onCreate.
        setData();
    }

    @Override
    protected View inflateContent(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_set_birth, container, false);
    }

    @Override
    protected void onQuery() {
        dismiss();
        // The output is zero-padded: 1990, 7, 5 becomes "1990-07-05". Locale.US keeps the digits
        // ASCII whatever the device language.
        listener.onBirthChanged(String.format(Locale.US, "%04d-%02d-%02d", selectYear, selectMonth, selectDay));
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    private void setData() {
        wvYear = findViewById(R.id.wv_birth_year);
        wvMonth = findViewById(R.id.wv_birth_month);
        wvDay = findViewById(R.id.wv_birth_day);

        // A date outside the offered years is moved to the nearest one.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // With start year 1920, a stored 1900 becomes 1920 and a future year becomes the current
        // one. The year wheel's item index is selectYear - startYear.
        selectYear = Math.max(startYear, Math.min(selectYear, currentYear));
        yearAdapter = new WheelTextAdapter(context, selectYear - startYear, R.color.black_light, R.color.gray,
                startYear, currentYear);
        wvYear.setVisibleItems(5);
        wvYear.setViewAdapter(yearAdapter);
        wvYear.setCurrentItem(selectYear - startYear);
        // Month is fixed before day because the day's maximum depends on the clamped month.
        updateMonth();
        updateDay();

        wvYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The item index maps back to a year by adding startYear; with start 1920, item 70
                // is 1990.
                selectYear = startYear + newValue;
                yearAdapter.setTextSize((String) yearAdapter.getItemText(newValue));
                // A new year can shrink the month range (the current year) or change February's
                // length, so both wheels are rebuilt. For example, moving from 2020-02-29 to 2021
                // clamps the day to 28.
                updateMonth();
                updateDay();
            }
        });
        wvMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Wheel item 0 is January.
                selectMonth = newValue + 1;
                monthAdapter.setTextSize((String) monthAdapter.getItemText(newValue));
                updateDay();
            }
        });
        wvDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectDay = newValue + 1;
                dayAdapter.setTextSize((String) dayAdapter.getItemText(newValue));
            }
        });

        // Each listener fetches its adapter through getAdapter on every call, because updateMonth
        // and updateDay replace monthAdapter and dayAdapter. A reference captured here would keep
        // pointing at a discarded adapter.
        wvYear.addScrollingListener(new TextSizeScrollListener() {
            @Override
            WheelTextAdapter getAdapter() {
                return yearAdapter;
            }
        });
        wvMonth.addScrollingListener(new TextSizeScrollListener() {
            @Override
            WheelTextAdapter getAdapter() {
                return monthAdapter;
            }
        });
        wvDay.addScrollingListener(new TextSizeScrollListener() {
            @Override
            WheelTextAdapter getAdapter() {
                return dayAdapter;
            }
        });
    }

    /**
     * Months run to 12, or to the current month in the current year; the selected month is kept
     * when it is still offered.
     */
    private void updateMonth() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1.
        int maxMonth = selectYear == today.get(Calendar.YEAR) ? today.get(Calendar.MONTH) + 1 : 12;
        // In May of the current year, a selected 9 becomes 5. The lower bound turns 0 or a
        // negative value into 1.
        selectMonth = Math.max(1, Math.min(selectMonth, maxMonth));
        // A new adapter is needed because the number of months changed.
        monthAdapter = new WheelTextAdapter(context, selectMonth - 1, R.color.black_light, R.color.gray, 1, maxMonth);
        wvMonth.setVisibleItems(5);
        wvMonth.setViewAdapter(monthAdapter);
        wvMonth.setCurrentItem(selectMonth - 1);
    }

    /**
     * Days run to the length of the selected month, or to today in the current month.
     */
    private void updateDay() {
        Calendar today = Calendar.getInstance();
        Calendar month = Calendar.getInstance();
        // clear() drops time and other fields so only the date set next counts. Day 1 avoids
        // rolling into the next month when the selected day is larger than this month's length.
        month.clear();
        month.set(selectYear, selectMonth - 1, 1);
        // February 2000 gives 29 and February 1900 gives 28.
        int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectYear == today.get(Calendar.YEAR) && selectMonth == today.get(Calendar.MONTH) + 1) {
            maxDay = today.get(Calendar.DAY_OF_MONTH);
        }
        // The day is kept when it still fits; day 31 in a 30-day month becomes 30.
        selectDay = Math.max(1, Math.min(selectDay, maxDay));
        dayAdapter = new WheelTextAdapter(context, selectDay - 1, R.color.black_light, R.color.gray, 1, maxDay);
        wvDay.setVisibleItems(5);
        wvDay.setViewAdapter(dayAdapter);
        wvDay.setCurrentItem(selectDay - 1);
    }

    /**
     * Restyles the wheel's items for the item it stopped on.
     */
    private abstract static class TextSizeScrollListener implements OnWheelScrollListener {
        abstract WheelTextAdapter getAdapter();

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // When scrolling stops, the items are restyled around the wheel's current item, read
            // from the wheel rather than from the date fields.
            getAdapter().setTextSize((String) getAdapter().getItemText(wheel.getCurrentItem()));
        }
    }
}
