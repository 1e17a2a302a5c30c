/*
 * Defers a title refresh of the conversation screen, calling refreshTitle whenever a handler or
 * thread runs it.
 */
package com.wellavan.lightapp.im.activity;

class ConversationInitRunnable implements Runnable {
	final RcConversationActivity activity;

	ConversationInitRunnable(RcConversationActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		this.activity.refreshTitle();
	}
}
