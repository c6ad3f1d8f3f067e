/*
 * A base fragment that wraps each subclass's content in a shared layout with a title bar, and
 * keeps the account's user and device lists in static fields that all subclass instances share.
 * onCreateView first loads the shared data through initBaseData. It then inflates the base layout,
 * lets the subclass fill the content and title slots, and binds the title views. Title clicks go
 * to three abstract handlers. onActivityResult updates the shared lists from launched screens and
 * reports user changes to the host through impl, and onDestroy resets the shared state.
 */
package com.raltazo.iweight.fragment.base;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    /**
     * Set only when the host activity is MainActivity, so it stays null under any other host;
     * every use below checks it first.
     */
    public BaseFragToMainActImpl impl;
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView, so it is only
     * valid while the view exists.
     */
    Unbinder unbinder;
    /**
     * Possible return values of setTitleType; TITLE_TYPE_TAB hides the collapsing toolbar, while
     * TITLE_TYPE_TOOLBAR leaves the layout unchanged.
     */
    protected static final int TITLE_TYPE_TOOLBAR = 0;
    protected static final int TITLE_TYPE_TAB = 1;
    @BindView(R.id.ll_title_left)
    LinearLayout llTitleLeft;
    @BindView(R.id.iv_title_left)
    CircleImageView ivTitleLeft;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.tv_title_middle)
    TextView tvTitleMiddle;
    @BindView(R.id.tool_bar_title)
    protected Toolbar toolBarTitle;
    @BindView(R.id.tv_sub_title_middle)
    TextView tvSubTitleMiddle;

    @BindView(R.id.app_bar_layout)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Filled from a REQUEST_CODE_VISITOR result and cleared in onDestroy.
     */
    protected UserInfo visitor;
    /* 数据库操作类 */
    protected UserInfosSQLiteDAO usersSQLiteDAO;
    /* 当前账户 */
    protected String emailAddress;
    /* 当前账户下用户列表 */
    protected static ArrayList<UserInfo> userInfoList = new ArrayList<>();
    /* 当前用户 */
    protected static UserInfo currentUser;

    /* 当前账户下用户设备列表 */
    protected static List<CustomDeviceData> deviceDataList = new ArrayList<>();
    /* 当前设备 */
    protected static CustomDeviceData deviceData;


    /**
     * Replaces the fragment's arguments with a new bundle holding the string under "info" and
     * returns the same instance it was given.
     */
    public static BaseFragment newInstance(BaseFragment fragment, String userInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("info", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the string overload, but stores the user as a Parcelable under "visitor".
     */
    public static BaseFragment newInstance(BaseFragment fragment, UserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("visitor", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The cleared fields are static, so destroying any one subclass instance resets the shared
     * state for all of them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy");
        // A null currentUser makes the next initBaseData call, in any instance, reload users and
        // devices from usersSQLiteDAO.
        currentUser = null;
        // The lists are replaced rather than cleared, so a reference taken before this point keeps
        // its old entries.
        userInfoList = new ArrayList<>();
        visitor = null;

        deviceDataList = new ArrayList<>();
        deviceData = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            // The cast assumes MainActivity implements BaseFragToMainActImpl.
            impl = (BaseFragToMainActImpl) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, reapplies the hidden or shown state stored by onSaveInstanceState, so the
        // fragment keeps the visibility it had when it was saved.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    /**
     * Bundle key shared by onSaveInstanceState and onCreate.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation, so the shared users and devices are already loaded when the
        // subclass inflate methods run.
        initBaseData();

        // The root view is inflated once per view lifetime. It is detached from any old parent before
        // it is returned, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);

        ViewGroup rlContent = rootView.findViewById(R.id.rl_content);
        // The subclass may return null to leave the content slot empty.
        View contentLayout = inflateContentLayout(LayoutInflater.from(getContext()), rlContent);
        if (contentLayout != null) {
            rlContent.addView(contentLayout);
        }

        // Filled the same way as the content slot, and it may also be left empty.
        ViewGroup rlTitleContent = rootView.findViewById(R.id.rl_title_content);
        View titleContentLayout = inflateTitleContentLayout(LayoutInflater.from(getContext()), rlTitleContent);
        if (titleContentLayout != null) {
            rlTitleContent.addView(titleContentLayout);
        }
        // Binding happens after both slots are filled; it looks up the base title views inside
        // rootView.
        unbinder = ButterKnife.bind(this, rootView);
        // Any other return value leaves the title area as it is.
        switch (setTitleType()) {
            case TITLE_TYPE_TOOLBAR:
                break;
            case TITLE_TYPE_TAB:
                collapsingToolbarLayout.setVisibility(View.GONE);
                break;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the app bar's state animator with one whose only entry has an empty state set,
        // which matches every state, so elevation stays at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", 0));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

    }

    /**
     * Return null to leave the content slot empty.
     */
    protected abstract View inflateContentLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * Expected to return TITLE_TYPE_TOOLBAR or TITLE_TYPE_TAB.
     */
    protected abstract int setTitleType();

    /**
     * Each step fills only a missing value, so repeated calls reuse the DAO, the stored email and
     * the shared user list.
     */
    protected void initBaseData() {
        if (usersSQLiteDAO == null) {
            usersSQLiteDAO = new UserInfosSQLiteDAO();
        }
        if (TextUtils.isEmpty(emailAddress)) {
            // If no login address is stored, emailAddress stays empty and initUsers returns early.
            // currentUser then stays null, so the next call tries again.
            emailAddress = (String) SPUtils.get(MyApplication.getInstance().getApplicationContext(),
                    StringConstant.SP_Login_ADDRESS, "");
        }
        if (currentUser == null) {
            initUsers(true);
        }
    }

    /**
     * Returns without touching any list when either the account email or the stored current user
     * name is empty. Otherwise it refills userInfoList in place and picks currentUser by name from
     * it, and it reloads devices only when asked.
     */
    protected void initUsers(boolean isInitDeviceList) {
        String username = (String) SPUtils.get(MyApplication.getInstance().getApplicationContext(),
                StringConstant.SP_CurrentUserName, "");
        if (TextUtils.isEmpty(emailAddress) || TextUtils.isEmpty(username)) return;
        userInfoList.clear();
        userInfoList.addAll(usersSQLiteDAO.getUserList(emailAddress));
        currentUser = DataUtils.getUserByName(username, emailAddress, userInfoList);
        if (isInitDeviceList) {
            initDeviceData();
        }
    }

    /**
     * Refills the shared device list in place; deviceData is not checked here, and
     * onActivityResult clears it separately when needed.
     */
    private void initDeviceData() {
        deviceDataList.clear();
        deviceDataList.addAll(usersSQLiteDAO.queryDevices(emailAddress));
    }

    /**
     * One handler serves three views; the view id chooses which abstract callback runs.
     */
    @OnClick({R.id.ll_title_left, R.id.iv_title_right, R.id.ll_title_middle})
    protected void onTitleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                onTitleLeftClick(view);
                break;
            case R.id.ll_title_middle:
                onTitleMiddleClick(view);
                break;
            case R.id.iv_title_right:
                onTitleRightClick(view);
                break;
        }
    }

    protected abstract void onTitleLeftClick(View view);

    protected abstract void onTitleMiddleClick(View view);

    protected abstract void onTitleRightClick(View view);

    /**
     * Showing a main title always hides the subtitle.
     */
    protected void setTitle(int res) {
        tvTitleMiddle.setVisibility(View.VISIBLE);
        tvTitleMiddle.setText(res);
        tvSubTitleMiddle.setVisibility(View.GONE);
    }

    protected void setTitle(String title) {
        tvTitleMiddle.setVisibility(View.VISIBLE);
        tvTitleMiddle.setText(title);
        tvSubTitleMiddle.setVisibility(View.GONE);
    }

    /**
     * Returns early when the views are unbound, that is before onCreateView or after
     * onDestroyView. With an empty title, the title is hidden and the subtitle uses 12sp;
     * otherwise the title is drawn bold and the subtitle shrinks to 10sp. When a non-empty
     * "ERR_MAC" value is stored, " *" is appended, so "AA" becomes "AA *".
     */
    protected void setSubTitle(String title, String address) {
        if (tvTitleMiddle == null || tvSubTitleMiddle == null) return;
        int size;
        if (TextUtils.isEmpty(title)) {
            tvTitleMiddle.setVisibility(View.GONE);
            size = 12;
        } else {
            tvTitleMiddle.setVisibility(View.VISIBLE);
            tvTitleMiddle.setText(title);
            tvTitleMiddle.getPaint().setFakeBoldText(true);
            size = 10;
        }
        tvSubTitleMiddle.setVisibility(View.VISIBLE);
        tvSubTitleMiddle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (getContext() != null &&
                !TextUtils.isEmpty((String) SPUtils.get(getContext(), "ERR_MAC", ""))) {
            address += " *";
        }
        tvSubTitleMiddle.setText(address);
    }

    /**
     * Shows the left block with the image only and hides its name text.
     */
    protected void setTitleLeft(int res) {
        llTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.GONE);
        ivTitleLeft.setImageResource(res);
    }

    /**
     * A null user makes the block INVISIBLE, so it keeps its space in the title bar.
     */
    protected void setTitleLeft(UserInfo userInfo) {
        if (userInfo == null) {
            llTitleLeft.setVisibility(View.INVISIBLE);
        } else {
            llTitleLeft.setVisibility(View.VISIBLE);
            tvTitleLeft.setText(userInfo.getName());
            ivTitleLeft.setImageBitmap(userInfo.getPhoto());
        }
    }

    /**
     * -1 hides the right icon, using INVISIBLE so it keeps its layout space; any other value is
     * treated as a drawable resource.
     */
    protected void setTitleRight(int res) {
        if (res == -1) {
            ivTitleRight.setVisibility(View.INVISIBLE);
        } else {
            ivTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setImageResource(res);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why setSubTitle checks for null. Clearing
        // rootView makes the next onCreateView inflate a fresh layout.
        unbinder.unbind();
        rootView = null;
    }


    protected void openAct(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * sendMsg is sent both as the "REQUEST_CODE" extra and as the request code, so the same number
     * comes back to onActivityResult; the fat data extra is added only when it is non-null.
     */
    protected void openActForResult(Class<?> cls, int sendMsg, String currentEmail, FatData bodyfatData) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("REQUEST_CODE", sendMsg);
        intent.putExtra("CURRENT_EMAIL", currentEmail);
        if (bodyfatData != null) {
            intent.putExtra("BODY_FAT_DATA", bodyfatData);
        }
        startActivityForResult(intent, sendMsg);
    }

    protected void my2DeviceManage(Class<?> cls, int sendMsg, CustomDeviceData customDeviceData) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("REQUEST_CODE", sendMsg);
        intent.putExtra("DEVICE_DATA", customDeviceData);
        startActivityForResult(intent, sendMsg);
    }

    protected void openActForResult(Class<?> cls, String userInfo, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("REQUEST_CODE", requestCode);
        intent.putExtra("USER_INFO", userInfo);
        startActivityForResult(intent, requestCode);
    }

    protected void home2AddVisitor(Class<?> cls, UserInfo user, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("REQUEST_CODE", requestCode);
        intent.putExtra("USER_INFO", user);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Dispatches on the request code. Each branch acts only on RESULT_OK together with the extra
     * it expects, and most of them then change the shared static lists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new unit is applied to the current user and to every listed user, defaulting to 0 if
        // the extra has no value.
        if (requestCode == Configs.REQUEST_CODE_MY_TO_CHANGE_UNIT) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("WEIGHT_UNIT")) {
                int weightUnit = data.getIntExtra("WEIGHT_UNIT", 0);
                if (currentUser != null) {
                    currentUser.setWeiUnit(weightUnit);
                }
                for (UserInfo userInfo : userInfoList) {
                    userInfo.setWeiUnit(weightUnit);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("USER_DELETED")) {
                boolean userDeleted = data.getBooleanExtra("USER_DELETED", false);
                // The current user is removed from the list. If none are left, the add-user screen
                // opens; otherwise the last user becomes current. For example, [A, B, C] with B
                // deleted gives [A, C], and C becomes current.
                if (userDeleted) {
                    userInfoList.remove(currentUser);
                    if (userInfoList.size() <= 0) {
                        currentUser = null;
                        openActForResult(AddUserActivity.class, Configs.REQUEST_CODE_HOME_TO_ADD_USER, emailAddress, null);
                    } else {
                        currentUser = userInfoList.get(userInfoList.size() - 1);
                    }
                } else if (currentUser != null) {
                    String userName = currentUser.getName();
                    currentUser = usersSQLiteDAO.queryCurrentUser(userName, emailAddress, true);
                    updateUserList();
                }
                // Runs after both the deleted and the not-deleted paths.
                syncUserList();
            }
        } else if (requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER || requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("USER_INFO")) {
                // This local String shadows the static field, which is why the next line names
                // BaseFragment.currentUser.
                String currentUser = data.getStringExtra("USER_INFO");
                BaseFragment.currentUser = usersSQLiteDAO.queryCurrentUser(currentUser, emailAddress, true);
                updateUserList();
                syncUserList();
            }
        } else if (requestCode == Configs.REQUEST_CODE_MY_TO_USR_MANAGE) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("USER_CHANGED")) {
                boolean userChanged = data.getBooleanExtra("USER_CHANGED", false);
                if (userChanged) {
                    // Reloads users but leaves the device list as it is.
                    initUsers(false);
                    syncUserList();
                }
            }
        } else if (requestCode == Configs.REQUEST_CODE_VISITOR) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("USER_INFO")) {
                visitor = data.getParcelableExtra("USER_INFO");
                if (impl != null) {
                    impl.changToVisitor(visitor);
                }
            }
        } else if (requestCode == Configs.REQUEST_CODE_MY_TO_DEVICE_MANAGE) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("DEVICE_DATA_CHANGED")) {
                boolean changed = data.getBooleanExtra("DEVICE_DATA_CHANGED", false);
                if (changed) {
                    // After reloading, the selected device is dropped when its address is no
                    // longer in the list, which getDeviceIndex reports as -1.
                    initDeviceData();
                    if (deviceData != null) {
                        int index = DataUtils.getDeviceIndex(deviceDataList, deviceData.getAddress());
                        if (index == -1) {
                            deviceData = null;
                        }
                    }
                }
            }
        } else if (requestCode == Configs.REQUEST_CODE_MY_TO_BIND_DEVICE) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("DEVICE_DATA")) {
                CustomDeviceData deviceItem = data.getParcelableExtra("DEVICE_DATA");
                if (deviceItem != null) {
                    // The returned device is appended directly instead of reloading the list from
                    // the DAO.
                    deviceDataList.add(deviceItem);
                }
            }
        } else if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra("DEVICE_RECORD_DELETE")){
                boolean delete = data.getBooleanExtra("DEVICE_RECORD_DELETE", false);
                if (delete){
                    // Reloads users only; the device list is kept.
                    initUsers(false);
                }
            }
        }
    }

    /**
     * Always reports the current user to the host, but sends the converted user list only when
     * impl.isConnect() is true.
     */
    private void syncUserList() {
        printUserList();
        if (impl != null) {
            impl.userChanged(currentUser, false);
            if (impl.isConnect()) {
                impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
            }
        }
    }

    private void printUserList() {
        for (UserInfo userInfo : userInfoList) {
            L.e(TAG, userInfo.toString());
        }
    }

    /**
     * Requires a non-null currentUser. An entry with the same name is replaced at its index;
     * otherwise the user is appended. For example, with [A, B] and a reloaded B, the result is [A,
     * B'] with B' at index 1.
     */
    protected void updateUserList() {
        int currentUserIndex = DataUtils.getCurrentUserIndex(currentUser.getName(), userInfoList);
        if (currentUserIndex == -1) {
            userInfoList.add(currentUser);
        } else {
            userInfoList.remove(currentUserIndex);
            userInfoList.add(currentUserIndex, currentUser);
        }
    }
}
