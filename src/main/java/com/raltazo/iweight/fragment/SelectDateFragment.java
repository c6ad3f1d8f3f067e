/*
 * Lets the user pick a begin and end date on a month calendar, then opens the style-2 share screen
 * for that range. The previous, current and next month grids of the calendar are filled by loaders
 * with ids -1, 0 and 1. Each loader queries the current user's data table for one whole month.
 * Tapping a day lists that day's records in a table whose first row is the header. The two date
 * labels start from the bundle's range and can be overwritten with the tapped day. On compare, the
 * dates are put in order and checked against today and the database before the next fragment
 * replaces this one.
 */
package com.raltazo.iweight.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.CalendarGridAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.ui.customview.ShareStyle2Calendar;
import com.raltazo.iweight.utils.QueryUserInfoLoader;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the four buttons and as the callbacks for all three month
 * loaders, which it tells apart only by loader id.
 */
public class SelectDateFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<ArrayList<UserInfos>> {
    private View backBtn;
    private ShareStyle2Calendar calendarView;
    private Button setBeginDate;
    private Button setEndDate;
    private Button compareBtn;
    private TextView endDate;
    private TextView beginDate;
    private ListView listView;
    private UserInfosSQLiteDAO usersSQLiteDAO;
    private String tableName;
    /**
     * Last day tapped on the current-month grid; it is null until the first tap, and the set-begin
     * and set-end buttons do nothing while it is null.
     */
    private Date selectedDate;
    /**
     * Today as an integer in yyyyMMdd form, so comparing two such integers orders the dates;
     * compare uses it to reject a range lying entirely after today.
     */
    private int nowDateValue;
    /**
     * Used once with the pattern yyyyMMdd to build nowDateValue, and afterwards with yyyy/MM/dd to
     * print selected days into the date labels.
     */
    private SimpleDateFormat sdf;
    /**
     * Rows of the day table; the adapter holds this same list object, so callers change it in
     * place and then call notifyDataSetChanged.
     */
    private ArrayList<ListDataBean> dataList;
    /**
     * Header row, kept so the table can be reset to just this row.
     */
    private ListDataBean title;
    private BaseAdapter adapter;
    /**
     * User whose table is shown; its weight unit drives the conversion of every listed weight.
     */
    private UserInfos userInfos_current;

    /**
     * Expects the bundle to carry beginDate and endDate strings in yyyy-MM-dd form and,
     * optionally, SHARE_USER_NAME; onCreateView reads the two dates without null checks.
     */
    public static SelectDateFragment newInstance(Bundle bundle) {
        SelectDateFragment fragment = new SelectDateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_select_date, container, false);
        calendarView = inflate.findViewById(R.id.share_style2_calendar);
        backBtn = inflate.findViewById(R.id.ll_actionbar_back);
        setBeginDate = inflate.findViewById(R.id.set_begin_date);
        setEndDate = inflate.findViewById(R.id.set_end_date);
        beginDate = inflate.findViewById(R.id.begin_date);
        endDate = inflate.findViewById(R.id.end_date);
        compareBtn = inflate.findViewById(R.id.compare_btn);
        listView = inflate.findViewById(R.id.listView);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(StringConstant.SPFILE_NAME, Context.MODE_PRIVATE);
        String shareUserName;
        // An empty or absent share user name falls back to the current user name stored in
        // preferences.
        if (TextUtils.isEmpty(getArguments().getString(SelectShareStyleFragment.SHARE_USER_NAME))) {
            shareUserName = sharedPreferences.getString(StringConstant.SP_CurrentUserName, "");
        } else {
            shareUserName = getArguments().getString(SelectShareStyleFragment.SHARE_USER_NAME);
        }
        String loginAddress = sharedPreferences.getString(StringConstant.SP_Login_ADDRESS, "");
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        userInfos_current = usersSQLiteDAO.getCurrentUser(shareUserName, loginAddress);
        tableName = userInfos_current.getDataChartName();
        Log.d("TAG", "tableName: " + tableName + "   user name : " + shareUserName);
        sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date date = new Date();
        nowDateValue = Integer.valueOf(sdf.format(date));
        // After this switch, every later sdf.format in the class yields yyyy/MM/dd, the form that
        // the date labels and the compare parsing expect.
        sdf.applyPattern("yyyy/MM/dd");
        Log.d("TAG", "nowDateValue: " + nowDateValue);
        String end_date = (String) getArguments().get("endDate");
        String start_date = (String) getArguments().get("beginDate");
        // Labels show slashes; compare later turns them back into digits or dashes.
        endDate.setText(end_date.replace("-", "/"));
        beginDate.setText(start_date.replace("-", "/"));
        // The listeners registered in initEvent read dataList and adapter only when they fire, and
        // initData creates both straight after.
        initEvent();
        initData();
        // Loaders start after the view is laid out. Only the previous (-1) and current (0) months
        // load at once; the next month (1) is created on the first forward month change.
        inflate.post(new Runnable() {
            @Override
            public void run() {
                getLoaderManager().initLoader(-1, null, SelectDateFragment.this);
                getLoaderManager().initLoader(0, null, SelectDateFragment.this);
            }
        });
        return inflate;
    }

    private void initEvent() {
        backBtn.setOnClickListener(this);
        setBeginDate.setOnClickListener(this);
        setEndDate.setOnClickListener(this);
        compareBtn.setOnClickListener(this);
        // Only the grid returned by getNowCalendarGridAdapter gets a tap listener.
        calendarView.getNowCalendarGridAdapter().setOnClickDateListener(new CalendarGridAdapter.OnClickDateListener() {
            @Override
            public void onClickDate(Date date, ArrayList<UserInfos> userInfos) {
                selectedDate = date;
                Log.d("TAG", "onClickDate: " + userInfos);
                Log.d("TAG", "----------onClickDate: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDate());
                // Resets the table to just the header. When only the header is present the list is
                // left as it is, so the header stays at index 0 either way.
                if (dataList.size() != 1) {
                    dataList.clear();
                    dataList.add(title);
                }
                // An empty list leaves only the header, so a day without records shows an empty
                // table.
                if (userInfos.size() > 0) {
                    for (int i = 0; i < userInfos.size(); i++) {

                        UserInfos userInfo = userInfos.get(i);
                        // Returns the converted number and its unit as two strings, which are
                        // joined below into one weight cell.
                        String[] weightAndUnit = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfo.getWeight());
                        // The time cell keeps the first five characters of the stored time. BMI
                        // and body fat rate are rounded to one decimal, the latter with a percent
                        // sign; for example, 22.46 becomes 22.5.
                        ListDataBean listDataBean = new ListDataBean(userInfo.getTime().substring(0, 5), weightAndUnit[0] + weightAndUnit[1],
                                String.format("%.1f", userInfo.getBmi()),
                                String.format("%.1f%%", userInfo.getBfr()));
                        dataList.add(listDataBean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        calendarView.setOnMonthChangeListener(new ShareStyle2Calendar.OnMonthChangeListener() {
            @Override
            public void onNextMonth(Date date) {
                Log.i("TAG", "onNextMonth: ");
                // Loader 1 does not exist until the first move forward, so it is created then and
                // restarted on later moves to query the new next month.
                Loader loader = getLoaderManager().getLoader(1);
                if (loader == null) {
                    Log.d("TAG", "getLoaderManager().getLoader(1) == null:" + (getLoaderManager().getLoader(1) == null));
                    getLoaderManager().initLoader(1, null, SelectDateFragment.this);
                } else {
                    Log.d("TAG", "restartLoader: id 1");
                    getLoaderManager().restartLoader(1, null, SelectDateFragment.this);
                }
                // The tapped day belonged to the old month, so the table drops back to the header.
                dataList.clear();
                dataList.add(title);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPreviousMonth(Date date) {
                Log.i("TAG", "onPreviousMonth: ");
                Log.d("TAg", "restartLoader: id -1");
                // restartLoader creates or replaces loader -1, so it re-queries whatever month the
                // previous grid now holds.
                getLoaderManager().restartLoader(-1, null, SelectDateFragment.this);
                dataList.clear();
                dataList.add(title);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
        // Header texts are localized strings placed in the same four cells as the data rows.
        title = new ListDataBean(getString(R.string.shijian), getString(R.string.weight), getString(R.string.BMI), getString(R.string.BFR));
        dataList.add(title);
        // The adapter works on dataList itself rather than on a copy.
        adapter = new ListDataAdapter(dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_actionbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.set_begin_date:
                // Copies the tapped day into the label and flashes it; with no day tapped yet, the
                // button does nothing.
                if (selectedDate != null) {
                    beginDate.setText(sdf.format(selectedDate));
                    startAnimation(beginDate);
                }
                break;
            case R.id.set_end_date:
                if (selectedDate != null) {
                    endDate.setText(sdf.format(selectedDate));
                    startAnimation(endDate);

                }
                break;
            case R.id.compare_btn:
                // Labels hold yyyy/MM/dd. Removing the slashes gives comparable yyyyMMdd integers,
                // and replacing them with dashes gives the yyyy-MM-dd text used by the database
                // query and the next fragment.
                int beginValue = Integer.valueOf(beginDate.getText().toString().replace("/", ""));
                int endValue = Integer.valueOf(endDate.getText().toString().replace("/", ""));
                String beginText = beginDate.getText().toString().replace("/", "-");
                String endText = endDate.getText().toString().replace("/", "-");
                // The query always receives the earlier date first; equal dates pass the same text
                // twice.
                int queryHasDate = beginValue < endValue ? usersSQLiteDAO.queryHasDate(tableName, beginText, endText)
                        : usersSQLiteDAO.queryHasDate(tableName, endText, beginText);
                // Rejected when both ends lie after today or when queryHasDate finds no records; a
                // range that starts on or before today passes the first test.
                if ((beginValue > nowDateValue && endValue > nowDateValue) || queryHasDate <= 0) {
                    Toast.makeText(getContext(), R.string.time_no_data, Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    // The bundle is written in date order, whichever label holds the earlier day.
                    if (beginValue < endValue) {
                        bundle.putString("beginDate", beginText);
                        bundle.putString("endDate", endText);
                    } else {
                        bundle.putString("beginDate", endText);
                        bundle.putString("endDate", beginText);
                    }
                    replaceFragment(bundle);
                }
                break;
        }
    }

    private void startAnimation(final View view) {
        // Animates 0 to 3 over 400 ms. Even values set one background and odd values the other, so
        // the label flashes and ends on the drawable for the final odd value 3.
        ValueAnimator animator = ValueAnimator.ofInt(0, 3);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Cancels once the fragment is detached, since getResources needs an attached
                // activity.
                if (getActivity() != null && isAdded()) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    if (animatedValue % 2 == 0) {
                        view.setBackground(getResources().getDrawable(R.drawable.share_style3_text_bg));
                    } else {
                        view.setBackground(getResources().getDrawable(R.drawable.share_compare_bg));
                    }
                } else {
                    animation.cancel();
                }

            }
        });
        animator.setDuration(400L);
        animator.start();
    }

    private void replaceFragment(Bundle bundle) {
        ShareStyle2Fragment fragment = ShareStyle2Fragment.newInstance(bundle);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Pops the top back-stack entry before committing. When this screen was reached from the
        // style-selection screen, that entry is the one that added this fragment, so Back from the
        // share screen skips this date picker.
        manager.popBackStack();
        transaction.replace(R.id.zh_share_fragment_contain, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @NonNull
    @Override
    public Loader<ArrayList<UserInfos>> onCreateLoader(int id, @Nullable Bundle args) {
        String startDate;
        String endDate;
        // Local dashed format matching the loader's date parameters; it shadows the field, which
        // is in slash form by now.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar instance;
        switch (id) {
            case -1:
                Log.i("TAG", "onCreateLoader: previous");
                // Any id other than -1 and 1, in practice 0, maps to the current month.
                instance = calendarView.getPrevCalendarGridAdapter().getCalendar();
                break;
            case 1:
                Log.i("TAG", "onCreateLoader: next");
                instance = calendarView.getNextCalendarGridAdapter().getCalendar();
                break;
            default:
                Log.i("TAG", "onCreateLoader: now");
                instance = calendarView.getNowCalendarGridAdapter().getCalendar();
                break;

        }
        // Moves to the 1st, then rolls the day back by one. roll wraps inside the month without
        // changing it, so day 1 becomes the last day, e.g. the 30th of a 30-day month, and start
        // and end span the whole month.
        instance.set(Calendar.DAY_OF_MONTH, 1);
        startDate = sdf.format(instance.getTime());
        instance.roll(Calendar.DAY_OF_MONTH, -1);
        endDate = sdf.format(instance.getTime());
        Log.i("TAG", "loader id:" + id + "  startDate:" + startDate + "   endDate:" + endDate);
        return new QueryUserInfoLoader(getContext(), tableName, startDate, endDate);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<UserInfos>> loader, ArrayList<UserInfos> data) {
        // Routes each result to the grid that matches the loader id; a null result or a missing
        // grid leaves that grid unchanged.
        switch (loader.getId()) {
            case -1:
                Log.d("TAG", "previous onLoadFinished: data == null" + (data == null));
                if (data != null && calendarView.getPrevCalendarGridAdapter() != null) {
                    Log.i("TAG", "previous onLoadFinished: " + data);
                    calendarView.getPrevCalendarGridAdapter().updateCellBeanList(data);
                }
                break;
            case 0:
                Log.d("TAG", "now onLoadFinished: data == null" + (data == null));
                if (data != null && calendarView.getNowCalendarGridAdapter() != null) {
                    Log.i("TAG", "now onLoadFinished: " + data);
                    calendarView.getNowCalendarGridAdapter().updateCellBeanList(data);
                }
                break;
            case 1:
                Log.d("TAG", "next onLoadFinished: data == null" + (data == null));
                if (data != null && calendarView.getNextCalendarGridAdapter() != null) {
                    Log.i("TAG", "next onLoadFinished: " + data);
                    calendarView.getNextCalendarGridAdapter().updateCellBeanList(data);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<UserInfos>> loader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "SelectDateFragment onDestroy: ");
    }

    /**
     * One table row as display strings: time, weight with unit, BMI and fat rate.
     */
    class ListDataBean {
        String date;
        String weight;
        String BMI;
        String fatRate;

        public ListDataBean(String date, String weight, String BMI, String fatRate) {
            this.date = date;
            this.weight = weight;
            this.BMI = BMI;
            this.fatRate = fatRate;
        }
    }

    /**
     * Reads directly from the list passed in, so changes to dataList show after
     * notifyDataSetChanged.
     */
    class ListDataAdapter extends BaseAdapter {
        ArrayList<ListDataBean> list;

        ListDataAdapter(ArrayList<ListDataBean> list) {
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
            // Position doubles as the id; rows have no stable identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered, and stores its four TextViews
            // in a holder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_date_listview_item, parent, false);
                AdapterHolder holder = new AdapterHolder();
                holder.dateTv = convertView.findViewById(R.id.date);
                holder.weightTv = convertView.findViewById(R.id.weight);
                holder.BMITv = convertView.findViewById(R.id.bmi);
                holder.fatRateTV = convertView.findViewById(R.id.fat_rate);
                convertView.setTag(holder);
            }
            ListDataBean data = (ListDataBean) getItem(position);
            AdapterHolder holder = (AdapterHolder) convertView.getTag();
            holder.dateTv.setText(data.date);
            holder.weightTv.setText(data.weight);
            holder.BMITv.setText(data.BMI);
            holder.fatRateTV.setText(data.fatRate);
            return convertView;
        }
    }

    /**
     * View holder cached as the row view's tag.
     */
    class AdapterHolder {
        TextView dateTv, weightTv, BMITv, fatRateTV;
    }
}
