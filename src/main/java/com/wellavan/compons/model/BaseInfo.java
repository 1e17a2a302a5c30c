package com.wellavan.compons.model;

import java.util.HashMap;

/**
 * Plain holder keyed by an int code. The three maps start empty, never null, and the getters hand
 * out the live maps, so callers change this object's state directly.
 */
public class BaseInfo {
	public int code;
	protected String label;
	protected HashMap<String, String> attributes;
	protected HashMap<String, String> extras;
	protected HashMap<String, String> tags;
	protected int level; 
	
	public BaseInfo(int code) {
		attributes = new HashMap<String, String>();
		extras = new HashMap<String, String>();
		tags = new HashMap<String, String>();
		
		this.code = code;
		// Label starts empty rather than null, so callers may use it without a null check.
		label = "";
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

    public HashMap<String, String> getAttributes(){
        return attributes;
    }
	
	public HashMap<String, String> getExtras(){
		return extras;
	}
	
	public HashMap<String, String> getTags(){
		return tags;
	}
	
	public int getLevel() {
		return level;
	}
}
