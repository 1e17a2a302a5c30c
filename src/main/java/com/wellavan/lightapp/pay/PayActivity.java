/*
 * Collects a payment for a bill. On create it fetches payment parameters in the background, and
 * PayResultHandler, on the main thread, stores two decrypted values in the shared LoginConfig
 * singleton and then creates the CashboxPayManager. Two layouts open input dialogs preset to the
 * configured amount. The card dialog's callback calls startPayment, which asks the manager for a
 * token through a PayProgressCallback. Results come back as handler messages: 1001 carries the
 * parameters, 1002 opens the success screen, and 10086 shows a message and starts a pay-result
 * check.
 */
package com.wellavan.lightapp.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.util.CryptoUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.pay.net.PayRequestThread;
import com.wellavan.lightapp.pay.net.protocol.CheckPayResultRequest;
import com.wellavan.lightapp.pay.net.protocol.GetPayInfoRequest;
import com.wellavan.lightapp.pay.net.protocol.GetPayInfoResponse;
import com.wellavan.lightapp.pay.payment.PayConfig;

import java.lang.ref.WeakReference;

public class PayActivity extends WqBaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private View cardPayLayout, cashPayLayout;
	/**
	 * Taken from the "payParam" extra, or a default PayConfig, so it is non-null after onCreate.
	 * It supplies the amount, billId, the activities to notify and the success button text.
	 */
	PayConfig payConfig;
	PayInputDialog cardPayDialog, cashPayDialog;
	/**
	 * Read by message 1002, which navigates only when serialNo is non-empty. amount is in whole
	 * currency units and is converted to cents there.
	 */
	String serialNo;
	double amount;

	PayResultHandler handler;

	/**
	 * Static and holding only a WeakReference, so queued messages do not keep a closed activity
	 * alive. Messages that arrive after the activity is collected are dropped.
	 */
	static class PayResultHandler extends Handler {
		private WeakReference<PayActivity> activityRef;

		public PayResultHandler(PayActivity activity) {
			activityRef = new WeakReference<PayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final PayActivity activity = activityRef.get();
			if (activity != null) {
				// Every message closes the progress dialog opened by requestPayInfo or
				// checkPayResult.
				activity.dismissProgressDialog();
				switch (msg.what) {
				case 1001:
					// 获取支付参数
					GetPayInfoResponse response = (GetPayInfoResponse) msg.obj;
					String message = response.message;
					// Only a successful response whose returnCode is "1" goes on. Anything else
					// falls through to the toast and finish below.
					if (response.isSuccess() && "1".equals(response.returnCode)) {

						try {
							// Both values are decrypted with the same key. If either decrypt
							// throws, both LoginConfig fields are reset to empty and the screen
							// shows the error and closes.
							CryptoUtil cryptoUtil = new CryptoUtil(
									"CRYPTO_KEY_PLACEHOLDER");
							LoginConfig.getInstance().ssoAccount = cryptoUtil
									.decrypt(response.appCode);
							LoginConfig.getInstance().ssoToken = cryptoUtil
									.decrypt(response.mchtNo);
							// Called to create the shared manager with this activity. The return
							// skips the toast and finish below.
							CashboxPayManager.getInstance(activity);
							return;
						} catch (Exception e) {
							e.printStackTrace();
							LoginConfig.getInstance().ssoAccount = "";
							LoginConfig.getInstance().ssoToken = "";
						}
					}

					// Falls back to a fixed "failed to get payment parameters, please retry" text
					// when the server message is empty.
					activity.showToast(TextUtils.isEmpty(message) ? "获取支付参数失败，请重试！"
							: message);
					activity.finish();

					break;
				case 1002:
					if (!TextUtils.isEmpty(activity.serialNo)) {
						// Tells the activities in payConfig.finishActivities to reinitialise
						// before the success screen opens.
						EventCenter.getInstance().postEvent("reinit_activity",
								null, activity.payConfig.finishActivities);
						Intent intent = new Intent(activity,
								PaySuccessActivity.class);
						// Amount is passed in cents as a long, e.g. 12.34 becomes 1234; it is
						// rounded, so 0.29 * 100 giving 28.999... yields 29.
						intent.putExtra("skje",
								Math.round(activity.amount * Math.pow(10, 2)));
						intent.putExtra("lsh", activity.serialNo);
						intent.putExtra("btnContent", activity.payConfig.buttonText);
						activity.startActivity(intent);
						activity.finish(false);
					}

					break;
				// Shows the attached text only when it is non-empty, then always starts a
				// pay-result check on the same handler.
				case 10086:
					if (msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
						activity.showToast(msg.obj.toString());
					}

					activity.checkPayResult();
					break;
				}
			}
		}
	}

	private void findViews() {
		cardPayLayout = findViewById(R.id.llsk);
		cashPayLayout = findViewById(R.id.llxj);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
	}

	/**
	 * A token is ensured before paying. payType travels unchanged into PayProgressCallback, and
	 * the card dialog's PayStartCallback passes 1.
	 */
	void startPayment(PayInputDialog.InputData inputData, int payType) {
		CashboxPayManager.getInstance(mContext).ensureToken(
				new PayProgressCallback(this, inputData, payType));
	}

	private void setListeners() {
		cardPayLayout.setOnClickListener(this);
		cashPayLayout.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar.titleText.setText("收款");
		titleBar.rightContainer.setVisibility(View.GONE);
	}

	/**
	 * The answer arrives as message 1001 on handler, so handler must already exist when this runs.
	 */
	private void requestPayInfo() {
		showProgressDialog("", false);
		GetPayInfoRequest request = new GetPayInfoRequest(auth_code);
		new PayRequestThread(handler, request).start();
	}

	/**
	 * Depends on the ssoAccount stored by message 1001 and on payConfig.billId.
	 */
	private void checkPayResult() {
		showProgressDialog("");
		CheckPayResultRequest getPayResultRequest = new CheckPayResultRequest(
				auth_code, LoginConfig.getInstance().ssoAccount, payConfig.billId);
		new PayRequestThread(handler, getPayResultRequest).start();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		case R.id.llsk:
			// Each dialog opens preset to payConfig.amount.
			cardPayDialog.show(payConfig.amount);
			break;
		case R.id.llxj:
			cashPayDialog.show(payConfig.amount);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);

		if (getIntent().hasExtra("payParam"))
			payConfig = (PayConfig) getIntent().getSerializableExtra("payParam");
		if (payConfig == null)
			payConfig = new PayConfig();

		// Must come before requestPayInfo, which hands this handler to the request thread.
		handler = new PayResultHandler(this);
		requestPayInfo();
		findViews();
		setListeners();
		initTitleBar();

		cardPayDialog = new PayInputDialog(mContext);
		cashPayDialog = new PayInputDialog(mContext);
		cardPayDialog.setCallback(new PayStartCallback(PayActivity.this));
		cashPayDialog.setCallback(new PayInputListener(PayActivity.this));
	}

}
