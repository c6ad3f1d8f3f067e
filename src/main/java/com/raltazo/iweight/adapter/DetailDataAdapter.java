/*
 * Lists measurement items as rows of icon, title, value and a status line. Each row's icon is
 * scaled to a fixed size from resources, and the status text comes from DataUtils.getDataState
 * except for one item id, whose status is hidden.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.utils.DataUtils;

import java.util.ArrayList;

public class DetailDataAdapter extends RecyclerView.Adapter<DetailDataAdapter.DHolder> {

    private ArrayList<ChildItem> list;
    private Context context;

    /**
     * Read once so every row's icon uses the same pixel size.
     */
    private final int iconSize;

    public DetailDataAdapter(Context context, ArrayList<ChildItem> list) {
        this.list = list;
        this.context = context;

        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.home_footer_item_icon_size);
    }

    @NonNull
    @Override
    public DHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated against the parent for its layout params, but not attached, as
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dateil_data_item_layout, parent, false);
        return new DHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DHolder holder, int position) {
        ChildItem item = list.get(position);
        holder.itemName.setText(item.getTitle());
        Drawable drawable = context.getResources().getDrawable(item.getIcon());
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon may not appear at the intended size.
        drawable.setBounds(0, 0, this.iconSize, this.iconSize);
        holder.itemName.setCompoundDrawables(drawable,null, null, null);
        // The value is set as given by the item with no formatting here.
        holder.itemNumber.setText(item.getValue());
        if (item.getId() == 16) {//基础新陈代谢值
            holder.itemStatus.setVisibility(View.GONE);
        } else {
            // Made visible again explicitly because a recycled holder may have had it hidden for
            // the id-16 row.
            holder.itemStatus.setVisibility(View.VISIBLE);
            String str = DataUtils.getDataState(context, item);
            holder.itemStatus.setText(str);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DHolder extends RecyclerView.ViewHolder{
        TextView itemName;
        TextView itemNumber;
        TextView itemStatus;
        DHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder here instead of on every bind.
            itemName = itemView.findViewById(R.id.item_title);
            itemNumber = itemView.findViewById(R.id.project_num);
            itemStatus = itemView.findViewById(R.id.status);
        }
    }
}
