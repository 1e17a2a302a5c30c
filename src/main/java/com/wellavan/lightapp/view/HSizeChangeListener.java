package com.wellavan.lightapp.view;

/**
 * 横排多选：已选项数量变化
 */
public interface HSizeChangeListener {
	void onSizeChanged(int size);
}
