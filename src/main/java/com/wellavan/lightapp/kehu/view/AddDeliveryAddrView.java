package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One delivery address of a new customer: receiver, mobile, phone and address, with a "default
 * address" switch and a delete button. getAddrJson() gives the address as the save request
 * sends it, or null (with a hint) when the receiver or address is missing.
 */
public class AddDeliveryAddrView extends LinearLayout {

	/** Told when the row's delete button is pressed or its default switch is flipped. */
	public interface OnAddrActionListener {
		void onAddressClick(View view);

		void onAddressFocusChange(View ctrl, boolean hasFocus);
	}

	ConfirmDialog dialog;
	private final View topLine;
	private final TextView labelView;
	private final ImageView delButton;
	private final SingleTextView_vertical nameView;
	private final SingleTextView_vertical mobileView;
	private final SingleTextView_vertical telView;
	private final SingleTextView_vertical addressView;
	private final TextView defaultView;
	private boolean isDefault;
	private OnAddrActionListener listener;

	public AddDeliveryAddrView(Context context) {
		this(context, null);
	}

	public AddDeliveryAddrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

		topLine = new View(context);
		topLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
		addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

		LinearLayout head = new LinearLayout(context);
		head.setOrientation(HORIZONTAL);
		head.setGravity(Gravity.CENTER_VERTICAL);
		head.setPadding(pad, pad / 2, pad, pad / 2);
		labelView = new TextView(context);
		labelView.setTextColor(Color.parseColor("#333333"));
		head.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		delButton = new ImageView(context);
		delButton.setImageResource(android.R.drawable.ic_menu_delete);
		delButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddressClick(AddDeliveryAddrView.this);
				}
			}
		});
		head.addView(delButton);
		addView(head);

		nameView = field(context, R.string.cm_str_deliveryaddr_name, "receive_name");
		mobileView = field(context, R.string.cm_str_deliveryaddr_mobile, "receive_phone");
		mobileView.setInputType(InputType.TYPE_CLASS_PHONE);
		telView = field(context, R.string.cm_str_deliveryaddr_tel, "receive_tel");
		telView.setInputType(InputType.TYPE_CLASS_PHONE);
		addressView = field(context, R.string.cm_str_deliveryaddr_addr, "receive_addr");

		defaultView = new TextView(context);
		defaultView.setPadding(pad, pad, pad, pad);
		defaultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean value = !isDefault;
				if (listener != null) {
					listener.onAddressFocusChange(AddDeliveryAddrView.this, value);
				} else {
					setDefault(value);
				}
			}
		});
		addView(defaultView);
		setDefault(false);
	}

	private SingleTextView_vertical field(Context context, int label, String code) {
		SingleTextView_vertical view = new SingleTextView_vertical(context, null);
		view.setLabel(context.getString(label));
		view.setCode(code);
		addView(view);
		return view;
	}

	public void setOnAddrDelClickListener(OnAddrActionListener listener) {
		this.listener = listener;
	}

	public void setTopLineVisibility(int visibility) {
		topLine.setVisibility(visibility);
	}

	public void setLable(String label) {
		labelView.setText(label);
	}

	public View getDelButton() {
		return delButton;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
		defaultView.setText((isDefault ? "\u2611 " : "\u2610 ") + "设为默认地址");
		defaultView.setTextColor(Color.parseColor(isDefault ? "#ff9008" : "#666666"));
	}

	public boolean isDefault() {
		return isDefault;
	}

	/** The address as sent with the new customer, or null (a hint is shown) when incomplete. */
	public JSONObject getAddrJson() throws JSONException {
		String name = nameView.getValue().toString().trim();
		String mobile = mobileView.getValue().toString().trim();
		String tel = telView.getValue().toString().trim();
		String address = addressView.getValue().toString().trim();
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(mobile) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(address)) {
			// An untouched row adds no address.
			return new JSONObject();
		}
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
			dialog = new ConfirmDialog(getContext(), getContext().getString(R.string.res_msg_tip),
					ConfirmDialog.TYPE_DEFAULT, new AddDeliveryAddrClickListener(this));
			dialog.setMessage("请填写收货人和详细地址");
			dialog.show();
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("receive_name", name);
		json.put("receive_phone", mobile);
		json.put("receive_tel", tel);
		json.put("receive_addr", address);
		json.put("is_main", isDefault ? "1" : "0");
		return json;
	}
}
