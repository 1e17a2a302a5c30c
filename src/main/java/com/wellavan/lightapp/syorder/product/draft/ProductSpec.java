/*
 * Serializable product description held in ProductDraft.spec, so ProductDraft.copy() can carry it.
 */
package com.wellavan.lightapp.syorder.product.draft;

import java.io.Serializable;

public class ProductSpec implements Serializable {

	public String code;
	public String name;
	public String unit;
	
	public String spec;
	public String remark;
}
