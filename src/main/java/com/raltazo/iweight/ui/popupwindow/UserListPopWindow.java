/*
 * Popup for switching between stored users, with an extra add-user row. The constructor sorts the
 * caller's list in place by number, moves the current user to the top and hands the list to a
 * UserListAdapter. It then makes the window three fifths of the screen wide and caps its height at
 * three fifths of the screen height. Taps on users reach the listener through the adapter; the add
 * row calls onAddUserClicked.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.UserListAdapter;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.ui.popupwindow.base.BaseMenuPopWindow;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserListPopWindow extends BaseMenuPopWindow {

    private OnUserSelectedListener listener;

    public interface OnUserSelectedListener {

        void onAddUserClicked();

        void onUserSelected(int position);

        void onVisitorUse();
    }

    @Override
    protected int initBackground(){
        return R.mipmap.user_list_bg;
    }

    @Override
    protected int initAddUserViewVisibility(){
        return View.VISIBLE;
    }

    public UserListPopWindow(Context context, List<UserInfo> userList, String currentUserName, OnUserSelectedListener listener) {
        super(context);
        this.listener = listener;
        setAnimationStyle(R.style.AnimUserList);
        // Sorting changes the list the caller passed in, and the adapter then shows that same
        // list.
        sortUserList(userList, currentUserName);
        UserListAdapter adapter = new UserListAdapter(userList, currentUserName, listener);
        rvBaseMenu.setAdapter(adapter);

        // The height allows one 60 dp row per user plus two more. Example: at density 3 a row is
        // 180 px, so 5 users give 180*7 = 1260 px. On a 1920 px tall screen the cap is 1152, so
        // the height becomes 1152. Below the cap the height from the base class stays.
        int itemHeight = DensityUtils.dp2px(context, 60) * (userList.size() + 2);
        setWidth(DensityUtils.getScreenWidth(context) * 3 / 5);
        if (itemHeight >= (DensityUtils.getScreenHeight(context) * 3 / 5)) {
            setHeight(DensityUtils.getScreenHeight(context) * 3 / 5);
        }

        initViews(layoutAddUser);
    }

    private void initViews(View view){
        TextView tvUserListItem = view.findViewById(R.id.tv_user_list_item);
        CircleImageView ivUserListItem = view.findViewById(R.id.iv_user_list_item);
        tvUserListItem.setText(R.string.adduser);
        ivUserListItem.setImageResource(R.mipmap.home_add_user_bt);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check here.
                listener.onAddUserClicked();
            }
        });
    }

    private void sortUserList(List<UserInfo> userList, String currentUserName) {
        Collections.sort(userList, new UserListComparator());

        int currentUserIndex = getCurrentUserIndex(userList, currentUserName);

        // Index 0 is already on top and -1 means not found; both keep the sorted order.
        if (currentUserIndex > 0) {
            UserInfo userInfo = userList.get(currentUserIndex);
            userList.remove(currentUserIndex);
            userList.add(0, userInfo);
        }
    }

    private int getCurrentUserIndex(List<UserInfo> userList, String currentUserName) {
        for (int i = 0; i < userList.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null name matches a user whose name
            // is null.
            if (TextUtils.equals(userList.get(i).getName(), currentUserName)) {
                return i;
            }
        }

        return -1;
    }

    private class UserListComparator implements Comparator<UserInfo> {

        @Override
        public int compare(UserInfo o1, UserInfo o2) {
            // Ascending by number.
            return o1.getNumber() - o2.getNumber();
        }
    }
}
