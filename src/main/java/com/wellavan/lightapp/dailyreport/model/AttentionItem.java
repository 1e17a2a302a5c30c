package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;

/**
 * A person in the attention lists; attended is whether the user follows this person.
 */
public class AttentionItem implements Serializable {

	public String id = "";
	public String name = "";
	public String departName = "";
	public String face = "";
	public String smallFace = "";
	public String reason = "";
	public boolean attended = false;
}
