package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.TransferOrderPrintSampleV2;

/**
 * 回库申请（HK）打印格式.
 */
public class HkPrintFormat extends PrintFormat {

	public HkPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new TransferOrderPrintSampleV2(context, template.ticket, data));
	}
}
