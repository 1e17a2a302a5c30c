package com.wellavan.compons.model;

/**
 * Option starts enabled and with flag cleared. position is never set by the constructor and stays
 * 0 until setPosition is called.
 */
public class Option {
	protected int index;
	protected int position;
	protected boolean enabled;
	public boolean flag;
	/** Set while accepts and parse hand on to each other, so the pair never loops. */
	private boolean handingOn;
	
	public Option(int index){
		enabled = true;
		flag = false;
		this.index = index;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	/**
	 * Families parse the reply in accepts or in parse, and executors call either one; each hands on
	 * to the other, and with neither overridden every string is rejected.
	 */
	public boolean accepts(String s) {
		if (handingOn) {
			return false;
		}
		handingOn = true;
		try {
			return parse(s);
		} finally {
			handingOn = false;
		}
	}

	public boolean parse(String s) {
		if (handingOn) {
			return false;
		}
		handingOn = true;
		try {
			return accepts(s);
		} finally {
			handingOn = false;
		}
	}

	public void setSuccess(boolean success) {
		setEnabled(success);
	}

	public boolean isSuccess() {
		return enabled;
	}

	public boolean isValid() {
		return isSuccess();
	}

	public boolean isSucceeded() {
		return isSuccess();
	}

	public boolean isSuccessful() {
		return isSuccess();
	}

	public boolean isResponseOk() {
		return isSuccess();
	}

	public boolean isRequestSuccess() {
		return isSuccess();
	}

	public boolean isParsed() {
		return isSuccess();
	}

	public boolean isNetworkOk() {
		return isSuccess();
	}

	public void setLevel(int level) {
		setPosition(level);
	}

	public void setTag(int tag) {
		setPosition(tag);
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
