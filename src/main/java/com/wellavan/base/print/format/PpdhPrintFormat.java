package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.SaleOrderPrintSample;

/**
 * 品牌订货（PPDH）打印格式.
 */
public class PpdhPrintFormat extends PrintFormat {

	public PpdhPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new SaleOrderPrintSample(context, template.ticket, data));
	}
}
