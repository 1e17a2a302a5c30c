/*
 * Serializable key/value pair; both start as empty strings.
 */
package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

public class NameValue implements Serializable{
	public String key = "";
	public String value = "";
}
