/*
 * Shows a row of third-party login icons, one per ThirdInfo entry, each cell an equal share of the
 * screen width. Each holder handles raw touch events on its cell: a press dims the icon, a release
 * restores it and reports the entry at the holder's current position, and a cancel only restores
 * it.
 */
package com.raltazo.iweight.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ThirdInfo;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.List;

public class ThirdLoginAdapter extends RecyclerView.Adapter<ThirdLoginAdapter.ItemViewHolder> {
    private List<ThirdInfo> thirdInfoList;
    private OnItemClickListener listener;

    public ThirdLoginAdapter(List<ThirdInfo> thirdInfoList, OnItemClickListener listener) {
        this.thirdInfoList = thirdInfoList;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_third_item, parent, false);

        // Width is the screen width divided by the entry count, so a 1080 px screen with 3 entries
        // gives 360 px cells, while the height fills the parent.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(DensityUtils.getScreenWidth(parent.getContext()) / thirdInfoList.size(), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutItem.setLayoutParams(params);
        layoutItem.setGravity(Gravity.CENTER);

        return new ItemViewHolder(layoutItem, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.ivThirdItem.setImageResource(thirdInfoList.get(position).getResId());
    }

    @Override
    public int getItemCount() {
        return thirdInfoList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThirdItem;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ivThirdItem = (ImageView) itemView.findViewById(R.id.iv_third_item);
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            ivThirdItem.setAlpha(1.0f);
                            if (listener != null) {
                                // The position is read at release time, so the entry reported is
                                // the one the cell shows then; a null listener just skips the
                                // report.
                                listener.onItemClick(thirdInfoList.get(getLayoutPosition()));
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            ivThirdItem.setAlpha(0.5f);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            ivThirdItem.setAlpha(1.0f);
                            break;
                    }
                    // Returning true for every action, including the press, keeps the later
                    // release and cancel events of the same gesture coming to this view.
                    return true;
                }
            });
        }
    }

    /**
     * Receives the entry whose cell was released.
     */
    public interface OnItemClickListener {
        void onItemClick(ThirdInfo thirdInfo);
    }
}
