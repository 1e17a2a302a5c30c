package com.wellavan.lightapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

import java.util.List;

/**
 * 单选（竖版）: select field that takes one option. In popup mode the options open in a list
 * dialog over the screen instead of the select screen.
 */
public class SingleSelectViewNew_vertical extends BaseSelectViewNew_vertical {

	private boolean single = true;

	public SingleSelectViewNew_vertical(Context context) {
		super(context);
	}

	public SingleSelectViewNew_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleSelectViewNew_vertical(Context context, AttributeSet attrs, boolean showMore) {
		super(context, attrs, showMore);
	}

	@Override
	public boolean isSingleSelect() {
		return single;
	}

	public void setSingleSelect(boolean single) {
		this.single = single;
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

	public String getStatus() {
		return getSelectedId();
	}

	public List<SelectableOption> getSelectedOptions() {
		return getSelectedItems();
	}

	public void setSelectEnabled(boolean enabled) {
		setSelectable(enabled);
	}

	public void setCanSelect(boolean enabled) {
		setSelectable(enabled);
	}

	public void enableSelection(boolean enabled) {
		setSelectable(enabled);
	}

	public void setCustomClickEnabled(boolean enabled) {
		setSelectable(enabled);
	}

	public void setClearable(boolean clearable) {
		setShowClear(clearable);
	}

	/** 是否显示右侧箭头 */
	public void setShowArrow(boolean show) {
		setShowMore(show);
	}

	/** 打开选择 */
	public void showOptions() {
		openSelectActivity();
	}

	/** 弹出列表选择 */
	public void setPopupMode(boolean popup) {
		setOnClickViewListener(popup ? new OnClickListener() {
			@Override
			public void onClick() {
				showOptionsDialog();
			}
		} : null);
	}

	void showOptionsDialog() {
		final List<? extends SelectableOption> items = getValueItems();
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = items.get(i).toString();
		}
		new AlertDialog.Builder(getContext()).setTitle(getLabel())
				.setItems(texts, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSelectedItem(items.get(which));
					}
				}).show();
	}
}
