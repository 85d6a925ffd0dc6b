/*
 * Lists the account's terminals, showing the current device in fixed header views and the others
 * in a swipe list. onCreate registers actions 5161 and 5168 and asks TerminalManager for the list.
 * When 5161 arrives, the list is read from MemoryCache under "DownloadDeviceList" and split by
 * this device's IMEI. Deleting takes two steps. removeDevice remembers the row and position and
 * sends the delete. The 5168 broadcast then removes that position from deviceList and refreshes
 * the adapter.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.DeviceListAdapter;
import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.controller2.TerminalManager;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.user.DownloadTerminalListResult.TlInfo;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.SwipeListView;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DeviceManageActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView backButton;

	private TextView detailTitle;

	private String tag = "DeviceManageActivity";

	private SwipeListView deviceListView;

    private DeviceListAdapter deviceAdapter;

	/**
	 * The row and position of the pending delete are set by removeDevice and read when the 5168
	 * result arrives.
	 */
	private View selectedView;

	/**
	 * This platform value selects the computer icon in the header; any other platform gets the
	 * mobile icon.
	 */
	public static final String PLATFORM_PC = "PC";

    /**
     * Devices other than this one, in the order handed to the adapter after sorting.
     */
    ArrayList<TlInfo> deviceList = new ArrayList<TlInfo>();

	private int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage);
		this.bindViews();
		this.setListeners();
		this.registerReceivers();
		this.loadDeviceList();
	}

	private void registerReceivers() {
		// The returned controller is not used; the call only makes sure the singleton exists.
		RegisterLoginController.getInstance();
		this.addReceiveAction(5161);
		this.addReceiveAction(5168);
	}

	private void loadDeviceList() {
        TerminalManager.getInstance().requestTerminalList();
	}

	/**
	 * The position refers to deviceList as currently shown; the row stays until the 5168 result
	 * comes back.
	 */
	public void removeDevice(View view, int position, String imei) {
		selectedView = view;
		selectedPosition = position;
        TerminalManager.getInstance().deleteTerminal(imei);
	}

	private void bindViews() {
		this.backButton = (ImageView) this.findViewById(R.id.messageBack);
		this.deviceListView = (SwipeListView) this
				.findViewById(R.id.list_other_devices);
		detailTitle = (TextView) this.findViewById(R.id.detailtag);
		((TextView) this.findViewById(R.id.detailtag)).setText(R.string.setting_device);
	}

    public void refreshDeviceList() {
        logd("refreshView");
        // Reads the list cached under DownloadDeviceList; when that entry is absent, nothing is
        // shown and only a log line is written.
        ArrayList<TlInfo> list = (ArrayList<TlInfo>) MemoryCache.getInstance().getValue("DownloadDeviceList");
        if (null != list) {
            showDevices(list);
        } else {
            logd("refreshView cache not exist");
        }

    }

	private void showDevices(final ArrayList<TlInfo> list) {
		Iterator<TlInfo> iterator = list.iterator();
		// The device's own IMEI decides which entry counts as this device; without an IMEI,
		// nothing is bound or listed.
		final String imei = UserSession.getImei(App.getAppContext());
		if (!TextUtils.isEmpty(imei)) {
			while (iterator.hasNext()) {
                TlInfo device = iterator.next();
				// A matching entry fills the header views; if several entries match, the last
				// one's values remain.
				if (imei.equals(device.getIMEI())) {
					// 本设备
					bindDeviceInfo(device);
				} else {
                    deviceList.add(device);
				}
			}
            // A new adapter is made on each call and receives the list after sorting.
            deviceAdapter = new DeviceListAdapter(getApplicationContext());
            deviceAdapter.setItemClickListener(new DeviceManageItemClickListener(this));
			sortDevices();
            deviceAdapter.setDevices(deviceList);
            deviceListView.setAdapter(deviceAdapter);

		} else {
			loge("imei null");
		}

	}

	private void sortDevices() {
		// DeviceLastLoginComparator sets the order, and it is applied before the adapter gets the
		// list.
		Collections.sort(deviceList, new DeviceLastLoginComparator(this));
	}

	private void removeDeviceItem(View view, int position) {
		if (deviceListView != null) {
			View item = deviceListView.getChildAt(position);
			deviceListView.closeItem(item);
            // Removes by the position saved in removeDevice, so it assumes the list has not
            // changed since the delete was sent.
            deviceList.remove(position);
            deviceAdapter.setDevices(deviceList);
			if (deviceListView != null) {
				if (deviceListView.getChildCount() > 0) {
					// Every visible row is closed after the removal, so no row is left swiped open
					// over an item that now shows a different device.
					for (int i = 0; i < deviceListView.getChildCount(); i++) {
						deviceListView.closeItem(deviceListView.getChildAt(i));
					}
				}
			}
            deviceAdapter.notifyDataSetChanged();
		}
	}

	private void setListeners() {
		this.backButton.setOnClickListener(this);
	}

	private void bindDeviceInfo(TlInfo deviceInfo) {
        ImageView mobieleTypeIcon = (ImageView) this.findViewById(R.id.img_device_type);
        TextView mobileTxt = (TextView) this.findViewById(R.id.tv_device_name);
        TextView modeltxt = (TextView) this.findViewById(R.id.tv_device_type);
        TextView lastttimeTxt = (TextView) this.findViewById(R.id.tv_last_time);

        // When the server gives no platform or machine type, the header describes this phone from
        // Build.MODEL instead: a model X shows "Android X" and "X".
        if(deviceInfo.getOperatePlatform() == null || deviceInfo.getMachineType() == null)
        {
        	mobieleTypeIcon.setImageResource(R.drawable.device_mobile);
            mobileTxt.setText("Android " + Build.MODEL);
            modeltxt.setText(Build.MODEL);
            lastttimeTxt.setText(TimeUtils.formatDateTime(deviceInfo.getLastLgTime()));
            
        }
        else
        {
        	 // equals is case-sensitive, so only exactly "PC" gets the computer icon.
        	 if(deviceInfo.getOperatePlatform().equals(PLATFORM_PC))
             {
        		mobieleTypeIcon.setImageResource(R.drawable.device_computer);
             }
             else
             {
            	 mobieleTypeIcon.setImageResource(R.drawable.device_mobile);
             }
            // Platform "PC" and machine type "Desktop" give "PC Desktop".
            mobileTxt.setText(deviceInfo.getOperatePlatform() + " " + deviceInfo.getMachineType());
            modeltxt.setText(deviceInfo.getMachineType());
            lastttimeTxt.setText(TimeUtils.formatDateTime(deviceInfo.getLastLgTime()));
        }
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		logd("handleBroadcastReceiver");
		String code = intent.getStringExtra("WiMsgRet");
		// The result code is checked before the action, so a failed delete leaves deviceList and
		// the pending row unchanged.
		if (!"0".equals(code)) {
			ServerErrorCodeManager.showServerErrorCode(code);
		} else {
			int action = StringUtils.toActionId(intent.getAction());
			switch (action) {
			case 5161:
                refreshDeviceList();
				break;
			case 5168:
				removeDeviceItem(selectedView, selectedPosition);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messageBack:
			finish();
			break;
		default:
			break;
		}
	}

}
