/*
 * Searches stored documents by name and shows the matches. initViews attaches SearchTextListener
 * to the search box. search queries DocManager.searchByName and switches between the result list
 * and an empty-state message. A tapped result is passed through SearchItemClickListener to
 * openFileDetail, which opens the detail screen with the same extras that the other document
 * screens send.
 */
package com.wellavan.lightapp.docmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.db.docmanager.DocManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.docmanager.adapter.DocListAdapter;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.util.List;

/**
 * 文档搜索界面
 */
public class DocManagerSearchActivity extends WqBaseActivity {
	/**
	 * Matches from the last search; null when the trimmed text was empty.
	 */
	List<DMTab> results;
	private DocListAdapter adapter;
	private ListView listView;
	private View divider;
	private NoNetView noNetView;
	private SearchView searchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doc_manager_search_layout);
		initViews();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		noNetView = (NoNetView)findViewById(R.id.doc_manager_search_nnv_view);

		listView = (ListView)findViewById(R.id.doc_manager_search_list);
		adapter = new DocListAdapter(this);
		adapter.setRawDesc(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		
		searchView = (SearchView) findViewById(R.id.doc_manager_searchView);
		searchView.setHint(getString(R.string.dm_search_hint));
		searchView.setOnSearchKeyChangedListener(new SearchTextListener(this));
		
		divider = findViewById(R.id.doc_manager_search_line);
		// The divider stays hidden until a search returns rows.
		divider.setVisibility(View.GONE);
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
	
	//搜索数据库
	void search(String matchStr){
		// The trimmed text decides whether to search, and the trimmed text is what gets passed
		// to searchByName.
		String match = matchStr.trim();
		// Empty text goes straight to the no-data branch below without running a query. For
		// example, "   " trims to "".
		if (TextUtils.isEmpty(match)){
			results = null;
		}else{
			results = DocManager.getInstance(this).searchByName(match);
		}
		
		if (results != null && results.size() > 0) {
			adapter.setItems(results);
			adapter.notifyDataSetChanged();
			noNetView.setVisibility(View.GONE);
			listView.setVisibility(ListView.VISIBLE);
			// INVISIBLE keeps the divider's space in the layout while results show; GONE in the
			// other branch removes it.
			divider.setVisibility(View.INVISIBLE);
		} else {
			
			noNetView.setVisibility(View.VISIBLE);
			noNetView.showEmptyMessage(this.getString(R.string.dm_search_nodata));
			listView.setVisibility(ListView.GONE);
			divider.setVisibility(View.GONE);
		}
	}
	
	
	
}
