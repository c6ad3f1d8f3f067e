/*
 * Lists devices as rows showing name, address and an indicator icon, and reports taps by row
 * position. Each holder is bound by ButterKnife, given a background, and wired to the listener;
 * onBindViewHolder then fills it from deviceList through setData.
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

public class BindDeviceAdapter extends RecyclerView.Adapter<BindDeviceAdapter.BindDeviceHolder> {

    /**
     * Kept by reference; the row count and the bound data both come straight from this list.
     */
    private List<CustomDeviceData> deviceList;
    private  OnBindDeviceItemClickListener listener;

    public BindDeviceAdapter(List<CustomDeviceData> deviceList, OnBindDeviceItemClickListener listener) {
        this.deviceList = deviceList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BindDeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_device, parent, false);
        BindDeviceHolder holder = new BindDeviceHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BindDeviceHolder holder, int position) {
        setData(holder, position);
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    private void setData(BindDeviceHolder holder, int position){
        CustomDeviceData data  = deviceList.get(position);
        // A null or empty device name is shown as "SWAN".
        holder.tvBindDeviceName.setText(TextUtils.isEmpty(data.getName()) ? "SWAN" : data.getName());
        holder.tvBindDeviceAddress.setText(data.getAddress());
        // The indicator is GONE, not INVISIBLE, when the device is not bright, so it takes no
        // space in the row.
        if(data.isBright()){
            holder.ivIsLight.setVisibility(View.VISIBLE);
        }else {
            holder.ivIsLight.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class BindDeviceHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_bind_device_name)
        TextView tvBindDeviceName;
        @BindView(R.id.tv_bind_device_address)
        TextView tvBindDeviceAddress;
        @BindView(R.id.iv_is_light)
        ImageView ivIsLight;
        BindDeviceHolder(@NonNull View v){
            super(v);
            ButterKnife.bind(this, v);
            // The background is set once per holder, not on every bind, since it is the same for
            // all rows.
            v.setBackgroundResource(R.drawable.item_bind_device_bg);
             v.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Only the layout position at click time is passed; mapping it to a device is
                     // left to the listener.
                     listener.onBindDeviceItemClick(getLayoutPosition());
                 }
             });
        }
    }

    public interface OnBindDeviceItemClickListener{
         void onBindDeviceItemClick(int position);
    }
}
