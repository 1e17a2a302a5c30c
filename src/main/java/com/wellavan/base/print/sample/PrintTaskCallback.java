package com.wellavan.base.print.sample;

import com.welmerex.gaea.client.util.StringUtils;

class PrintTaskCallback implements StringUtils.TaskCallback {
	final PrintTemplate printer;
	final int copyCount;
	
	PrintTaskCallback(PrintTemplate printer) {
		this.copyCount = PrintTemplate.copyCount;
		this.printer = printer;  
		
	}
	
	@Override
	public void onRun() {
		// Uses the copyCount captured when this task was created, so a later printCopies call
		// on any template does not change the loop count of a task that is still pending.
		for (int i = 0; i < copyCount; i++) {
			printer.printBanner();
			printer.formatData((Object) printer.data);
			printer.printTitle();
		}	
	}

	@Override
	public void onSuccess() {		
		// The progress dialog shown by printCopies is dismissed on success, error and cancel
		// alike.
		StringUtils.dismissProgress(printer.context);
	}

	@Override
	public void onError() {
		StringUtils.dismissProgress(printer.context);		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onProgress() {
		
	}

	@Override
	public void onInterrupt() {
		
	}

	@Override
	public void onCancel() {
		StringUtils.dismissProgress(printer.context);
	}

}
