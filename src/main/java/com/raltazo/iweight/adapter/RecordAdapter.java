/*
 * Fills record list rows from ChildItem entries. getView inflates a row the first time, keeps its
 * holder in the row's tag, then writes the title, value, state text and unit of the item at that
 * position and sets the background from the item's selected flag. The list reference is kept as
 * given, so changes to it appear the next time rows are drawn.
 */
package com.raltazo.iweight.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.utils.DataUtils;

import java.util.List;

/**
 * 历史数据
 */

public class RecordAdapter extends BaseAdapter {
    private List<ChildItem> recordItems;
    private int dateType;

    public RecordAdapter(List<ChildItem> recordItems, int dateType) {
        this.recordItems = recordItems;
        this.dateType = dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    @Override
    public int getCount() {
        return recordItems.size();
    }

    @Override
    public Object getItem(int position) {
        return recordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_two_grid_item, parent, false);
            // The holder is stored only when a row is created; recycled rows reuse it, which is
            // why every view below is set again on each call.
            convertView.setTag(new ItemHolder(convertView));
        }
        ItemHolder holder = (ItemHolder) convertView.getTag();
        // getTitle gives a string resource id, which is resolved here through the context.
        holder.tvHtGiType.setText(parent.getContext().getString(recordItems.get(position).getTitle()));
        holder.tvHtGiValue.setText(recordItems.get(position).getValue());
        holder.tvHtGiStatus.setText(DataUtils.getDataState(parent.getContext(), recordItems.get(position)));
        // Both branches set visibility, because a recycled row may arrive with its unit hidden; a
        // null or empty unit hides the unit view.
        if (TextUtils.isEmpty(recordItems.get(position).getUnit())) {
            holder.tvHtGiUnit.setVisibility(View.GONE);
        } else {
            holder.tvHtGiUnit.setVisibility(View.VISIBLE);
            holder.tvHtGiUnit.setText(recordItems.get(position).getUnit());
        }
        if (recordItems.get(position).isSelected()) {
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.transparent));
        }
        return convertView;
    }

    class ItemHolder {
        @BindView(R.id.tv_ht_gi_value)
        TextView tvHtGiValue;
        @BindView(R.id.tv_ht_gi_unit)
        TextView tvHtGiUnit;
        @BindView(R.id.tv_ht_gi_type)
        TextView tvHtGiType;
        @BindView(R.id.tv_ht_gi_status)
        TextView tvHtGiStatus;

        ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
