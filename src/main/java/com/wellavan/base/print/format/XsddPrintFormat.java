package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.SaleOrderPrint;

/**
 * 销售订单（XSDD）打印格式.
 */
public class XsddPrintFormat extends PrintFormat {

	public XsddPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new SaleOrderPrint(context, template.ticket, data));
	}
}
