/*
 * Compound view for a quantity row with a title bar, gift icon, count label, divider and a count
 * field with minus and plus buttons, all inflated from one layout. It keeps the same
 * package-visible state as the other count views: bounds, step, listener and a one-shot skip flag.
 * At setup it binds a text watcher to the count field and a click listener to each button. The
 * unit given to setPdUnit is stored only as the tag of the label.
 */
package com.wellavan.lightapp.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;

import java.util.UUID;

/**
 * Custom view: count number.
 *
 */
public class DingHuoHuiCountView extends LinearLayout {

	/**
	 * Called with the count text and the view, so one listener can tell rows apart.
	 */
	public interface DingHuoHuiCountListener {
		void onCountChanged(String count, DingHuoHuiCountView view);
	}

	DingHuoHuiCountListener listener;
	View minusButton;
	View plusButton;
	private EditText countInput;
	private TextView label, titleLabel, countLabel;
	private View rootView;
	private LinearLayout titleLayout;
	private ImageView zengIcon;
	/**
	 * Bounds and step are package-visible and set through setMinCount, setMaxCount and
	 * setChangeValue. These setters only store the values and do not re-check the current count.
	 */
	double minCount = 0;
	double maxCount = Double.MAX_VALUE;
	/**
	 * setCount sets this before each write, to true when notify is false.
	 */
	boolean skipCountWatch = false;
	public final String uuid = UUID.randomUUID().toString();
	double changeValue = 1;

	public DingHuoHuiCountView(Context context) {
		super(context);
		initViews();
	}

	public DingHuoHuiCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public DingHuoHuiCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}


	private void initViews() {
		// Attaching to this view as root makes rootView this view itself, which
		// setBottomLineStatus later searches for the divider.
		rootView = inflate(getContext(), R.layout.dhh_item_layout, this);

		minusButton = rootView.findViewById(R.id.tvMinus);
		plusButton = rootView.findViewById(R.id.tvPlus);
		countInput = (EditText) rootView.findViewById(R.id.etCount);
		label = (TextView) rootView.findViewById(R.id.tvLabel);
		countLabel = (TextView) rootView.findViewById(R.id.tvCountLabel);
		titleLabel = (TextView) rootView.findViewById(R.id.tvTitle);
		zengIcon = (ImageView) rootView.findViewById(R.id.ivZeng);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.llTitle);

		bindListeners();
	}

	private void bindListeners() {

		countInput.addTextChangedListener(new CountTextWatcher(this));

		minusButton.setOnClickListener(new DecrementClickListener(this));
		plusButton.setOnClickListener(new IncrementClickListener(this));
	}

	public Double getCount(){
		String text = countInput.getText().toString();
		// Commas are stripped first, so "2,000" is read as 2000.
		text=text.replaceAll(",", "");
		return StringUtils.parseDouble(text);
	}
	public void setIconVisible(boolean show) {
		zengIcon.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	/** A gift line shows the gift mark. */
	public void setGiftFlag(boolean gift) {
		// A gift flag of false hides the icon with GONE, freeing its space.
		setIconVisible(gift);
	}

	public void setTitleVisible(boolean show) {
		titleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setBottomLineStatus(boolean show) {
		rootView.findViewById(R.id.divider).setVisibility(show ? View.VISIBLE : View.GONE);
	}
	public void setChangeValue(double change) {
		this.changeValue = change;
	}

	public void setCount(String count) {
		setCount(count, true);
	}

	public void setCount(String count, boolean notify) {
		// Set before setText, because setText runs the count field's text watchers synchronously.
		skipCountWatch = !notify;
		if (StringUtils.isEmpty(count)) {
			countInput.setText("");
		} else {
			countInput.setText(count);
		}

	}

	public void setCountLabel(String lbl) {
		countLabel.setText(lbl);
	}
	
	public void setDataListener(DingHuoHuiCountListener input) {
		listener = input;
	}

	public void setLabel(String text) {
		label.setText(text);
	}
	public void setMaxCount(double count) {
		maxCount = count;
	}

	public void setMinCount(double count) {
		minCount = count;
	}

	public void setPdUnit(OfflineProduct pdUnit) {
		if (pdUnit != null) {
			// Only the tag changes; the label's text comes from setLabel, and a null unit is
			// ignored.
			label.setTag(pdUnit);
		}
	}

	public void setTitle(String txt) {
		titleLabel.setText(txt);
	}

}
