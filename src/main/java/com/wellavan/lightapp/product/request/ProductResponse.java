/*
 * Base response type; resultCode stays 0 unless sendRequest sets a failure code.
 */
package com.wellavan.lightapp.product.request;

import com.wellavan.compons.model.Option;

public class ProductResponse extends Option {
	public int resultCode = 0;
	public ProductResponse(int code) {
		super(code);
	}

}
