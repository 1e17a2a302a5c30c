/*
 * Collects a payment amount and remark, lets the payer pick one of three pay types, and runs the
 * server round trips for each type. onCreate binds the views, reads appKey, dealerCode, orderId
 * and payAmount from the launching Intent and posts a PayInfo request, whose reply fills payInfo
 * with fee, payee and card data. click records the chosen type in payType and checks the typed
 * amount against minAmount and maxAmount. It then calls startPay for types 1 and 2 or opens the
 * quick-card chooser for type 3. Replies return through onResponse or onError, which branch on the
 * tag given when the request was posted. Payment outcomes are reported to PayLauncher.callback and
 * the activity finishes.
 */
package cn.com.velnotor.bsintegpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velnotor.bsintegpay.a.BankCardAdapter;
import cn.com.velnotor.bsintegpay.b.PayInfo;
import cn.com.velnotor.bsintegpay.b.PaymentData;
import cn.com.velnotor.bsintegpay.c.ClickGuard;
import cn.com.velnotor.bsintegpay.c.HttpHelper;
import cn.com.velnotor.bsintegpay.c.LoadingDialog;
import cn.com.velnotor.bsintegpay.c.Logger;
import cn.com.velnotor.bsintegpay.c.PasswordDialog;
import cn.com.velnotor.bsintegpay.c.ResultCallback;
import cn.com.velnotor.bsintegpay.c.ToastUtil;
import cn.com.velnotor.bsintegpay.util.dialog.ConfirmDialogBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WantToPayActivity extends Activity implements ResultCallback {
	/**
	 * Amount passed in by the launcher. It is sent only in the PayInfo request and shown in
	 * payAmountText; payment requests send the typed text of amountEdit instead.
	 */
	private float payAmount;
	/**
	 * Inclusive lower bound for the typed amount. Joined to the error text it prints as 10.0, so
	 * the label becomes 金额最少为10.0元.
	 */
	private float minAmount = 10;
	/**
	 * Exclusive upper bound: an amount equal to or above it shows 金额超限 and starts no request.
	 */
	private float maxAmount = 10000000;
	private RelativeLayout nextLayout;
	private Button backButton;
	private RadioButton alipayRadio, wechatRadio, quickRadio;
	/**
	 * Type chosen by the last row tap, which is 1, 2 or 3. It stays 0 until a row is tapped, and
	 * in that case the next button's switch falls to default and does nothing.
	 */
	private int payType;
	/**
	 * Copy of payType made in click just before startPay. startPay reads only this field to choose
	 * its endpoint, and type 3 never sets it.
	 */
	private int selectedPayType;
	private TextView alipayRateText, wechatRateText, quickRateText;
	private TextView cardNameText, cardNumberText;
	private TextView payAmountText;
	EditText amountEdit;
	private EditText remarkEdit;
	private String appKey, dealerCode, orderId;
	private TextView nextText;
	private ProgressBar progressBar;
	private ImageView closeImage;
	/**
	 * Listener handed to each PasswordDialog built by showPayDialog.
	 */
	private View.OnClickListener dialogClickListener = new DialogActionListener(this);
	/**
	 * Filled from the data object of an Alipay or WeChat reply and read to build the confirm
	 * Intent.
	 */
	private PaymentData paymentData;
	/**
	 * Each request method replaces this with a new LoadingDialog. onResponse and onError both
	 * dismiss the one it currently holds, so they rely on a request having set it.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Created empty in onCreate and filled from the PayInfo reply. click does nothing while it is
	 * null.
	 */
	PayInfo payInfo;

	/**
	 * Handles taps on the three type rows and on the next button. A row tap writes that type's
	 * amount from payInfo into amountEdit, which also runs the text watchers. It then records
	 * payType and highlights that row's radio and the next button. A tap on next validates the
	 * typed text before branching on payType.
	 */
	public void click(View view) {
		Logger.log("click");
		if (payInfo != null) {
			if (view.getId() == R.id.rl_alipay || view.getId() == R.id.cb_alipay) {
				amountEdit.setText(payInfo.getBbPayAmount());
				payType = 1;
				alipayRadio.setBackgroundResource(R.drawable.radio_one);
				wechatRadio.setBackgroundResource(R.drawable.radio);
				quickRadio.setBackgroundResource(R.drawable.radio);
				nextLayout.setBackgroundResource(R.drawable.pay_immediately_one);
				nextText.setText("下一步");

			} else if (view.getId() == R.id.cb_wechat || view.getId() == R.id.rl_wechat) {
				amountEdit.setText(payInfo.getWxPayAmount());
				payType = 2;
				alipayRadio.setBackgroundResource(R.drawable.radio);
				wechatRadio.setBackgroundResource(R.drawable.radio_one);
				quickRadio.setBackgroundResource(R.drawable.radio);
				nextLayout.setBackgroundResource(R.drawable.pay_immediately_one);
				nextText.setText("下一步");

			} else if (view.getId() == R.id.cb_quick || view.getId() == R.id.rl_quick) {
				amountEdit.setText(payInfo.getKjPayAmount());
				payType = 3;
				alipayRadio.setBackgroundResource(R.drawable.radio);
				wechatRadio.setBackgroundResource(R.drawable.radio);
				quickRadio.setBackgroundResource(R.drawable.radio_one);
				nextLayout.setBackgroundResource(R.drawable.pay_immediately_one);
				nextText.setText("下一步");

			} else if (view.getId() == R.id.bt_next) {
				if (ClickGuard.isFastClick()) {
					return;
				}
				// 金额为空时无法解析
				if (amountEdit.getText().toString().equals("")) {
					return;
				}
				// Empty or unparsable text, such as abc, ends the tap silently and leaves the
				// label and buttons as they were.
				try {
					Double.parseDouble(amountEdit.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// Example for type 1: an amount of 5 is below minAmount, so the label reads
				// 金额最少为10.0元 and the button is dimmed. An amount of 25 passes both bounds, swaps
				// the label for the spinner and calls startPay. An amount of 10000000 shows 金额超限.
				switch (payType) {
				case 1:
					selectedPayType = 1;
					// parseDouble throws NumberFormatException on text such as "." or "1.2.3",
					// which the decimal input type still lets through; the check above returns first.
					if (Double.parseDouble(amountEdit.getText().toString()) >= minAmount) {
						if (Double.parseDouble(amountEdit.getText().toString()) < maxAmount) {
							// The spinner replaces the label until onResponse or onError restores
							// both.
							progressBar.setVisibility(View.VISIBLE);
							nextText.setVisibility(View.INVISIBLE);
							startPay(payInfo.getDealToken());
						} else {
							nextText.setText("金额超限");

						}
					} else {
						nextText.setText("金额最少为" + minAmount + "元");
						// A failed minimum check dims the next button and re-highlights only this
						// type's radio, so the selection stays visible.
						nextLayout.setBackgroundResource(R.drawable.pay_immediately);
						alipayRadio.setBackgroundResource(R.drawable.radio_one);
						wechatRadio.setBackgroundResource(R.drawable.radio);
						quickRadio.setBackgroundResource(R.drawable.radio);
					}
					break;
				case 2:
					selectedPayType = 2;
					if (Double.parseDouble(amountEdit.getText().toString()) >= minAmount) {
						if (Double.parseDouble(amountEdit.getText().toString()) < maxAmount) {
							progressBar.setVisibility(View.VISIBLE);
							nextText.setVisibility(View.INVISIBLE);
							startPay(payInfo.getDealToken());
						} else {
							nextText.setText("金额超限");

						}
					} else {
						nextText.setText("金额最少为" + minAmount + "元");
						nextLayout.setBackgroundResource(R.drawable.pay_immediately);
						alipayRadio.setBackgroundResource(R.drawable.radio);
						wechatRadio.setBackgroundResource(R.drawable.radio_one);
						quickRadio.setBackgroundResource(R.drawable.radio);

					}
					break;
				case 3:
					if (!amountEdit.getText().toString().equals("")) {
						if (Double.parseDouble(amountEdit.getText().toString()) >= minAmount) {
							if (Double.parseDouble(amountEdit.getText().toString()) < maxAmount) {
								progressBar.setVisibility(View.VISIBLE);
								nextText.setVisibility(View.INVISIBLE);
								// Type 3 does not call startPay or set selectedPayType; it
								// continues through the saved quick-pay cards.
								checkBankCards();
							} else {
								nextText.setText("金额超限");

							}
						} else {
							nextText.setText("金额最少为" + minAmount + "元");
							nextLayout.setBackgroundResource(R.drawable.pay_immediately);
							alipayRadio.setBackgroundResource(R.drawable.radio);
							wechatRadio.setBackgroundResource(R.drawable.radio);
							quickRadio.setBackgroundResource(R.drawable.radio_one);

						}
					}
					break;
				case 4:
					if (Double.parseDouble(amountEdit.getText().toString()) >= minAmount) {
						if (Double.parseDouble(amountEdit.getText().toString()) < maxAmount) {
							progressBar.setVisibility(View.VISIBLE);
							nextText.setVisibility(View.INVISIBLE);

						} else {
							nextText.setText("金额超限");

						}
					} else {
						nextText.setText("金额最少为" + minAmount + "元");
						nextLayout.setBackgroundResource(R.drawable.pay_immediately);
						alipayRadio.setBackgroundResource(R.drawable.radio);
						wechatRadio.setBackgroundResource(R.drawable.radio);
						quickRadio.setBackgroundResource(R.drawable.radio);
					}
					break;
				default:
					break;
				}

			}
		}

	}

	/**
	 * Binds the views, reads the launch extras, posts the PayInfo request and sets up input
	 * handling for the amount and remark fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_want_to_pay);
		backButton = (Button) findViewById(R.id.bt_back);
		nextLayout = (RelativeLayout) findViewById(R.id.bt_next);
		alipayRadio = (RadioButton) findViewById(R.id.cb_alipay);
		wechatRadio = (RadioButton) findViewById(R.id.cb_wechat);
		quickRadio = (RadioButton) findViewById(R.id.cb_quick);
		nextText = (TextView) findViewById(R.id.textbt_next);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1_pb);
		alipayRateText = (TextView) findViewById(R.id.text_alipay);
		wechatRateText = (TextView) findViewById(R.id.text_wechat);
		quickRateText = (TextView) findViewById(R.id.text_quick);
		cardNameText = (TextView) findViewById(R.id.get_money);
		cardNumberText = (TextView) findViewById(R.id.get_number);
		payAmountText = (TextView) findViewById(R.id.get_pay);
		Intent intent = getIntent();
		appKey = intent.getStringExtra("appKey");
		dealerCode = intent.getStringExtra("dealerCode");
		orderId = intent.getStringExtra("orderId");
		// Falls back to 0 when the extra is absent, and that 0 is then sent in the PayInfo
		// request.
		payAmount = intent.getFloatExtra("payAmount", 0f);
		Logger.log(appKey + "," + dealerCode + "," + orderId + "," + payAmount);
		requestPayInfo();
		// onResponse reads the PayInfo reply into this object, so it has to be set before that
		// reply is handled.
		payInfo = new PayInfo();
		amountEdit = (EditText) findViewById(R.id.edt_money);
		remarkEdit = (EditText) findViewById(R.id.edt_zhu);
		amountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// This call replaces the input type set just above, so the field takes digits with a
		// decimal point.
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The same AmountTextWatcher class is attached to both fields. Each instance reads both
		// fields, so the label reflects the amount and the remark together after either one
		// changes.
		amountEdit.addTextChangedListener(new AmountTextWatcher());
		remarkEdit.addTextChangedListener(new AmountTextWatcher());
		// Starting state is label shown and spinner hidden. click and both callbacks swap this
		// same pair.
		progressBar.setVisibility(View.INVISIBLE);
		nextText.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new WantToPayCloseListener(this));
		amountEdit.addTextChangedListener(new AmountInputWatcher(this));

	}

	/**
	 * Shows a LoadingDialog that outside touches do not cancel. It then gives params the
	 * dealToken, the typed amount and remark, orderId and dealerCode, and posts with tag Alipay
	 * when selectedPayType is 1 or WeChat when it is 2. The tag decides which onResponse branch
	 * handles the reply.
	 */
	private void startPay(String dealToken) {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		com.b.a.c.d params = new com.b.a.c.d();
		params.a("dealToken", dealToken);
		Logger.log("DealToken===" + dealToken);
		params.a("payAmount", amountEdit.getText().toString());
		params.a("remark", remarkEdit.getText().toString());
		params.a("orderId", orderId);
		params.a("dealerCode", dealerCode);
		if (selectedPayType == 1) {
			Logger.log("params = " + params.d());
			HttpHelper.post("https://api.example/open/sdkpay/payForAlipay", params, "Alipay",
					this);

		} else if (selectedPayType == 2) {
			Logger.log("params = " + params.d());
			HttpHelper.post("https://api.example/open/sdkpay/payForWeChat", params, "WeChat",
					this);

		}
	}

	/**
	 * Posts appKey, dealerCode, orderId and the launch amount under tag PayInfo. A launch amount
	 * of 25.5 goes out as the text 25.5 through payAmount + "".
	 */
	private void requestPayInfo() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		com.b.a.c.d params = new com.b.a.c.d();
		params.a("appKey", appKey);
		params.a("dealerCode", dealerCode);
		params.a("orderId", orderId);
		params.a("payAmount", payAmount + "");
		Logger.log("params = " + params.d());
		HttpHelper.post("https://api.example/open/sdkpay/validatePay", params, "PayInfo",
				this);
	}

	/**
	 * Handles any failed request the same way, whatever its tag: it restores the label, closes the
	 * loading dialog, reports error code E006 with a network message to PayLauncher.callback and
	 * finishes.
	 */
	@Override
	public void onError(String tag, String error) {
		progressBar.setVisibility(View.INVISIBLE);
		nextText.setVisibility(View.VISIBLE);
		loadingDialog.dismiss();
		PayError payError = new PayError();
		payError.errorCode = "E006";
		payError.errorMessage = "网络连接异常!";
		PayLauncher.callback.onError(payError);
		finish();

	}

	/**
	 * Restores the controls, then parses responseInfo.a as JSON and branches on its success flag
	 * and on the request's tag. A missing success key or data object throws JSONException, which
	 * is only printed. The activity then stays open with the next button usable again.
	 */
	@Override
	public void onResponse(com.b.a.c.e<String> responseInfo, String tag) {

		loadingDialog.dismiss();
		progressBar.setVisibility(View.INVISIBLE);
		nextText.setVisibility(View.VISIBLE);
		try {
			JSONObject jobject = new JSONObject(responseInfo.a);
			Logger.log("responseInfo" + responseInfo.a);
			boolean suc = jobject.getBoolean("success");
			if (suc) {
				// Fills payInfo and shows the three fee texts, the payee, the account and the
				// launch amount. The activity stays open so the payer can choose a type.
				if ("PayInfo".equals(tag)) {
					payInfo.fromJson(jobject.getJSONObject("data"));
					Logger.log(payInfo.toString());
					alipayRateText.setText("您需要支付手续费率:" + payInfo.getBbFeeAmount());
					wechatRateText.setText("您需要支付手续费率:" + payInfo.getWxFeeAmount());
					quickRateText.setText("您需要支付手续费率:" + payInfo.getKjFeeAmount());
					cardNameText.setText(payInfo.getPayee());
					cardNumberText.setText(payInfo.getAccounts());
					payAmountText.setText(payAmount + "");
				}
				// On type 1 success, passes each PaymentData value plus the type 1 fee, typed
				// amount and payee to AlipaySureActivity. It reports result code 1 with the
				// picture as its message, then finishes.
				if (tag.equals("Alipay")) {
					paymentData = new PaymentData();
					paymentData.fromJson(jobject.getJSONObject("data"));
					String scan = paymentData.getPicture();
					String time = paymentData.getTimeLong();
					String showContents = paymentData.getShowContents();
					String JxsFee = paymentData.getYgJxsFee();
					String KsfFee = paymentData.getYgKsfFee();
					String ArrivalAmount = paymentData.getYgArrivalAmount();
					String ArrivalType = paymentData.getArrivalType();
					String TotalFee = paymentData.getYgTotalFee();
					String GoodsAmount = paymentData.getYgGoodsAmount();

					Intent intent = new Intent(this, AlipaySureActivity.class);
					intent.putExtra("picture", scan);
					intent.putExtra("time_long", time);
					intent.putExtra("showContents", showContents);
					intent.putExtra("alipayRate", payInfo.getBbFeeAmount());
					intent.putExtra("ygJxsFee", JxsFee);
					intent.putExtra("ygKsfFee", KsfFee);
					intent.putExtra("ygArrivalAmount", ArrivalAmount);
					intent.putExtra("payAmount", amountEdit.getText().toString());
					intent.putExtra("arrivalType", ArrivalType);
					intent.putExtra("ygTotalFee", TotalFee);
					intent.putExtra("ygGoodsAmount", GoodsAmount);
					intent.putExtra("cardName", payInfo.getPayee());
					intent.putExtra("cardNum", payInfo.getAccounts());
					PayResult payResult = new PayResult();
					payResult.resultCode = "1";
					payResult.resultMessage = paymentData.getPicture();
					PayLauncher.callback.onSuccess(payResult);
					startActivity(intent);
					finish();
				} else if (tag.equals("WeChat")) {
					// Same flow as the Alipay branch, but the WeChat fee goes under weChatRate,
					// the result code is 2 and WeChatSureActivity is started.
					paymentData = new PaymentData();
					paymentData.fromJson(jobject.getJSONObject("data"));

					String scan = paymentData.getPicture();
					String time = paymentData.getTimeLong();
					String showContents = paymentData.getShowContents();
					String JxsFee = paymentData.getYgJxsFee();
					String KsfFee = paymentData.getYgKsfFee();
					String ArrivalAmount = paymentData.getYgArrivalAmount();
					String ArrivalType = paymentData.getArrivalType();
					String TotalFee = paymentData.getYgTotalFee();
					String GoodsAmount = paymentData.getYgGoodsAmount();
					Logger.log("scan=="+scan);
					Intent intent = new Intent(this, WeChatSureActivity.class);
					intent.putExtra("picture", scan);
					intent.putExtra("weChatRate", payInfo.getWxFeeAmount());
					intent.putExtra("showContents", showContents);
					intent.putExtra("payAmount", amountEdit.getText().toString());
					intent.putExtra("time_long", time);
					intent.putExtra("ygJxsFee", JxsFee);
					intent.putExtra("ygKsfFee", KsfFee);
					intent.putExtra("ygArrivalAmount", ArrivalAmount);
					intent.putExtra("arrivalType", ArrivalType);
					intent.putExtra("ygTotalFee", TotalFee);
					intent.putExtra("ygGoodsAmount", GoodsAmount);
					intent.putExtra("cardName", payInfo.getPayee());
					intent.putExtra("cardNum", payInfo.getAccounts());
					PayResult payResult = new PayResult();
					payResult.resultCode = "2";
					payResult.resultMessage = paymentData.getPicture();
					PayLauncher.callback.onSuccess(payResult);
					startActivity(intent);
					finish();
				} else if(tag.equals("PayStatus")){
					
					
				}else if(tag.equals("payForQuick")){
					// A successful quick payment finishes, shows the server message and reports
					// code E000 through onError rather than onSuccess.
					finish();
					ToastUtil.show(this, jobject.getString("message"));
					PayError payError = new PayError();
					payError.errorCode = "E000";
					payError.errorMessage = "网银交易成功!";
					PayLauncher.callback.onError(payError);
					
				}

			} else {
				// On failure the error code comes from extra.statusCode and the text from message.
				// A reply without extra throws JSONException, which skips both the report and
				// finish.
				JSONObject jextra = jobject.getJSONObject("extra");

				PayError payError = new PayError();
				payError.errorCode = (jextra.getString("statusCode"));
				payError.errorMessage = (jobject.getString("message"));
				PayLauncher.callback.onError(payError);
				finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the card chooser when payInfo holds at least one quick card. With none, it shows a
	 * ConfirmDialogBuilder dialog asking the payer to add one, and the quick payment goes no
	 * further.
	 */
	private void checkBankCards() {
		if (payInfo.getKjCards().size() > 0) {
			showBankChooser();

		} else {
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
			builder.setPositiveButton("取消", new DialogDismissListener(this));
			builder.setNegativeButton("未添加快捷银行卡,请登录百亿支付APP添加快捷银行卡！",
					new DialogDismissListenerAlt(this));
			builder.create().show();
		}
	}

	/**
	 * Posts the quick payment under tag payForQuick with the dealToken from payInfo, the typed
	 * amount and remark, and the cardId and payPassword fields. Those two fields need values
	 * before this is called.
	 */
	final void requestQuickPay() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		com.b.a.c.d params = new com.b.a.c.d();
		params.a("dealToken", payInfo.getDealToken());
		params.a("payAmount", amountEdit.getText().toString());
		params.a("remark", remarkEdit.getText().toString());
		params.a("cardId", cardId);
		params.a("payPassword", payPassword);
		params.a("orderId", orderId);
		params.a("dealerCode", dealerCode);
		HttpHelper.post("https://api.example/open/sdkpay/payForQuick", params, "payForQuick",
				this);
	}

	private ListView bankListView;
	BankCardAdapter bankListAdapter;
	ArrayList<String> bankCardList;
	PasswordDialog payDialog;
	/**
	 * State for the chooser and password steps. cardHolderName feeds showPayDialog, and cardId and
	 * payPassword feed requestQuickPay.
	 */
	String payPassword,cardHolderName,cardId;

	/**
	 * Shows a bottom-anchored dialog listing payInfo's quick cards. The window content is set
	 * after show(). The second setContentView replaces the first with the inflated view, and that
	 * view's list and close image are the ones that get listeners.
	 */
	private void showBankChooser() {
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.choose_bank);
		// 设置布局
		View view = LayoutInflater.from(this).inflate(R.layout.choose_bank, null);
		// 在dialog上显示
		dialog.getWindow().setContentView(view);
		bankListView = (ListView) view.findViewById(R.id.lv_bank);
		closeImage = (ImageView) view.findViewById(R.id.close);
		bankListAdapter = new BankCardAdapter(this, payInfo.getKjCards());
		Logger.log("rrrr="+payInfo.getKjCards().size());
		bankListView.setAdapter(bankListAdapter);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = window.getAttributes();
		// The cast truncates, so a 1920-pixel screen gives 960 and a 1279-pixel screen gives 639.
		lp.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的50%
		lp.width = (int) d.getWidth(); // 宽度设置为屏幕
		window.setAttributes(lp);
		bankListView.setOnItemClickListener(new BankItemClickListener(this, dialog));
		closeImage.setOnClickListener(new DialogCancelListener(this, dialog));

	}

	/**
	 * Builds a PasswordDialog wired to dialogClickListener. It passes the card holder, the typed
	 * amount, the fixed text 0.01, the payee and the account.
	 */
	public void showPayDialog() {
		payDialog = new PasswordDialog(this, R.style.Dialog, dialogClickListener);
		payDialog.setPaymentData(cardHolderName, amountEdit.getText().toString(), "0.01", payInfo.getPayee(),
				payInfo.getAccounts());
		payDialog.show();
	}

	/**
	 * Updates the next label from the current lengths of both fields after each edit. An empty
	 * amount with a 5-character remark ends on 金额不能为空. Amount 25 with a 21-character remark shows
	 * 备注不能超过20个字, and with a short remark shows 下一步. This watcher only dims the button; only a row
	 * tap in click brightens it again.
	 */
	class AmountTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the end values are read; they hold the text lengths, so
			// amountSelectionEnd <= 0 means "empty".
			amountSelectionStart = amountEdit.getSelectionStart();
			amountSelectionEnd = amountEdit.getText().length();
			remarkSelectionStart = remarkEdit.getSelectionStart();
			remarkSelectionEnd = remarkEdit.getText().length();
			amountEdit.getText().toString();
			if (amountSelectionEnd <= 0) {
				nextText.setText("金额不能为空");
				nextLayout.setBackgroundResource(R.drawable.pay_immediately);
			}
			// The 20-character remark limit uses the remark length the same way, and
			// nothing here stops the payer from typing more.
			if (remarkSelectionEnd <= 20) {
				// Resetting to 下一步 first lets the amount check below override it, so an empty
				// amount wins over a valid remark.
				nextText.setText("下一步");

				if (amountSelectionEnd <= 0) {
					nextText.setText("金额不能为空");
					nextLayout.setBackgroundResource(R.drawable.pay_immediately);
				}
			} else {
				nextText.setText("备注不能超过20个字");
				nextLayout.setBackgroundResource(R.drawable.pay_immediately);
			}

		}
	}

	/**
	 * These are activity fields, so every AmountTextWatcher instance writes to the same four
	 * values.
	 */
	private int amountSelectionStart, amountSelectionEnd, remarkSelectionStart, remarkSelectionEnd;

}
