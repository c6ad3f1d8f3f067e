/*
 * Lists the saved users followed by one extra footer row showing the default picture and a fixed
 * string. getItemCount adds one to the user count and getItemViewType marks the last position as
 * the footer; binding and the row click both branch on that type, so a user row click passes its
 * position to onUserSelected and a footer click calls onVisitorUse.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.popupwindow.UserListPopWindow;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListHolder> {
    /**
     * Both types use the same item layout; the type only chooses what is bound and which callback
     * runs.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    private List<UserInfo> userList;
    private String userName;
    private Context context;
    private UserListPopWindow.OnUserSelectedListener listener;

    public UserListAdapter(List<UserInfo> userList, String userName, UserListPopWindow.OnUserSelectedListener listener) {
        this.userList = userList;
        this.userName = userName;
        this.listener = listener;
    }

    class UserListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_list_item)
        ImageView ivUserListItem;
        @BindView(R.id.tv_user_list_item)
        TextView tvUserListItem;

        UserListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, clicks do nothing.
                    if (listener == null) {
                        return;
                    }
                    if (UserListAdapter.this.getItemViewType(getLayoutPosition()) == VIEW_TYPE_FOOTER) {
                        listener.onVisitorUse();
                    } else {
                        listener.onUserSelected(getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public UserListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context saved here is used for color lookups while binding.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false);
        return new UserListHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 users, positions 0 to 2 are users and position 3, equal to the size, is the
        // footer.
        if (position == userList.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(UserListHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            // TextUtils.equals also treats two null names as equal.
            if (TextUtils.equals(userList.get(position).getName(), userName)) {
                holder.tvUserListItem.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
            // getPhoto supplies a Bitmap that is shown directly.
            holder.ivUserListItem.setImageBitmap(userList.get(position).getPhoto());
            holder.tvUserListItem.setText(userList.get(position).getName());
        } else {
            holder.ivUserListItem.setImageResource(R.mipmap.user_default);
            holder.tvUserListItem.setText(R.string.youke);
        }
    }

    @Override
    public int getItemCount() {
        // An empty user list still shows the footer row alone.
        return userList.size() + 1;
    }
}
