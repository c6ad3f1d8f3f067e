/*
 * Shows a fixed list of menu entries as icon-and-title rows in a RecyclerView and reports taps by
 * the entry's menu type. Each holder is filled by ButterKnife through the generated view binding,
 * and the click handler it installs reads the shared menuInfoList, so the list and the adapter
 * must stay in step.
 */
package com.raltazo.iweight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.MenuInfo;

import java.util.List;

public class BaseMenuAdapter extends RecyclerView.Adapter<BaseMenuAdapter.BaseMenuViewHolder> {

    /**
     * Held by reference, not copied; changes made by the caller show up after the adapter is
     * notified.
     */
    private List<MenuInfo>  menuInfoList;
    private OnMenuClickListener listener;

    public BaseMenuAdapter(List<MenuInfo> menuInfoList, OnMenuClickListener listener) {
        this.menuInfoList = menuInfoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_menu, parent, false);
        return new BaseMenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMenuViewHolder holder, int position) {
        // The icon and title are resource values taken from the MenuInfo at this position.
        holder.ivMenuItem.setImageResource(menuInfoList.get(position).getIcon());
        holder.tvMenuItem.setText(menuInfoList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return menuInfoList.size();
    }

    class BaseMenuViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_menu_item)
        ImageView ivMenuItem;
        @BindView(R.id.tv_menu_item)
        TextView tvMenuItem;

        BaseMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills ivMenuItem and tvMenuItem before onBindViewHolder can use them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is built,
                    // because a holder is reused for different rows.
                    int position = getLayoutPosition();
                    if(listener != null){
                        // The listener gets the entry's menu type, not its row position, so
                        // callers need not know the list order.
                        listener.onMenuClick(menuInfoList.get(position).getMenuType());
                    }
                }
            });
        }
    }

    public interface  OnMenuClickListener{
        void  onMenuClick(int menuType);
    }
}
