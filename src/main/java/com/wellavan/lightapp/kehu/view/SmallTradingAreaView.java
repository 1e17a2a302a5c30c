/*
 * Picker field whose chosen key and display text come back from TradingAreaListActivity as a
 * ResultEvent through the shared EventCenter observable. openTradingAreaList adds this view as an
 * observer before it starts the activity. update accepts only a ResultEvent whose key equals
 * returnTag and whose data is an Intent, then removes the observer and passes the Intent to
 * handleSelectResult. That method shows the item's value, stores its key in selectedValue and
 * notifies the select listener. The arrow image switches to the edittext_delete drawable while
 * display text is set, detaching from the window removes the observer, and hasChanged compares
 * selectedValue with originalValue, which only setOriginalValue changes.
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

public class SmallTradingAreaView extends CMCustomView implements Observer {

	/**
	 * setValue keeps this non-null by mapping null or empty input to "".
	 */
	String selectedValue = "";
	private boolean windowMode;
	private Context context;
	private boolean editable = true;
	/**
	 * True while non-empty display text is shown; only setDisplayValue sets it.
	 */
	boolean hasValue = false;
	private String originalValue = "";

	private View fieldView;
	private View mustIcon;
	private View bottomLine;
	private TextView inputText;
	private TextView labelView;
	private ImageView arrowIcon;
	TradingSelectListener selectListener;

	private String bigTradingArea;

	/**
	 * Time in ms of the latest open attempt, whether it was blocked or not.
	 */
	protected long lastClickTime;

	public SmallTradingAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical, this);

		fieldView = findViewById(R.id.custview_id_supercmpicker_filed);
		mustIcon = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		inputText = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
		inputText.setHint(this.context.getString(R.string.pleaseSelect));
		fieldView.setOnClickListener(new SmallTradingAreaClickListener(this));
		arrowIcon = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
		arrowIcon.setOnClickListener(new SmallTradingAreaToggleListener(this));
		labelView = (TextView) findViewById(R.id.custview_id_supercmpicker_label);
		// Starts with an empty key and empty display text, which also sets the arrow_right image.
		clear();
		setTag("smalltrading");
	}

	private void handleSelectResult(Context context, Intent data) {
		if (data != null) {
			// A null intent or a missing "selectitem" extra leaves the current selection
			// unchanged.
			KeyValueItem item = (KeyValueItem) data.getSerializableExtra("selectitem");
			if (item != null) {
				// The display text is set before the key, and the listener receives selectedValue
				// after setValue, so a null key reaches it as "".
				setDisplayValue(item.getValue());
				setValue(item.getKey());
				if (selectListener != null) {
					selectListener.onSelected(selectedValue);
				}
			}
		}
	}

	final void openTradingAreaList() {
		// 防止2秒内重复点击
		if ((System.currentTimeMillis() - lastClickTime) < 2000) {
			// Every attempt, even a blocked one, restarts the window: taps at 0, 1.5 and 3 s open
			// the list only once, because 3 - 1.5 = 1.5 is under 2.
			lastClickTime = System.currentTimeMillis();
			return;
		}
		lastClickTime = System.currentTimeMillis();
		// Only an Activity context starts the list; any other context does nothing here, although
		// lastClickTime has already been updated.
		if (context instanceof Activity) {
			// Added before the start so the result sent with returnTag reaches update; a repeated
			// open adds nothing, because Observable ignores an observer that is already
			// registered.
			EventCenter.getInstance().addObserver(this);
			Intent intent = new Intent(context, TradingAreaListActivity.class);
			// The title is the label text followed by the localized select string, and tradingid
			// carries the value from setBigTradingArea, which may be null.
			intent.putExtra("title", getLabelText() + getResources().getString(R.string.select));
			intent.putExtra("windowMode", windowMode);
			intent.putExtra("isbig", false);
			intent.putExtra("tradingid", bigTradingArea);
			intent.putExtra("selectedId", getValue());
			intent.putExtra("returnTo", returnTag);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

	}

	@Override
	public String getDisplayText() {
		return inputText.getText().toString();
	}

	@Override
	public CharSequence getLabelText() {
		return isExist ? labelContent : labelView.getText().toString();
	}

	@Override
	public boolean hasChanged() {
		// Compares keys, not display text; originalValue starts empty, so any selection counts as
		// a change until setOriginalValue records it.
		return !originalValue.equals(getValue());
	}

	@Override
	public CharSequence getValueText() {
		return getValue();
	}

	public String getValue() {
		return selectedValue;
	}

	@Override
	public void clear() {
		setValue("");
		setDisplayValue("");
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed here so a later result cannot reach a detached view; deleteObserver does nothing
		// when this view is not registered.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	public void setBigTradingArea(String value) {
		this.bigTradingArea = value;
	}

	@Override
	public void setBottomLineStatus(boolean isShow) {
		bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDisplayValue(String displayValue) {
		// Null or empty text restores the arrow image and clears hasValue; both branches set the
		// same text colour.
		if (!TextUtils.isEmpty(displayValue)) {
			hasValue = true;
			arrowIcon.setImageResource(R.drawable.edittext_delete);
			inputText.setText(displayValue);
			inputText.setTextColor(Color.parseColor("#1A1A1A"));
		} else {
			hasValue = false;
			arrowIcon.setImageResource(R.drawable.arrow_right);
			inputText.setText("");
			inputText.setTextColor(Color.parseColor("#1A1A1A"));
		}
	}

	@Override
	public void setEdit(boolean edit) {
		this.editable = edit;
		inputText.setEnabled(edit);
		inputText.setFocusable(edit);
		fieldView.setEnabled(edit);
		// Turning editing back on brings back neither the arrow nor the must icon.
		if (!edit) {
			String textString = inputText.getText().toString();
			// A read-only field whose text equals the pleaseSelect string is blanked, so it shows
			// nothing.
			if (context.getString(R.string.pleaseSelect).equals(textString) || textString == null) {
				inputText.setText(null);
			}
			arrowIcon.setVisibility(View.GONE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setHint(String hint) {
		inputText.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence l) {
		labelView.setText(l);
		if (l != null) {
			labelContent = l.toString();
		}
		if (isExist && l != null) {
			// Runs after setText and redraws the label as a two-line ellipsized clickable span
			// with the description drawable, and sends clicks to a callback built with this view.
			TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, l.toString(), null, R.drawable.view_description,
					new SmallTradingAreaCallback(this));
		}
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setOnSmallTradingSelectListener(TradingSelectListener listener) {
		selectListener = listener;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	@Override
	public void setValue(String value) {
		// Null and empty both become "", so getValue never returns null.
		if (TextUtils.isEmpty(value)) {
			this.selectedValue = "";
		} else {
			this.selectedValue = value;
		}
	}

	@Override
	public void setViewIgnore(boolean isIgnore) {
		if (isIgnore) {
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
		// Other event types are ignored, and the observer stays registered until a matching result
		// arrives or the view detaches.
		if (data == null || !(data instanceof ResultEvent)) return;

		// equals is called on returnTag, so it must be non-null here; results meant for other
		// fields arrive through the same center and are skipped by key.
		if (returnTag.equals(((ResultEvent) data).key)) {
			if (((ResultEvent) data).data instanceof Intent) {
				Intent intent = (Intent) ((ResultEvent) data).data;
				// Removed before handling, so each open handles at most one result until
				// openTradingAreaList adds this view again.
				EventCenter.getInstance().deleteObserver(this);
				handleSelectResult(context, intent);
			}
		}
	}

	public interface TradingSelectListener {
		public abstract void onSelected(String value);
	}

}
