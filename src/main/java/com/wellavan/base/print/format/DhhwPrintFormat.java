package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.ExchangeRecordPrintSample;

/**
 * 兑付货物（DHHW）打印格式.
 */
public class DhhwPrintFormat extends PrintFormat {

	public DhhwPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new ExchangeRecordPrintSample(context, template.ticket, data));
	}
}
