package com.wellavan.lightapp.kehu.customer;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.List;

/**
 * Told the customers CustomerLoader.load(context, param, handler) found, or why it found none.
 */
public interface CustomerSelectFaceHandler {
	void onError(String excepInfo);

	void requestComplete(List<CustomerInfo> totals);
}
