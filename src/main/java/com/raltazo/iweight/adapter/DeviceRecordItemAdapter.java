/*
 * Fills a plain ListView with one line per user entry of a measurement: photo, weight with its
 * unit, body-fat value and name. getView reuses recycled item views, keeping their
 * ButterKnife-bound holder in the view tag, and setValues writes every field for the given
 * position. The list is used as given, so callers that change it must call notifyDataSetChanged,
 * as the record adapter does after a delete.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;

import java.util.List;

public class DeviceRecordItemAdapter extends BaseAdapter {
    private List<UserInfo> userInfoList;
    /**
     * Captured on the first inflation and used for the unit text. It stays null until getView
     * inflates a view.
     */
    private Context context;

    public DeviceRecordItemAdapter(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public int getCount() {
        return userInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return userInfoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceRecordItemHolder holder;
        if (convertView == null) {
            context = parent.getContext();
            // Inflated without a parent, so layout parameters from the item's root are not applied
            // against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_record_items, null);
            holder = new DeviceRecordItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in the tag, which saves repeating the
            // view lookups.
            holder = (DeviceRecordItemHolder) convertView.getTag();
        }
        setValues(holder, position);
        return convertView;
    }

    private void setValues(DeviceRecordItemHolder holder, int position) {
        UserInfo userInfo = userInfoList.get(position);
        holder.itemCivDeviceRecordPhoto.setImageBitmap(userInfo.getPhoto());
        // The unit is narrowed to a byte for both calls, so only its low eight bits reach
        // DataUtils.
        holder.itemTvDeviceRecordWeightValue.setText(DataUtils.getWeightStr(userInfo.getFatData().getWeight(),(byte)userInfo.getWeiUnit(), userInfo.getFatData().getDecInfo(),null));
        holder.itemTvDeviceRecordWeightUnit.setText(DataUtils.getWeiUnitStr(context, (byte) userInfo.getWeiUnit()));
        holder.itemTvDeviceRecordBfrValue.setText(String.valueOf(userInfo.getFatData().getBfr()));
        holder.itemTvDeviceRecordName.setText(userInfo.getName());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class DeviceRecordItemHolder {
        @BindView(R.id.item_civ_device_record_photo)
        ImageView itemCivDeviceRecordPhoto;
        @BindView(R.id.item_tv_device_record_weight_value)
        TextView itemTvDeviceRecordWeightValue;
        @BindView(R.id.item_tv_device_record_weight_unit)
        TextView itemTvDeviceRecordWeightUnit;
        @BindView(R.id.item_tv_device_record_bfr_value)
        TextView itemTvDeviceRecordBfrValue;
        @BindView(R.id.item_tv_device_record_name)
        TextView itemTvDeviceRecordName;

        DeviceRecordItemHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
