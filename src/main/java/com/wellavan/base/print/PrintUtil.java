package com.wellavan.base.print;

import android.content.Context;
import android.graphics.Bitmap;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.BluetoothPrinter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrinterCommands;
import com.wellavan.base.print.job.PrintJobHelper;
import com.wellavan.h5.wqbluetooth.printline.PrintLine;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.view.event.ResultEventCenter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 小票打印工具：H5 打印预览的分隔线、两端对齐，以及把头部和正文行打到蓝牙打印机上.
 * Paper: a paper mode of 1 is the 80mm roll (48 columns), any other the 58mm roll (32 columns);
 * a wide formatter counts columns of the large font, half as many. Widths are GBK byte lengths,
 * so a Chinese character takes two columns.
 */
public class PrintUtil {

	private static final String CHARSET = "GBK";

	private final Context context;
	/** true: large font (header) columns */
	private boolean wide = false;
	private List<PrintLine> headLines = new ArrayList<PrintLine>();
	private List<PrintLine> bodyLines = new ArrayList<PrintLine>();
	private String alipayUrl = "";
	private String weixinUrl = "";

	public PrintUtil(Context context) {
		this.context = context;
	}

	public void setWide(boolean wide) {
		this.wide = wide;
	}

	public void setHeadLines(List<PrintLine> headLines) {
		this.headLines = headLines;
	}

	public void setBodyLines(List<PrintLine> bodyLines) {
		this.bodyLines = bodyLines;
	}

	public void setAlipayUrl(String alipayUrl) {
		this.alipayUrl = alipayUrl;
	}

	public void setWeixinUrl(String weixinUrl) {
		this.weixinUrl = weixinUrl;
	}

	/** Columns of a normal-font line on the paper. */
	private static int bodyColumns(int paperMode) {
		return paperMode == 1 ? 48 : 32;
	}

	/** Columns of a line in this formatter's font. */
	private int columns(int paperMode) {
		return wide ? bodyColumns(paperMode) / 2 : bodyColumns(paperMode);
	}

	private static String repeat(char c, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(c);
		}
		return sb.append("\n").toString();
	}

	/** 虚线 "-----"，一整行，带换行 */
	public String getDashLine(int paperMode) {
		return repeat('-', columns(paperMode));
	}

	/** 双线 "====="，一整行，带换行 */
	public String getDoubleLine(int paperMode) {
		return repeat('=', columns(paperMode));
	}

	/** 正文双线：正文为普通字体，按整行列数，与本格式的字体无关 */
	public String getBodyDoubleLine(int paperMode) {
		return repeat('=', bodyColumns(paperMode));
	}

	private static int width(String text) {
		try {
			return text.getBytes(CHARSET).length;
		} catch (UnsupportedEncodingException e) {
			return text.length();
		}
	}

	/**
	 * 两端对齐：start 居左，end 居右，空格补足一行；太长时两段间留一个空格.
	 * No paper mode is given here, so the line is as wide as on the narrowest (58mm) roll, which
	 * fits either roll. A line break at the end of end stays at the end of the joined line.
	 */
	public String joinStartEnd(String start, String end) {
		String tail = "";
		if (end.endsWith("\n")) {
			end = end.substring(0, end.length() - 1);
			tail = "\n";
		}
		int count = Math.max(1, columns(0) - width(start) - width(end));
		StringBuilder sb = new StringBuilder(start);
		for (int i = 0; i < count; i++) {
			sb.append(' ');
		}
		return sb.append(end).append(tail).toString();
	}

	/**
	 * Prints the head lines, the body lines and the payment QR codes, copies times, on the
	 * connected Bluetooth printer, in the background. When every copy went out, a ResultEvent
	 * addressed to requestId (its data the print type) is posted, which answers the page that
	 * asked for the print; when the printer is not connected or a write fails, "打印失败" is shown
	 * and nothing is posted.
	 */
	public void print(final int printType, final String requestId, final int copies) {
		final BluetoothPrinter printer = ExmobiApp.printer;
		if (printer == null || !printer.isConnected()) {
			CustomToast.showToast(context, context.getString(R.string.print_failure));
			return;
		}
		final List<PrintLine> heads = new ArrayList<PrintLine>(headLines);
		final List<PrintLine> bodies = new ArrayList<PrintLine>(bodyLines);
		final boolean[] sent = new boolean[1];
		StringUtils.runAsync(new StringUtils.AsyncCallback() {
			@Override
			public void doInBackground() {
				boolean ok = true;
				for (int i = 0; i < copies && ok; i++) {
					ok = printer.write(PrinterCommands.INIT) && printLines(printer, heads)
							&& printLines(printer, bodies) && printQrCode(printer, "支付宝二维码", alipayUrl)
							&& printQrCode(printer, "微信二维码", weixinUrl) && printer.printText("\n\n\n", CHARSET);
				}
				sent[0] = ok;
			}

			@Override
			public void onFinish() {
				if (!sent[0]) {
					CustomToast.showToast(context, context.getString(R.string.print_failure));
					return;
				}
				CustomToast.showToast(context, context.getString(R.string.print_success));
				ResultEvent event = new ResultEvent();
				event.requestId = requestId;
				event.data = Integer.valueOf(printType);
				ResultEventCenter.getInstance().notifyObservers(event);
			}

			@Override
			public void onError() {
				CustomToast.showToast(context, context.getString(R.string.print_failure));
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onUpdate() {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/** Each line in its alignment (left, center, right) and font ("1" large, else normal). */
	private static boolean printLines(BluetoothPrinter printer, List<PrintLine> lines) {
		for (PrintLine line : lines) {
			byte align = (byte) ("center".equals(line.alignment) ? 1 : "right".equals(line.alignment) ? 2 : 0);
			byte size = (byte) ("1".equals(line.font) ? 0x11 : 0x00);
			boolean ok = printer.write(new byte[] {0x1B, 0x61, align}) && printer.write(new byte[] {0x1D, 0x21, size})
					&& printer.write(bytes(line.content)) && printer.write(new byte[] {0x1D, 0x21, 0x00});
			if (!ok) {
				return false;
			}
		}
		return printer.write(new byte[] {0x1B, 0x61, 0x00});
	}

	/** A titled QR code of url, centred; nothing for an empty url. */
	private static boolean printQrCode(BluetoothPrinter printer, String title, String url) {
		if (StringUtils.isEmpty(url)) {
			return true;
		}
		Bitmap qr = StringUtils.createQrCode(url, 500, 500);
		if (!printer.printCenterText("\n" + title + "\n", CHARSET)) {
			return false;
		}
		PrintJobHelper.printBitmap(qr);
		return printer.isConnected();
	}

	private static byte[] bytes(String text) {
		try {
			return text.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}
}
