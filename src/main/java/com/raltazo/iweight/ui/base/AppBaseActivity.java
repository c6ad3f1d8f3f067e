/*
 * Base for portrait activities that give a layout either as a resource id or as a ready-built
 * view, then run a fixed setup chain in a set order. Subclasses fill in the abstract hooks for
 * views, data, listeners and handler messages, and may override the right-button action, the back
 * action and the saved-state hook. The toolbar is optional and is found by id. Messages posted to
 * mHandler reach uiHandlerMessage only while the activity is still reachable, and all pending
 * messages are removed in onDestroy.
 */
package com.raltazo.iweight.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;

import java.lang.ref.WeakReference;

/**
 * 通用activity
 * 1.通用
 * 2.带toolbar的activity
 **/
public abstract class AppBaseActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected TextView mTvTopTitle;
    protected Context mContext;
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    protected String TAG = this.getClass().getName();

    //状态栏颜色
    protected int mStatusBarColor;
    /**
     * Built during construction, so it uses the looper of the thread that creates the activity.
     */
    protected Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutView = null;

        // A non-zero layout id wins over getLayoutView. If both are absent, no content is set,
        // init never runs and mContext stays null.
        if (getLayoutId() != 0) {
            initWindows();
            setContentView(getLayoutId());
            // The saved-state hook runs before init, so state restored there is ready in initView
            // and initData.
            SaveActivityData(savedInstanceState);
            mContext = this;
            init();
        } else if (getLayoutView() != null) {
            initWindows();
            layoutView = getLayoutView();
            setContentView(layoutView);
            SaveActivityData(savedInstanceState);
            mContext = this;
            init();
        }

    }

    /**
     * 初始化窗口设置
     */
    protected void initWindows() {
        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarColor(mStatusBarColor);
    }

    protected void setStatusBarColor(int color) {
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && color != 0) {
            // Without this flag the window does not draw the status bar background, and the colour
            // set on the next line would not show.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    /*
    保存activity数据
     */
    protected void SaveActivityData(Bundle savedInstanceState) {
    }

    /*初始化*/
    protected final void init() {
        // The toolbar must be found first so that addInit and initView can already use mToolbar
        // and mTvTopTitle.
        findTopView();
        //添加初始化
        addInit();
        initView();
        initData();
        initListener();
    }

    protected void addInit() {
    }

/**
 * 顶部视图
 * */
    private void findTopView() {
        //第一步，寻找控件
        mToolbar = (Toolbar) findViewById(R.id.tb_public_title);
        mTvTopTitle = (TextView) findViewById(R.id.tv_public_title);
        //判断是否采用toolbar方式
        if (mToolbar != null) {
            // Only a registered toolbar sends home and menu clicks to onOptionsItemSelected.
            setSupportActionBar(mToolbar);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mToolbar != null) {
            // Clears the title the support action bar puts on the toolbar, so only the mTvTopTitle
            // text is shown.
            mToolbar.setTitle("");
        }
    }

    /**
     * toolbar选择项
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            myFinish();
            return true;
        }
        // The right-side menu item is handled here only if the subclass's menu has an item with
        // this id.
        if (itemId == R.id.img_public_right) {
            onClickRight();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*右键监听*/
    protected void onClickRight() {
    }

    /**
     * 处理后退键
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; held-key repeats go to super, so myFinish runs
        // once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            myFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 视图初始化
     **/
    protected abstract void initView();

    /**
     * 数据初始化
     **/
    protected abstract void initData();

    /**
     * 监听初始化
     **/
    protected abstract void initListener();

    /**
     * 处理Message消息
     **/
    protected abstract void uiHandlerMessage(Message msg);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AppBaseActivity> mActivity;

        MyHandler(AppBaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the activity has been collected.
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().uiHandlerMessage(msg);
        }
    }

    /**
     * 加载的布局
     **/
    protected abstract int getLayoutId();

    /**
     * 返回布局(自定义多层布局，替换getLayoutId)
     **/
    protected View getLayoutView() {
        return null;
    }

    /**
     * activity 回退处理
     **/
    protected void myFinish() {
        finish();
    }


    /**
     * 关闭软键盘
     **/
    protected void onTriggerHideKeyBoard() {
        // 获取输入法管理对象
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Both the focused view's window token and the service must exist before the keyboard
            // can be hidden.
            if (getCurrentFocus().getWindowToken() != null && inputManager != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * activity 非控件点击隐藏键盘处理
     **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This only gets touches that no view consumed, so tapping empty space hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTriggerHideKeyBoard();
        }
        return super.onTouchEvent(event);
    }

    /**
     * activity 生命周期处理
     **/
    @Override
    protected void onStart() {
        //app运行的时候能看到界面
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        //app运行的时候可以进行操作
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //去除所有回调
        super.onDestroy();
        if (mHandler != null) {
            // A null token matches every callback and message, so nothing queued runs after
            // destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
