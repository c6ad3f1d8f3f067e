/*
 * Shows one user's measurements for one day and lets each be opened or deleted. onCreate finds the
 * user by name and login e-mail and loads that day's rows into dayCodes. The inner adapter renders
 * dayCodes directly, so the list and the adapter must change together. A delete goes to the server
 * first, and VolleyConnectServer answers in onDeleteState with the row's position. Only then are
 * the local table row and the list entry removed and isDataChanged set. Back and navigation both
 * set the result before leaving.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnDeleteDataListener;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

import java.util.ArrayList;

/**
 * One day's measurements of the user named in USER_INFO (day in RECORD_DATA_TIME): a tap opens
 * the record's details, the bin deletes it on the server and then locally. Returns
 * RECORD_DATA_CHANGED.
 */
public class DayHistoryActivity extends BaseActivity implements OnDeleteDataListener {

    private UserInfosSQLiteDAO dao;
    private UserInfo userInfo;
    private String email;
    /**
     * Rows for the day and the adapter's only data. Change it only together with a matching notify
     * call.
     */
    private ArrayList<UserCodes> dayCodes = new ArrayList<>();
    private DayHistoryAdapter adapter;
    private TextView tvEmpty;
    /**
     * Becomes true after the first successful delete and stays true. Returned as
     * RECORD_DATA_CHANGED.
     */
    private boolean isDataChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String date = getIntent().getStringExtra("RECORD_DATA_TIME");
        String name = getIntent().getStringExtra("USER_INFO");
        setActTitle(date);
        dao = new UserInfosSQLiteDAO();
        // E-mail of the logged-in account, or an empty string if none is stored. Used for the user
        // lookup and for the server delete.
        email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        userInfo = dao.queryCurrentUser(name, email, false);
        // The chart's day is "yyyy/MM/dd" (getDataAvg); the table stores "yyyy-MM-dd".
        dao.queryDatasOfDay(userInfo.getDataTableName(), date.replace('/', '-'), dayCodes, 0);
        // The views are built after the query, so the first showEmpty sees the loaded rows.
        initViews();
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.activity_day_history, viewGroup, false);
    }

    private void initViews() {
        tvEmpty = findViewById(R.id.tv_day_history_empty);
        RecyclerView rvDayHistory = findViewById(R.id.rv_day_history);
        adapter = new DayHistoryAdapter();
        rvDayHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDayHistory.addItemDecoration(new MyItemDecoration(this, 0, R.drawable.divider_horizontal_1px));
        rvDayHistory.setAdapter(adapter);
        showEmpty();
    }

    private void showEmpty() {
        // Called at start and after each delete. The empty text shows exactly when dayCodes has no
        // rows.
        tvEmpty.setVisibility(dayCodes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void toDetail(FatData fatData) {
        Intent intent = new Intent(this, DetailDataActivity.class);
        // The detail screen gets the record itself and the user's name under the same USER_INFO
        // key this screen was opened with.
        intent.putExtra("data", fatData);
        intent.putExtra("USER_INFO", userInfo.getName());
        startActivity(intent);
    }

    private void deleteData(int position) {
        FatData fatData = dayCodes.get(position).getFatData();
        // The loading dialog stays up until onDeleteState hides it, on success or failure.
        showLoadingDialog(-1);
        // The position travels with the request and comes back in onDeleteState, so the callback
        // knows which row was meant.
        VolleyConnectServer.deleteSingleData(email, userInfo.getName(), fatData.getDate(), fatData.getTime(),
                this, position);
    }

    /**
     * The local row is removed only once the server has deleted it.
     */
    @Override
    public void onDeleteState(boolean success, int position) {
        hideLoadingDialog();
        // The position is checked again because it was taken before the request. An out-of-range
        // position is reported as a failure, the same as a server error.
        if (success && position >= 0 && position < dayCodes.size()) {
            FatData fatData = dayCodes.get(position).getFatData();
            // The local row is found by the record's date and time in the user's own data table.
            dao.deleteSingleData(userInfo.getDataTableName(), fatData.getDate(), fatData.getTime());
            dayCodes.remove(position);
            adapter.notifyItemRemoved(position);
            // Rows after the removed one rebind to their new positions. With 5 rows, removing
            // position 1 leaves 4 and refreshes positions 1 to 3 (count 4 - 1 = 3).
            adapter.notifyItemRangeChanged(position, dayCodes.size() - position);
            isDataChanged = true;
            showEmpty();
            T.showShort(this, R.string.shanchuchenggong);
        } else {
            T.showShort(this, R.string.shanchushibai);
        }
    }

    @Override
    protected void onNavigationClick() {
        setDayResultToActivity();
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        setDayResultToActivity();
        super.onBackPressed();
    }

    /**
     * Always RESULT_OK; the flag tells the caller whether anything was deleted. It must run before
     * super finishes the activity, or the caller never receives it.
     */
    private void setDayResultToActivity() {
        Intent intent = new Intent();
        intent.putExtra("RECORD_DATA_CHANGED", isDataChanged);
        setResult(Activity.RESULT_OK, intent);
    }

    private class DayHistoryAdapter extends RecyclerView.Adapter<DayHistoryHolder> {

        @NonNull
        @Override
        public DayHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DayHistoryHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_day_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DayHistoryHolder holder, int position) {
            FatData fatData = dayCodes.get(position).getFatData();
            holder.tvTime.setText(fatData.getTime());
            // The weight is formatted in the user's own weight unit, using the record's decimal
            // info.
            holder.tvWeight.setText(DataUtils.getWeightStr(fatData.getWeight(), (byte) userInfo.getWeiUnit(),
                    fatData.getDecInfo(), DayHistoryActivity.this));
            // A body fat rate of zero or less shows the no-data string. Otherwise the rate is kept
            // to one decimal and % is appended.
            holder.tvBfr.setText(fatData.getBfr() <= 0 ? getString(R.string.zanwu)
                    : ParseData.keepDecimal(fatData.getBfr(), 1) + "%");
        }

        @Override
        public int getItemCount() {
            return dayCodes.size();
        }
    }

    private class DayHistoryHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvWeight;
        TextView tvBfr;

        DayHistoryHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_day_history_time);
            tvWeight = itemView.findViewById(R.id.tv_day_history_weight);
            tvBfr = itemView.findViewById(R.id.tv_day_history_bfr);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so after deletions a tap
                    // maps to the row now shown.
                    toDetail(dayCodes.get(getLayoutPosition()).getFatData());
                }
            });
            itemView.findViewById(R.id.iv_day_history_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also uses the position at click time, which is what deleteData sends with
                    // the server request.
                    deleteData(getLayoutPosition());
                }
            });
        }
    }
}
