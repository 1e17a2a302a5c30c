package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.OrderPrintTemplate;

/**
 * 车铺销售（CPXS）打印格式.
 */
public class CpxsPrintFormat extends PrintFormat {

	public CpxsPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new OrderPrintTemplate(context, template.ticket, data));
	}
}
