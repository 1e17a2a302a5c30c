/*
 * Shows one document's details, taken from intent extras, and lets the user download it or preview
 * it online. A download runs DocumentDownloadTask on a new thread, and the preview dialog runs
 * through the shared DownloadProgressDialog; both report back through FileDetailHandler messages
 * (1 progress, 2 download finished, 4097–4099 preview progress, done, error). When a download
 * ends, recordDownload stores a download record only if the byte count matches the expected size,
 * then posts message 2. That message restores the buttons, may show an error and re-checks whether
 * the file is on disk. On mobile data, files above DocManagerUtils.maxCacheSize need a
 * confirmation first.
 */
package com.wellavan.lightapp.docmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMDownloadTab;
import com.wellavan.base.db.docmanager.DocManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 文件管理-文件详情
 *
 */

public class DocManagerFileDetailActivity extends WqBaseActivity implements
		View.OnClickListener {

	/**
	 * 文件ID
	 */
	String fileId;

	/**
	 * 文件名称
	 */
	String fileName;

	/**
	 * 文件类型
	 */
	private String fileType;

	/**
	 * 文件大小
	 */
	private String fileSize;

	/**
	 * Size parsed from the filesize extra. It is compared against the received byte count in
	 * recordDownload and against maxCacheSize before a download or preview.
	 */
	int fileSizeBytes;

	/**
	 * 上传时间
	 */
	private String fileTime;

	/**
	 * 上传人
	 */
	private String fileUser;

	/**
	 * 文件路径
	 */
	private String filePath;

	/**
	 * 文件URL
	 */
	String fileSrc;

	/**
	 * 下载按钮
	 */
	private Button downloadButton;

	/**
	 * 在线预览按钮
	 */
	private Button onlineViewButton;

	/**
	 * 下载进度对话框
	 */
	private DownloadProgressDialog downloader;

	/**
	 * Confirmation shown before a large download or preview when not on Wi-Fi.
	 */
	ConfirmDialog downloadDialog;

	private LinearLayout progressLayout;

	private ProgressBar progressBar;

	private TextView progressText;

	/**
	 * Background work posts to this handler, so UI changes run on the main thread.
	 */
	FileDetailHandler handler;

	/**
	 * Set when the user aborts the download: DocumentDownloadTask's loop stops on it, and
	 * showErrorDialog then holds back the automatic error dialog.
	 */
	boolean sizeWarningAccepted = false;

	/**
	 * Whether a complete local copy exists; it decides whether the download button opens the file
	 * or downloads it.
	 */
	private boolean downloaded = false;

	/**
	 * 下载过程是否正在下载
	 */
	boolean downloading = false;

	/**
	 * Confirmation shown before aborting a running download.
	 */
	ConfirmDialog cancelDialog;

	/**
	 * 是否要求退出
	 */
	boolean exitRequested = false;

	ConfirmDialog confirmDialog;

	/**
	 * Built once with this activity; each startDownload call runs the same Runnable on a fresh
	 * thread.
	 */
	Runnable downloadTask = new DocumentDownloadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doc_manager_file_detail_layout);
		handler = new FileDetailHandler(this);
		// The extras must be read before bindViews, which displays them and uses fileName,
		// fileSizeBytes and fileId to check for a local copy.
		readIntentExtras();
		bindViews();
	}

	/**
	 * 读取Intent中的内容
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		fileId = intent.getStringExtra("fileid");

		fileName = intent.getStringExtra("filename");

		fileType = intent.getStringExtra("filetype");

		fileSize = intent.getStringExtra("filesize");
		// A missing or non-numeric size becomes 0, the default passed here; "2048" becomes 2048.
		fileSizeBytes = StringUtils.parseIntOrDefault(fileSize, 0);

		fileTime = intent.getStringExtra("filetime");

		fileUser = intent.getStringExtra("fileuser");

		filePath = intent.getStringExtra("filepath");

		fileSrc = intent.getStringExtra("filesrc");
	}

	/**
	 * Called with the total bytes received. Only an exact match records the download, e.g.
	 * expected 2048 and got 1500 stores nothing, but message 2 is still sent, so the UI resets
	 * either way.
	 */
	final void recordDownload(final int size) {
		if (size == fileSizeBytes) {
			DMDownloadTab dmTab = new DMDownloadTab();
			dmTab.setFilePath(filePath);
			dmTab.setFileUser(fileUser);
			dmTab.setFileType(fileType);
			dmTab.setFileSrc(fileSrc);
			dmTab.setFileCreateTime(fileTime);
			dmTab.setFileName(fileName);
			dmTab.setFileSize(fileSize);
			dmTab.setSelfId(fileId);
			// The download time is stored as epoch milliseconds in text form.
			dmTab.setFileDownloadTime(String.valueOf(System.currentTimeMillis()));
			DocManager.getInstance(this).saveDownload(dmTab);
		}

		Message message = handler.obtainMessage();
		// 下载结束
		message.what = 2;
		handler.sendMessage(message);
	}

	private void setIconImage(ImageView image, String type) {
		if (TextUtils.isEmpty(type)) {
			image.setImageDrawable(getResources().getDrawable(
					R.drawable.dm_other));
		} else {
			image.setImageDrawable(DocManagerUtils.getFileIcon(mContext, type));

		}
	}

	private void setTextOrUnknown(TextView text, String value) {
		if (TextUtils.isEmpty(value)) {
			text.setText(getString(R.string.dm_unknown));
		} else {
			text.setText(value);
		}
	}

	/**
	 * type：1 下载错误，2 在线预览错误
	 */
	private void showErrorDialog(boolean autoHide, int type) {
		// With autoHide, the dialog appears only when no full local copy exists and the user did
		// not abort. Without autoHide it always appears. E.g. after a successful download,
		// isDownloaded is true, so no error shows.
		boolean showNow = !DocManagerUtils.isDownloaded(fileName, fileSizeBytes, fileId)
				&& !sizeWarningAccepted;
		showNow = showNow || !autoHide;

		String message;

		// Any type other than 2 shows the download-error text.
		switch (type) {
		case 2:
			message = getString(R.string.dm_online_error);
			break;
		case 1:
			message = getString(R.string.dm_download_error);
			break;
		default:
			message = getString(R.string.dm_download_error);
			break;
		}

		if (showNow) {
			// Single-button dialog whose press goes to FileDetailCancelListener.
			confirmDialog = new ConfirmDialog(
					this,
					"",
					message,
					ConfirmDialog.STYLE_SINGLE,
					new FileDetailCancelListener(
							this));
			confirmDialog.setButton(getString(R.string.ok), R.id.button3);
			confirmDialog.show();
		}
	}

	private void bindViews() {
		findViewById(R.id.doc_manager_file_detail_back).setOnClickListener(
				this);
		setTextOrUnknown(
				(TextView) findViewById(R.id.doc_manager_file_detail_title),
				fileName);

		setTextOrUnknown(
				(TextView) findViewById(R.id.doc_manager_file_detail_name),
				fileName);

		setIconImage(
				(ImageView) findViewById(R.id.doc_manager_file_detail_icon),
				fileType);

		setTextOrUnknown(
				(TextView) findViewById(R.id.doc_manager_file_detail_size),
				FileUtil.formatSize(fileSizeBytes));

		setTextOrUnknown(
				(TextView) findViewById(R.id.doc_manager_file_detail_uploadtime),
				DocManagerUtils.formatTime(this, fileTime));

		setTextOrUnknown(
				(TextView) findViewById(R.id.doc_manager_file_detail_user),
				fileUser);

		setTextOrUnknown(
				(TextView) findViewById(R.id.doc_manager_file_detail_path),
				filePath);

		onlineViewButton = (Button) findViewById(R.id.doc_manager_file_detail_online_view);
		onlineViewButton.setOnClickListener(this);

		downloadButton = (Button) findViewById(R.id.doc_manager_file_detail_download);
		downloadButton.setOnClickListener(this);

		// Must run after both buttons are looked up, because it changes their text and visibility.
		refreshDownloadState();

		progressLayout = (LinearLayout) findViewById(R.id.doc_manager_file_detail_progress_rl);
		progressBar = (ProgressBar) findViewById(R.id.doc_manager_file_detail_progressbar);
		findViewById(R.id.doc_manager_file_detail_progress_cancel)
				.setOnClickListener(this);
		progressText = (TextView) findViewById(R.id.doc_manager_file_detail_progress_text);
	}

	/**
	 * operationType：1 下载，2 在线预览
	 */
	private void showLargeFileDialog(int operationType) {
		// The listener receives operationType, so a confirmation leads to a download (1) or a
		// preview (2).
		downloadDialog = new ConfirmDialog(this, "",
				getString(R.string.dm_file_5M), ConfirmDialog.STYLE_DOUBLE,
				new FileDetailActionListener(this, operationType));
		downloadDialog.setNegativeButton(getString(R.string.cancel));
		downloadDialog.setPositiveButton(getString(R.string.ok));
		downloadDialog.show();
	}

	private void openLocalFile() {
		// Local copies are named <appRoot>data/dmdownload/<userId>/<fileId>_FILEID_<fileName>;
		// e.g. id 12 and name a.pdf give .../12_FILEID_a.pdf.
		String path = GlobalSettings.getInstance().getAppRootDir()
				+ "data/dmdownload/"
				+ LoginConfig.getInstance().getPersonUserId(
						ExmobiApp.getInstance()) + "/";

		StringBuilder filePath = new StringBuilder();
		filePath.append(path).append(fileId).append("_FILEID_")
				.append(fileName);
		File file = new File(filePath.toString());
		if (file.exists()) {
			FileUtil.openFile(this, filePath.toString());
		} else {
			// If the copy has gone, the refresh switches the button back to Download and shows the
			// preview button again.
			refreshDownloadState();
		}
	}

	final void startDownload() {
		// With no URL, only a toast appears and no thread is started.
		if (TextUtils.isEmpty(fileSrc)) {
			CustomToast.showToast(this, getString(R.string.dm_src_error),
					Toast.LENGTH_SHORT);
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			// The network work runs off the UI thread; the progress row stays visible until
			// message 2 hides it.
			new Thread(downloadTask).start();
		}
	}

	private void refreshDownloadState() {
		downloaded = DocManagerUtils.isDownloaded(fileName, fileSizeBytes, fileId);
		if (downloaded) {
			downloadButton.setText(getString(R.string.dm_openfile));
			onlineViewButton.setVisibility(View.GONE);
		} else {
			downloadButton.setText(getString(R.string.dm_downloadfile));
			onlineViewButton.setVisibility(View.VISIBLE);
		}
	}

	private void showCancelDialog() {
		cancelDialog = new ConfirmDialog(this, "",
				getString(R.string.dm_confirm_cancel),
				ConfirmDialog.STYLE_DOUBLE, new FileDetailDialogListener(this));
		cancelDialog.setNegativeButton(getString(R.string.cancel));
		cancelDialog.setPositiveButton(getString(R.string.ok));
		cancelDialog.show();
	}

	final void startOnlineView() {
		// The dialog is a shared instance, so reset clears any earlier use before init binds it to
		// this file and handler.
		downloader = DownloadProgressDialog.getInstance();
		downloader.reset();
		downloader.init(this, fileSrc, fileSize, fileId, fileName, handler);
		downloader.showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doc_manager_file_detail_back:
			// Back during a download asks for confirmation and records that an exit was requested,
			// instead of closing.
			if (downloading) {
				exitRequested = true;
				showCancelDialog();
			} else {
				finish();
			}
			break;
		case R.id.doc_manager_file_detail_download:
			if (downloaded) {
				openLocalFile();
			} else {
				if (!NetworkUtil.isNetworkConnected(this)) {
					// With no network, the preview-error text is shown, with autoHide false so it
					// always appears.
					showErrorDialog(false, 2);
					return;
				}

				// Files over maxCacheSize need confirmation unless on Wi-Fi; at or below the limit
				// the download starts at once.
				if (fileSizeBytes > DocManagerUtils.maxCacheSize
						&& !NetworkUtil.isWifiConnected(this)) {
					showLargeFileDialog(1);
				} else {
					startDownload();
				}
			}
			break;
		case R.id.doc_manager_file_detail_online_view:
			// A cached preview is opened from CACHE_DIR, using the same <fileId>_FILEID_<fileName>
			// naming.
			if (DocManagerUtils.isCached(fileName, fileSizeBytes, fileId)) {
				String path = DocManagerUtils.CACHE_DIR
						+ LoginConfig
								.getInstance()
								.getPersonUserId(ExmobiApp.getInstance()) + "/";
				StringBuilder filePath = new StringBuilder();
				filePath.append(path).append(fileId).append("_FILEID_")
						.append(fileName);

				FileUtil.openFile(this, filePath.toString());
			} else {
				if (!NetworkUtil.isNetworkConnected(this)) {
					showErrorDialog(false, 2);
					return;
				}

				if (fileSizeBytes > DocManagerUtils.maxCacheSize
						&& !NetworkUtil.isWifiConnected(this)) {
					showLargeFileDialog(2);
				} else {
					startOnlineView();
				}
			}
			break;
		case R.id.doc_manager_file_detail_progress_cancel:
			showCancelDialog();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key acts like the on-screen back button and always consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (downloading) {
				exitRequested = true;
				showCancelDialog();
			} else {
				finish();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the activity weakly, so queued messages do not keep a closed screen in memory; once it
	 * is collected, messages are ignored.
	 */
	static class FileDetailHandler extends Handler {

		private WeakReference<DocManagerFileDetailActivity> activityRef;

		private FileDetailHandler(DocManagerFileDetailActivity activity) {
			activityRef = new WeakReference<DocManagerFileDetailActivity>(
					activity);
		}

		@Override
		public void dispatchMessage(Message message) {
			DocManagerFileDetailActivity activity = activityRef.get();
			if (null != activity) {
				// Each message first dismisses any progress dialog the base activity shows.
				activity.dismissProgressDialog();
				switch (message.what) {
				case 1: {// 下载进度
					int progress = message.arg1;
					activity.progressBar.setProgress(progress);
					// E.g. arg1 45 shows the progress label followed by "45%".
					activity.progressText.setText(activity
							.getString(R.string.dm_progress) + progress + "%");
					break;
				}
				case 2:// 下载结束
					activity.progressLayout.setVisibility(View.GONE);
					activity.downloadButton.setVisibility(View.VISIBLE);
					activity.progressBar.setProgress(0);
					activity.downloading = false;
					// Called with autoHide true, so a complete download or a user abort shows no
					// error.
					activity.showErrorDialog(true, 1);
					activity.refreshDownloadState();
					break;
				case 4097: {// 在线预览进度
					int progress = message.arg1;
					activity.downloader.setProgress(progress);
					break;
				}
				case 4098:// 在线预览完成
					// obj holds the local path of the previewed file.
					FileUtil.openFile(activity, (String) message.obj);
					break;
				case 4099:// 在线预览出错
					activity.showErrorDialog(true, 2);
					break;
				}
			}
		}
	}

}
