/*
 * Names the business area a product screen serves, such as ordering, sales or SKU, with DEFAULT as
 * the default.
 */
package com.wellavan.lightapp.product;

public enum ProductModule {

    /**
     * 订货相关
     */
    ORDER,

    /**
     * 销售相关
     */
    SALES,

    STORE,

    RETURN_GOODS,

    /**
     * Sku
     */
    SKU,

    CXTH,

    CXXS,

    CXJQDH,

    /**
     * 默认
     */
    DEFAULT;

}
