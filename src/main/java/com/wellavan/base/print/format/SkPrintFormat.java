package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.RevokeReceiptPrintSample;

/**
 * 收款（SK）打印格式.
 */
public class SkPrintFormat extends PrintFormat {

	public SkPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new RevokeReceiptPrintSample(context, template.ticket, data));
	}
}
