package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * A field the customer filter can offer: its code (fieldKey), label, kind and options; selected 1 when it
 * is among the fields the user chose to filter by.
 */
public class FieldOption implements Serializable {

	private static final long serialVersionUID = 1L;

	public String label;
	public String value;
	public String fieldKey;
	public String fieldType;
	public String selectItem;
	public String kind;
	public int selected;
}
