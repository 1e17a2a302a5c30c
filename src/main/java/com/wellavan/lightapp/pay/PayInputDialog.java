/*
 * Shows a popup for entering a collection amount in yuan and an optional remark.
 * PayConfirmListener and PayCancelListener handle confirm and cancel by reading the
 * package-private fields directly. The popup is built on the first show and reused, so setCallback
 * may come before or after show but must come before confirm for the input to be delivered.
 */
package com.wellavan.lightapp.pay;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

import java.text.DecimalFormat;

public class PayInputDialog {
	public class InputData {
		/**
		 * 收款金额（元）
		 */
		public double amount;
		/**
		 * 收款备注
		 */
		public String remark;
	}

	public interface InputCallback {
		public void onInput(InputData data);
	}

	Context context;
	EditText amountEdit;
	EditText remarkEdit;
	PopupWindow popup;

	InputCallback callback;

	
	public PayInputDialog(Context context) {
		this.context = context;
	}


	
	/**
	 * Builds the views only once; later calls keep them, so remark text typed earlier stays while
	 * show resets the amount.
	 */
	private void initPopup() {
		if (popup == null) {
			View view = View.inflate(context, R.layout.pay_input_layout, null);
			amountEdit = (EditText) view.findViewById(R.id.etJE);
			remarkEdit = (EditText) view.findViewById(R.id.etBZ);
			remarkEdit.setOnFocusChangeListener(new RemarkFocusListener(this));
			// 添加收款备注
			remarkEdit.setHint(TextSpanUtil.appendTagSpan(context, new SpannableStringBuilder("添加收款备注"), R.drawable.pay_bz));
			view.findViewById(R.id.button1).setOnClickListener(new PayConfirmListener(this));
			view.findViewById(R.id.button2).setOnClickListener(new PayCancelListener(this));
			popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popup.setBackgroundDrawable(null);
			// Focusable lets the EditText fields take keyboard input, and ADJUST_RESIZE resizes
			// the window when the soft keyboard appears.
			popup.setFocusable(true);
			popup.setOutsideTouchable(false);
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	public void show(double amount) {
		initPopup();
		// Uses two fixed decimals with no grouping, so 5 becomes "5.00" and 1234.5 becomes
		// "1234.50"; the cursor is then moved to the end.
		amountEdit.setText(new DecimalFormat("########0.00").format(amount));
		amountEdit.setSelection(amountEdit.getText().toString().length());
		// The context must be an Activity because its decor view anchors the popup, which is
		// centered horizontally 100 dp below the top.
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, StringUtils.dipToPx(context, 100));
	}


	public void setCallback(InputCallback callback) {
		this.callback = callback;
	}

}
