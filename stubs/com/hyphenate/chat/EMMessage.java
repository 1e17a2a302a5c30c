/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the kinds and states of a message. */
package com.hyphenate.chat;

/**
 * Kinds, directions and states shared by messages.
 */
public abstract class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}
}
