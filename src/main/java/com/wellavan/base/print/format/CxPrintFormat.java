package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.ChexiaoPrintFormat;

/**
 * 车销单（CX）打印格式.
 */
public class CxPrintFormat extends PrintFormat {

	public CxPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new ChexiaoPrintFormat(context, template.ticket, data));
	}
}
