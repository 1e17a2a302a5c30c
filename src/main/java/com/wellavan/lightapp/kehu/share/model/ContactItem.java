package com.wellavan.lightapp.kehu.share.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the department tree of the share screens: a department or an employee under it.
 */
public class ContactItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public boolean expanded;
	public String type;
	public boolean visible;
	public boolean selected;
	public String employeeId;

	public ContactItem parent;
	public List<ContactItem> children = new ArrayList<ContactItem>();

	public void setChildren(List<ContactItem> children) {
		this.children = children == null ? new ArrayList<ContactItem>() : children;
	}
}
