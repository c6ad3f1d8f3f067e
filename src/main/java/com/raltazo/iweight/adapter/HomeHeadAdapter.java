/*
 * Shows a row of ChildItem readings as equal-width cells, each with value, unit, title and state,
 * and reports taps on a cell to an OnHeaderClickListener. Cell width is fixed when a holder is
 * created, from the screen width and the current item count. Binding then fills the texts from the
 * item at that position.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.List;

public class HomeHeadAdapter extends RecyclerView.Adapter<HomeHeadAdapter.HomeHeadHolder> {
    private Context context;
    private List<ChildItem> homeHeadItems;
    private OnHeaderClickListener listener;

    public interface OnHeaderClickListener {
        void onHeaderClick(ChildItem ChildItem);
    }

    public HomeHeadAdapter(List<ChildItem> homeHeadItems, OnHeaderClickListener listener) {
        this.homeHeadItems = homeHeadItems;
        this.listener = listener;
    }

    @Override
    public HomeHeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder, which reads strings through it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_head, parent, false);

        // Each cell gets the screen width less the parent's horizontal padding and 2 more, split
        // evenly. For example, a 1080 screen with 20 padding on each side and 4 items gives (1080
        // - 40 - 2) / 4 = 259 after integer division.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((DensityUtils.getScreenWidth(context) - parent.getPaddingLeft() - parent.getPaddingRight() - 2) / getItemCount(), ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(params);

        return new HomeHeadHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeHeadHolder holder, int position) {
        ChildItem item = homeHeadItems.get(position);
        holder.tvHomeHeadItemData.setText(item.getValue());
        holder.tvHomeHeadItemParam.setText(item.getTitle());
        holder.tvHomeHeadItemUnit.setText(item.getUnit());
        // The unit is hidden when the value equals R.string.zanwu, so that text appears alone.
        holder.tvHomeHeadItemUnit.setVisibility(TextUtils.equals(item.getValue(), context.getString(R.string.zanwu)) ? View.GONE : View.VISIBLE);
        holder.tvHomeHeadItemState.setText(DataUtils.getDataState(context, item));
    }

    @Override
    public int getItemCount() {
        return homeHeadItems.size();
    }

    class HomeHeadHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_home_head_item_data)
        TextView tvHomeHeadItemData;
        @BindView(R.id.tv_home_head_item_unit)
        TextView tvHomeHeadItemUnit;
        @BindView(R.id.tv_home_head_item_param)
        TextView tvHomeHeadItemParam;
        @BindView(R.id.tv_home_head_item_state)
        TextView tvHomeHeadItemState;

        HomeHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click picks the item by layout position and calls the listener without a
                    // null check, so a listener must be supplied.
                    listener.onHeaderClick(homeHeadItems.get(getLayoutPosition()));
                }
            });
        }
    }

}
