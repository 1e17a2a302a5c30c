/*
 * Compound count field with minus, plus and unit-switch buttons and a unit label, for a quantity
 * that must respect a minimum, a maximum and a step. Its watcher and click listeners work on the
 * package-visible fields: the minus and plus listeners move the count by changeValue within the
 * bounds, and CountWatcher reports changes and toggles the buttons. Unit selection is a round
 * trip. The unit button registers this view with EventCenter and opens a picker. update then
 * applies the returned unit through setUnit, which clears the count and calls onUnitChanged. The
 * current unit is kept as the tag of unitLabel.
 */
package com.wellavan.lightapp.product.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.SelectableProduct;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * 关键是 clearCount，getCount，setCount，setDataListener, setUnitButtonVisible/unitLabel, setMinCount, setChangeValue, setUnit
 * Custom view: count number.
 *
 */
public class CountView extends LinearLayout implements Observer {

	/**
	 * Receives the count text after each change that is not skipped, and the new unit after
	 * setUnit accepts one.
	 */
	public interface CountListener {
		void onCountChanged(CountView view, String count);

		void onUnitChanged(CountView view, OfflineProduct unit);
	}

	CountListener listener;
	View minusButton;
	View plusButton;
	private View unitButton;
	private EditText countInput;
	private TextView unitLabel;
	double minCount = 0;
	double maxCount = Double.MAX_VALUE;
	/**
	 * Set by clearCount so the clearing change itself is not reported. CountWatcher resets the
	 * flag after every change.
	 */
	boolean skipNextChange = false;
	/**
	 * Input type as inflated; setMinCount restores it when negative values are no longer allowed.
	 */
	private int defaultInputType = 0;
	/**
	 * Return address given to the unit picker and compared against ResultEvent.id in update.
	 */
	public final String uuid = UUID.randomUUID().toString();
	double changeValue = 1;

	public CountView(Context context) {
		super(context);
		initViews();
	}

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}


	private void initViews() {
		View rootView = inflate(getContext(), R.layout.select_pd_count_jt, this);

		minusButton = rootView.findViewById(R.id.tvMinus);
		plusButton = rootView.findViewById(R.id.tvPlus);
		unitButton = rootView.findViewById(R.id.iv_unit_change);
		countInput = (EditText) rootView.findViewById(R.id.etCount);
		unitLabel = (TextView) rootView.findViewById(R.id.tvUnit);

		bindListeners();
		// Captured right after inflation, so it holds the layout's own input type.
		defaultInputType = countInput.getInputType();
	}

	private void bindListeners() {
		countInput.addTextChangedListener(new CountWatcher(this));

		minusButton.setOnClickListener(new CountMinusClickListener(this));
		plusButton.setOnClickListener(new CountPlusClickListener(this));
		unitButton.setOnClickListener(new CountUnitClickListener(this));
	}

	public EditText getCountInput() {
		return countInput;
	}

	public void addCountWatcher(TextWatcher watcher) {
		countInput.addTextChangedListener(watcher);
	}

	public void setUnitLabelVisible(boolean visible) {
		unitLabel.setVisibility(visible   ? View.VISIBLE : View.GONE);
	}

	public void setUnitButtonVisible(boolean visible, boolean keepLayout) {
		// keepLayout chooses INVISIBLE, which keeps the button's space, over GONE, which frees it.
		unitButton.setVisibility(visible ? View.VISIBLE : keepLayout ? View.INVISIBLE : View.GONE);
	}

	public TextView getUnitLabel(){
		return unitLabel;
	}
	public void setUnitButtonShown(boolean show) {
		setUnitButtonVisible(show, false);
	}

	// ---- The same view parts and settings under the names the screens use ----

	public EditText getCountEdit() {
		return countInput;
	}

	public EditText getEditText() {
		return countInput;
	}

	public TextView getUnitView() {
		return unitLabel;
	}

	public void showUnit(boolean visible) {
		setUnitLabelVisible(visible);
	}

	public void setUnitSwitch(boolean visible, boolean keepLayout) {
		setUnitButtonVisible(visible, keepLayout);
	}

	public void setUnitSwitchable(boolean switchable) {
		setUnitButtonShown(switchable);
	}

	public void enableUnitSwitch(boolean switchable) {
		setUnitButtonShown(switchable);
	}

	/** Whether the unit can be picked (the unit button answers taps). */
	public void setUnitSelectable(boolean selectable) {
		unitButton.setEnabled(selectable);
	}

	/** Whether the count can be typed. */
	public void setCountEditable(boolean editable) {
		countInput.setEnabled(editable);
	}

	/** The count as typed. */
	public String getCountText() {
		return countInput.getText().toString();
	}

	public void reset() {
		clearCount();
	}

	public Double getCount(){
		// The text is parsed as is, with no comma stripping.
		return StringUtils.parseDouble(countInput.getText().toString());
	}
	
	public void clearCount(){
		// The flag must come before setText, since setText runs CountWatcher at once; without it,
		// that call would report the empty text.
		skipNextChange = true;
		countInput.setText("");
	}

	public OfflineProduct getUnit(){
		return unitLabel.getTag() == null ? null : (OfflineProduct)unitLabel.getTag();
	}

	@Override
	protected void onDetachedFromWindow() {
		//移除事件的注册
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	public void setChangeValue(double change) {
		this.changeValue = change;
	}

	public void setCount(String count) {
		if (StringUtils.isEmpty(count)) {
			countInput.setText("");
		}else {
			// Non-empty text is parsed, defaulting to 0 when unreadable, and formatted to the
			// allowed decimal places. Unlike clearCount, this change is reported to the listener.
			countInput.setText(""+ProductPriceHelper.formatNumber(""+StringUtils.toDouble(count, 0.0), ProductPriceHelper.getDecimalMaxLength(), false));
		}

	}


	public void setDataListener(CountListener input) {
		listener = input;
	}

	public void setMaxCount(double count) {
		maxCount = count;
	}

	public void setMinCount(double count) {
		minCount = count;
		// A negative minimum switches the keyboard to signed decimal input so a minus sign can be
		// typed. Any other minimum restores the saved type.
		if (minCount < 0){
			countInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}else {
			countInput.setInputType(defaultInputType);
		}
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		countInput.setOnFocusChangeListener(listener);
	}

	public void setUnit(OfflineProduct pdUnit) {
		OfflineProduct cu =  (OfflineProduct)unitLabel.getTag();
		// Accepts only a non-null unit that has a unit type and differs by id from the current
		// one. Picking the same unit again keeps the typed count.
		if (pdUnit != null && pdUnit.getUnitType() != null && (cu == null || !cu.getId().equals(pdUnit.getId()))) {
			unitLabel.setText(pdUnit.getName());
			unitLabel.setTag(pdUnit);
			// The old count is cleared silently through clearCount; the listener hears only
			// onUnitChanged.
			clearCount();
			if (listener != null) {
				listener.onUnitChanged(this, pdUnit);
			}
		} 
	}
	
	public void setUnitName(String pdUnit) {
		// Changes only the shown text. The tag, and so getUnit, keeps the previous unit.
		unitLabel.setText(pdUnit);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null) {
			return;
		}

		if (data instanceof ResultEvent) {
			//如果id是针对我
			if (uuid.equals(((ResultEvent)data).id)) {
				// Only list payloads are used. The observer is removed before the unit is applied,
				// so one picker result is handled once.
				if (((ResultEvent)data).data instanceof List) {
					List units = (List)(((ResultEvent)data).data);
					//取消注册
					EventCenter.getInstance().deleteObserver(this);
					if (units != null && units.size() > 0) {
						// The picker was opened as single-select, so only the first entry is
						// applied.
						setUnit((SelectableProduct)units.get(0));
					}
				}
			}
		}
	}

}
