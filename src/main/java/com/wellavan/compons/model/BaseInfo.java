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
	/**
	 * Request families set the path under url or path instead of label; getLabel hands on
	 * whichever was set.
	 */
	protected String url;
	protected String path;
	/**
	 * The same maps as extras, attributes and tags, under the names the request families write.
	 */
	protected HashMap<String, String> headers;
	protected HashMap<String, String> params;
	protected HashMap<String, String> files;
	
	public BaseInfo(int code) {
		attributes = new HashMap<String, String>();
		extras = new HashMap<String, String>();
		tags = new HashMap<String, String>();
		headers = extras;
		params = attributes;
		files = tags;
		
		this.code = code;
		// Label starts empty rather than null, so callers may use it without a null check.
		label = "";
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		if (label != null && label.length() > 0) {
			return label;
		}
		return url != null ? url : (path != null ? path : label);
	}

	public String getUrl() {
		return getLabel();
	}

	public int getType() {
		return code;
	}

	public HashMap<String, String> getHeaders() {
		return extras;
	}

	public HashMap<String, String> getPostData() {
		return attributes;
	}

	public HashMap<String, String> getFiles() {
		return tags;
	}

	/**
	 * The customer family's name for level, handed to the response with setTag.
	 */
	public int getTag() {
		return level;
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
