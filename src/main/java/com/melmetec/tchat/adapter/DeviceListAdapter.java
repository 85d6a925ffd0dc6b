/*
 * Binds a list of terminal records into rows that show a display name, the machine type, the
 * formatted last login time and a device icon. Each row caches its child views in a
 * DeviceViewHolder kept as the view's tag, so recycled rows skip the lookups. setDevices and
 * updateDevices both swap in the new list reference and ask the list to redraw. A tap on a row's
 * right-hand area goes to a DeviceItemClickListener built from this adapter and the row's
 * position. A listener registered through setItemClickListener is stored in itemClickListener.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.message.user.DownloadTerminalListResult;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.valtetro.yunkang.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Stays null until the two-argument constructor, setDevices or updateDevices supplies a list;
     * getCount treats null as zero rows.
     */
    private List<DownloadTerminalListResult.TlInfo> devices = null;

    boolean selectMode = false;
    /**
     * Character limit passed to StringUtils.truncate for the combined platform-and-machine name
     * shown in nameView.
     */
    private int nameMaxLength = 16;
    OnRightItemClickListener itemClickListener = null;

    public DeviceListAdapter(Context context){
        this.context = context;
    }

    public DeviceListAdapter(Context context, List<DownloadTerminalListResult.TlInfo> devices){
        this.context = context;
        this.devices = devices;
    }

    public void setDevices(List<DownloadTerminalListResult.TlInfo> devices){
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void updateDevices(List<DownloadTerminalListResult.TlInfo> devices){
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item object; getView reads the record straight from devices by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DeviceViewHolder deviceViewHolder;
        // Only a fresh view is inflated and searched for its children; a recycled view brings back
        // the holder stored in its tag.
        if (convertView == null) {
            deviceViewHolder = new DeviceViewHolder();
            convertView  = LayoutInflater.from(context).inflate(R.layout.device_list_item, null);
            deviceViewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_device_name);
            deviceViewHolder.versionView = (TextView)convertView.findViewById(R.id.tv_device_version);
            deviceViewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_last_time);
            deviceViewHolder.typeIcon = (ImageView)convertView.findViewById(R.id.img_device_type);
            deviceViewHolder.deleteButton = (TextView)convertView.findViewById(R.id.item_del);
            deviceViewHolder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.item_right);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder)convertView.getTag();
        }

        String deviceType = devices.get(position).getOperatePlatform();
        String versionCode = devices.get(position).getMachineType();
        // The last login value is cast to long before TimeUtils formats it.
        String time = TimeUtils.formatTime((long) devices.get(position).getLastLgTime());

        // With platform "PC" and machine type "X1" the name is "PC X1"; a null platform is
        // concatenated as the text "null".
        String deviceName = deviceType + " " + versionCode;
        deviceViewHolder.nameView.setText(StringUtils.truncate(deviceName,nameMaxLength));
        deviceViewHolder.versionView.setText(versionCode);
        deviceViewHolder.timeView.setText(time);
        // Only the exact platform "PC" gets the computer icon; null or any other value gets the
        // mobile icon, and the null check comes first so equals is never called on null.
        if (deviceType != null) {
            if (deviceType.equals("PC")) {
                deviceViewHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.device_computer));
            } else {
                deviceViewHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.device_mobile));
            }
        } else {
            deviceViewHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.device_mobile));
        }

        // A new listener is attached on every bind, so a recycled row reports its current position
        // rather than the position it was first created for.
        deviceViewHolder.rightLayout.setOnClickListener(new DeviceItemClickListener(this,position));

        return convertView;
    }

    public void setItemClickListener(OnRightItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnRightItemClickListener{
        public void onRightItemClick(View view,int position);
    }

    public class DeviceViewHolder{
        TextView nameView;
        TextView versionView;
        TextView timeView;
        ImageView typeIcon;
        TextView deleteButton;
        RelativeLayout rightLayout;


    }
}
