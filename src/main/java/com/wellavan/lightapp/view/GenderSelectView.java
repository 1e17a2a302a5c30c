package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

/**
 * 性别选择：a label with two choices, male ("M") and female ("F"); tapping the chosen one again
 * clears it.
 */
public class GenderSelectView extends CMCustomView {

	public static final String MALE = "M";
	public static final String FEMALE = "F";

	private TextView labelView;
	private TextView maleView;
	private TextView femaleView;
	private View mustView;
	private View bottomLine;
	private String selected = "";
	private String original = "";

	public GenderSelectView(Context context) {
		this(context, null);
	}

	public GenderSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(12);
		row.setPadding(pad, pad, pad, pad);
		labelView = new TextView(context);
		labelView.setText(R.string.sex);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		labelView.setTextColor(0xFF808080);
		row.addView(labelView);
		TextView must = new TextView(context);
		must.setText("*");
		must.setTextColor(Color.RED);
		must.setVisibility(View.INVISIBLE);
		mustView = must;
		row.addView(must, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		maleView = choice(context, R.string.male, MALE);
		femaleView = choice(context, R.string.female, FEMALE);
		row.addView(maleView);
		row.addView(femaleView);
		addView(row);
		bottomLine = new View(context);
		bottomLine.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
		addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		refresh();
	}

	private TextView choice(Context context, int text, final String value) {
		TextView t = new TextView(context);
		t.setText(text);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		t.setPadding(dp(12), dp(4), dp(12), dp(4));
		t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditable()) {
					select(value.equals(selected) ? "" : value);
				}
			}
		});
		return t;
	}

	private void select(String value) {
		selected = value == null ? "" : value;
		refresh();
	}

	private void refresh() {
		maleView.setTextColor(MALE.equals(selected) ? 0xFFFF9103 : 0xFF999999);
		femaleView.setTextColor(FEMALE.equals(selected) ? 0xFFFF9103 : 0xFF999999);
	}

	/** 选中的性别："M"、"F" 或空串 */
	public String getSelectedValue() {
		return selected;
	}

	@Override
	public CharSequence getValue() {
		return selected;
	}

	/** 设置初始性别 */
	@Override
	public void setValue(String value) {
		original = value == null ? "" : value;
		select(original);
	}

	public boolean isGenderChanged() {
		return !TextUtils.equals(original, selected);
	}

	@Override
	public boolean isChanged() {
		return isGenderChanged();
	}

	@Override
	public void clear() {
		select("");
	}

	@Override
	public void setLabel(CharSequence label) {
		super.setLabel(label);
		labelView.setText(label);
	}

	@Override
	public CharSequence getLabel() {
		return labelView.getText();
	}

	public CharSequence getTitle() {
		return getLabel();
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		mustView.setVisibility("1".equals(mustinput) ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setBottomLineStatus(boolean show) {
		bottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
