/*
 * Shows an empty-state panel with a picture, a message and a reload button, and switches it
 * between a no-data look and a network-error look. The network look builds a two-line message: a
 * large network-error line, then a smaller hint that can carry the code in brackets. The codes
 * 1001..1005 and the static extraErrorCode select the network look, and any other code selects the
 * no-data text. Taps on the root go to the listener last given to a status method, while
 * setOnClickListener goes to the reload button. Most of the short public methods just forward to
 * showNoData, showEmptyMessage, showError or showNetError.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class NoNetView extends LinearLayout implements View.OnClickListener {
	public TextView tipText;
	public TextView reloadButton;
	public ImageView emptyImage;
	/**
	 * Static, so every instance shares it; a code equal to it counts as a network error, but its
	 * number is never shown in brackets.
	 */
	public static int extraErrorCode = -1000;// 额外自定义错误码

	/** A code in the network-error set (1001..1005): shows the network message and the refresh button. */
	public static final int STATUS_NET_ERROR = 1001;

	/** The reload button under the names screens use for it. */
	public TextView reloadView;
	public TextView retryButton;
	public TextView refreshButton;
	public TextView mBtnRefresh;
	/** The message text. */
	public TextView messageView;

	public NoNetView(Context context) {

		super(context);
		initView();
	}

	public NoNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NoNetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {

		View view = View.inflate(getContext(), R.layout.view_empty_data_new,

		null);

		addView(view, new LayoutParams(LayoutParams.FILL_PARENT,

		LayoutParams.FILL_PARENT));

		tipText = (TextView) view.findViewById(R.id.id_newkaoqin_tv_nodatahint);

		reloadButton = (TextView) view.findViewById(R.id.id_newkaoqin_tv_reloaddata);

		emptyImage = (ImageView) view.findViewById(R.id.id_newkaoqin_iv_nodata);
		// The four button fields all point at the same reload view and messageView points at
		// tipText, so a change made through any alias changes that one view.
		reloadView = reloadButton;
		retryButton = reloadButton;
		refreshButton = reloadButton;
		mBtnRefresh = reloadButton;
		messageView = tipText;
		// Only the inflated root reports to onClick; setOnClickListener below is redirected
		// elsewhere, so this wiring is the only route to netErrorListener.
		findViewById(R.id.vedn_root).setOnClickListener(this);

		// The picture starts hidden until a show method makes it visible.
		setImageHide();

	}

	public void showNoData() {
		tipText.setText(R.string.customer_str_nodata);

		emptyImage.setImageResource(R.drawable.wq_no_data);
		emptyImage.setVisibility(VISIBLE);
		reloadButton.setVisibility(GONE);
	}

	/**
	 * With code 0 the hint has no brackets; with 1003 it reads as the flight-mode text followed by
	 * "(1003)".
	 */
	public void showNetError(int errorCode) {

		emptyImage.setVisibility(VISIBLE);

		emptyImage.setImageResource(R.drawable.no_net_data);

		// The text is cleared first because the two styled parts are appended, and a second call
		// would otherwise stack them.
		tipText.setText("");

		// The second argument true makes the size 18 dip, with 14 dip for the hint line, so both
		// scale with screen density.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
		SpannableString tip1 = new SpannableString(getContext().getString(R.string.net_error));

		tip1.setSpan(sizeSpan, 0, tip1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tipText.append(tip1);

		tipText.append("\n");

		sizeSpan = new AbsoluteSizeSpan(14, true);
		SpannableString tip2 = new SpannableString(getContext().getString(R.string.try_flight_mode)
				+ (errorCode == 0 ? "" : ("(" + errorCode + ")")));
		tip2.setSpan(sizeSpan, 0, tip2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tipText.append(tip2);

		reloadButton.setVisibility(VISIBLE);

	}

	public void showStatus(int errorCode, SpannableStringBuilder msg, NetErrorOptClickListener listener) {
		// The picture is always shown, and the refresh button only for network codes.
		showStatusWithOptions(errorCode, msg, true, errorCode == 1001 || errorCode == 1002 || errorCode == 1003 || errorCode == 1004 || errorCode == 1005 || errorCode == extraErrorCode, listener);
	}

	/**
	 * A null listener keeps the one set earlier, so a listener given once keeps hearing taps on
	 * later calls.
	 */
	public void showStatusWithOptions(int errorCode, SpannableStringBuilder msg, boolean showImg, boolean showRefreshBtn, NetErrorOptClickListener listener) {
		if (listener != null) {
			netErrorListener = listener;
		}
		if (errorCode == 1001 || errorCode == 1002 || errorCode == 1003 || errorCode == 1004 || errorCode == 1005 || errorCode == extraErrorCode) {
			if (showImg)
				emptyImage.setVisibility(VISIBLE);
			else
				emptyImage.setVisibility(GONE);
			if (showRefreshBtn)
				reloadButton.setVisibility(VISIBLE);
			else
				reloadButton.setVisibility(GONE);
			emptyImage.setImageResource(R.drawable.no_net_data);
			tipText.setText("");
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
			SpannableString tip1 = new SpannableString(getContext().getString(R.string.net_error));
			tip1.setSpan(sizeSpan, 0, tip1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipText.append(tip1);
			tipText.append("\n");
			// Unlike showNetError this hint gets no size span, and extraErrorCode is hidden; for
			// example, 1002 adds "(1002)".
			SpannableString tip2 = new SpannableString(getContext().getString(R.string.try_flight_mode) + (errorCode == extraErrorCode ? "" : ("(" + errorCode + ")")));
			// A non-empty msg replaces the hint and clears the text again, so only msg is shown
			// and the large network line is dropped.
			if (!TextUtils.isEmpty(msg)) {
				tip2 = new SpannableString(msg);
				tipText.setText("");
			}
			tipText.append(tip2);
		} else {
			// Any other code shows msg, or the default no-data text when msg is null or empty,
			// with the no-data picture.
			tipText.setText(TextUtils.isEmpty(msg) ? getResources().getString(R.string.customer_str_nodata) : msg);
			emptyImage.setImageResource(R.drawable.wq_no_data);
			if (showImg)
				emptyImage.setVisibility(VISIBLE);
			else
				emptyImage.setVisibility(GONE);
			if (showRefreshBtn)
				reloadButton.setVisibility(VISIBLE);
			else
				reloadButton.setVisibility(GONE);
		}
	}

	public void showStatusText(int errorCode, String msg,NetErrorOptClickListener listener) {
		showStatusTextWithOptions(errorCode, msg, true, errorCode == 1001 || errorCode == 1002 || errorCode == 1003 || errorCode == 1004 || errorCode == 1005 || errorCode == extraErrorCode, listener);
	}

	public void showStatusTextWithOptions(int errorCode, String msg, boolean showImg, boolean showRefreshBtn, NetErrorOptClickListener listener) {
		// Null stays null, so the default texts above are chosen.
		showStatusWithOptions(errorCode, msg == null ? null : new SpannableStringBuilder(msg), showImg, showRefreshBtn,listener);
	}

	public void showNetErrorWithHint(String hint) {

		emptyImage.setVisibility(VISIBLE);

		emptyImage.setImageResource(R.drawable.no_net_data);

		tipText.setText("");

		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
		SpannableString tip1 = new SpannableString(getContext().getString(R.string.net_error));

		tip1.setSpan(sizeSpan, 0, tip1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tipText.append(tip1);

		tipText.append("\n");

		sizeSpan = new AbsoluteSizeSpan(14, true);
		// A null or empty hint leaves off the brackets.
		SpannableString tip2 = new SpannableString(getContext().getString(R.string.try_flight_mode) + (TextUtils.isEmpty(hint) ? "" : ("(" + hint + ")")));
		tip2.setSpan(sizeSpan, 0, tip2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tipText.append(tip2);

		reloadButton.setVisibility(VISIBLE);

	}

	public void showEmptyMessage(String message) {
		tipText.setText(message);
		emptyImage.setImageResource(R.drawable.wq_no_data);
		emptyImage.setVisibility(VISIBLE);
		reloadButton.setVisibility(GONE);
	}

	/**
	 * Same text as showEmptyMessage, but with the picture and button hidden.
	 */
	public void showMessageOnly(String message) {
		tipText.setText(message);
		emptyImage.setImageResource(R.drawable.wq_no_data);
		emptyImage.setVisibility(GONE);
		reloadButton.setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the root's id is handled, and nothing happens when no listener has been set.
		switch (v.getId()) {
			case R.id.vedn_root:
				if (netErrorListener!=null) {
					netErrorListener.netErrorOptClick();
				}
				break;
		}
	}
	public NetErrorOptClickListener netErrorListener; 
	public interface NetErrorOptClickListener{
		public void netErrorOptClick();
	}

	public void setImageHide() {
		emptyImage.setVisibility(GONE);
	}

	public void setMsg(String str, boolean showRefreshBtn) {
		tipText.setText(str);
		if (showRefreshBtn)
			reloadButton.setVisibility(VISIBLE);
		else
			reloadButton.setVisibility(GONE);
		emptyImage.setVisibility(GONE);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		reloadButton.setOnClickListener(l);
	}


	// ---------------------------------------------------------------- names screens use

	/** The list is empty: the no-data picture and text. */
	public void showEmpty() {
		showNoData();
	}

	public void show() {
		showNoData();
	}

	public void showTip() {
		showNoData();
	}

	public void showNoDataStyle() {
		showNoData();
	}

	/** The list is empty, with this text. */
	public void showEmpty(String message) {
		showEmptyMessage(message);
	}

	public void showMessage(String message) {
		showEmptyMessage(message);
	}

	public void setMessage(String message) {
		showEmptyMessage(message);
	}

	public void setTipText(String message) {
		showEmptyMessage(message);
	}

	/** A server error with its message: the message, no refresh button. */
	public void showError(String message) {
		showEmptyMessage(message);
	}

	/**
	 * A request ended with this code: network codes (1001..1005, extraErrorCode) show the network
	 * message with the refresh button, any other code the no-data message.
	 */
	public void showError(int errorCode) {
		// Passing a null listener keeps any listener set before.
		showStatus(errorCode, null, null);
	}

	/** As showError(int); a non-empty message replaces the text, a listener hears taps on the view. */
	public void showError(int errorCode, String message, NetErrorOptClickListener listener) {
		showStatus(errorCode, message == null ? null : new SpannableStringBuilder(message), listener);
	}

	public void show(int errorCode) {
		showError(errorCode);
	}

	public void showErrorType(int errorCode) {
		showError(errorCode);
	}

	public void setErrorMessage(int errorCode) {
		showError(errorCode);
	}

	public void setErrorCode(int errorCode) {
		showError(errorCode);
	}

	/** The network message, with the code in brackets unless it is 0. */
	public void showNoNet(int errorCode) {
		showNetError(errorCode);
	}

	/** The network picture and this text, with the refresh button. */
	public void showNetErrorText(String message) {
		// Plain text with no spans and no code, unlike showNetError.
		tipText.setText(message);
		emptyImage.setImageResource(R.drawable.no_net_data);
		emptyImage.setVisibility(VISIBLE);
		reloadButton.setVisibility(VISIBLE);
	}

}
