package com.wellavan.lightapp.product;

/**
 * The product selection manager under the name the van-sale pickers use; its page types are
 * {@link ProductSelectManager.ProductModel}.
 */
public class ProductManager extends ProductSelectManager {
}
