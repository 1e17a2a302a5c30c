/*
 * Shows the current user's downloaded documents. On creation, loadDownloads checks each DocManager
 * download record with DocManagerUtils.isDownloaded, deletes the records that fail, and turns the
 * rest into DMTab rows in fileInfos. initViews then gives those rows to DocListAdapter, so
 * loadDownloads must run first. When the database has no records, scanDownloadDir rebuilds them
 * from the file names in the per-user download folder. refreshList reloads the rows without the
 * check or the scan, and the item listeners read downloadDir and fileInfos straight from this
 * activity.
 */
package com.wellavan.lightapp.docmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMDownloadTab;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.db.docmanager.DocManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.docmanager.adapter.DocListAdapter;
import com.wellavan.lightapp.view.NoNetView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载
 */
public class DocManagerMyDownloadActivity extends WqBaseActivity implements OnClickListener {
	ListView listView;
	private DocListAdapter adapter;
	/**
	 * Per-user download folder, ending in a slash. MyDownloadItemClickListener builds file paths
	 * from it, so loadDownloads must set it before any tap.
	 */
	String downloadDir;
	private NoNetView noNetView;
	/**
	 * Records from DocManager.listDownloads. The list can be null, and each reload replaces it
	 * with a new list.
	 */
	private List<DMDownloadTab> documentRecords;
	/**
	 * Rows shown in the list. Reloads clear and refill this same list rather than assigning a new
	 * one, and the click listener reads from it.
	 */
	ArrayList<DMTab> fileInfos = new ArrayList<DMTab>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doc_manager_mydownload_layout);
		// Must come before initViews, which shows fileInfos as they stand.
		loadDownloads();
		initViews();
	}
	
	//清理无效的下载记录、生成需显示的下载记录列表
	private void loadDownloads(){
		
		// Same folder layout that DocumentDownloadTask writes into, so files saved there are found
		// here. Each user id gets its own folder.
		downloadDir = GlobalSettings.getInstance().getAppRootDir()
				+ "data/dmdownload/" + LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()) + "/";
		
		documentRecords = DocManager.getInstance(this).listDownloads();
		
		ArrayList<DMDownloadTab> todeleteList = new ArrayList<DMDownloadTab>();
		
		// A null result skips both the cleanup and the folder scan, so fileInfos stays empty.
		if(documentRecords != null){
			//如果数据库有下载记录
			if(documentRecords.size() > 0){
				for(int i=0; i<documentRecords.size(); i++){
					
					// A record is stale when isDownloaded rejects its name, size and id. A size
					// that does not parse is passed as 0.
					if(!DocManagerUtils.isDownloaded(documentRecords.get(i).getFileName(), StringUtils.parseIntOrDefault(documentRecords.get(i).getFileSize(), 0), documentRecords.get(i).getSelfId())){
						todeleteList.add(documentRecords.get(i));
					}
				}
			}else if(documentRecords.size() == 0){
				//数据库没有下载记录，扫描下载目录，还原下载记录
				 scanDownloadDir();
			}
		}
		
		// Stale records are deleted in one call, then read again so the rows match what the
		// database now holds.
		if(todeleteList.size() > 0){
			DocManager.getInstance(this).deleteDownloads(todeleteList);
			//删除后重新读取下载记录
			documentRecords.clear();
			documentRecords = DocManager.getInstance(this).listDownloads();
		}
		
		//生成列表的数据视图
		buildFileInfos();
	}
	
	//从下载记录构建用于文件夹列表的数据源
	private void buildFileInfos(){
		// Only appends to fileInfos; callers that reload clear it first.
		if (documentRecords != null && documentRecords.size() > 0) {
			for (int i = 0; i < documentRecords.size(); i++) {
				DMTab info = new DMTab();
				DMDownloadTab document = documentRecords.get(i);
				// Download rows have no parent folder, so the father id is left empty.
				info.setFatherId("");
				info.setName(document
						.getFileName());
				info.setFilePath(document.getFilePath());
				info.setFileUser(document.getFileUser());
				info.setFileSize(document.getFileSize());
				info.setSelfId(document.getSelfId());
				info.setFileCreateTime(document.getFileCreateTime());
				info.setFileSrc(document.getFileSrc());
				info.setFileType(document.getFileType());
				
				// 设置类型（1：文件夹；2：文件）
				info.setType("2");
				fileInfos.add(info);
			}
		}
	}
	
	/**
	 * 刷新列表显示
	 */
	final void refreshList(){
		// Unlike loadDownloads, this skips the stale check and the folder scan and just mirrors
		// the current records. It uses adapter, listView and noNetView, so initViews must have run
		// first.
		if (documentRecords != null){
			documentRecords.clear();
		}
		if (fileInfos != null){
			fileInfos.clear();
		}
		documentRecords = DocManager.getInstance(this).listDownloads();
		
		//生成列表的数据视图
		buildFileInfos();
		
		if (fileInfos != null && fileInfos.size() > 0) {
			adapter.setItems(fileInfos);
			adapter.notifyDataSetChanged();
			listView.setVisibility(ListView.VISIBLE);
			noNetView.setVisibility(View.GONE);
		} else {

			listView.setVisibility(ListView.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
	}
	
	//扫描下载目录文件，还原下载数据库记录
	private void scanDownloadDir(){
		// Each file is expected to be named <id>_FILEID_<name>. A name without the marker, or with
		// it twice, splits into a count other than 2 and is skipped.
		File downDir = new File(downloadDir);
		
		if (downDir.exists()) {
			File[] clist = downDir.listFiles();
			
			if (clist != null && clist.length > 0) {
				DMDownloadTab dr;
				String name;
				String[] ss;
				String fileKey;
				List<DMTab> files;
				
				for (int i = 0; i < clist.length; i++) {
					name = clist[i].getName();
					ss = name.split("_FILEID_");
					if (ss.length == 2) {
						fileKey = ss[1];
						files = DocManager.getInstance(this).listByName(fileKey);
						// Only a single DMTab with that exact name becomes a record. No match, or
						// several matches, are ignored.
						if (files != null && files.size() == 1) {
							dr = new DMDownloadTab();
							dr.setFileCreateTime(files.get(0)
									.getFileCreateTime());
							dr.setFileUser(files.get(0).getFileUser());
							dr.setFilePath(files.get(0).getFilePath());
							dr.setFileSize(files.get(0).getFileSize());
							dr.setFileType(files.get(0).getFileType());
							dr.setSelfId(files.get(0).getSelfId());
							dr.setFileName(files.get(0).getName());
							dr.setFileSrc(files.get(0).getFileSrc());
							// The original download time cannot be recovered, so it is stored as
							// empty.
							dr.setFileDownloadTime("");
							// Here documentRecords is the empty, non-null list from loadDownloads,
							// so rebuilt records collect in it.
							documentRecords.add(dr);
						}
					}
				}
				//刷新数据库
				DocManager.getInstance(this).saveDownloads(documentRecords);
			}
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		ImageView back = (ImageView)findViewById(R.id.doc_manager_mydownload_back);
		back.setOnClickListener(this);
		
		noNetView = (NoNetView)findViewById(R.id.doc_manager_mydownload_nnv_view);
		// Sets the empty-state look once; the visibility calls below decide whether it appears.
		noNetView.showNoData();
		
		listView = (ListView)findViewById(R.id.doc_manager_mydownload_list);
		adapter = new DocListAdapter(this);
		listView.setAdapter(adapter);
		
		if(fileInfos != null && fileInfos.size() >0){
			adapter.setItems(fileInfos);
			adapter.notifyDataSetChanged();
			listView.setVisibility(ListView.VISIBLE);
			noNetView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(ListView.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
		
		// Both listeners keep this activity and read fileInfos and downloadDir from it.
		listView.setOnItemClickListener(new MyDownloadItemClickListener(this));
		listView.setOnItemLongClickListener(new MyDownloadLongClickListener(this));
	}
	
	//打开文件详情页
	final void openFileDetail(DMTab info){
		// The extras are strings under fixed keys; the search and sub-folder screens send the same
		// keys.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doc_manager_mydownload_back:
			finish();
			break;
		}
	}
	
	
	
}
