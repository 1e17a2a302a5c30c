package com.wellavan.lightapp.dailyreport.model;

/**
 * Plain holder; every field except extra defaults to an empty string rather than null.
 */
public class PersonInfo {
	public String id = "";
	public String name = "";
	public String code = "";
	public String description = "";
	public String extra;
}
