/*
 * Plain key and value string pair, both empty by default.
 */
package com.wellavan.lightapp.dailyreport.model;

public class KeyValue {
	public String key = "",value = "";
	public KeyValue() {
	}
}
