package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.TransferOrderPrintSample;

/**
 * 提货申请（TIH）打印格式.
 */
public class TihPrintFormat extends PrintFormat {

	public TihPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new TransferOrderPrintSample(context, template.ticket, data));
	}
}
