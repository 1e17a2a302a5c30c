package com.welmerex.gaea.client.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.UUID;

/**
 * The app's Bluetooth receipt printer (ExmobiApp.printer): one serial-port (SPP) link to an
 * ESC/POS printer. State changes and print results go to the handler set by the print helpers,
 * as BluetoothHandler reads them: what 1 with arg1 = state, 5 connection lost, 6 connect failed,
 * 7 printed, 8 print failed.
 */
public class BluetoothPrinter {

	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	static final int MESSAGE_STATE_CHANGE = 1;
	static final int MESSAGE_CONNECTION_LOST = 5;
	static final int MESSAGE_CONNECT_FAILED = 6;
	static final int MESSAGE_PRINT_SUCCESS = 7;
	static final int MESSAGE_PRINT_FAILURE = 8;

	/** Connect type of a printer reached over Bluetooth (3 is a device's built-in printer). */
	public static final int CONNECT_BLUETOOTH = 1;

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
	private static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
	private static final byte[] SIZE_NORMAL = {0x1D, 0x21, 0x00};
	private static final byte[] SIZE_DOUBLE = {0x1D, 0x21, 0x11};
	private static final byte[] BOLD_ON = {0x1B, 0x45, 0x01};
	private static final byte[] BOLD_OFF = {0x1B, 0x45, 0x00};

	final Context context;
	private Handler handler;
	private volatile int state = STATE_NONE;
	private BluetoothSocket socket;
	private OutputStream out;
	private int attempt;

	public BluetoothPrinter(Context context) {
		this.context = context;
	}

	private BluetoothAdapter adapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	void setHandler(Handler handler) {
		this.handler = handler;
	}

	private void send(int what, int arg1) {
		Handler h = handler;
		if (h != null) {
			h.obtainMessage(what, arg1, -1).sendToTarget();
		}
	}

	private void setState(int s) {
		state = s;
		send(MESSAGE_STATE_CHANGE, s);
	}

	public int getState() {
		return state;
	}

	/** Bluetooth is present on this device. */
	public boolean isReady() {
		return adapter() != null;
	}

	public boolean isBluetoothEnabled() {
		BluetoothAdapter a = adapter();
		return a != null && a.isEnabled();
	}

	public boolean isConnected() {
		return state == STATE_CONNECTED;
	}

	public int getConnectType() {
		return isConnected() ? CONNECT_BLUETOOTH : 0;
	}

	public Set<BluetoothDevice> getBondedDevices() {
		BluetoothAdapter a = adapter();
		return a == null ? null : a.getBondedDevices();
	}

	public boolean isDiscovering() {
		BluetoothAdapter a = adapter();
		return a != null && a.isDiscovering();
	}

	public void startDiscovery() {
		BluetoothAdapter a = adapter();
		if (a != null) {
			if (a.isDiscovering()) {
				a.cancelDiscovery();
			}
			a.startDiscovery();
		}
	}

	public BluetoothDevice getDevice(String address) {
		BluetoothAdapter a = adapter();
		if (a == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			return null;
		}
		return a.getRemoteDevice(address);
	}

	/**
	 * Drops any current link and connects to the device on a background thread; the result comes
	 * as STATE_CONNECTED or MESSAGE_CONNECT_FAILED.
	 */
	public synchronized void connect(final BluetoothDevice target) {
		close();
		if (target == null) {
			send(MESSAGE_CONNECT_FAILED, 0);
			return;
		}
		setState(STATE_CONNECTING);
		final int id = attempt;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BluetoothSocket s = null;
				try {
					BluetoothAdapter a = adapter();
					if (a != null) {
						a.cancelDiscovery();
					}
					s = target.createRfcommSocketToServiceRecord(SPP_UUID);
					s.connect();
					synchronized (BluetoothPrinter.this) {
						if (id != attempt) {
							s.close();
							return;
						}
						socket = s;
						out = s.getOutputStream();
						setState(STATE_CONNECTED);
					}
				} catch (Exception e) {
					if (s != null) {
						try {
							s.close();
						} catch (IOException ignored) {
						}
					}
					synchronized (BluetoothPrinter.this) {
						if (id == attempt) {
							state = STATE_NONE;
							send(MESSAGE_CONNECT_FAILED, 0);
						}
					}
				}
			}
		}, "bt-printer-connect").start();
	}

	private synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
		socket = null;
		out = null;
		state = STATE_NONE;
		attempt++;
	}

	public void disconnect() {
		boolean wasConnected = isConnected();
		close();
		if (wasConnected) {
			send(MESSAGE_CONNECTION_LOST, 0);
		}
	}

	/**
	 * Sends raw bytes. A failed write means the link is gone: the printer is closed and
	 * MESSAGE_CONNECTION_LOST sent.
	 */
	public boolean write(byte[] data) {
		OutputStream o;
		synchronized (this) {
			o = out;
		}
		if (o == null || data == null) {
			return false;
		}
		try {
			o.write(data);
			o.flush();
			return true;
		} catch (IOException e) {
			close();
			send(MESSAGE_CONNECTION_LOST, 0);
			return false;
		}
	}

	private static byte[] bytes(String text, String charset) {
		try {
			return text.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	/** One print job (a test page or a whole text): reports 7 when sent, 8 when it failed. */
	public boolean print(String text, String charset) {
		boolean ok = text != null && write(bytes(text, charset));
		send(ok ? MESSAGE_PRINT_SUCCESS : MESSAGE_PRINT_FAILURE, 0);
		return ok;
	}

	public boolean printText(String text, String charset) {
		return write(ALIGN_LEFT) && write(bytes(text, charset));
	}

	public boolean printCenterText(String text, String charset) {
		return write(ALIGN_CENTER) && write(bytes(text, charset)) && write(ALIGN_LEFT);
	}

	public boolean printLargeText(String text, String charset) {
		return write(SIZE_DOUBLE) && write(bytes(text, charset)) && write(SIZE_NORMAL);
	}

	/** A centred bold heading. */
	public boolean printHeader(String text, String charset) {
		return write(ALIGN_CENTER) && write(BOLD_ON) && write(bytes(text, charset)) && write(BOLD_OFF)
				&& write(ALIGN_LEFT);
	}
}
