/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): maker of message contents. */
package com.hyphenate.helpdesk.model;

public class ContentFactory {

	/** An empty visitor info to fill in, or the given one. */
	public static VisitorInfo createVisitorInfo(VisitorInfo info) {
		return info != null ? info : new VisitorInfo();
	}
}
