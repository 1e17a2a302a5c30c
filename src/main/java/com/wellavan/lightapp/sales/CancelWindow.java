/*
 * Shows a bottom popup where the user types a remark and confirms cancelling a sales order; the
 * order's cancel fields are then filled and the order is handed to the registered CancelListener.
 * The constructor builds the popup once. showWindow stores the order and slides the panel in. The
 * close icon, a tap on the layout and the confirm button all go through dismissWindow, which plays
 * the exit animation and posts CancelWindowDismissTask to close the popup afterwards. onClick
 * writes into the stored order and calls the listener, so showWindow and setCancelListener must
 * both run before confirm is tapped.
 */
package com.wellavan.lightapp.sales;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.sales.model.SalesOrder;
import com.wellavan.lightapp.view.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CancelWindow implements View.OnClickListener {

	/**
	 * Receives the same order object after onClick has set its cancel user, time, status and
	 * reason.
	 */
	public interface CancelListener {
		void onCancel(final SalesOrder order);
	}

	private Context context;
	/**
	 * Package-private so CancelWindowDismissTask and CancelWindowShowTask can reach the popup and
	 * the animated panel.
	 */
	PopupWindow popupWindow;
	View cartView;

	/**
	 * Package-private so RemarkLengthWatcher can read and rewrite the remark while it is typed.
	 */
	EditText remarkEditText;
	private ImageView closeImage;
	private Button confirmButton;

	/**
	 * Set by showWindow and changed in place by onClick when a valid remark is confirmed.
	 */
	private SalesOrder order;

	private CancelListener cancelListener;

	public CancelWindow(Context context) {
		this.context = context;
		initView();
	}

	/**
	 * Hides the keyboard first and does nothing else unless the popup is showing. With the panel
	 * present it starts the exit animation and posts the dismiss for the animation's duration, so
	 * the popup closes only after the slide-out ends; without the panel it closes at once.
	 */
	final void dismissWindow() {
		StringUtils.hideSoftInput(remarkEditText);
		if (popupWindow != null && popupWindow.isShowing()) {
			if (cartView != null) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.cart_window_push_top_out);
				new Handler().postDelayed(
						new CancelWindowDismissTask(CancelWindow.this),
						animation.getDuration());
				cartView.startAnimation(animation);
			} else {
				popupWindow.dismiss();
			}
		}
	}

	private void initView() {
		View layoutView = LayoutInflater.from(context).inflate(
				R.layout.sales_layout_salescanclewindow, null);

		remarkEditText = (EditText) layoutView
				.findViewById(R.id.sales_canclewindow_et);
		closeImage = (ImageView) layoutView
				.findViewById(R.id.sales_canclewindow_close_iv);
		confirmButton = (Button) layoutView
				.findViewById(R.id.sales_canclewindow_btn);

		confirmButton.setOnClickListener(this);

		cartView = layoutView.findViewById(R.id.cart_view);

		closeImage.setOnClickListener(new CancelWindowCloseListener(
				CancelWindow.this));

		// A tap on the root layout that no child consumes closes the window.
		layoutView.setOnClickListener(new CancelWindowOutsideListener(
				CancelWindow.this));

		remarkEditText.addTextChangedListener(new RemarkLengthWatcher(
				CancelWindow.this));

		// Full width and content height. Focusable lets the EditText take the keyboard,
		// ADJUST_RESIZE lets the panel move above it, and the background drawable with
		// outside-touchable lets outside touches close the popup.
		popupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * The context must be an Activity, because its decor view is the anchor for showing at the
	 * bottom.
	 */
	public void showWindow(SalesOrder order) {
		this.order = order;
		popupWindow.showAtLocation(((Activity) context).getWindow()
				.getDecorView(), Gravity.BOTTOM, 0, 0);

		if (cartView != null) {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.cart_window_push_top_in);
			// The show task runs 100 ms after the slide-in ends; for example, a 300 ms animation
			// gets a 400 ms delay.
			new Handler().postDelayed(new CancelWindowShowTask(
					CancelWindow.this), anim.getDuration() + 100);
			// Removes any animation left on the panel, such as an exit animation, before the
			// slide-in starts.
			cartView.clearAnimation();
			cartView.startAnimation(anim);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click closes the window first, so it also closes when the remark is rejected.
		dismissWindow();
		switch (v.getId()) {
		case R.id.sales_canclewindow_btn:
			// The limit is 50 characters and the toast shows that limit: 50 characters pass, while
			// 51 show the toast and leave the order unchanged.
			if (remarkEditText.getText().toString().length() > 50) {
				CustomToast.showToast(context, String.format(
						context.getString(R.string.sales_cancle_remark),
						50), Toast.LENGTH_SHORT);
			} else {
				String userId = LoginConfig.getInstance().getPersonUserId(
						context);
				order.cancelUserId = userId;
				// The cancel time is recorded to the minute in year-month-day hour:minute form,
				// using the device locale.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
						Locale.getDefault());
				String nowTime = sdf.format(new Date());
				order.cancelTime = nowTime;
				order.orderStatus = "2";
				order.cancelReason = remarkEditText.getText().toString();
				cancelListener.onCancel(order);
			}
			break;
		default:
			break;
		}
	}
}
