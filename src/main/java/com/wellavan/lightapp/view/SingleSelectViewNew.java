package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;

import java.util.List;

/**
 * 单选: select field that takes one option.
 */
public class SingleSelectViewNew extends BaseSelectViewNew {

	public SingleSelectViewNew(Context context) {
		super(context);
	}

	public SingleSelectViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleSelectViewNew(Context context, AttributeSet attrs, boolean showMore) {
		super(context, attrs, showMore);
	}

	@Override
	public boolean isSingleSelect() {
		return true;
	}

	/** 选中项的编号；未选时为空串 */
	public String getSelectedId() {
		List<SelectableOption> items = getSelectedItems();
		return items.isEmpty() || items.get(0) == null ? "" : items.get(0).getKey();
	}

	/** 选中项的编号：调用方按编号查询、提交（显示的文本由 getValue 取） */
	@Override
	public String getSelectedValue() {
		return getSelectedId();
	}

	public String getSelectedKey() {
		return getSelectedId();
	}

	/** 是否可以点击选择 */
	public void setSelectable(boolean selectable) {
		setEnabled(selectable);
	}

	public void setSelectEnabled(boolean enabled) {
		setSelectable(enabled);
	}

	public void setClearable(boolean clearable) {
		setShowClear(clearable);
	}

	public void setShowArrow(boolean show) {
		setShowMore(show);
	}

	public void setBottomLineVisible(boolean visible) {
		setBottomLineStatus(visible);
	}

	/** 按可选项重新显示已选内容，并打开选择界面 */
	public void refreshItems() {
		refreshSelection();
		// the options loaded on the tap are offered at once, as the tap asked for them
		openSelectActivity();
	}

	/** 标题是否加粗 */
	public void setLabelBold(boolean bold) {
		TextView title = (TextView) findViewById(R.id.tvTitle);
		if (title != null) {
			title.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	/** 是否显示边框 */
	public void setShowBorder(boolean show) {
		if (show) {
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			border.setStroke(1, Color.rgb(0xDD, 0xDD, 0xDD));
			setBackgroundDrawable(border);
		} else {
			setBackgroundDrawable(null);
		}
	}
}
