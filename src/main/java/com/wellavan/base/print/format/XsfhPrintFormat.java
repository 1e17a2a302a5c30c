package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.DeliveryNotePrinter2;

/**
 * 销售发货（XSFH）打印格式.
 */
public class XsfhPrintFormat extends PrintFormat {

	public XsfhPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new DeliveryNotePrinter2(context, template.ticket, data));
	}
}
