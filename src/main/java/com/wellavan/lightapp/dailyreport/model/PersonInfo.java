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
	/** A comment to send (CommentRequest): what it answers, its text, from which terminal, a score. */
	public String commentedId = "";
	public String commentedType = "";
	public String commentContent = "";
	public String terminalType = "";
	public String score = "";
}
