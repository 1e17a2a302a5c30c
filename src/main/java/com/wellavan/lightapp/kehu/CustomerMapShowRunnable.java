/*
 * Runnable whose one action is to make the map activity's filterRoot view visible.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

/**
 * 显示筛选界面
 */
class CustomerMapShowRunnable implements Runnable {
	final CustomerMapSketchActivity activity;

	CustomerMapShowRunnable(CustomerMapSketchActivity outer) {
		this.activity = outer;
	}
	
	@Override
	public void run() {
		activity.filterRoot.setVisibility(View.VISIBLE);
	}
}
