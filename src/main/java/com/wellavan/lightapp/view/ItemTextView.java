package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

/**
 * 事项行：a row with a must mark, the item's name, its status text and an arrow. The row carries
 * a data object; tapping it hands that object to the item listener.
 */
public class ItemTextView extends LinearLayout {

	/**
	 * 点击回调：onClick receives the row's data; a listener that tells the parts of the row apart
	 * implements onItemClick (0 is the row itself).
	 */
	public interface OnItemClickListener {
		default void onClick(Object data) {
			onItemClick(0);
		}

		default void onItemClick(int index) {
		}
	}

	public interface ItemClickListener extends OnItemClickListener {
	}

	public interface OnNameClickListener extends OnItemClickListener {
	}

	/** 是否已执行 */
	public boolean executed;
	/** Left out of the "still to do" check (e.g. waived for this visit). */
	public boolean exempt;
	OnItemClickListener onItemClickListener;
	TextView contentView;
	private TextView statusView;
	private TextView mustView;
	private ImageView arrowView;
	private View topLine;
	private View bottomLine;
	private Object data;
	private boolean must;
	private boolean editable = true;

	public ItemTextView(Context context) {
		this(context, null);
	}

	public ItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		topLine = line(context);
		topLine.setVisibility(View.GONE);
		addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(12);
		row.setPadding(pad, pad, pad, pad);
		mustView = new TextView(context);
		mustView.setText("*");
		mustView.setTextColor(Color.RED);
		mustView.setVisibility(View.INVISIBLE);
		row.addView(mustView);
		contentView = new TextView(context);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		contentView.setTextColor(0xFF1A1A1A);
		contentView.setPadding(dp(4), 0, 0, 0);
		row.addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		statusView = new TextView(context);
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		statusView.setTextColor(0xFF999999);
		row.addView(statusView);
		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.arrow_right);
		row.addView(arrowView);
		row.setOnClickListener(new ItemTextClickListener(this));
		addView(row);

		bottomLine = line(context);
		addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}

	private static View line(Context context) {
		View v = new View(context);
		v.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
		return v;
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	public CharSequence getContent() {
		return contentView.getText();
	}

	/** 状态文字，如"已执行" */
	public void setStatus(String status) {
		statusView.setText(status);
	}

	/** 名称与状态 */
	public void setSatusData(String content, String status) {
		setContent(content);
		setStatus(status);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/** 必做 */
	public void setIsMust(boolean must) {
		this.must = must;
		mustView.setVisibility(must ? View.VISIBLE : View.INVISIBLE);
	}

	public boolean isMust() {
		return must;
	}

	public boolean isRequired() {
		return must;
	}

	/** Still to be done: a required, non-exempt item that has not been executed. */
	public boolean hasContent() {
		return must && !exempt && !executed;
	}

	/** 能否点击 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		setEnabled(editable);
	}

	public boolean isEditable() {
		return editable;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
		arrowView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setToplineVisibility(boolean visible) {
		topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBottomLineVisibility(boolean visible) {
		bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
