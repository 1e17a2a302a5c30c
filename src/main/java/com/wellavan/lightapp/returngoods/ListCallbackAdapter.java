/*
 * Holds a reference to the list activity as the order adapter's listener; the body defines no
 * callback methods of its own.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.returngoods.adapter.ReturnOrderAdapter;

/**
 * 列表回调适配器
 */
class ListCallbackAdapter implements ReturnOrderAdapter.OrderListener
{

	final CustomerReturnGoodsListActivity activity;
	ListCallbackAdapter(CustomerReturnGoodsListActivity activity) {
		this.activity = activity ;
	}
}
