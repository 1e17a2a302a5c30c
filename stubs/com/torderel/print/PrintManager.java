/* Stand-in for the vendor POS SDK's print client (the POS device's "torderel_print" system service).
 * No printer is attached: the stand-in records every job it is asked to print (getPrintedJobs()) and
 * reports each as done (STATUS_DONE) with a task id, on the main thread. */
package com.torderel.print;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.torderel.print.model.PrintJobInfo;

import java.util.ArrayList;
import java.util.List;

public class PrintManager {
	public static final int STATUS_DONE = 0;
	public static final int STATUS_FAILED = -1;

	private static final List<PrintJobInfo> printed = new ArrayList<PrintJobInfo>();
	private static int taskNo;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public PrintManager(Context context) {
	}

	/** The jobs printed so far, oldest first. */
	public static synchronized List<PrintJobInfo> getPrintedJobs() {
		return new ArrayList<PrintJobInfo>(printed);
	}

	/** Prints a job; false (and STATUS_FAILED) for an empty one. */
	public boolean printLocaleJob(PrintJobInfo job, final IPrintJobStatusCallback callback) {
		final boolean ok = job != null && !job.getPrintItemJobTasks().isEmpty();
		final String taskId;
		synchronized (PrintManager.class) {
			taskId = String.valueOf(++taskNo);
			if (ok) {
				printed.add(job);
			}
		}
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						callback.onPrintJobStatusChange(ok ? STATUS_DONE : STATUS_FAILED, taskId);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
		}
		return ok;
	}
}
