package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.ReturnGoodsPrintTemplate;

/**
 * 销售退货（XSTH）打印格式.
 */
public class XsthPrintFormat extends PrintFormat {

	public XsthPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new ReturnGoodsPrintTemplate(context, template.ticket, data));
	}
}
