/*
 * Collects nearby Bluetooth devices during discovery into the settings activity's device list, and
 * hides the scanning indicator once discovery ends. A found device is added only if it is not
 * already bonded, and each address is added at most once.
 */
package com.wellavan.base.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 蓝牙搜索广播接受者
 */
class BluetoothDiscoveryReceiver extends BroadcastReceiver {

	final PrintSettingActivity activity;
	BluetoothDiscoveryReceiver(PrintSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 找到设备
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Bonded devices are skipped here, so only unbonded devices reach the list.
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {

			} else {
				int flag = 0;
				// 去重
				for (int i = 0; i < activity.devices.size(); i++) {
					if (activity.devices.get(i).address.equals(device.getAddress())) {
						flag = 1;
					}
				}
				if (flag == 0) {
					PrintDevice dev = new PrintDevice();
					dev.name = device.getName();
					dev.address = device.getAddress();
					dev.bondState = device.getBondState();
					// Discovered devices are always recorded with type 0.
					dev.type = 0;
					activity.addDevice(dev);
				}

			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// 停止搜索
			activity.scanLoading.setVisibility(View.GONE);
		}
	}
}
