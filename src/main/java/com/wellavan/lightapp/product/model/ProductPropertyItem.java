/*
 * Serializable priced property item whose equality and hash depend only on its id.
 */
package com.wellavan.lightapp.product.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ProductPropertyItem implements Serializable {
	
	public String id;
	public String name;
	public double price;
	
	public ProductPropertyItem(){
		
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof ProductPropertyItem) {
			ProductPropertyItem other = (ProductPropertyItem) o;
			// Two items are equal only when both ids are non-empty and match, so an item with an
			// empty id is never equal to any item; hashCode gives 0 for a null id.
			if (TextUtils.isEmpty(this.id) || TextUtils.isEmpty(other.id)) return equals;
			equals = this.id.equals(other.id);
		} 
		return equals;
	}
	
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
