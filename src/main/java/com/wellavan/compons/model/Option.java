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
	 * Base version rejects every string.
	 */
	public boolean accepts(String s) {
		return false;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
