/*
 * Reacts to BluetoothPrinter messages on the handler's thread. When the state becomes connected,
 * it prints the message payload, or else the stored text, in GBK. For each state change or result
 * it calls StringUtils.bluetoothListener when one is set; otherwise it shows a toast on the stored
 * context, as long as that activity is not finishing. After a connect or print failure, the
 * connection is closed only on the toast path.
 */
package com.welmerex.gaea.client.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

final class BluetoothHandler extends Handler
 {
		
						/**
						 * Printed on connect only when the message carries no payload and this
						 * text is not empty.
						 */
						final String text;
		
						/**
						 * On the toast paths this is cast to Activity, so it must be an Activity
						 * whenever it is non-null and no listener is set.
						 */
						final Context context;
		
						BluetoothHandler(String text,Context context) {
							this.text = text;
							this.context = context;
						}
		
						@Override
						public void handleMessage(Message msg) {
		                    switch (msg.what) {
		                    //连接状态变化
		                    case BluetoothPrinter.MESSAGE_STATE_CHANGE:
		                            // arg1 carries the new state. STATE_NONE and STATE_LISTEN are
		                            // both reported as waiting.
		                            switch (msg.arg1) {
		                            case BluetoothPrinter.STATE_NONE:
		                            case BluetoothPrinter.STATE_LISTEN:
		                            	Log.d("蓝牙调试", "等待连接.....");
		                            	if(null != StringUtils.bluetoothListener)
		                            		StringUtils.bluetoothListener.onWaiting();
		                            	break;
		                            case BluetoothPrinter.STATE_CONNECTING:
		                            	Log.d("蓝牙调试", "正在连接.....");
		                            	if(null != StringUtils.bluetoothListener)
		                            		StringUtils.bluetoothListener.onConnecting();
		                            	break;
		                            //已连接，打印
		                            case BluetoothPrinter.STATE_CONNECTED:
										// The payload takes precedence over the stored text and is
										// turned into a string by concatenation. If both are
										// absent, nothing is printed.
										if(msg.obj != null){
											ExmobiApp.printer.print(msg.obj+"", "GBK");	
										}else if(!TextUtils.isEmpty(text)){
											ExmobiApp.printer.print(text,"GBK");
										}
				        				Log.d("蓝牙调试", "已连接.....");
				        				// Printing happens before this point whether or not a
				        				// listener is set. The listener then replaces the toast.
				        				if(null != StringUtils.bluetoothListener)
			                        		StringUtils.bluetoothListener.onConnected();
				        				else if(null != context && !((Activity)context).isFinishing()){
				        					CustomToast.showToast(context,
				        							context.getString(R.string.bluetooth_connected));
				        				}
		                            	break;
		                            }
		                        break;
		                    //连接已断开
							case BluetoothPrinter.MESSAGE_CONNECTION_LOST:
								if(null != StringUtils.bluetoothListener)
	                        		StringUtils.bluetoothListener.onDisconnected();
								else if(null != context && !((Activity)context).isFinishing()){
									CustomToast.showToast(context,
											context.getString(R.string.bluetooth_disconnect));
								}
								break;
		        				
		        			//蓝牙连接失败
		        			case BluetoothPrinter.MESSAGE_CONNECT_FAILED:
								if(null != StringUtils.bluetoothListener)
	                        		StringUtils.bluetoothListener.onConnectFailed();
								else if(null != context && !((Activity)context).isFinishing()){
									CustomToast.showToast(context,
											context.getString(R.string.bluetooth_cannot_connect));
									// When a listener is set, no disconnect happens here.
									StringUtils.disconnectBluetooth(context);
								}
								break;
		        				
		        			//打印成功
		        			case BluetoothPrinter.MESSAGE_PRINT_SUCCESS:
		        				if(null != StringUtils.bluetoothListener)
	                        		StringUtils.bluetoothListener.onPrintSuccess();
								else if(null != context && !((Activity)context).isFinishing()){
									CustomToast.showToast(context,
											context.getString(R.string.print_success));
								}
								break;
		        				
		        			//打印失败
		        			case BluetoothPrinter.MESSAGE_PRINT_FAILURE:
		        				if(null != StringUtils.bluetoothListener)
	                        		StringUtils.bluetoothListener.onPrintFailure();
								else if(null != context && !((Activity)context).isFinishing()){
									CustomToast.showToast(context,
											context.getString(R.string.print_failure));
									// As with a failed connection, the disconnect runs only when
									// no listener is set.
									StringUtils.disconnectBluetooth(context);
								}
								break;
		                    }
						}
	}
