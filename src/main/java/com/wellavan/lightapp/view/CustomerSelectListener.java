package com.wellavan.lightapp.view;

/**
 * 客户选择回调, taken by both customer select views.
 */
public interface CustomerSelectListener extends CustomerSelectView_Vertical.CustomerSelectListener,
		CustomerSelectView.CustomerSelectListener {
}
