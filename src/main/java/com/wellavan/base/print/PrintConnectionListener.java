/*
 * Reacts to printer connection callbacks by updating the settings activity's printSuccess flag,
 * progress dialog, current printer row and failure dialog. A successful connection sends the test
 * message and saves the device address and name in preferences; onAlreadyConnected reads them back
 * to show the current printer. Disconnect, failure and lost connection each clear lastMessage and
 * hide the current printer row. Failure and lost connection also show the failure dialog if it is
 * not already visible.
 */
package com.wellavan.base.print;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 蓝牙连接状态监听器
 */
class PrintConnectionListener implements StringUtils.Callback {

	
	final PrintSettingActivity activity;
	PrintConnectionListener(PrintSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConnected() {
		// 连接成功
		activity.	printSuccess = true;
		activity.	dismissProgressDialog();
		// The test message is sent in GBK encoding, and the progress dialog is shown again while
		// it prints.
		ExmobiApp.printer.print(activity.	testMessage, "GBK");
		activity.	showProgressDialog("打印测试中，请稍侯...");
		// 记住设置的连上的设备
		if (! TextUtils.isEmpty(activity.	deviceAddress)) {
			// These values are saved only when an address is set. A null name is stored as an
			// empty string.
			AppHelper.saveString(activity.mContext, "print_paired_address",
					activity.	deviceAddress);
			AppHelper.saveString(activity.mContext, "print_paired_name",
					activity.	deviceName != null ? activity.	deviceName : "");
		}
		
	}

	@Override
	public void onDisconnected() {
		// 断开连接
		activity.	printSuccess = false;
		// Clearing lastMessage makes the next tap on the same device start a new connection
		// instead of a test print, because the prefix check no longer matches.
		activity.	lastMessage = "";
		activity.	currentPrinterLayout.setVisibility(View.GONE);
		activity.	notifyListChanged();
		CustomToast.showToast(activity.	context, "断开连接");
	}

	@Override
	public void onConnectFailed() {
		activity.	printSuccess = false;
		activity.	dismissProgressDialog();
		activity.	lastMessage = "";
		activity.	currentPrinterLayout.setVisibility(View.GONE);
		activity.	notifyListChanged();
		// 弹出连接失败弹窗
		if (!activity.	failureDialog.isShowing())
			activity.	failureDialog.show();
	}

	@Override
	public void onConnecting() {
		activity.	printSuccess = false;
		// 连接中的弹窗
		activity.	showProgressDialog("正在连接...");
		
	}

	@Override
	public void onWaitingConnection() {
		// 等待连接
		activity.	printSuccess = false;
		Log.d("PrintSettingActivity","等待连接...");
	}

	@Override
	public void onAlreadyConnected() {
		activity.	dismissProgressDialog();
		activity.	currentPrinterLayout.setVisibility(View.VISIBLE);
		// The address and name are refilled from preferences, using the same keys that onConnected
		// writes.
		activity.	printSuccess = true;
		// 设置当前的打印机
		activity.	deviceAddress = AppHelper.getString2(activity.mContext,
				"print_paired_address", "");
		activity.	deviceName = AppHelper.getString2(activity.mContext,
				"print_paired_name", "");
		// The stored address defaults to "", so lastMessage is only set when an address was
		// saved.
		if (!TextUtils.isEmpty(activity.	deviceAddress)) {
			activity.	lastMessage = activity.	deviceAddress
					+ "(" + activity.	deviceName + ")";
		}
		
		if (!TextUtils.isEmpty(activity.	lastMessage))
			activity.	currentPrinterName.setText(activity.	lastMessage);
		// When the screen was launched with the "back" extra set to true, it returns its result as
		// soon as a connection already exists.
		if (activity.	getIntent() != null && activity.	getIntent().getBooleanExtra("back", false)) {
			activity.	finishWithResult();
		}
		
		
	}

	@Override
	public void onConnectionLost() {
		activity.	printSuccess = false;
		activity.	dismissProgressDialog();
		activity.	currentPrinterLayout.setVisibility(View.GONE);
		activity.	notifyListChanged();
		activity.	lastMessage = "";
		// show() is called only while the dialog is hidden, so repeated callbacks do not show it
		// again while it is open.
		if (!activity.	failureDialog.isShowing())
			activity.	failureDialog.show();
	}
}
