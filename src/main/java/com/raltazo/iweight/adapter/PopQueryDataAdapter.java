/*
 * Lists UserInfo entries with photo, name and latest weight under a single sticky header, and
 * reports which row's select button was tapped. The header adapter methods supply one static
 * header view for every row, while the regular adapter methods inflate and fill one row per user.
 * The Context given to the constructor is used for formatting and string lookup.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.DataUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class PopQueryDataAdapter extends RecyclerView.Adapter<PopQueryDataAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter {
    private Context context;
    private List<UserInfo> userList;
    private OnSelectUserListener listener;

    public interface OnSelectUserListener {
        void onSelectUser(int position);
    }

    public PopQueryDataAdapter(Context context, List<UserInfo> userList, OnSelectUserListener listener) {
        this.context = context;
        this.userList = userList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_query_data_header, parent, false);
        // An empty anonymous ViewHolder is enough because the header shows only its inflated
        // layout.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Nothing is bound, so the header never varies with position.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public long getHeaderId(int position) {
        // Every row returns the same id 1, so all users fall under one header group.
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_query_data_items, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo userInfo = userList.get(position);

        holder.civItemUserPhoto.setImageBitmap(userInfo.getPhoto());
        holder.tvItemUserName.setText(userInfo.getName());

        //显示最近体重
        String weightStr = DataUtils.getWeightStr(userInfo.getFatData().getWeight(),
                (byte) userInfo.getWeiUnit(), userInfo.getFatData().getDecInfo(), context);
        // The weight is formatted from the user's fat data, using the user's weight unit narrowed
        // to a byte and getDecInfo, and then fills the argument of
        // R.string.query_data_item_latest_data. getFatData must not return null.
        holder.tvItemUserWeight.setText(context.getString(R.string.query_data_item_latest_data, weightStr));

    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_item_user_photo)
        CircleImageView civItemUserPhoto;
        @BindView(R.id.tv_item_user_name)
        TextView tvItemUserName;
        @BindView(R.id.tv_item_user_weight)
        TextView tvItemUserWeight;
        @BindView(R.id.tv_item_select_user)
        TextView tvItemSelectUser;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the select text view is clickable; tapping the rest of the row does nothing
            // here.
            tvItemSelectUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the layout position, which the listener can use as an index into
                        // userList.
                        listener.onSelectUser(getLayoutPosition());
                    }
                }
            });
        }
    }

}
