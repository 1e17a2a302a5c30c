/*
 * Serializable role record: code, name, description and a selected flag that starts false.
 */
package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

public class RoleItem implements Serializable{
	public String code;
	public String name;
	public String description;
	public boolean selected = false;

}
