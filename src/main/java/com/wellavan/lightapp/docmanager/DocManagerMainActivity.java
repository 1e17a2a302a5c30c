/*
 * Lists documents from the local DocManager database: the root folder, or a given folder when a
 * folderid extra is passed. onCreate clears the preview cache, binds views and starts a
 * DocSyncThread with a GetMainDmRequest. The thread's message 1 makes MainHandler call
 * refreshFileList, which reads the synced rows. Syncs are incremental, keyed on the saved
 * DM_LAST_TIME. Folder mode wipes the table and that time and sets DM_OPEN_FOLDER, so the next
 * root visit reloads in full. Previews go through DownloadProgressDialog, which reports back to
 * the handler with 4097–4099, and the cache is cleared again in onDestroy.
 */
package com.wellavan.lightapp.docmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.db.docmanager.DocManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.docmanager.adapter.DocListAdapter;
import com.wellavan.lightapp.docmanager.task.DocSyncThread;
import com.wellavan.lightapp.docmanager.task.request.GetMainDmRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 *
 * 文件管理-文档首页
 *
 */
public class DocManagerMainActivity extends WqBaseActivity implements
		View.OnClickListener {

	/**
	 * Starts with the title extra or a default, and is replaced by the folder's name after a sync
	 * when the root id equals folderId.
	 */
	TextView titleView;

	/**
	 * 列表适配器
	 */
	private DocListAdapter listAdapter;

	/**
	 * Rows under the current root, reloaded on each refresh.
	 */
	List<DMTab> fileList;

	private MainHandler handler;

	/**
	 * 列表试图
	 */
	private ListView listView;

	/**
	 * 空试图
	 */
	private LinearLayout emptyView;

	/**
	 * Shared preview dialog, set by startDownload before any preview message arrives for this
	 * screen.
	 */
	private DownloadProgressDialog downloader;

	ConfirmDialog largeFileDialog;

	ConfirmDialog onlineErrorDialog;

	/**
	 * When not empty, the screen is in folder mode: the my-download entry and the title row are
	 * hidden, and each load is a full reload.
	 */
	private String folderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doc_manager_main_layout);
		handler = new MainHandler(this);
		// Read before bindViews and loadFolderFiles, which both branch on it.
		folderId = getIntent().getStringExtra("folderid");
		clearDownloadDir();
		bindViews();
		loadFolderFiles();
	}

	private void bindViews() {
		findViewById(R.id.doc_manager_main_back).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.doc_manager_main_title);
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			titleView.setText(getString(R.string.dm_title));
		} else {
			titleView.setText(getIntent().getStringExtra("title"));
		}

		findViewById(R.id.doc_manager_main_search).setOnClickListener(this);
		RelativeLayout mydownload = (RelativeLayout) findViewById(R.id.doc_manager_main_mydownload);
		mydownload.setOnClickListener(this);
		LinearLayout title = (LinearLayout) findViewById(R.id.doc_manager_lay_title);
		if(!TextUtils.isEmpty(folderId)){
			mydownload.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		}else{
			mydownload.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
		}

		emptyView = (LinearLayout) findViewById(R.id.doc_manager_main_nnv_view);
		listView = (ListView) findViewById(R.id.doc_manager_main_list);
		listAdapter = new DocListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new MainItemClickListener(this));
	}

	/**
	 * The extra keys must match those read by DocManagerFileDetailActivity; the size is passed as
	 * text and parsed there.
	 */
	final void openFileDetail(DMTab mainInfo) {
		Intent intent = new Intent(this, DocManagerFileDetailActivity.class);
		intent.putExtra("fileid", mainInfo.getSelfId());
		intent.putExtra("filename", mainInfo.getName());
		intent.putExtra("filetype", mainInfo.getFileType());
		intent.putExtra("filesize", mainInfo.getFileSize());
		intent.putExtra("filetime", mainInfo.getFileCreateTime());
		intent.putExtra("fileuser", mainInfo.getFileUser());
		intent.putExtra("filepath", mainInfo.getFilePath());
		intent.putExtra("filesrc", mainInfo.getFileSrc());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void loadFolderFiles() {
		if(!TextUtils.isEmpty(folderId)){
			// Folder mode sets the flag, empties the local table and the saved time, then requests
			// the folder's contents with an empty time.
			AppHelper.saveBoolean(this, "DM_OPEN_FOLDER", true);
			DocManager.getInstance(ExmobiApp.getInstance()).deleteAll();
			AppHelper.saveString(this, "DM_LAST_TIME", "");
			GetMainDmRequest reqeust = new GetMainDmRequest("", folderId);
			new DocSyncThread(this.handler, reqeust).start();
			return;
		}
		boolean flag = AppHelper.getBoolean2(this, "DM_OPEN_FOLDER", false);
		// After folder mode the table holds that folder's data, so the saved time is cleared to
		// force a full root reload.
		if(flag){
			AppHelper.saveBoolean(this, "DM_OPEN_FOLDER", false);
			AppHelper.saveString(this, "DM_LAST_TIME", "");
		}
		String lastTime = AppHelper.getString2(this, "DM_LAST_TIME", "");
		// An empty time means a full reload, so old rows are deleted first; otherwise rows are
		// kept and the sync adds changes since lastTime.
		if (TextUtils.isEmpty(lastTime)) {
			DocManager.getInstance(ExmobiApp.getInstance()).deleteAll();
		}

		GetMainDmRequest reqeust = new GetMainDmRequest(lastTime, "");
		new DocSyncThread(this.handler, reqeust).start();
	}

	final void openSubFolder(DMTab mainInfo) {
		Intent intent = new Intent(this, DocManagerSubFolderActivity.class);
		// The subfolder screen receives the parent id, its own id and its name.
		intent.putExtra("fatherid",mainInfo.getFatherId());
		intent.putExtra("selfid",mainInfo.getSelfId());
		intent.putExtra("name",mainInfo.getName());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void refreshFileList() {
		// A null or empty root id leaves the empty view showing.
		String mainId = DocManager.getInstance(this).getRootId();
		if(!TextUtils.isEmpty(mainId)){
			if(mainId.equals(folderId)){
				String mainName = DocManager.getInstance(this).getNameById(folderId);
				if(!TextUtils.isEmpty(mainName))
					titleView.setText(mainName);
			}
		}
		if (!TextUtils.isEmpty(mainId)) {
			fileList = DocManager.getInstance(this).listByFatherId(mainId);
			// A null or empty list also shows the empty view instead of the list.
			if (null != fileList && fileList.size() > 0) {
				listAdapter.setItems(fileList);
				listAdapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The listener is what starts the download when the user confirms.
	 */
	final void showLargeFileDialog(DMTab mainInfo) {
		largeFileDialog = new ConfirmDialog(this, "",
				getString(R.string.dm_file_5M), ConfirmDialog.STYLE_DOUBLE,
				new MainLargeFileDialogListener(this, mainInfo));
		largeFileDialog.setNegativeButton(getString(R.string.cancel));
		largeFileDialog.setPositiveButton(getString(R.string.ok));
		largeFileDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doc_manager_main_back:
			finish();
			break;
		case R.id.doc_manager_main_mydownload:
			startActivity(new Intent(this, DocManagerMyDownloadActivity.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.doc_manager_main_search:
			openSearch();
			break;
		}
	}

	private void openSearch() {
		startActivity(new Intent(this, DocManagerSearchActivity.class));
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	final void startDownload(DMTab mainInfo) {
		// The shared dialog is reset before being bound to this file and this screen's handler.
		downloader = DownloadProgressDialog.getInstance();
		downloader.reset();
		downloader.init(this, mainInfo.getFileSrc(),
				mainInfo.getFileSize(),
				mainInfo.getSelfId(), mainInfo.getName(), handler);
		downloader.showDialog();
	}

	private void clearDownloadDir() {
		// Deletes the whole preview cache if it exists; called on create and on destroy so
		// previews do not outlive the screen.
		String downloadPath = DocManagerUtils.CACHE_DIR;
		File file = new File(downloadPath);
		if (file.exists()) {
			FileUtil.deleteRecursive(file);
		}
	}

	/**
	 * Uses a weak reference, so pending sync or preview messages are dropped once the activity is
	 * gone.
	 */
	public static class MainHandler extends Handler {

		private WeakReference<DocManagerMainActivity> activityRef;

		private MainHandler(DocManagerMainActivity activity) {
			activityRef = new WeakReference<DocManagerMainActivity>(activity);
		}

		@Override
		public void dispatchMessage(Message message) {
			DocManagerMainActivity activity = activityRef.get();
			if (null != activity) {
				// Every message first dismisses the base activity's progress dialog.
				activity.dismissProgressDialog();
				switch (message.what) {
				case 1:// 列表刷新完成
					activity.refreshFileList();
					break;
				case 4097:// 在线预览进度
					int progress = message.arg1;
					activity.downloader.setProgress(progress);
					break;
				case 4098:// 在线预览完成
					// obj holds the path of the finished preview file.
					FileUtil.openFile(activity, (String) message.obj);
					break;
				case 4099:// 在线预览出错
					activity.showOnlineErrorDialog();
					break;
				}
			}
		}
	}

	final void showOnlineErrorDialog() {
		onlineErrorDialog = new ConfirmDialog(this, "",
				getString(R.string.dm_online_error),
				ConfirmDialog.STYLE_SINGLE, new MainCancelListener(this));
		onlineErrorDialog.setButton(getString(R.string.ok), R.id.button3);
		onlineErrorDialog.show();
	}

	@Override
	protected void onDestroy() {
		// The cache is deleted before the base class finishes tearing down.
		clearDownloadDir();
		super.onDestroy();
	}
}
