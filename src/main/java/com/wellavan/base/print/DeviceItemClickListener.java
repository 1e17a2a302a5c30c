/*
 * Handles taps in the device list. Tapping the device that is already connected runs a test print;
 * tapping any other device starts a connection and records that device on the activity.
 */
package com.wellavan.base.print;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.base.ExmobiApp;

/**
 * 设备列表点击事件
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final PrintSettingActivity activity;
	DeviceItemClickListener(PrintSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 does nothing. Positions from 1 up map to devices[pos-1], so tapping position
		// 1 selects devices[0].
		if (pos == 0) {
			
		} else {
			activity.scanLoading.setVisibility(View.GONE);
			String address = activity.devices.get(pos-1).address;


			
			// 如果已经在连接中
			if (activity.lastMessage != null &&
					activity.lastMessage.startsWith(address) && 
					ExmobiApp.printer.isReady() && 
					ExmobiApp.printer.getState() == 3) {
				// The device counts as connected when lastMessage begins with its address and the
				// printer reports ready with state 3. The test print is sent only when a test
				// message exists.
				if (!TextUtils.isEmpty(activity.testMessage))
				{
					activity.showProgressDialog("打印测试中，请稍后...");
					ExmobiApp.printer.print(activity.testMessage, "GBK");
				}
					
			} else {
				
				
				// Address and name are recorded as the connection starts. lastMessage takes the
				// form address(name), which the connected check above matches by prefix.
				activity.selectedDevice = ExmobiApp.printer.getDevice(address);
				ExmobiApp.printer.connect(activity.selectedDevice);
				
				activity.lastMessage = address + "(" + 
							activity.devices.get(pos-1).name + ")";
				activity.showProgressDialog("正在连接...");
				activity.deviceName = activity.devices.get(pos-1).name;
				activity.deviceAddress = address;
			}
		}
	}
}
