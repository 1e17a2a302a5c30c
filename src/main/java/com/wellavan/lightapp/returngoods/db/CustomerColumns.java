/*
 * Column names shared by the customer and supplier tables, and by the values
 * ReturnGoodsCacheManager writes into them.
 */
package com.wellavan.lightapp.returngoods.db;

final class CustomerColumns {
	final static String customerNameColumn = "customerName";
	final static String customerIdColumn = "customerId";
	final static String customerCodeColumn = "customerCode";
	final static String customerTradeTypeColumn = "customerTradeType";
}
