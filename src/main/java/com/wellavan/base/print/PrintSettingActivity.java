/*
 * Lets the user find a Bluetooth printer and choose the paper type. onCreate builds the device
 * list and its header, registers deviceReceiver for found-device and discovery-finished
 * broadcasts, and then either scans at once or first asks for Bluetooth to be turned on. In that
 * second case it scans when request 1000 returns OK. Bonded devices enter the list through
 * addDevice, which drops duplicate addresses and refreshes the adapter that shares the devices
 * list. The paper choice is saved as 0 or 1 under "selected_print_type" and is read back when the
 * views are built.
 */
package com.wellavan.base.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.SettingsUtil;
import com.welmerex.gaea.client.util.Utils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.TipDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * @ClassName: PrintSettingActivity
 * @Description:打印设置页
 */
public class PrintSettingActivity extends WqBaseActivity implements View.OnClickListener
{
	String		deviceName;
	String		deviceAddress;
	Context		context;
	BluetoothDevice	selectedDevice	= null;
	String		lastMessage		= "";
	String		testMessage		= "这里打印测试信息,蓝牙打印机连接成功!\n\n";
	/**
	 * Returned to the caller under "isSuccess" by finishWithResult; it starts false.
	 */
	boolean		printSuccess	= false;
	
	// for List
	private ImageView		topbarArrowImage;
	private ImageView		topbarLeftImage;
	private TextView		titleText;
	private ListView		deviceList;
	private DeviceListAdapter	deviceAdapter;
	private View				headerView;	// list header
	ImageView				scanLoading;
	TextView				currentPrinterName;
	LinearLayout			currentPrinterLayout;
	
	// type picker
	private TextView		typePicker;
	private LinearLayout	typePickerLayout;
	ImageView				typeArrowImage;
	TipDialog			failureDialog;
	private PopupWindow		typePopup;
	private View			typePopupContent;
	private TextView		type80Text;
	private TextView		type58Text;
	
	// 扫描到的蓝牙设备集合
	ArrayList<PrintDevice>	devices;
	
	/**
	 * Needs context and devices to be set already, as onCreate does: the header is inflated from
	 * context, and the adapter is built on the devices list.
	 */
	private void initViews()
	{
		// 顶部导航
		this.topbarLeftImage = (ImageView) this.findViewById(R.id.cm_topbar_img_left);
		this.topbarArrowImage = (ImageView) this.findViewById(R.id.cm_topbar_img_arrow);
		this.titleText = (TextView) this.findViewById(R.id.cm_topbar_tv_center);
		
		this.titleText.setText(getString(R.string.label_print_28));
		this.titleText.setOnClickListener(this);
		this.topbarLeftImage.setOnClickListener(this);
		this.topbarArrowImage.setOnClickListener(this);
		
		this.deviceList = (ListView) this.findViewById(R.id.print_setting_lv);
		this.deviceAdapter = new DeviceListAdapter(this, this.devices);
		this.deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
		
		// 设置listview header
		headerView = LayoutInflater.from(context).inflate(R.layout.print_setting_head_layout, null);
		
		scanLoading = (ImageView) headerView.findViewById(R.id.print_scan_loading);
		currentPrinterName = ((TextView) headerView.findViewById(R.id.print_current_pt_name));
		currentPrinterLayout = ((LinearLayout) headerView.findViewById(R.id.print_current_pt));
		
		typePicker = (TextView) headerView.findViewById(R.id.print_type_picker);
		typeArrowImage = (ImageView) headerView.findViewById(R.id.print_arrow_iv);
		typePickerLayout = (LinearLayout) headerView.findViewById(R.id.print_type_picker_ll);
		typePicker.setOnClickListener(this);
		
		// 将header加入列表
		this.deviceList.addHeaderView(headerView);
		this.deviceList.setAdapter(this.deviceAdapter);
		// 设置弹出popWindow content
		typePopupContent = LayoutInflater.from(this).inflate(R.layout.print_type_picker_pop, null);
		// The final true argument makes the popup focusable from the start.
		typePopup = new PopupWindow(typePopupContent, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		typePopup.setBackgroundDrawable(new BitmapDrawable());
		typePopup.setOutsideTouchable(true);
		typePopup.setOnDismissListener(new PopupDismissListener(this));
		type80Text = (TextView) typePopupContent.findViewById(R.id.print_type_80);
		type58Text = (TextView) typePopupContent.findViewById(R.id.print_type_58);
		type80Text.setOnClickListener(this);
		type58Text.setOnClickListener(this);
		
		typePicker.setText(type80Text.getText());
		
		// 从shaprefence 读取上次打印机型号
		int printType = (int) SettingsUtil.getLong(this, "selected_print_type", 0L);
		ColorStateList stateList = getResources().getColorStateList(R.color.tv_bg_ff9008_selector);
		if ( printType == 0 )
		{
			typePicker.setText(type80Text.getText());
			type58Text.setTextColor(stateList);
			type80Text.setTextColor(Color.parseColor("#ff9008"));
		}
		else if ( printType == 1 )
		{
			typePicker.setText(type58Text.getText());
			type80Text.setTextColor(stateList);
			type58Text.setTextColor(Color.parseColor("#ff9008"));
		}
		
	}
	
	/**
	 * Bonded devices are listed first, each with type 1. Discovery is then started whether or not
	 * one is already running, and the loading image always ends visible.
	 */
	private void scanDevices()
	{
		// 将已经保存的打印机加入到列表
		Set<BluetoothDevice> bondedDevices = ExmobiApp.printer.getBondedDevices();
		if ( bondedDevices != null && bondedDevices.size() > 0 )
		{
			for (Iterator<BluetoothDevice> iterator = bondedDevices.iterator(); iterator.hasNext();)
			{
				PrintDevice temp = new PrintDevice();
				BluetoothDevice bluetoothDevice = iterator.next();
				temp.name = bluetoothDevice.getName();
				temp.address = bluetoothDevice.getAddress();
				temp.bondState = bluetoothDevice.getBondState();
				temp.type = 1;
				this.addDevice(temp);
			}
		}
		
		// 已在扫描中
		if ( ExmobiApp.printer.isDiscovering() )
		{
			scanLoading.setVisibility(View.GONE);
		}
		
		// 开始扫描
		ExmobiApp.printer.startDiscovery();
		scanLoading.setVisibility(View.VISIBLE);
		
	}
	
	// 打印失败对话框
	public void showFailureDialog()
	{
		// The listener set here is cleared in onDestroy.
		Utils.setPrintListener(new PrintConnectionListener(this));
		// 确认弹出框
		failureDialog = new TipDialog(context, getString(R.string.res_msg_tip), "打印失败，请检查是否连接到正确的蓝牙打印机。", TipDialog.BUTTON_CONFIRM, new PrintTestCancelListener(this));
	}
	
	private final BroadcastReceiver	deviceReceiver	= new BluetoothDiscoveryReceiver(this);
	
	/**
	 * Devices are matched by address, so a device that is already listed, or a null list, leaves
	 * everything unchanged. The adapter is handed the same list object, and then a redraw is
	 * posted.
	 */
	public void addDevice(PrintDevice device)
	{
		boolean isExist = false;
		for (int i = 0; devices != null && i < devices.size(); i++)
		{
			if ( devices.get(i).address.equals(device.address) )
			{
				isExist = true;
				break;
			}
		}
		if ( isExist == false && devices != null )
		{
			devices.add(device);
			deviceAdapter.setDevices(devices);
			deviceAdapter.notifyDataSetChanged();
			notifyListChanged();
		}
	}
	
	public void notifyListChanged()
	{
		// The handler uses the calling thread's looper, so the runnable runs after the current
		// work on that thread finishes.
		new Handler().post(new DecorInvalidateRunnable(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
			// 1000 is the Bluetooth enable request sent from onCreate. Scanning starts only if the
			// user agreed; otherwise the list stays empty.
			case 1000:
				// When the request to enable Bluetooth returns
				if ( resultCode == RESULT_OK )
				{
					// 打开蓝牙
					ToastUtil.show(PrintSettingActivity.this, "蓝牙已打开");
					scanDevices();
					
				}
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * The back key and the top-bar back image both end here. printSuccess is put under
	 * "isSuccess", and the result code is RESULT_CANCELED in every case.
	 */
	public void finishWithResult()
	{
		Intent result = new Intent();
		result.putExtra("isSuccess", printSuccess);
		setResult(RESULT_CANCELED, result);
		back();
	}
	
	@Override
	public void onBackPressed()
	{
		finishWithResult();
	}
	
	@Override
	public void onClick(View v)
	{
		ColorStateList stateList = getResources().getColorStateList(R.color.tv_bg_ff9008_selector);
		switch (v.getId())
		{
			case R.id.cm_topbar_img_left:
				finishWithResult();
				break;
			case R.id.cm_topbar_img_arrow:
				Intent intent = new Intent(PrintSettingActivity.this, PrintSettingStepActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.print_type_picker:
				if ( typePopup.isShowing() == false )
				{
					// The popup takes the width of the picker row so the dropdown lines up under
					// it.
					typePopup.setWidth(typePickerLayout.getWidth());
					
					// 点击窗口外部时使pop-up消失，并不屏蔽这些外部的触摸事件
					typePopup.setOutsideTouchable(true);
					
					typePopup.showAsDropDown(typePickerLayout);
					
					typeArrowImage.setImageResource(R.drawable.sanjiao_shang);
					typePopup.setFocusable(true);
				}
				break;
			// The chosen option gets the fixed orange color and the other one falls back to the
			// selector colors. The choice is then saved: 0 for this option, 1 for the 58 option.
			case R.id.print_type_80:
				typePicker.setText(type80Text.getText());
				
				type58Text.setTextColor(stateList);
				type80Text.setTextColor(Color.parseColor("#ff9008"));
				if ( typePopup.isShowing() )
				{
					typePopup.dismiss();
				}
				
				SettingsUtil.putLong(this, "selected_print_type", 0L);
				break;
			case R.id.print_type_58:
				typePicker.setText(type58Text.getText());
				
				type80Text.setTextColor(stateList);
				type58Text.setTextColor(Color.parseColor("#ff9008"));
				if ( typePopup.isShowing() )
				{
					typePopup.dismiss();
				}
				
				SettingsUtil.putLong(this, "selected_print_type", 1L);
				break;
			default:
				
				break;
		}
	}
	
	
	// 加载配置
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        SettingsUtil.setupWindow(this);
		
		setContentView(R.layout.print_setting_layout);
		
		context = this;
		devices = new ArrayList<PrintDevice>();
		// initViews must come after context and devices are set.
		initViews();
		
		showFailureDialog();
		// 为广播过滤通知
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(deviceReceiver, filter);
		
		// 搜索完成
		IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(deviceReceiver, filter2);
		
		Utils.printText(PrintSettingActivity.this, "\n");
		
		// With Bluetooth off, the scan waits for onActivityResult with request code 1000.
		if ( ExmobiApp.printer.isBluetoothEnabled() == true )
		{
			scanDevices();
		}
		else
		{
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, 1000);
		}
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Undoes the receiver registration from onCreate and the print listener set in
		// showFailureDialog.
		unregisterReceiver(deviceReceiver);
		Utils.setPrintListener((Utils.PrintListener) null);
		
		
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
	}
	
}
