package com.wellavan.lightapp.view;

import java.util.List;

/**
 * 选择变化回调：the options selected now.
 */
public interface SelectChangeListener {
	@SuppressWarnings("rawtypes")
	void onSelectChanged(List selected);
}
