/*
 * Holds one attachment's id, name, url and type, each an empty string by default.
 */
package com.wellavan.lightapp.dailyreport.model;

public class AttachmentInfo {
	
	public String id = "";
	
	public String name = "";
	public String url = "";
	public String type = "";
}
