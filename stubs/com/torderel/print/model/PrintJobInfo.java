/* Stand-in for the vendor POS SDK's print client: a print job, a list of items (text, barcode, image). */
package com.torderel.print.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintJobInfo {
	private final List<PrintItemJobInfo> items = new ArrayList<PrintItemJobInfo>();

	public void addPrintItemJobTask(PrintItemJobInfo item) {
		if (item == null) {
			throw new IllegalArgumentException("print item can not be null");
		}
		items.add(item);
	}

	public List<PrintItemJobInfo> getPrintItemJobTasks() {
		return Collections.unmodifiableList(items);
	}
}
