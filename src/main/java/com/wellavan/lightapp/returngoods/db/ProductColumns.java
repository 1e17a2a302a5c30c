/*
 * Column names for the returngoodscartname table, used both by ReturnGoodsDbHelper when it creates
 * the table and by ReturnGoodsCacheManager when it writes rows. Changing a value changes the
 * schema that gets created, but existing tables keep their columns until upgradeTables drops and
 * recreates them.
 */
package com.wellavan.lightapp.returngoods.db;

final class ProductColumns {
	final static String productIdColumn = "productId";
	final static String productNameColumn = "productName";
	final static String productCodeColumn = "productCode";
	final static String productBarcodeColumn= "productBarcode";
	final static String productPkgNameColumn = "productPkgName";
	final static String productPkgIdColumn = "productPkgId";
	final static String productPicPathColumn = "productPicPath";
	final static String productPriceColumn = "productPrice";
	final static String productModifyPriceColumn= "productModifyPrice";
	final static String productCountColumn = "productCount";
	final static String productRemarkColumn = "productRemark";
	final static String productShortCodeColumn = "productShortCode";
	final static String productClassIdColumn = "productClassId";
	/**
	 * The stored column is spelled productStutas. Rows are read back by position, so this name
	 * matters only for the schema and for writes.
	 */
	final static String productStatusColumn = "productStutas";
	final static String productBigPkgUnitColumn = "productbigpkgunit";
	final static String productBigPkgNumColumn = "productbigpkgnum";
	final static String productUnitColumn = "productunit";
	final static String productBrandColumn = "productbrand";
	final static String productTagNewColumn = "producttagnew";
	final static String productTagHotColumn = "producttaghot";
	final static String productTagGiftColumn = "producttaggift";
	final static String productTagSaleColumn = "producttagsale";
	final static String productClassNameColumn = "productclassname";
}
