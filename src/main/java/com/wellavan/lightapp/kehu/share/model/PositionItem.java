package com.wellavan.lightapp.kehu.share.model;

import java.io.Serializable;

/**
 * A position (or department) offered by the share screening; checked "1" when chosen.
 */
public class PositionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String checked;
}
