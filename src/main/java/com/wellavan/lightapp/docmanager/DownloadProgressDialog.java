/*
 * Dialog fragment that shows progress while a DownloadRunnable fetches a file on a background
 * thread. Callers take the shared instance, call init with the URL, size text and a Handler, then
 * call showDialog, which shows the fragment and starts the thread. The Handler receives what 4097
 * with the percentage in arg1 for each chunk. At the end it receives 4098 with the path when the
 * byte count equals totalSize, or 4099 after the file is deleted otherwise.
 */
package com.wellavan.lightapp.docmanager;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

import java.io.File;

public class DownloadProgressDialog extends DialogFragment implements View.OnClickListener {

	private static DownloadProgressDialog instance = null;
	private ProgressBar progressBar;
	private ImageView cancelView;
	private String sizeText = "";
	/**
	 * This is the expected byte count parsed from sizeText, or 0 if that is unparsable; the worker
	 * divides by it and compares its final count against it.
	 */
	int totalSize;
	String url = "";
	String fileName = "";
	String fileId = "";
	/**
	 * Set by the cancel icon and cleared by the worker when it stops reading.
	 */
	boolean cancelled = false;
	Handler handler;
	private Activity activity;
	
	public static DownloadProgressDialog getInstance() {
		if(instance == null) {
			instance = new DownloadProgressDialog();
		}
		return instance;
	}
	
	Runnable downloadTask = new DownloadRunnable(this);
	/**
	 * Called from the worker thread once reading ends. A short count, whether from cancellation or
	 * an error, leaves no partial file behind.
	 */
	final void onDownloadResult(int downloadedSize, String outputFile) {
		if (downloadedSize == totalSize) {
			Message msg = handler.obtainMessage();
			msg.what = 4098;
			msg.obj = outputFile;
			handler.sendMessage(msg);
			dismiss();
		} else {
			File f = new File(outputFile);
			if (f.exists()) {
				f.delete();
			}
			dismiss();
			Message msg = handler.obtainMessage();
			msg.what = 4099;
			msg.obj = outputFile;
			handler.sendMessage(msg);
		}
	}
	private void bindViews(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.dialog_doc_manager_progressbar);
		cancelView = (ImageView) view.findViewById(R.id.dialog_doc_manager_progress_cancel);
		cancelView.setOnClickListener(this);
	}

	private void startDownload() {
		if (TextUtils.isEmpty(url)) {
			CustomToast.showToast(activity, getString(R.string.dm_src_error), Toast.LENGTH_SHORT);
		} else {
			new Thread(downloadTask).start();
		}
	}
	
	/**
	 * progressBar is only bound in onCreateView, so this must not be called before the dialog's
	 * view exists.
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
	
	public void init(Activity activity, String url, String sizeText, String fileName, String fileId, Handler handler) {
		this.activity = activity;
		this.sizeText = sizeText;
		totalSize = StringUtils.parseInt(this.sizeText, 0); 
		this.url = url;
		this.fileName = fileName;
		this.fileId = fileId;
		this.handler = handler;
	}
	
	public void reset() {
		sizeText = "";
		totalSize = 0; 
		url = "";
		fileName = "";
		fileId = "";
		handler = null;
	}
	
	/**
	 * The fragment is shown before the thread starts; an empty URL gives a toast and no download.
	 */
	public void showDialog() {
		this.show(activity.getFragmentManager(), "docManager");
		startDownload();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_doc_manager_progress_cancel:
			cancelled = true;
			break;
		default:
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Touches outside do not close the dialog. The window is transparent, unpadded, sized to
		// its content, centered and does not dim what is behind it.
		getDialog().setCanceledOnTouchOutside(false);
		View view = inflater.inflate(R.layout.dialog_doc_manager_progress_layout, container, false);
		Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags&= ~ WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        
		bindViews(view);
		return view;
	}
}
