/*
 * Collects why the user wants to deactivate the account: one of six fixed reasons, each with a
 * type code from 100 to 105, plus free text. The confirm button joins the chosen reason and the
 * text into one string. It passes that string, with the type, to DisableAccountOkActivity, which
 * is started for a result; a RESULT_OK return closes this screen as well. initView sets the list's
 * layout manager, and initData fills the list and attaches the adapter.
 */
package com.raltazo.iweight.ui.account;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 注销帐号 原因 第一页
 */

public class DisableAccountActivity extends AppBaseActivity implements View.OnClickListener, DisableAccountWhereforeAdapter.OnItemClickListener {

    /**
     * Extra keys that DisableAccountOkActivity reads back for the summary string and the reason
     * type.
     */
    public static final String DISABLE_ACCOUNT_DATA = "data";
    public static final String DISABLE_ACCOUNT_TYPE = "type";

    private EditText et_disable_account_wherefore_data;
    private RecyclerView rv_stop_user_wherefore;
    private List<DisableAccountWhereforeBean> mList;
    private DisableAccountWhereforeAdapter mAdapter;
    private Button btn_disable_account_ok;
    // 终止界面的识别码  识别 是否关闭此界面
    private static int DISABLE_ACCOUNT = 0x02;
    private String mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disable_account;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        btn_disable_account_ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(getString(R.string.account_security_deactivate_account));
        }
        mList = new ArrayList<>();
        mList.add(new DisableAccountWhereforeBean(
                100,
                getString(R.string.account_security_deactivate_account_r1)
        ));
        mList.add(new DisableAccountWhereforeBean(
                101,
                getString(R.string.account_security_deactivate_account_r2)
        ));

        mList.add(new DisableAccountWhereforeBean(
                102,
                getString(R.string.account_security_deactivate_account_r3)
        ));

        mList.add(new DisableAccountWhereforeBean(
                103,
                getString(R.string.account_security_deactivate_account_r4)
        ));

        mList.add(new DisableAccountWhereforeBean(
                104,
                getString(R.string.account_security_deactivate_account_r5)
        ));

        mList.add(new DisableAccountWhereforeBean(
                105,
                getString(R.string.account_security_deactivate_account_r6)
        ));

        mAdapter = new DisableAccountWhereforeAdapter(mContext, mList, this);
        rv_stop_user_wherefore.setAdapter(mAdapter);
        // Prefix onto which the chosen reason and the free text are appended at confirm time.
        mData = "注销账户:";
    }

    @Override
    protected void initView() {
        et_disable_account_wherefore_data = findViewById(R.id.et_disable_account_wherefore_data);
        btn_disable_account_ok = findViewById(R.id.btn_disable_account_ok);
        rv_stop_user_wherefore = findViewById(R.id.rv_stop_user_wherefore);

        rv_stop_user_wherefore.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_disable_account_ok:
                String data = et_disable_account_wherefore_data.getText().toString().trim();
                // Falls back to the first reason, type 100, when there is no adapter; otherwise
                // the adapter's selected index picks the entry.
                int selectOk = 0;
                if (mAdapter != null) {
                    selectOk = mAdapter.getSelectOk();
                }

                DisableAccountWhereforeBean bean = mList.get(selectOk);
                // Example: with the reason at index 2 picked and the text abc, the string becomes
                // the prefix, that reason's label, a colon, then abc, and its type 102 is sent as
                // a separate extra.
                mData = mData + bean.getName() + ":" + data;
                Intent intent = new Intent(mContext, DisableAccountOkActivity.class);
                intent.putExtra(DISABLE_ACCOUNT_TYPE, mList.get(selectOk).getType());
                intent.putExtra(DISABLE_ACCOUNT_DATA, mData);
                startActivityForResult(intent, DISABLE_ACCOUNT);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Choosing a reason only hides the soft keyboard; the choice itself is read from the
        // adapter at confirm time.
        onTriggerHideKeyBoard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DISABLE_ACCOUNT && resultCode == RESULT_OK) {
            // A successful deactivation further on also closes this reason page.
            finish();
        }
    }

    @Override
    protected void initWindows() {
        // Keeps the base window setup, then adds pan mode so the keyboard shifts the window
        // instead of resizing the layout.
        super.initWindows();
        Window window = getWindow();
        /**
         *  设置 当前页面 启动 adjustPan
         */
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
