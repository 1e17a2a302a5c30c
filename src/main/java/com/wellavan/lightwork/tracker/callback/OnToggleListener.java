package com.wellavan.lightwork.tracker.callback;

/**
 * Callback for a two-state switch; on is the new state after the change.
 */
public interface OnToggleListener {
	/**
	 * 开关状态变化回调
	 * @param on
	 */
	void onToggle(boolean on);

}
