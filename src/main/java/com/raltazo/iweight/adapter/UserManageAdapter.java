/*
 * Lists users for management, each row with a photo, a name tinted when it is the current user, a
 * check box for switching user and an edit area. A SparseBooleanArray keyed by position records
 * which box is checked. Ticking another row's box makes that user current, refreshes all rows and
 * then calls the listener; the onBind flag keeps setChecked calls made while binding from counting
 * as user changes.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.DataUtils;

import java.util.List;

public class UserManageAdapter extends RecyclerView.Adapter<UserManageAdapter.UserManageHolder> {
    private List<UserInfo> userInfoList;
    private OnUserManageListener listener;
    private Context context;
    private String currentUserName;
    private boolean onBind;
    private SparseBooleanArray array = new SparseBooleanArray();

    public UserManageAdapter(List<UserInfo> userInfoList, OnUserManageListener listener, String currentUserName) {
        this.userInfoList = userInfoList;
        this.listener = listener;
        this.currentUserName = currentUserName;
        initArray();
    }

    /**
     * Every position gets an entry, true where the name matches currentUserName; with users A, B,
     * C and current name B the marks are false, true, false, and repeated names would mark several
     * rows.
     */
    private void initArray() {
        for (int i = 0; i < userInfoList.size(); i++) {
            if (TextUtils.equals(userInfoList.get(i).getName(), currentUserName)) {
                array.put(i, true);
            } else {
                array.put(i, false);
            }
        }
    }

    /**
     * array.size() equals the list size because initArray gave each position a key; for position 2
     * of 3 the marks become false, false, true, and each row is notified so its check box is
     * rebound.
     */
    private void resetArray(int position) {
        for (int i = 0; i < array.size(); i++) {
            if (i == position) {
                array.put(i, true);
            } else {
                array.put(i, false);
            }
            notifyItemChanged(i);
        }
    }

    public interface OnUserManageListener {
        void onUserEdit(int position);

        void onUserChanged(int position);
    }

    public class UserManageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_item_user_photo)
        CircleImageView civItemUserPhoto;
        @BindView(R.id.tv_item_user_name)
        TextView tvItemUserName;
        @BindView(R.id.cb_change_user)
        CheckBox cbChangeUser;
        @BindView(R.id.cl_edit_user)
        ConstraintLayout clEditUser;

        UserManageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            clEditUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserEdit(getLayoutPosition());
                }
            });
            cbChangeUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a user toggle reaches here with onBind false; the new name is applied
                    // with reset false, which refreshes all rows before the listener hears of the
                    // change.
                    if (!onBind) {
                        setCurrentUserName(userInfoList.get(getLayoutPosition()).getName(),false);
                        listener.onUserChanged(getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public UserManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_mange, parent, false);
        return new UserManageHolder(view);
    }

    @Override
    public void onBindViewHolder(UserManageHolder holder, int position) {
        UserInfo userInfo = userInfoList.get(position);
        holder.civItemUserPhoto.setImageBitmap(userInfo.getPhoto());
        // Both branches set the color, so a recycled row does not keep the highlight.
        if (TextUtils.equals(userInfo.getName(), currentUserName)) {
            holder.tvItemUserName.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            holder.tvItemUserName.setTextColor(context.getResources().getColor(R.color.gray_dark));
        }
        onBind = true;
        holder.cbChangeUser.setChecked(array.get(position));
        // The checked row is made unclickable, so the current user cannot be unticked; changing
        // the selection means ticking another row.
        holder.cbChangeUser.setClickable(!array.get(position));
        onBind = false;
        holder.tvItemUserName.setText(userInfo.getName());
    }

    @Override
    public int getItemCount() {
        return userInfoList.size();
    }


    /**
     * reset true rebuilds the marks from the name through initArray without notifying rows; reset
     * false marks only the index DataUtils finds for the name and notifies every row.
     */
    public void setCurrentUserName(String currentUserName, boolean reset) {
        this.currentUserName = currentUserName;
        if (reset) {
            initArray();
        } else {
            resetArray(DataUtils.getCurrentUserIndex(currentUserName, userInfoList));
        }
    }
}
