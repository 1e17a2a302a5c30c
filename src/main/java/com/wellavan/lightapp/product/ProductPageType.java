package com.wellavan.lightapp.product;

/**
 * The page types of ProductSelectManager, for callers that name them without the manager.
 */
public interface ProductPageType extends ProductSelectManager.PageType {
}
