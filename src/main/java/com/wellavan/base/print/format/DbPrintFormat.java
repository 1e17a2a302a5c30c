package com.wellavan.base.print.format;

import android.content.Context;

import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.sample.TransferNotePrinter;

/**
 * 调拨单（DB）打印格式.
 */
public class DbPrintFormat extends PrintFormat {

	public DbPrintFormat(Context context, PrintTemplate template, Object data) {
		super(new TransferNotePrinter(context, template.ticket, data));
	}
}
