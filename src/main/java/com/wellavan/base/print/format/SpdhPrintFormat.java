package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.ProductOrderPrintSample;

/**
 * 商品订货（SPDH）打印格式.
 */
public class SpdhPrintFormat extends PrintFormat {

	public SpdhPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new ProductOrderPrintSample(context, template.ticket, data));
	}
}
