/*
 * Shows a labelled row for choosing trading areas in TradingAreaListActivity and keeps the chosen
 * id as this view's value. openSelector debounces taps, registers with EventCenter and starts the
 * activity in big, multi-select mode with the current id and returnTo key. update waits for the
 * ResultEvent aimed at returnTo, unregisters, and copies the returned item's name and id into the
 * text and value. The constructor starts from a cleared state, and detaching from the window also
 * unregisters.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.TradingAreaListActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class MulBigTradingAreaView extends CMCustomView implements Observer {

	private View bottomLine;
	private ImageView arrowImage;
	private TextView inputText;
	private Context context;

	private TextView labelView;

	private String selectedId = "";
	private View clickView;

	private View mustIcon;
	private boolean editable = true;

	boolean hasValue = false;
	private boolean windowMode;
	
	/**
	 * Time of the last openSelector call in milliseconds; it starts at zero, so the first call
	 * opens the picker.
	 */
	protected long lastClickTime;

	public MulBigTradingAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(
				R.layout.cm_layout_custview_supercmpickerview_vertical, this);

		clickView = this.findViewById(R.id.custview_id_supercmpicker_filed);
		mustIcon = this.findViewById(R.id.ivMust);
		bottomLine = this.findViewById(R.id.bottomLine);

		inputText = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_inputtext);
		inputText.setHint(this.context.getString(R.string.pleaseSelect));

		clickView.setOnClickListener(new TradingAreaBigClickListener(this));
		arrowImage = (ImageView) this
				.findViewById(R.id.custview_id_supercmpicker_img);
		arrowImage.setOnClickListener(new TradingAreaBigToggleListener(this));

		labelView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_label);

		clearSelection();
	}

	/**
	 * Reads a KeyValueItem stored under "selectitem"; a null Intent or item leaves the current
	 * text and id unchanged.
	 */
	private void onSelectResult(Context context, Intent data) {
		if (data != null) {
			KeyValueItem item = (KeyValueItem) data
					.getSerializableExtra("selectitem");
			if (item != null) {
				setDisplayValue(item.getName());
				setValue(item.getId());
			}
		}
	}

	final void openSelector() {
		// A call within 2000 ms of the previous one only refreshes the timestamp, so each skipped
		// tap restarts the window: after a first opening, taps 1500 ms apart are all skipped.
		if (System.currentTimeMillis() - lastClickTime < 2000) {
			lastClickTime = System.currentTimeMillis();
		} else {
			lastClickTime = System.currentTimeMillis();

			// A non-Activity context opens nothing, because the transition call needs an Activity,
			// but the timestamp is still updated.
			if (context instanceof Activity) {
				// Registered before the activity starts; update drops the registration once the
				// matching result arrives.
				EventCenter.getInstance().addObserver(this);
				// 打开最新选择器
				Intent intent = new Intent(context, TradingAreaListActivity.class);
				intent.putExtra("title",
						this.getLabel()
								+ this.getResources().getString(R.string.select));
				intent.putExtra("windowMode", windowMode);
				intent.putExtra("isbig", true);
				intent.putExtra("isMulselect", true);//多选模式

				intent.putExtra("selectedId", getSelectedId());
				intent.putExtra("returnTo", returnTo);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);

			}
		}
	}

	@Override
	public String getText() {
		return inputText.getText().toString();
	}

	/**
	 * With a description, returns the plain labelText saved by setLabel rather than the label
	 * view's text.
	 */
	@Override
	public CharSequence getLabel() {
		if (hasDescription) {
			return labelText;
		}
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return getSelectedId();
	}

	public String getSelectedId() {
		return selectedId;
	}

	@Override
	public void clearSelection() {
		setValue("");
		setDisplayValue("");
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean isShow) {

		if (isShow) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Non-empty text becomes the shown text, switches the arrow to the delete icon and sets
	 * hasValue; null or empty blanks the text and restores the arrow. Both branches use the same
	 * text color.
	 */
	@Override
	public void setDisplayValue(String value) {

		if (!TextUtils.isEmpty(value)) {
			hasValue = true;
			arrowImage.setImageResource(R.drawable.edittext_delete);
			inputText.setText(value);
			inputText.setTextColor(Color.parseColor("#1A1A1A"));

		} else {
			hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
			inputText.setText("");
			inputText.setTextColor(Color.parseColor("#1A1A1A"));
		}
	}

	@Override
	public void setEdit(boolean flag) {
		editable = flag;
		inputText.setEnabled(flag);
		inputText.setFocusable(flag);
		clickView.setEnabled(flag);
		if (!flag) {
			String currentValue = inputText.getText().toString();
			if (context.getString(R.string.pleaseSelect).equals(currentValue)
					|| currentValue == null) {
				inputText.setText(null);
			}
			arrowImage.setVisibility(View.GONE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setHint(String text) {
		inputText.setHint(text);
	}

	@Override
	public void setLabel(CharSequence arg0) {
		labelView.setText(arg0);
		if (arg0 != null) {
			labelText = arg0.toString();
		}
		// With a description, TextSpanUtil redraws the label with a two-line limit, the
		// view_description drawable and a callback that holds this view.
		if (hasDescription) {
			TextSpanUtil
					.setEllipsizedTextClickable(
							context,
							labelView,
							2,
							arg0.toString(),
							null,
							R.drawable.view_description,
							new TradingAreaBigCallback(
									MulBigTradingAreaView.this));
		}
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		// This only shows the icon, for "1" while editable; other values leave its visibility as
		// it was.
		if ("1".equals(mustinput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setValue(String value) {
		if (TextUtils.isEmpty(value)) {
			selectedId = "";
		}
		this.selectedId = value;

	}

	@Override
	public void setViewIgnore(boolean flag) {

		if (flag) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}

	public void setWindowMode(boolean windowMode) {

		this.windowMode = windowMode;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof ResultEvent) {

			// Events for another returnTo key or without Intent data are ignored, and the view
			// stays registered for later events.
			if (returnTo.equals(((ResultEvent) data).target)) {
				if (((ResultEvent) data).data instanceof Intent) {
					Intent intent = (Intent) ((ResultEvent) data).data;
					EventCenter.getInstance().deleteObserver(MulBigTradingAreaView.this);
					onSelectResult(context, intent);
				}
			}

		}
	}

}
