/*
 * Searches locally stored contacts by keyword and shows the results in a paged list. onCreate
 * builds the query map, the result list and the handler before initViews, because the adapter
 * wraps linkManList and the listeners wired there refer back to this activity. loadPage runs the
 * offline query on the calling thread and passes the page to the handler as message 1010.
 * fetchMissingDetails separately asks the server for the account status of listed contacts not yet
 * in existingIds, and that reply also goes to the handler.
 */
package com.wellavan.lightcrm.linkman;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.LinkmanAccountRequest;
import com.wellavan.lightapp.view.SearchView;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightcrm.linkman.list.LinkManAdapter;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CMLinkManSearchActivity extends WqBaseActivity{
   //联系人搜索界面

    private SearchView searchView;
	private Handler handler;
	/**搜索关键字*/
	String keyword;
	/**搜索结果数目提示*/
	LinearLayout countLayout;
	TextView countText;
	/**分页listview*/
	CustomListview listView;
	/**没有搜索到数据提示View*/
	LinearLayout noDataLayout;
	
	/**
	 * Reused across pages; loadPage overwrites its currentPage and searchKey entries on every
	 * call.
	 */
	HashMap<String, String> queryParams;
	
	LinkManAdapter adapter;
	/**  本地地址数据*/
    ArrayList<LinkmanItem> linkManList;
	
	private boolean searching = false;
	
	/**当前分页 */
	int currentPage = 1;
	//开户状态缓存
	HashMap<String, String> existingIds = new HashMap<String, String>();
	/**
	 * 创建Handler
	 */
	private void createHandler(){
		handler = new SearchHandler(CMLinkManSearchActivity.this);
	}
	/**
	 * Searches only when keyword is non-null and non-empty, and always starts from page 1.
	 */
	final void searchIfKeywordSet() {
		if (!TextUtils.isEmpty(keyword)) {
			startSearch();
		}
	}
	
	/**
	 * Joins the ids of listed contacts missing from existingIds with commas, e.g. ids a, b, c with
	 * b cached give "a,c". The trailing comma is cut, and nothing is sent when every id is cached.
	 * The request runs on a RequestThread that reports back through handler, so createHandler must
	 * have run first.
	 */
	final void fetchMissingDetails() {
		String token = AppHelper.getString2(this, "_token", "");
		HashMap<String, String> params = new HashMap<String, String>();
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < linkManList.size(); i++) {
			String key = linkManList.get(i).id;
			if (!existingIds.containsKey(key)) {
				sb.append(key);
				sb.append(",");
			}
		}
		
		String param = sb.toString();
		if (param.endsWith(",")) {
			param = param.substring(0, param.length() - 1);
		}
		if (TextUtils.isEmpty(param)) {
			return;
		}
		
		params.put("param.ids", param);
		LinkmanAccountRequest request = new LinkmanAccountRequest(token, params);
		RequestThread rThread = new RequestThread(handler, request);
		rThread.start();
	}
	
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);        
        // The keyboard is hidden only when some view has focus, since that view's window token is
        // needed.
        if (getCurrentFocus() != null) {
        	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
	}
	
	public void initViews() {
        
	       searchView = (SearchView) findViewById(R.id.searchView);
	       searchView.setClearListener(new SearchClearListener(this));
	  	   searchView.setHint(getString(R.string.cm_input_name_phone_customer)); 
	       searchView.setOnSearchKeyChangedListener(new SearchTextWatcher(this));
	       searchView.setSearchListener(new SearchSubmitListener(this));
	       
	       /**< 搜索结果为空*/
	       noDataLayout = (LinearLayout)findViewById(R.id.search_nodata);
	      
	       countLayout = (LinearLayout)findViewById(R.id.search_count_ll);
	       /**< 搜索结果条数*/
	       countLayout.setVisibility(View.GONE);
	       countText = (TextView)findViewById(R.id.search_count_tv);
	       listView = (CustomListview) findViewById(R.id.search_listView);
	       // The adapter holds linkManList, so the list must exist before initViews runs.
	       adapter = new LinkManAdapter(CMLinkManSearchActivity.this, linkManList);
	       listView.setAdapter(adapter);

	       listView.hideFooter();
	       listView.setonRefreshListener(new LoadListener(this));
	       listView.setonHistoryListener(new PageLoadListener(this));
	       listView.setOnItemClickListener(new ItemClickListener(this));
			listView.setCustomListviewOnScrollListener(new ScrollListener(this));

	}
	/**
	 * 加载某一分页
	 */
	public void loadPage(int page){
		// Pages start at 1; e.g. loadPage(2) sets currentPage to 2 and puts "2" into the query.
		currentPage = page;
		queryParams.put("currentPage", page+"");
	
		queryParams.put("searchKey",keyword);
		ArrayList<LinkmanItem> resultDatas ;
			resultDatas = OfflineDataManager.getInstance(CMLinkManSearchActivity.this).queryLinkmenPage(queryParams);
		// fromColumns is run on each row before posting; a null result is posted as it is.
		for (int i = 0; resultDatas != null && i < resultDatas.size(); i++) {
			resultDatas.get(i).fromColumns();
		}
		//使用handler创建消息
		Message msg = handler.obtainMessage();
		// The list is handed to the handler as message 1010 instead of being applied here.
		msg.what = 1010;
		msg.obj = resultDatas;
		handler.sendMessage(msg);
	}
	
	public void startSearch(){
		searching = true;
		loadPage(1);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.linkman_search_layout);
		
		queryParams = new HashMap<String, String>();
		
		linkManList = new ArrayList<LinkmanItem>();
		// The handler must exist before initViews and any page load, since loadPage and
		// fetchMissingDetails both post to it.
		createHandler();
		initViews();
		

	}
}
