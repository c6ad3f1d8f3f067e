/*
 * Shows the reasons for disabling an account as rows, each with a checkbox image, and marks at
 * most one row through the index held in selectOk. A tap on a row stores its position, passes it
 * to the OnItemClickListener, then rebinds every row so the old mark clears. Callers read the
 * final choice with getSelectOk.
 */
package com.raltazo.iweight.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;

import java.util.List;

public class DisableAccountWhereforeAdapter extends RecyclerView.Adapter<DisableAccountWhereforeAdapter.ViewHolder> {
    private List<DisableAccountWhereforeBean> mList;
    private Context mContext;
    /**
     * Index of the marked row, or -1 when the list is empty.
     */
    private int selectOk;
    private OnItemClickListener listener;

    public int getSelectOk() {
        return selectOk;
    }

    public DisableAccountWhereforeAdapter(Context mContext, List<DisableAccountWhereforeBean> mList, OnItemClickListener listener) {
        this.mList = mList;
        // The last reason starts out selected: with 4 reasons this is index 3, and an empty list
        // gives -1, so no row is marked.
        selectOk = mList.size() - 1;
        this.listener = listener;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public DisableAccountWhereforeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_disable_account_wherefore, parent,false);
        return new DisableAccountWhereforeAdapter.ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull DisableAccountWhereforeAdapter.ViewHolder holder, int position) {
        DisableAccountWhereforeBean bean = mList.get(position);

        holder.mTvItemDisableAccountData.setText(bean.getName());
        // Holders are reused, so every row gets an image here: the checked one only where the
        // position equals selectOk, the unchecked one everywhere else.
        if (selectOk == position) {
            holder.mImgItemDisableAccountSelect.setImageResource(R.mipmap.center_unit_set_box_on);
        } else {
            holder.mImgItemDisableAccountSelect.setImageResource(R.mipmap.center_unit_set_box);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Kept as an inner class, not a static one, so the click handler can write selectOk and call
     * notifyDataSetChanged on the enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgItemDisableAccountSelect;
        private TextView mTvItemDisableAccountData;

        ViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            mImgItemDisableAccountSelect = (ImageView) view.findViewById(R.id.img_item_disable_account_select);
            mTvItemDisableAccountData = (TextView) view.findViewById(R.id.tv_item_disable_account_data);
            view.setOnClickListener(v -> {
                // With a null listener the tap is ignored and the selection stays where it was.
                if (listener!=null){
                    // Tapping the second row sets selectOk to 1 before the listener runs, so the
                    // listener already sees the new value through getSelectOk.
                    selectOk = getLayoutPosition();
                    listener.onItemClick(getLayoutPosition());
                    //需要立刻更新展示UI
                    notifyDataSetChanged();}
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
