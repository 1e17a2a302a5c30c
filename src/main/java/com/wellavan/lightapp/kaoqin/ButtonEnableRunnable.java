/*
 * Re-enables the owning screen's refresh button, then runs its locate-failure handling, in that
 * order.
 */
package com.wellavan.lightapp.kaoqin;

class ButtonEnableRunnable implements Runnable {
  final NewScheduleDakaActy.Listener daka;

	ButtonEnableRunnable(final NewScheduleDakaActy.Listener listener) {
		this.daka = listener;
	}

	@Override
	public void run() {
		daka.outer.refreshButton.setEnabled(true);
		daka.outer.handleLocateFailure();
	}
}
