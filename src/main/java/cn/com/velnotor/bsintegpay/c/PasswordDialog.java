/*
 * Payment confirmation dialog with an eight-digit password field. setPaymentData must run before
 * the dialog is first shown, because onCreate parses the amount and fee strings with
 * Double.parseDouble and Base64-decodes the bank name; null or non-numeric amounts throw there.
 * onCreate fills the summary views, sizes the window and wires the close button to the same
 * listener that submit uses, which receives the clicked view to tell them apart. PasswordWatcher
 * switches the submit button between a disabled prompt and an active state as the length changes.
 */
package cn.com.velnotor.bsintegpay.c;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.velnotor.bsintegpay.R;

import java.text.DecimalFormat;

/**
 * 密码输入dialog
 */
public class PasswordDialog extends Dialog{
	public EditText passwordInput;// 密码输入框
	private ImageView closeButton;// 关闭按钮
	private Button saveButton;// 保存按钮
	Activity ownerActivity;// 宿主活动
	private View.OnClickListener confirmListener;
	private TextView payAmountText;// 付款金额
	private TextView feeLabel;// 付款手续费金额
	private TextView arrivalAmountText;// 到账金额
	private String bankNameBase64;
	private String amountText;
	private String feeValueText;
	Double amount;// 付款总额
	Double fee;// 手续费
	Double arrivalAmount;// 到账总额

	private TextView feeTotalText;// 付款手续费总额
	private TextView arriveAmountText;// 到账金额
	private TextView cardNameText;// 账户
	private TextView cardNumText;// 尾号
	private TextView bankNameText;// 银行名称
	private TextView serviceFeeText;// 手续费
	private String cardNumber;
	private String cardName;
	private String feeText;// 手续费金额文本
	/**
	 * Written by PasswordWatcher; selectionEnd holds the text length, not a selection end.
	 */
	private int selectionStart;
	private int selectionEnd;
	public PasswordDialog(Activity ownerActivity, int theme, View.OnClickListener confirmListener) {
		super(ownerActivity,theme);
		this.ownerActivity = ownerActivity;
		this.confirmListener = confirmListener;
	}
	/**
	 * Only stores the values; they take effect when onCreate runs.
	 */
	public void setPaymentData(String bankNameBase64,String amountText,String feeValueText,String cardName,String cardNumber){
		this.bankNameBase64 = bankNameBase64;
		this.amountText = amountText;
		this.feeValueText = feeValueText;
		this.cardName = cardName;
		this.cardNumber = cardNumber;
		Logger.log(this.bankNameBase64 + "+" + this.amountText + "+" +this.feeValueText);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_password);
		payAmountText = (TextView) findViewById(R.id.payAmount);
		feeLabel = (TextView) findViewById(R.id.fee);
		arrivalAmountText = (TextView) findViewById(R.id.arrivalAmount);
		cardNameText = (TextView) findViewById(R.id.tv_cardName);
		cardNumText = (TextView) findViewById(R.id.cardNum);
		bankNameText = (TextView) findViewById(R.id.tv_bankName);
		feeTotalText = (TextView) findViewById(R.id.fee_totle);
		arriveAmountText = (TextView) findViewById(R.id.yg_arrive);
		serviceFeeText = (TextView) findViewById(R.id.ksffee);
		closeButton = (ImageView) findViewById(R.id.imageView_close);
		passwordInput = (EditText) findViewById(R.id.edit_password);
		saveButton = (Button) findViewById(R.id.bt_save);
		passwordInput.addTextChangedListener(new PasswordWatcher());
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		Logger.log(this.bankNameBase64 + "+" + this.amountText + "+" +this.feeValueText);
		amount = Double.parseDouble(amountText);
		fee = Double.parseDouble(feeValueText);
		arrivalAmount = amount - fee;
		DecimalFormat df = new DecimalFormat("######0.00");
		double totleAmount = amount;
		double payAmountM = fee;
		double arriveAmount = arrivalAmount;
		String totleAmountString = df.format(totleAmount);
		// The pay and arrival lines both show the full amount and the fee line a fixed zero; the
		// computed service fee goes to the fee views set below.
		payAmountText.setText("¥" + totleAmountString + "元");
		arrivalAmountText.setText("¥" + totleAmountString + "元");
		feeLabel.setText("¥0.00元");
		// feeValueText acts as a rate here: amount 100 and fee 0.006 give 0.6, formatted as
		// "0.60".
		double ksfFee = amount * fee;
		feeText = MoneyFormat.formatAmount(ksfFee);
		serviceFeeText.setText("¥" + feeText + "元");
		feeTotalText.setText("¥" + feeText + "元");
		// Subtracts the rounded fee text rather than the raw product, so the shown figures agree:
		// 100 minus 0.60 gives "99.40".
		arriveAmountText.setText("¥" + MoneyFormat.formatAmount(amount - Double.parseDouble(feeText)) + "元");
		cardNameText.setText(cardName);
		cardNumText.setText(cardNumber);
		// The bank name arrives Base64-encoded and is decoded with the platform's default charset.
		String s = new String(Base64.decode(this.bankNameBase64, Base64.NO_WRAP));
		bankNameText.setText(s);
		Window window = this.getWindow();
		Display display = this.ownerActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog takes 80% of the host's display width, for example 864 px on a 1080 px
		// display.
		params.width = (int) (display.getWidth() * 0.8);
		window.setAttributes(params);
		this.setCancelable(true);
		closeButton.setOnClickListener(confirmListener);
		Logger.log(this.bankNameBase64 + "+" + this.amountText + "+" +this.feeValueText);
	}

	/**
	 * Keeps the submit button's background, text and listener in step with the password length
	 * after each edit.
	 */
	class PasswordWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// The entered text length is used, whatever the cursor position.
			selectionStart = passwordInput.getSelectionStart();
			selectionEnd = s.length();
			// Lengths 0 to 7 get the same disabled prompt with no listener. A length above eight
			// matches no branch and keeps whatever state the button had.
			if(selectionEnd <= 0){
				saveButton.setText("密码为八位数字");
				saveButton.setBackgroundResource(R.drawable.pay_immediately);
				saveButton.setOnClickListener(null);
			}else if(selectionEnd < 8){
				saveButton.setBackgroundResource(R.drawable.pay_immediately);
				saveButton.setText("密码为八位数字");
				saveButton.setOnClickListener(null);
			}

			// The submit listener is attached only once eight digits are reached, and is removed
			// when the length drops below eight again.
			if (selectionEnd == 8) {
				saveButton.setBackgroundResource(R.drawable.pay_immediately_one);
				saveButton.setText("确认提交");
				saveButton.setOnClickListener(confirmListener);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
	}
}
