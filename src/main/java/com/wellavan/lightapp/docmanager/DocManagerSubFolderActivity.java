/*
 * Browses one level of the document folder tree stored in DocManager and lets the user climb back
 * up. readIntent reads the starting folder's id, parent id and name, and loads its children before
 * initViews fills the list. Taps on items are handled by SubFolderItemClickListener. Downloads run
 * through the shared DownloadProgressDialog, which reports to DownloadHandler. goBack is reached
 * from both the back button and the hardware back key; it climbs through currentParentId and
 * closes the screen once it reaches the folder the screen was opened from.
 */
package com.wellavan.lightapp.docmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.db.docmanager.DocManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.docmanager.adapter.DocListAdapter;
import com.wellavan.lightapp.view.NoNetView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 文档管理子文件夹界面
 */
public class DocManagerSubFolderActivity extends WqBaseActivity implements OnClickListener {
	//列表视图及其数据源
	private NoNetView noNetView;
	private ListView listView;
	private DocListAdapter adapter;
	List<DMTab> files;
	
	private TextView titleView;
	//起始文件夹的上级id
	private String fatherId = "";
	//当前父文件夹id
	String currentParentId = "";
	//文件夹id，可用于查询其下一级列表
	String selfId = "";
	//文件夹名称
	String folderName = "";
	
	// 下载文件窗口
	private DownloadProgressDialog downloadTask;
	// 下载消息处理
	private DownloadHandler downloadHandler;
	
	/**
	 * Holds the activity only weakly, so queued download messages do not keep a closed screen
	 * alive. A message that arrives after the activity has been collected is dropped.
	 */
	public static class DownloadHandler extends Handler {
		private WeakReference<DocManagerSubFolderActivity> oWeakReference;
	    private DownloadHandler (DocManagerSubFolderActivity oDocManagerSubFolderActivity) {
			super();
			oWeakReference = new WeakReference<DocManagerSubFolderActivity>(oDocManagerSubFolderActivity);
		}
		@Override
		public void dispatchMessage(Message msg) {
			DocManagerSubFolderActivity oActivity = oWeakReference.get();
			// Every message dismisses the progress dialog first, whatever its code.
			if(oActivity != null){
				oActivity.dismissProgressDialog();
				// Codes: 4097 carries a percentage in arg1, 4098 carries the saved file path in
				// obj, and 4099 reports a connection error.
				switch (msg.what) {
				case 4097:
					// 更新下载进度
					int progress = msg.arg1;
					// downloadTask is set by downloadFile, so progress is only expected after a
					// download has started.
					oActivity.downloadTask.setProgress(progress);
					break;
				case 4098:
					// 下载成功，打开文件
					FileUtil.openFile(oActivity, (String)msg.obj);
					break;
				case 4099:
					// 连接错误
					oActivity.showOnlineError();
					break;

				default:
					break;
				}
			}
		}
	}
	
	ConfirmDialog largeFileDialog;
	
	//下载大文件警告窗口
	final void confirmLargeFileDownload(DMTab info) {
		// The DMTab goes to the listener, so the file confirmed is the one that raised the
		// warning.
		largeFileDialog = new ConfirmDialog(this, "",
				getString(R.string.dm_file_5M),
				ConfirmDialog.TYPE_TWO_BUTTON, new SubFolderLargeFileDialogListener(this, info));
		largeFileDialog.setCancelText(getString(R.string.cancel));
		largeFileDialog.setOkText(getString(R.string.ok));
		largeFileDialog.show();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		ImageView back = (ImageView) findViewById(R.id.doc_manager_subfolder_back);
		back.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.doc_manager_subfolder_title);
		titleView.setText(folderName);
		
		ImageView search = (ImageView) findViewById(R.id.doc_manager_subfolder_search);
		search.setOnClickListener(this);
		
		noNetView = (NoNetView) findViewById(R.id.doc_manager_subfolder_nnv_view);
		noNetView.showNoData();

		listView = (ListView) findViewById(R.id.doc_manager_subfolder_list);
		adapter = new DocListAdapter(this);
		listView.setAdapter(adapter);
		
		// files was loaded by readIntent, which onCreate calls first. A null or empty list shows
		// the no-data view.
		if (files != null && files.size() > 0) {
			adapter.setItems(files);
			adapter.notifyDataSetChanged();
			listView.setVisibility(ListView.VISIBLE);
			noNetView.setVisibility(View.GONE);
		} else {

			listView.setVisibility(ListView.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
		
		listView.setOnItemClickListener(new SubFolderItemClickListener(this));
	}
	
	//打开文件详情页
	void openFileDetail(DMTab info){
		Intent intent = new Intent(this, DocManagerFileDetailActivity.class);
		intent.putExtra("fileid", info.getSelfId());
		intent.putExtra("filename", info.getName());
		intent.putExtra("filetype", info.getFileType());
		intent.putExtra("filesize", info.getFileSize());
		intent.putExtra("filetime", info.getFileCreateTime());
		intent.putExtra("fileuser", info.getFileUser());
		intent.putExtra("filepath", info.getFilePath());
		intent.putExtra("filesrc", info.getFileSrc());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * 加载并显示指定文件夹列表
	 * @param fatherId 要显示的文件夹id，用于查询其下一级文件列表
	 */
	void loadFolder(String fatherId){
		// files is dereferenced here, so it must not be null. The query result then replaces it.
		files.clear();
		files = DocManager.getInstance(this).listByFatherId(fatherId);
		if (files != null && files.size() > 0) {
			adapter.setItems(files);
			adapter.notifyDataSetChanged();
			// The title comes from folderName, which this method does not change, so callers set
			// it first.
			titleView.setText(folderName);
			listView.setVisibility(ListView.VISIBLE);
			noNetView.setVisibility(View.GONE);
		} else {

			titleView.setText(folderName);
			listView.setVisibility(ListView.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doc_manager_subfolder_layout);
		// Created before any download can start, because downloadFile passes this handler to the
		// dialog.
		downloadHandler = new DownloadHandler(this);
		readIntent();
		initViews();
	}

	/** 从intent读取相关数据 */
	private void readIntent() {
		Intent intent = getIntent();
		
		fatherId = intent.getStringExtra("fatherid");
		selfId = intent.getStringExtra("selfid");
		folderName = intent.getStringExtra("name");
		
		// While the start folder is shown, the current parent is its own parent. So with a
		// non-empty fatherId, the first goBack closes the screen.
		currentParentId = fatherId;
		
		// Lists the children of the opened folder itself, keyed by its selfId.
		files = DocManager.getInstance(this).listByFatherId(selfId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doc_manager_subfolder_search:
			openSearch();
			break;
		case R.id.doc_manager_subfolder_back:
			goBack();
			break;
		}
	}
	
	//回退处理逻辑：如果fatherId不为空，且数据展示的文件夹和起始查询父文件夹相同，则关闭界面；否则，回到上级目录
	private void goBack(){
		// Example: opened with fatherid "A" and currentParentId still "A", the screen finishes. If
		// currentParentId is "B", the screen shows B's children, takes B's name as the title and
		// B's parent as the new currentParentId.
		if (!TextUtils.isEmpty(fatherId) && fatherId.equals(currentParentId)) {
			finish();
		} else {
			this.selfId = currentParentId;
			files.clear();
			files = DocManager.getInstance(this).listByFatherId(selfId);
			folderName = DocManager.getInstance(this).getNameById(selfId);
			currentParentId = DocManager.getInstance(this).getFatherIdById(selfId);
			if (files != null && files.size() > 0) {
				adapter.setItems(files);
				adapter.notifyDataSetChanged();
				titleView.setText(folderName);
				listView.setVisibility(ListView.VISIBLE);
				noNetView.setVisibility(View.GONE);
			} else {

				titleView.setText(folderName);
				listView.setVisibility(ListView.GONE);
				noNetView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//下载文件
		final void downloadFile(DMTab info) {
			// One shared instance serves every download. reset runs before init binds this file's
			// source, size, id and name, and the handler that receives its messages.
			downloadTask = DownloadProgressDialog.getInstance();
			downloadTask.reset();
			downloadTask.init(this, info.getFileSrc(), info.getFileSize(), info.getSelfId(), info.getName(), downloadHandler);
			downloadTask.showDialog();
		}
	
		//打开搜索
		private void openSearch() {
			Intent intent = new Intent(this, DocManagerSearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	/**
	 * 在线文件错误窗口
	 */
	ConfirmDialog onlineErrorDialog;

	/**
	 * Reached from DownloadHandler on code 4099. The dismiss listener is given this activity.
	 */
	final void showOnlineError() {
		onlineErrorDialog=new ConfirmDialog(this, "",
				getString(R.string.dm_online_error), ConfirmDialog.TYPE_ONE_BUTTON,
				new DismissDialogClickListener(this));
		onlineErrorDialog.setButtonText(getString(R.string.ok),
				R.id.button3);
		onlineErrorDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to goBack, so it climbs the folder tree instead of
		// closing the screen.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
