package com.wellavan.lightapp.kehu.share.model;

import java.io.Serializable;

/**
 * A sales area (department) with its parent.
 */
public class AreaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String parentId;
	public String name;
	public String id;
}
