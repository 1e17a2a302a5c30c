/*
 * Marks which entry point opened a product screen: GJBF, or MENU for the main screen.
 */
package com.wellavan.lightapp.product;

/**
 * 商品入口类型
 */
public enum ProductEntryType {

    GJBF,

    /**
     * 主界面
     */
    MENU;

}
