/*
 * Full-screen popup shown after a weight reading. It lets the user file the reading under the
 * current user, pick another stored user, or go add a new one. The constructor copies the user
 * list, drops the current user from the copy, inflates the layout, binds views and listeners, and
 * fills in the text. Each choice that stores data writes the shared FatData into a UserInfo, saves
 * it through the DAO, reports to OnSaveDataListener and dismisses. The close button reports
 * onCancel instead.
 */
package com.raltazo.iweight.ui.popupwindow;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.L;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.PopQueryDataAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnSaveDataListener;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.T;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class QueryDataPopWindow extends PopupWindow implements View.OnClickListener, PopQueryDataAdapter.OnSelectUserListener {

    private static final String TAG = "QueryDataPopWindow";

    private ImageView ivClosePop;
    private LinearLayout btnAddUser;
    private RecyclerView rvPopQueryData;
    private TextView tvSaveData;
    private TextView tvPopData;
    private TextView tvPopUnit;
    private TextView tvDataTitle;
    private TextView tvDataTips;
    private TextView tvAddUser;

    /**
     * Separate list, so removing the current user leaves the caller's list as it was.
     */
    private List<UserInfo> userList = new ArrayList<>();
    private UserInfo currentUser;
    /**
     * The single reading object; whichever path saves it attaches this same instance to the chosen
     * user.
     */
    private FatData fatData;
    private Context context;
    private boolean isBabyMode;
    private OnSaveDataListener listener;
    private UserInfosSQLiteDAO dao;

    public QueryDataPopWindow(Context context, List<UserInfo> userList, UserInfo user, FatData fatData,
                              boolean isBabyMode, OnSaveDataListener listener) {
        super(context);
        L.e(TAG, "QueryDataPopWindow");
        this.context = context;
        this.userList.addAll(userList);
        this.currentUser = user;
        this.fatData = fatData;
        this.isBabyMode = isBabyMode;
        this.listener = listener;
        dao = new UserInfosSQLiteDAO();
        // currentUser must not be null. A result of -1 means the name was not found and the copy
        // stays whole.
        int currentUserIndex = DataUtils.getCurrentUserIndex(currentUser.getName(), this.userList);
        if (currentUserIndex != -1) {
            this.userList.remove(currentUserIndex);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.pop_query_data, null);
        setContentView(view);
        setAnimationStyle(R.style.AnimPopQueryData);
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events such as back.
        setFocusable(true);
        initViews(view);
        initEvents();
        // setData writes into the views found by initViews, so it has to run after them.
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_pop:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_add_user:
                // Adds one for the current user, who was left out of the list. Example: 7 other
                // users give 8, so the add is refused and the popup stays open.
                int userCount = userList.size() + 1;
                if (userCount >= 8) {
                    T.showShort(context, R.string.cannot_add_more_user);
                    return;
                }

                if (listener != null) {
                    // The reading is handed on so it can be attached to the new user.
                    listener.toAddUser(fatData);
                }
                dismiss();
                break;
            case R.id.tv_save_data:
                // Saved with whatever BMI the reading already carries.
                currentUser.setFatData(fatData);
                dao.saveData(currentUser);
                if (listener != null) {
                    listener.onSaveData(currentUser);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private void initEvents() {
        ivClosePop.setOnClickListener(this);
        btnAddUser.setOnClickListener(this);
        tvSaveData.setOnClickListener(this);
    }

    private void initViews(View decorView) {
        ivClosePop = (ImageView) decorView.findViewById(R.id.iv_close_pop);
        btnAddUser = (LinearLayout) decorView.findViewById(R.id.btn_add_user);
        tvSaveData = (TextView) decorView.findViewById(R.id.tv_save_data);
        tvPopData = (TextView) decorView.findViewById(R.id.tv_pop_data);
        tvPopUnit = (TextView) decorView.findViewById(R.id.tv_pop_unit);
        tvDataTitle = (TextView) decorView.findViewById(R.id.tv_data_title);
        tvDataTips = (TextView) decorView.findViewById(R.id.tv_data_tips);
        tvAddUser = (TextView) decorView.findViewById(R.id.tv_add_user);
        rvPopQueryData = (RecyclerView) decorView.findViewById(R.id.rv_pop_query_data);
        PopQueryDataAdapter popQueryDataAdapter = new PopQueryDataAdapter(context, userList, this);
        rvPopQueryData.setAdapter(popQueryDataAdapter);
        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(popQueryDataAdapter);
        rvPopQueryData.setLayoutManager(new LinearLayoutManager(context));
        rvPopQueryData.addItemDecoration(headersDecoration);
        rvPopQueryData.addItemDecoration(new MyItemDecoration(context, 0, R.drawable.menu_history_divider));
    }

    private void setData() {
        if (isBabyMode) {
            tvDataTitle.setVisibility(View.VISIBLE);
            tvDataTips.setText(context.getString(R.string.query_data_baby_tips));
            tvAddUser.setText(R.string.query_data_add_baby);
        } else {
            tvDataTitle.setVisibility(View.GONE);
            tvDataTips.setText(context.getString(R.string.query_data_adult_tips, currentUser.getName()));
            tvAddUser.setText(R.string.query_data_add_user);
        }
        // Example: adc 0 and bfr 0 show the user list and the add button. Either value above zero
        // hides both, leaving only saving to the current user.
        if (fatData.getAdc() > 0 || fatData.getBfr() > 0) {
            btnAddUser.setVisibility(View.GONE);
            rvPopQueryData.setVisibility(View.GONE);
        } else {
            btnAddUser.setVisibility(View.VISIBLE);
            rvPopQueryData.setVisibility(View.VISIBLE);
        }
        // The weight is formatted in the current user's unit, narrowed to the byte the formatter
        // takes.
        tvPopData.setText(ZalvotiaBleConfig.getWeight(fatData.getWeight(), (byte) currentUser.getWeiUnit(), fatData.getDecInfo()));
        tvPopUnit.setText(DataUtils.getWeiUnitStr(context, (byte) currentUser.getWeiUnit()));
    }

    @Override
    public void onSelectUser(int position) {
        // Without a listener nothing is saved, but the popup still closes.
        if (listener != null) {
            // The position indexes the copy without the current user, which is the same list the
            // adapter shows.
            UserInfo userInfo = userList.get(position);
            // BMI is recomputed from the kg weight with the chosen user's height and age before
            // the reading is attached.
            fatData.setBmi(DataUtils.getBmi(DataUtils.getKgWeight(fatData), userInfo.getHeight(), userInfo.getAge()));
            userInfo.setFatData(fatData);
            dao.saveData(userInfo);
            listener.onSaveData(userInfo);
        }
        dismiss();
    }
}
