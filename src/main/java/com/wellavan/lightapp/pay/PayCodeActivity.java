/*
 * Shows a payment QR code for a receipt and waits for it to be paid. onCreate requests the code
 * with a fresh UUID and the "receiveId" extra. Message 1004 fills in the amount, merchant name and
 * icon, and once the bitmap is drawn it starts a single poll thread. queryPayStatus sends a status
 * request; its answer, message 1006, opens PaySuccessDetailActivity under request code 1000 only
 * while the screen is in front. Returning from that screen posts "pay_success" to WqToPay and
 * PayTypeView and closes this one.
 */
package com.wellavan.lightapp.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.h5.util.WqToPay;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.pay.net.PayRequestThread;
import com.wellavan.lightapp.pay.net.protocol.GetPayOutcomeRequest;
import com.wellavan.lightapp.pay.net.protocol.GetPayOutcomeResponse;
import com.wellavan.lightapp.pay.net.protocol.GetPayQrCodeRequest;
import com.wellavan.lightapp.pay.net.protocol.GetPayQrCodeResponse;
import com.wellavan.lightapp.pay.net.protocol.PayBillResponse;
import com.wellavan.lightapp.pay.view.PayTypeView;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PayCodeActivity extends WqBaseActivity {
	PayCodeHandler handler;
	/**
	 * qrCodeInfo and the fields below are filled by message 1004. amount is later passed to the
	 * detail screen and to finishWithResult.
	 */
	String qrCodeInfo = "";
	private String amount = "";
	private String billId = "";
	private String receiveId = "";
	private String merchantName = "";
	private String payType = "";
	private Thread pollThread;
	/**
	 * paused is read by the handler to skip navigation while in the background; active is cleared
	 * in onDestroy. Volatile: the poll thread reads what the screen sets.
	 */
	volatile boolean paused = false, resumed = true, active = true;
	/**
	 * Replaced by the server's refreshInterval. StringUtils.parseInt falls back to 1000 when that
	 * value does not parse.
	 */
	int refreshInterval = 1000;

	static class PayCodeHandler extends Handler {
		private WeakReference<PayCodeActivity> activityRef;

		public PayCodeHandler(PayCodeActivity activity) {
			activityRef = new WeakReference<PayCodeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final PayCodeActivity activity = activityRef.get();
			if (activity != null) {
				activity.dismissProgressDialog();
				switch (msg.what) {
				case 1004:
					// 获取支付二维码
					GetPayQrCodeResponse getPayQrCodeResponse = (GetPayQrCodeResponse) msg.obj;
					// Needs both transport success and returnCode "1". Otherwise a toast shows the
					// server message, or connect_timeout when the message is empty.
					if (getPayQrCodeResponse.isSuccess()
							&& getPayQrCodeResponse.returnCode.equals("1")) {
						((TextView) activity.findViewById(R.id.tvAmount))
								.setText("¥"
										+ ProductPriceHelper
												.formatNumberFixed(
														getPayQrCodeResponse.amount
																.replaceAll(",",
																		""),
														ProductPriceHelper
																.getAmountDecimalMaxLength(),
														true));
						activity.qrCodeInfo = getPayQrCodeResponse.qrCodeInfo;
						activity.amount = getPayQrCodeResponse.amount;
						activity.billId = getPayQrCodeResponse.billId;
						// receiveId comes from the launching intent, not from the response.
						activity.receiveId = activity.getIntent()
								.getStringExtra("receiveId");
						activity.merchantName = getPayQrCodeResponse.merchantName;
						activity.payType = getPayQrCodeResponse.payType;
						activity.refreshInterval = StringUtils.parseInt(
								getPayQrCodeResponse.refreshInterval, 1000);
						// The merchant name row is hidden when the name is empty and shown again
						// when one arrives.
						if (StringUtils.isEmpty(activity.merchantName)) {
							activity.findViewById(R.id.tvCmName).setVisibility(
									View.GONE);
						} else {
							activity.findViewById(R.id.tvCmName).setVisibility(
									View.VISIBLE);
							((TextView) activity.findViewById(R.id.tvCmName))
									.setText(activity.merchantName);
						}
						activity.showQrCode(activity.qrCodeInfo);
					} else {
						String message = getPayQrCodeResponse.message;
						activity.showToast(StringUtils.isEmpty(message) ? activity
								.getString(R.string.connect_timeout) : message);
					}
					break;
				// On a successful bill response, posts "pay_failure" with an empty payload to
				// WqToPay and PayTypeView and closes the screen. On failure it only shows a toast.
				case 1005:
					PayBillResponse payBillResponse = (PayBillResponse) msg.obj;
					if (payBillResponse.isSuccess()
							&& payBillResponse.returnCode.equals("1")) {
						List<Class<?>> eventTarget = new ArrayList<Class<?>>();
						eventTarget.add(WqToPay.class);
						eventTarget.add(PayTypeView.class);
						EventCenter.getInstance().postEvent("pay_failure", "",
								eventTarget);
						activity.finish();
					} else {
						String message = payBillResponse.message;
						activity.showToast(StringUtils.isEmpty(message) ? activity
								.getString(R.string.connect_timeout) : message);
					}
					break;
				case 1006:
					// 已支付，仅在页面处于前台时跳转
					GetPayOutcomeResponse getPayOutcomeResponse = (GetPayOutcomeResponse) msg.obj;
					// A result that arrives while paused is ignored. Only payStatus "1" navigates;
					// other statuses do nothing.
					if (getPayOutcomeResponse.isSuccess()
							&& "1".equals(getPayOutcomeResponse.returnCode)
							&& !activity.paused) {
						if ("1".equals(getPayOutcomeResponse.payStatus)) {
							Intent intent = new Intent(activity,
									PaySuccessDetailActivity.class);
							intent.putExtra("amount", activity.amount);
							intent.putExtra("lsh", getPayOutcomeResponse.payId);
							// Request code 1000 is what onActivityResult checks for.
							activity.startActivityForResult(intent, 1000);
						}
					}
					break;
				}
			}
		}

	}

	private void setListeners() {
		findViewById(R.id.ivCode).setOnClickListener(
				new PayCodeClickListener(PayCodeActivity.this));
		findViewById(R.id.ivBack).setOnClickListener(
				new PayCodeBackListener(PayCodeActivity.this));
	}

	/**
	 * Packs amount plus the "dataId" and "receiveId" extras into a map, posts the given event to
	 * WqToPay and PayTypeView, then closes.
	 */
	final void finishWithResult(String event) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("amount", amount);
		map.put("dataId", getIntent().getStringExtra("dataId"));
		map.put("receiveId", getIntent().getStringExtra("receiveId"));
		List<Class<?>> eventTarget = new ArrayList<Class<?>>();
		eventTarget.add(WqToPay.class);
		eventTarget.add(PayTypeView.class);
		EventCenter.getInstance().postEvent(event, map, eventTarget);
		finish();
	}

	private void startPolling() {
		// showQrCode can run again for a new code. This null check keeps a single poll thread for
		// the activity's lifetime.
		if (pollThread == null) {
			pollThread = new Thread(new PayCodePollRunnable(PayCodeActivity.this));
			pollThread.start();
		}
	}

	final void showQrCode(String code) {
		// payType "1" picks icon_weixin and "2" picks icon_alipay. Any other value leaves iconId
		// at 0.
		int iconId = 0;
		if ("1".equals(payType))
			iconId = R.drawable.icon_weixin;
		else if ("2".equals(payType))
			iconId = R.drawable.icon_alipay;

		// pay_code_3 is used for both width and height, giving a square code. Polling starts only
		// when a bitmap was produced.
		Bitmap bitmap = StringUtils.createQrCode(code,
				getResources().getDimensionPixelOffset(R.dimen.pay_code_3),
				getResources().getDimensionPixelOffset(R.dimen.pay_code_3),
				BitmapFactory.decodeResource(getResources(), iconId));
		if (bitmap != null) {
			((ImageView) findViewById(R.id.ivCode)).setImageBitmap(bitmap);
			startPolling();
		}
	}

	/**
	 * No progress dialog is shown here. The answer arrives as message 1006, keyed by the intent's
	 * receiveId.
	 */
	final void queryPayStatus() {
		// 检查是否已支付
		GetPayOutcomeRequest getWXPayResultRequest = new GetPayOutcomeRequest(
				auth_code, getIntent().getStringExtra("receiveId"));
		new PayRequestThread(handler, getWXPayResultRequest).start();
		Log.e("tag", new Date().toString());
	}

	/**
	 * A new UUID goes into every request, so each call asks for a fresh code.
	 */
	final void requestQrCode() {
		showProgressDialog("");
		GetPayQrCodeRequest getPayQrCodeRequest = new GetPayQrCodeRequest(
				auth_code, UUID.randomUUID().toString(),
				getIntent().getStringExtra("receiveId"));
		new PayRequestThread(handler, getPayQrCodeRequest).start();
	}

	@Override
	public void back() {
		// button2 keeps collecting and button1 leaves. What happens on each button is decided in
		// PayCodeButtonListener.
		ConfirmDialog dialog = new ConfirmDialog(mContext, "", "确认需要离开？",
				ConfirmDialog.TYPE_CONFIRM, new PayCodeButtonListener(PayCodeActivity.this));
		dialog.setButtonText("继续收款", R.id.button2);
		dialog.setButtonText("确认离开", R.id.button1);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only the request code is checked, so any return from the detail screen, whatever its
		// result code, finishes with "pay_success".
		if (arg0 == 1000) {
			finishWithResult("pay_success");
		}
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the confirm dialog instead of closing at once.
		back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_code_layout);
		// Created before requestQrCode, which hands it to the request thread.
		handler = new PayCodeHandler(PayCodeActivity.this);
		requestQrCode();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy.
		active = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		resumed = true;
	}

}
