/*
 * Callback for the channel grid, reporting a moved position and a change in the channel data.
 */
package com.wellavan.lightapp.dailyreport.view;

public interface OnChannelChangeListener {
	/**
	 * 
	 * @param fromPostion 初始位置
	 */
	void onPositionChanged(int fromPostion);
	
	void onDataChanged();
}
