package com.wellavan.lightapp.kehu.model;

/**
 * All three fields start as null.
 */
public class RecordInfo {
	public String first;
	public String second;
	public String third;
}
