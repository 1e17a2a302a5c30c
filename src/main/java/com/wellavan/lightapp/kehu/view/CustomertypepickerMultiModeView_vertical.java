/*
 * Shows a labelled row for picking several customer types in a separate activity and keeps the
 * picked ids as a comma-joined value. Opening the picker registers this view with the shared
 * EventCenter and starts CMCustomerTypeSelectMultiModeActivity with the current selection, trade
 * type, leaf-only flag and returnTo key. update takes the first ResultEvent aimed at returnTo,
 * unregisters, and feeds the Intent into setSelectedItem, which sets both the shown text and the
 * value. Detaching from the window also unregisters.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.CMCustomerTypeSelectMultiModeActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CustomertypepickerMultiModeView_vertical extends CMCustomView
		implements Observer {

	private View bottomLine;
	private ImageView arrowImage;
	private TextView inputText;
	private Context context;
	private Activity activity;

	private TextView labelView;

	private String value = "";
	/**
	 * Items currently chosen; sent to the picker when it opens, then replaced by the list the
	 * picker returns or by a new empty list on clear.
	 */
	private ArrayList<CMFilterItem> selectedItems;
	boolean hasDisplayValue = false;

	private View mustIcon;
	private boolean editable = true;
	private boolean windowMode;
	/**
	 * Trade type filter sent to the picker: "1" or "2,3" from loadTradeType, unless setTradeType
	 * supplies a non-empty value.
	 */
	private String tradeType = "1";
	private String leafNodeOnly = "";

	public CustomertypepickerMultiModeView_vertical(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The cast requires an Activity context; openSelector needs the Activity for startActivity
		// and the slide transition.
		this.activity = (Activity) this.context;
		selectedItems = new ArrayList<CMFilterItem>();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(
				R.layout.cm_layout_custview_supercmpickerview_vertical, this);

		mustIcon = this.findViewById(R.id.ivMust);
		bottomLine = this.findViewById(R.id.bottomLine);

		inputText = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_inputtext);
		inputText.setHint(this.context.getString(R.string.pleaseSelect));

		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.custview_id_supercmpicker_filed);
		layout.setOnClickListener(new TypePickerMultiClickListener(this));
		arrowImage = (ImageView) this
				.findViewById(R.id.custview_id_supercmpicker_img);
		arrowImage.setOnClickListener(new CustomerTypeToggleListener(this));

		labelView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_label);
		this.loadTradeType();
	}

	/**
	 * A null Intent clears the selection; otherwise the list under "cmFilterItems" replaces the
	 * current one and refreshes the text and value.
	 */
	private void onSelectResult(Context context, Intent data) {
		if (data != null) {
			selectedItems = (ArrayList<CMFilterItem>) data
					.getSerializableExtra("cmFilterItems");
			setSelectedItem(selectedItems);
		} else {
			clearSelection();
		}
	}

	/**
	 * Maps the login setting to a filter: "1" stays "1", and any other value, null included,
	 * becomes "2,3".
	 */
	private void loadTradeType() {
		String cmTradeType = LoginConfig.getInstance().getCmTradeType(context);
		if ("1".equals(cmTradeType)) {
			tradeType = "1";
		} else {
			tradeType = "2,3";
		}

	}

	final void openSelector() {

		// Registered before the activity starts so its result event is not missed; update removes
		// the registration once a matching result arrives.
		EventCenter.getInstance().addObserver(this);

		Intent intent = new Intent(activity,
				CMCustomerTypeSelectMultiModeActivity.class);
		intent.putExtra("cmFilterItems", selectedItems);
		intent.putExtra("isLeafCheckOnly", leafNodeOnly);
		intent.putExtra("tradeType", tradeType);
		intent.putExtra("windowMode", windowMode);
		intent.putExtra("title", this.getLabel()
				+ this.getResources().getString(R.string.select));
		intent.putExtra("returnTo", returnTo);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public String getText() {
		return inputText.getText().toString();
	}

	@Override
	public CharSequence getLabel() {
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return value;
	}

	@Override
	public void clearSelection() {
		selectedItems = new ArrayList<CMFilterItem>();
		setDisplayValue("");
		setValue("");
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
	 * Non-empty text is shown and the arrow becomes the delete icon, tracked by hasDisplayValue;
	 * null or empty blanks the text and restores the arrow.
	 */
	@Override
	public void setDisplayValue(String value) {

		if (value != null && value.length() > 0) {
			hasDisplayValue = true;
			arrowImage.setImageResource(R.drawable.edittext_delete);
			inputText.setText(value);

		} else {
			hasDisplayValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
			inputText.setText("");
		}
	}

	/**
	 * Disabling also blanks text equal to the pleaseSelect string and hides the arrow and must
	 * icon; enabling only re-enables the text and the clickable field.
	 */
	@Override
	public void setEdit(boolean flag) {
		editable = flag;
		inputText.setEnabled(flag);
		inputText.setFocusable(flag);
		findViewById(R.id.custview_id_supercmpicker_filed).setEnabled(flag);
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
	public void setLabel(CharSequence label) {
		labelView.setText(label);
	}

	public void setLeafNodeOnly(String leafNodeOnly) {
		this.leafNodeOnly = leafNodeOnly;
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Joins each item's parent names and id in list order with commas: items named "A" and "B"
	 * with ids "1" and "2" give display "A,B" and value "1,2". A null or empty list falls back to
	 * clearSelection.
	 */
	public void setSelectedItem(ArrayList<CMFilterItem> items) {
		this.selectedItems = items;
		if (items != null && items.size() > 0) {
			String tname = "";
			String tid = "";
			for (int i = 0; i < items.size(); i++) {
				if (i == 0) {
					tname = items.get(i).getParentNames();// 替换成全路径
					tid = items.get(i).getId();
				} else {
					tname = tname + "," + items.get(i).getParentNames();
					tid = tid + "," + items.get(i).getId();
				}
			}

			setDisplayValue(tname);
			setValue(tid);
		} else {
			clearSelection();
		}
	}

	public void setTradeType(String tradeType) {
		if (!TextUtils.isEmpty(tradeType)) {
			this.tradeType = tradeType;
		}
	}

	@Override
	public void setValue(String value) {
		this.value = value;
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

	/**
	 * Ignores events that are not ResultEvents, whose target differs from returnTo, or whose data
	 * is not an Intent; the first match unregisters this view before handling it, so each opening
	 * is answered once.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof ResultEvent) {

			if (returnTo.equals(((ResultEvent) data).target)) {
				if (((ResultEvent) data).data instanceof Intent) {
					Intent intent = (Intent) ((ResultEvent) data).data;
					EventCenter.getInstance().deleteObserver(this);
					onSelectResult(context, intent);
				}
			}

		}
	}

}
