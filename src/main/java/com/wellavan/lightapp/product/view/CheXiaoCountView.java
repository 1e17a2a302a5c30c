/*
 * Compound view that shows a count field with minus and plus buttons, a price field and a unit
 * label, all inflated from one layout. The count and price watchers and the two click listeners
 * read and write this view's package-visible fields directly: the bounds, the step, the listener
 * and the two skip flags. setCount and setPrice with notify false raise a skip flag before
 * writing, so the matching watcher suppresses one listener call and then clears the flag. The
 * chosen unit is kept as the tag of the unit label.
 */
package com.wellavan.lightapp.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;

import java.util.UUID;

/**
 * Custom view: count number and price.
 *
 */
public class CheXiaoCountView extends LinearLayout {

	/**
	 * Callbacks receive the text as typed or set, plus the view itself, so one listener can serve
	 * several rows.
	 */
	public interface CheXiaoCountListener {
		void onCountChanged(String count, CheXiaoCountView view);
		void onPriceChanged(String price, CheXiaoCountView view);
	}

	CheXiaoCountListener listener;
	View minusButton;
	View plusButton;
	private EditText countInput;
	private EditText priceInput;
	private TextView unitLabel;
	private View rootView;
	/**
	 * The plus listener clamps to maxCount and the minus listener to minCount. The count watcher
	 * enables each button only while the value lies strictly inside these bounds.
	 */
	double minCount = 0;
	double maxCount = Double.MAX_VALUE;
	/**
	 * One-shot flags: true means the next text change must not reach the listener. The watchers
	 * reset them to false after the change.
	 */
	boolean skipCountWatch = false;
	boolean skipPriceWatch = false;
	public final String uuid = UUID.randomUUID().toString();
	/**
	 * Amount that one tap of plus or minus adds or subtracts; with 0.5, a count of 2 becomes 2.5
	 * or 1.5.
	 */
	double changeValue = 1;

	public CheXiaoCountView(Context context) {
		super(context);
		initViews();
	}

	public CheXiaoCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CheXiaoCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}


	private void initViews() {
		// Inflating with this view as root attaches the layout's children here, so rootView is
		// this view itself.
		rootView = inflate(getContext(), R.layout.chexiao_count_item_layout, this);

		minusButton = rootView.findViewById(R.id.tvMinus);
		plusButton = rootView.findViewById(R.id.tvPlus);
		countInput = (EditText) rootView.findViewById(R.id.etCount);
		priceInput = (EditText) rootView.findViewById(R.id.etPrice);
		unitLabel = (TextView) rootView.findViewById(R.id.tvLabel);

		// Binding must follow the lookups, because it calls methods on the found inputs and
		// buttons.
		bindListeners();
	}

	private void bindListeners() {
		priceInput.addTextChangedListener(new CheXiaoPriceWatcher(this));

		countInput.addTextChangedListener(new CheXiaoCountWatcher(this));

		minusButton.setOnClickListener(new CheXiaoMinusClickListener(this));
		plusButton.setOnClickListener(new CheXiaoPlusClickListener(this));
	}

	public OfflineProduct getPdUnit(){
		// Returns the unit stored by setPdUnit, or null if none has been set.
		return unitLabel.getTag() == null ? null : (OfflineProduct)unitLabel.getTag();
	}
	/** Whether the count can be typed. */
	public void setCountEditable(boolean editable) {
		countInput.setEnabled(editable);
	}

	public void setCountEnable(boolean editable) {
		setCountEditable(editable);
	}

	/** Whether the unit label shows. */
	public void setShowLabel(boolean show) {
		// GONE removes the label from layout, so neighbouring views take its space.
		unitLabel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setCountVisible(boolean show) {
		rootView.findViewById(R.id.llCount).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public Double getCount(){
		String text = countInput.getText().toString();
		// Grouping commas are stripped before parsing, so "1,250.5" is read as 1250.5.
		text=text.replaceAll(",", "");
		return StringUtils.parseDouble(text);
	}
	
	public void setPriceVisible(boolean show) {
		// Unlike the count row, a hidden price row uses INVISIBLE, so it keeps its space in the
		// layout.
		rootView.findViewById(R.id.llPrice).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public Double getPrice(){
		return StringUtils.parseDouble(priceInput.getText().toString().replaceAll(",", ""));
	}
	public void setChangeValue(double change) {
		this.changeValue = change;
	}

	public void setCount(String count) {
		setCount(count, true);
	}

	public void setCount(String count, boolean notify) {
		// The flag is set before setText because setText runs the count watcher at once. With
		// notify false, that one change skips the listener.
		skipCountWatch = !notify;
		if (StringUtils.isEmpty(count)) {
			countInput.setText("");
		} else {
			countInput.setText(count);
		}

	}


	public void setDataListener(CheXiaoCountListener input) {
		listener = input;
	}

	public void setMaxCount(double count) {
		maxCount = count;
	}

	public void setMinCount(double count) {
		minCount = count;
	}

	public void setPdUnit(OfflineProduct pdUnit) {
		// A null unit leaves the previous label text and tag in place.
		if (pdUnit != null) {
			unitLabel.setText(pdUnit.getName());
			unitLabel.setTag(pdUnit);
		}
	}

	public void setPrice(String price) {
		setPrice(price, true);
	}

	public void setPrice(String price,boolean notify) {
		// The same one-shot skip as setCount, applied to the price watcher.
		skipPriceWatch = !notify;
		if (StringUtils.isEmpty(price)) {
			priceInput.setText("");
		} else {
			priceInput.setText(price);
		}
	}
	
	public void setPriceEnable(boolean state) {
		priceInput.setEnabled(state);
	}
}
