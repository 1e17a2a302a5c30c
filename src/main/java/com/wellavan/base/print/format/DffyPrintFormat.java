package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.RevokeRecordPrintSample;

/**
 * 兑付费用（DFFY）打印格式.
 */
public class DffyPrintFormat extends PrintFormat {

	public DffyPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new RevokeRecordPrintSample(context, template.ticket, data));
	}
}
