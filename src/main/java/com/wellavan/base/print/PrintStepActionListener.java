/*
 * Once a connection succeeds, runs the operation chosen by the shared static PrintHelper.mode on
 * the owning PrintHelper, PrintHelper.repeatCount times. Disconnect, failed connection and lost
 * connection each disconnect the owner's selected device; the other callbacks do nothing.
 */
package com.wellavan.base.print;

import com.welmerex.gaea.client.util.StringUtils;

/**
 * 连接成功后按当前模式重复执行对应的打印操作
 */
class PrintStepActionListener implements StringUtils.Callback {
	final PrintHelper owner;

	PrintStepActionListener(PrintHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onConnected() {
		// A mode with no case reaches the final return and does nothing. A repeatCount of zero or
		// less makes every case skip its loop.
		switch (PrintHelper.mode) {
		case 0: // stop
			for (int i = 0; i < PrintHelper.repeatCount; i++)
				owner.stop();
			return;

		case 1: // start
			for (int i = 0; i < PrintHelper.repeatCount; i++) {
				owner.start();
			}
			return;

		case 2: // resume
			for (int i = 0; i < PrintHelper.repeatCount; i++) {
				owner.resume();
			}
			return;

		case 3: // pause
			for (int i = 0; i < PrintHelper.repeatCount; i++)
				owner.pause();
			return;

		case 4: // skip
			for (int i = 0; i < PrintHelper.repeatCount; i++)
				owner.skip();
			return;

		case 5: // retry
			for (int i = 0; i < PrintHelper.repeatCount; i++)
				owner.retry();
			return;

		case 6: // finish
			for (int i = 0; i < PrintHelper.repeatCount; i++)
				owner.finish();
			return;

		case 7: // reset
			for (int i = 0; i < PrintHelper.repeatCount; i++)
				owner.reset();
			return;

		case 110:
			for (int i = 0; i < PrintHelper.repeatCount; i++) {
				// Each pass sends the literal string "null" as the print content.
				owner.print("null");
			}
			return;
		}

		return;
	}

	@Override
	public void onDisconnected() {
		StringUtils.disconnect(owner.selectedDevice);
	}

	@Override
	public void onConnectFailed() {
		StringUtils.disconnect(owner.selectedDevice);
	}

	@Override
	public void onConnecting() {
	}

	@Override
	public void onWaitingConnection() {
	}

	@Override
	public void onAlreadyConnected() {
	}

	@Override
	public void onConnectionLost() {
		StringUtils.disconnect(owner.selectedDevice);
	}
}
