package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 单选控件 as the approval forms use it: the select field with the names those forms call, a
 * drop-down mark that can be hidden and, when asked for, the first option taken while nothing is
 * chosen.
 */
public class SelectView extends SelectView_vertical {

	private boolean defaultSelectFirst = false;

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClearable(boolean clearable) {
		setClearVisible(clearable);
	}

	public void setDropDownHidden(boolean hidden) {
		setMViewJbVisible(!hidden);
	}

	public void setDefaultSelectFirst(boolean selectFirst) {
		defaultSelectFirst = selectFirst;
	}

	@Override
	public void setSelectItem(String items) {
		super.setSelectItem(items);
		if (defaultSelectFirst && valueView.getText().length() == 0 && !this.items.isEmpty()) {
			valueView.setText(this.items.get(0));
		}
	}
}
