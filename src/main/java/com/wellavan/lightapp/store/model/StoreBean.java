/*
 * Serializable holder for a store's id, name, code and address.
 */
package com.wellavan.lightapp.store.model;

import java.io.Serializable;

public class StoreBean implements Serializable{
	
	public String storeId;
	
	public String storeName;
	
	public String storeCode;
	
	public String storeAddress;

}
