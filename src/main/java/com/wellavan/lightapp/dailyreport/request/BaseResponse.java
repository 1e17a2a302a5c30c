/*
 * Base for response parsers. parse returns false unless a subclass overrides it. The constructor
 * tag is stored privately next to the public state and refreshing fields and an enabled switch.
 */
package com.wellavan.lightapp.dailyreport.request;

public class BaseResponse {
	public int state = 0;
	private int apiCode;

	protected boolean enabled = true;

	public boolean refreshing = false;

	public BaseResponse(int tag) {
		apiCode = tag;
	}

	public boolean parse(String json) {
		return false;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}
}
