/*
 * Shows a month calendar with a yyyy-MM title, a Sunday-first weekday header and a three-page
 * ViewPager whose pages hold the previous, current and following month as 42-cell grids. The
 * constructor inflates the layout, builds the weekday labels, builds the pages, then wires the
 * buttons and the pager. The field calendar is the shared record of the displayed month. When a
 * swipe or button press settles on an outer page, the three adapters pass their months along and
 * the pager snaps back to the middle page without animation. The newly exposed outer month is then
 * rebuilt, and the listener hears of the change.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.CalendarGridAdapter;
import com.raltazo.iweight.entity.CalendarCellBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 第二种分享界面日历
 */
public class ShareStyle2Calendar extends LinearLayout {

    private Button previous;
    private Button next;
    private ViewPager calendarPager;
    private TextView dateText;
    private GridView gridWeek;
    /**
     * Each adapter stays bound to the same grid for the life of the view, and only the data inside
     * it moves when months rotate, so this one always backs the middle page.
     */
    private CalendarGridAdapter nowCalendarGridAdapter;
    private CalendarGridAdapter prevCalendarGridAdapter;
    private CalendarGridAdapter nextCalendarGridAdapter;
    private ArrayList<GridView> gridViewList;

    private ArrayList<String> weekList;

    /**
     * Month shown in the title and reported to the listener; only the page-change handler moves
     * it, one month at a time.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Locale.US keeps the title's digits ASCII whatever the device locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);

    private OnMonthChangeListener onMonthChangeListener;

    public ShareStyle2Calendar(Context context) {
        this(context, null);
    }

    public ShareStyle2Calendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareStyle2Calendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initCalendarPager needs the views from initView and the labels from initWeek, and
        // initEvent needs the adapters initCalendarPager creates, so these calls cannot be
        // reordered.
        initView();
        initWeek();
        initCalendarPager();
        initEvent();
    }

    /**
     * The prev, now and next getters let callers reach each page's cells; which month each adapter
     * holds changes after every page rotation.
     */
    public CalendarGridAdapter getNowCalendarGridAdapter() {
        return nowCalendarGridAdapter;
    }

    public CalendarGridAdapter getPrevCalendarGridAdapter() {
        return prevCalendarGridAdapter;
    }

    public CalendarGridAdapter getNextCalendarGridAdapter() {
        return nextCalendarGridAdapter;
    }


    /**
     * Sunday comes first to match initCalendar, which starts every grid on a Sunday.
     */
    private void initWeek() {
        weekList = new ArrayList<>();
        weekList.add(getContext().getString(R.string.sunday));
        weekList.add(getContext().getString(R.string.monday));
        weekList.add(getContext().getString(R.string.tuesday));
        weekList.add(getContext().getString(R.string.wednesday));
        weekList.add(getContext().getString(R.string.thursday));
        weekList.add(getContext().getString(R.string.friday));
        weekList.add(getContext().getString(R.string.saturday));
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.share_style2_calendar_layout, this);
        previous = (Button) findViewById(R.id.previous);
        next = (Button) findViewById(R.id.next);
        dateText = (TextView) findViewById(R.id.date);
        gridWeek = (GridView) findViewById(R.id.week);
        calendarPager = (ViewPager) findViewById(R.id.calendar_viewpager);
    }


    /**
     * Each page gets its own clone, so moving prev or next by a month leaves the field untouched.
     */
    private void initCalendarPager() {
        Calendar now = (Calendar) calendar.clone();
        GridView grid1 = new GridView(getContext());
        grid1.setNumColumns(7);
        nowCalendarGridAdapter = new CalendarGridAdapter(getContext(), initCalendar(now), now);
        grid1.setAdapter(nowCalendarGridAdapter);

        Calendar prev = (Calendar) calendar.clone();
        prev.add(Calendar.MONTH, -1);
        GridView grid0 = new GridView(getContext());
        grid0.setNumColumns(7);
        prevCalendarGridAdapter = new CalendarGridAdapter(getContext(), initCalendar((prev)), prev);
        grid0.setAdapter(prevCalendarGridAdapter);

        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.MONTH, +1);
        GridView grid2 = new GridView(getContext());
        grid2.setNumColumns(7);
        nextCalendarGridAdapter = new CalendarGridAdapter(getContext(), initCalendar(next), next);
        grid2.setAdapter(nextCalendarGridAdapter);

        // List order fixes the page indexes: 0 is the previous month, 1 the current, 2 the next.
        gridViewList = new ArrayList<>();
        gridViewList.add(grid0);
        gridViewList.add(grid1);
        gridViewList.add(grid2);

        CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter(gridViewList);
        calendarPager.setAdapter(calendarPagerAdapter);

        WeekAdapter weekAdapter = new WeekAdapter(getContext(), weekList);
        gridWeek.setAdapter(weekAdapter);

        // Starting on the middle page leaves one page to move to in each direction.
        calendarPager.setCurrentItem(1);
        dateText.setText(sdf.format(calendar.getTime()));
    }

    private void initEvent() {
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts a scroll to the neighbouring page; the month shift happens in
                // onPageScrollStateChanged once the pager is idle.
                calendarPager.setCurrentItem(calendarPager.getCurrentItem() - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarPager.setCurrentItem(calendarPager.getCurrentItem() + 1);
            }
        });

        calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 is the idle state, so the shift runs after the scroll has settled, not
                // mid-swipe. Example: showing month M, a right swipe lands on page 0 (M-1);
                // calendar becomes M-1, next takes M's cells, the middle takes M-1's, the pager
                // jumps back to page 1 and page 0 is rebuilt for M-2.
                if (state == 0) {
                    // 向右到头
                    if (calendarPager.getCurrentItem() == 0) {
                        calendar.add(Calendar.MONTH, -1);
                        dateText.setText(sdf.format(calendar.getTime()));
                        // Copies run from the side being overwritten inward: next takes the middle
                        // first, then the middle takes prev, so no month is overwritten before it
                        // is copied.
                        nextCalendarGridAdapter.updateCalendar(nowCalendarGridAdapter.getCellBeanList(),
                                nowCalendarGridAdapter.getCalendar());
                        nowCalendarGridAdapter.updateCalendar(prevCalendarGridAdapter.getCellBeanList(),
                                prevCalendarGridAdapter.getCalendar());
                        // size() - 2 is the middle page (1); false skips the animation, and the
                        // jump is not seen because the middle now shows what page 0 showed.
                        calendarPager.setCurrentItem(gridViewList.size() - 2, false);

                        // This local shadows the field, which is why the listener call below names
                        // ShareStyle2Calendar.this.calendar to report the displayed month and not
                        // the prev page's month.
                        Calendar calendar = prevCalendarGridAdapter.getCalendar();
                        calendar.add(Calendar.MONTH, -1);
                        prevCalendarGridAdapter.updateCalendar(initCalendar(calendar), calendar);
                        if (onMonthChangeListener != null) {
                            onMonthChangeListener.onPreviousMonth(ShareStyle2Calendar.this.calendar.getTime());
                        }
                    }
                    // 向左到头
                    if (calendarPager.getCurrentItem() == gridViewList.size() - 1) {
                        calendar.add(Calendar.MONTH, +1);
                        dateText.setText(sdf.format(calendar.getTime()));
                        prevCalendarGridAdapter.updateCalendar(nowCalendarGridAdapter.getCellBeanList(),
                                nowCalendarGridAdapter.getCalendar());
                        nowCalendarGridAdapter.updateCalendar(nextCalendarGridAdapter.getCellBeanList(),
                                nextCalendarGridAdapter.getCalendar());
                        calendarPager.setCurrentItem(1, false);

                        Calendar calendar = nextCalendarGridAdapter.getCalendar();
                        calendar.add(Calendar.MONTH, +1);
                        nextCalendarGridAdapter.updateCalendar(initCalendar(calendar), calendar);
                        if (onMonthChangeListener != null) {
                            onMonthChangeListener.onNextMonth(ShareStyle2Calendar.this.calendar.getTime());
                        }
                    }
                }
            }
        });
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    /**
     * Serves the three fixed grids; pages are added to and removed from the container but never
     * recreated, so each grid keeps its adapter across swipes.
     */
    class CalendarPagerAdapter extends PagerAdapter {
        private ArrayList<GridView> list;

        CalendarPagerAdapter(ArrayList<GridView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }
    }

    /**
     * 星期
     */
    class WeekAdapter extends ArrayAdapter {
        WeekAdapter(Context context, ArrayList<String> list) {
            // Resource id 0 is never inflated because getView builds its own TextView.
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view is already a styled TextView, so only its text is reset below.
            if (convertView == null) {
                Context context = parent.getContext();
                TextView textView = new TextView(context);
                // setTextSize takes sp; the 35 below is dp converted to pixels for the cell
                // height.
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#ffffffff"));
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
                textView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, height));
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                convertView = textView;
            }
            String text = (String) getItem(position);
            TextView textView = (TextView) convertView;
            textView.setText(text);

            return convertView;
        }
    }

    /**
     * 生成6周的日期格子，从当月1号所在周的周日开始
     */
    private ArrayList<CalendarCellBean> initCalendar(Calendar calendar) {

        ArrayList<CalendarCellBean> calendarList = new ArrayList<>();

        // Works on a clone so the caller's calendar does not move. DAY_OF_WEEK runs from 1 for
        // Sunday to 7 for Saturday, so subtracting DAY_OF_WEEK - 1 days backs up to the Sunday on
        // or before the 1st; if the 1st is a Wednesday (4), the grid starts three days earlier.
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DATE, 1);
        first.add(Calendar.DAY_OF_MONTH, -(first.get(Calendar.DAY_OF_WEEK) - 1));

        // 42 cells always cover a whole month: a 31-day month starting on Saturday fills positions
        // 6 to 36. Leading and trailing cells hold days of the neighbouring months.
        while (calendarList.size() < 6 * 7) {
            CalendarCellBean calendarCellBean = new CalendarCellBean();
            // Each cell starts with its own empty user list.
            calendarCellBean.setUserInfoList(new ArrayList<>());
            calendarCellBean.setDate(first.getTime());
            calendarList.add(calendarCellBean);
            first.add(Calendar.DAY_OF_MONTH, 1);
        }

        return calendarList;
    }

    /**
     * Both callbacks get the newly displayed month, after the grids have been rotated.
     */
    public interface OnMonthChangeListener {
        void onNextMonth(Date date);

        void onPreviousMonth(Date date);
    }
}
