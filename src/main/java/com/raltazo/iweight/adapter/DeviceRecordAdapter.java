/*
 * Shows measurement records grouped by record. Each outer row gives a record's date and time and
 * holds a swipeable inner list of the user entries that DataUtils.confirmData picks for that
 * record. Swiping an inner entry reveals one delete button. Tapping it removes the data from the
 * database through the DAO and from both in-memory lists, and refreshes both adapters before
 * telling the listener.
 */
package com.raltazo.iweight.adapter;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.L;

import java.util.List;

public class DeviceRecordAdapter extends RecyclerView.Adapter<DeviceRecordAdapter.DeviceRecordHolder> {
    private List<FatData> dataList;
    private OnDeviceRecordDeleteListener listener;
    private List<UserInfo> userInfoList;
    private UserInfosSQLiteDAO userDao;
    /**
     * Set from the parent when a holder is created, which happens before any bind. The swipe-menu
     * creator uses it to build and size the delete item.
     */
    private Context context;
    private static String TAG = "DeviceRecordAdapter";

    public DeviceRecordAdapter(List<UserInfo> userInfoList, List<FatData> dataList, UserInfosSQLiteDAO userDao, OnDeviceRecordDeleteListener listener) {
        this.userInfoList = userInfoList;
        this.dataList = dataList;
        this.userDao = userDao;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeviceRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_record, parent, false);
        return new DeviceRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceRecordHolder holder, int position) {
        FatData fatData = dataList.get(position);
        holder.itemTvDeviceRecordTime.setText(fatData.getDate() + "  " + fatData.getTime());
        // A fresh inner adapter is made on every bind, so the inner list never keeps entries from
        // the record that the recycled holder showed before.
        List<UserInfo> userList = DataUtils.confirmData(userInfoList,fatData);
        final DeviceRecordItemAdapter itemAdapter = new DeviceRecordItemAdapter(userList);
        holder.itemLvDeviceRecord.setAdapter(itemAdapter);
        L.i(TAG,"onBindViewHolder");
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                //create an action that will be displayed when swipe left
                SwipeMenuItem record = new SwipeMenuItem(context);
                // The single menu item is 54 dp wide, converted to pixels for the screen density.
                // As the only item, it arrives as index 0 in the click handler.
                record.setWidth(DensityUtils.dp2px(context,54));
                record.setIcon(R.mipmap.delete_record_data);
                menu.addMenuItem(record);
            }
        };
        holder.itemLvDeviceRecord.setMenuCreator(creator);
        holder.itemLvDeviceRecord.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Here position indexes the inner userList, not the outer dataList.
                UserInfo info = userList.get(position);
                switch (index) {
                    case 0:
                        // delete
                        userDao.deleteSingleData(info.getDataTableName(), info.getFatData().getDate(), info.getFatData().getTime());
                        userList.remove(info);
                        itemAdapter.notifyDataSetChanged();
                        // Then the outer list loses the record the entry carries. The whole outer
                        // adapter is redrawn because the removed index is not tracked.
                        dataList.remove(info.getFatData());
                        DeviceRecordAdapter.this.notifyDataSetChanged();
                        listener.onDeviceRecordDelete();
                        break;
                }
                // false : close the menu; true : not close the menu
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return dataList == null ? 0 : dataList.size();
    }

    class DeviceRecordHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_tv_device_record_time)
        TextView itemTvDeviceRecordTime;
        @BindView(R.id.item_lv_device_record)
        SwipeMenuListView itemLvDeviceRecord;

        DeviceRecordHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // 回调 删除一条测量记录
    public interface OnDeviceRecordDeleteListener {
        void onDeviceRecordDelete();
    }

}
