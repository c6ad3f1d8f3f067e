/*
 * Lists scale devices in a RecyclerView, one row per entry of the supplied list, which the adapter
 * keeps by reference rather than copying. setData fills each reused row with a display name, the
 * address, and either an info icon for added devices or a bind prompt for others. Tapping a row
 * passes its layout position to the listener, which resolves it against that same list.
 */
package com.raltazo.iweight.adapter;

import android.text.TextUtils;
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
import com.raltazo.iweight.entity.CustomDeviceData;

import java.util.List;

public class DeviceManageAdapter extends RecyclerView.Adapter<DeviceManageAdapter.DeviceManageHolder> {
    private List<CustomDeviceData> deviceList;
    private OnDeviceManageItemClickListener listener;
    /**
     * Address whose row name gets a trailing asterisk; it is compared ignoring case, and a null
     * value matches no row.
     */
    private String mErrMac = "";

    public DeviceManageAdapter(List<CustomDeviceData> deviceList, OnDeviceManageItemClickListener listener, String mErrMac) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mErrMac = mErrMac;
    }

    @NonNull
    @Override
    public DeviceManageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_manage, parent, false);
        return new DeviceManageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceManageHolder holder, int position) {
        setData(holder, position);
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    private void setData(DeviceManageHolder holder, int position) {
        CustomDeviceData deviceData = deviceList.get(position);
        // The name falls back from the custom name to the device's own name to the fixed text
        // "SWAN". For example, an empty custom name, name "Scale", address "AA:BB" and mErrMac
        // "aa:bb" give "Scale *".
        String name;
        if (TextUtils.isEmpty(deviceData.getCustomName())) {
            if (!TextUtils.isEmpty(deviceData.getName())) {
                name = deviceData.getName();
            } else {
                name = "SWAN";
            }
        } else {
            name = deviceData.getCustomName();
        }
        if (deviceData.getAddress().equalsIgnoreCase(mErrMac)) {
            name+=" *";
        }
        holder.tvDeviceName.setText(name);
        holder.tvDeviceAddress.setText(deviceData.getAddress());
        // Added devices show the info icon and hide the bind prompt, and other devices do the
        // reverse. Both branches set both views, which matters because holders are reused for
        // other rows.
        if (deviceData.isAdded()) {
            holder.ivDeviceInfo.setVisibility(View.VISIBLE);
            holder.tvToBind.setVisibility(View.GONE);
        } else {
            holder.ivDeviceInfo.setVisibility(View.GONE);
            holder.tvToBind.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class DeviceManageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_address)
        TextView tvDeviceAddress;
        @BindView(R.id.tv_to_bind)
        TextView tvToBind;
        @BindView(R.id.iv_device_info)
        ImageView ivDeviceInfo;

        DeviceManageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setBackgroundResource(R.drawable.item_device_manage_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's current position, so the listener should
                    // index the same deviceList that this adapter holds.
                    listener.onDeviceManageItemClick(getLayoutPosition());
                }
            });
        }
    }

    public interface OnDeviceManageItemClickListener {
        void onDeviceManageItemClick(int position);
    }
}
