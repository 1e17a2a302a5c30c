package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.DeliveryListPrinter;

/**
 * 销售发货（XSFH）打印格式.
 */
public class XsfhPrintFormat extends PrintFormat {

	public XsfhPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new DeliveryListPrinter(context, template.ticket, data));
	}
}
