/*
 * Keyword and advanced search over daily reports. A condition is built from the typed text or
 * returned by AdvancedSearchDailyReportActivity, and search sends it as a BlogFilterRequest on a
 * BlogRequestThread. Replies go to the static handler, a CountWatcher made in onCreate.
 * normalQuery and advancedQuery keep the last condition of each mode, and isAdvanced picks between
 * them. loadNextPage reuses that condition with requestType "2" and the last report's publish
 * time, and appending records whether the running request extends the list. Results, their
 * comments and the keyword highlight are handed to ReportListAdapter.
 */
package com.welmerex.dailyreport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.wellavan.lightapp.dailyreport.AdvancedSearchDailyReportActivity;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.model.SearchCondition;
import com.wellavan.lightapp.dailyreport.request.BlogFilterRequest;
import com.wellavan.lightapp.dailyreport.request.KeywordSearchRequest;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.welmerex.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dailyreport.view.ReportListAdapter;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.share.model.Employee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDailyReportActivity extends WqBaseActivity {
	EditText searchInput;
    View clearView;
    private View tipsView;
    View noResultView;
    CustomListview listView;
    /**
     * Passed to the adapter in initAdapter; resetSearch clears it and then calls
     * notifyDataSetChanged.
     */
    ArrayList<ReportItem> reports = new ArrayList<ReportItem>();
    /**
     * Holds at most one entry after a search: search clears it and adds a map with keys markString
     * and color.
     */
    private List<HashMap<String, Object>> highlights = new ArrayList<HashMap<String, Object>>();
    HashMap<String, ArrayList<CommentItem>> commentMap;
    ReportListAdapter adapter;
    private Button hideButton;
    private Context context;
    public static SearchCondition sharedSearchCondition;
    /**
     * Static; each onCreate replaces it through initHandler. It is passed to every
     * BlogRequestThread and report sync started here.
     */
    public static Handler handler;
    SearchCondition normalQuery;
    SearchCondition advancedQuery;
    boolean isAdvanced = false;
    private boolean advancedFlag = false;
    
    /**
     * True while the running request loads a next page (requestType "2"), false for a first
     * search; search sets it before starting the request.
     */
    boolean appending = false;
    private boolean clearing = false;
    
    /**
     * Shows the loading indicator, then asks ReportTextUtils to resync the reports and comment map
     * for the given page, with the outcome posted to handler.
     */
    private void loadPage(int pageIndex) {
        showLoading("");
        ReportTextUtils.startReportSync(reports, commentMap, pageIndex, handler);
    }

    /**
     * Drops the ids from the in-memory list and deletes the same ids from ReportCache under type
     * "0".
     */
    void removeReports(ArrayList<String> ids) {
        reports.removeAll(ids);
        ReportCache.getInstance(context).deleteInfos(ids, "0");
    }

    /**
     * For each loaded report whose id is a key in markString, copies the mapped value into score
     * and persists it in ReportCache. Reports missing from the map keep their score, and ids in
     * the map that are not loaded are ignored.
     */
    void applyHighlights(HashMap<String, String> markString) {
        for (int i = 0; i < reports.size(); i++) {
            ReportItem info = reports.get(i);
            if (markString.containsKey(info.id)) {
                info.score = markString.get(info.id);
                ReportCache.getInstance(context).updateScore(info.id, info.score);
            }
        }
    }

    private void initAdapter() {
        commentMap = new HashMap<String, ArrayList<CommentItem>>();
        adapter = new ReportListAdapter(this, reports, highlights);
        adapter.setComments(commentMap);
    }

    /**
     * Must run after initAdapter, because it attaches adapter to the list and sets
     * adapter.listView.
     */
    private void initViews() {
        
        tipsView = findViewById(R.id.ivTips);
        noResultView = findViewById(R.id.btnNoResult);
        hideButton = (Button) findViewById(R.id.btnHide);
        listView = (CustomListview) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.resetState();
        listView.setonRefreshListener(new DetailHandler(this));
        listView.setonHistoryListener(new NoNetRetryListener(this));
        adapter.listView = listView;
        
        searchInput = (EditText) findViewById(R.id.etSearch);
        
        clearView = findViewById(R.id.ivClear);
        clearView.setVisibility(View.GONE);
        
        searchInput.setOnEditorActionListener(new CancelDialogListener(this));
        searchInput.addTextChangedListener(new PriceWatcher(this));

    }
    
    /**
     * setText("") also fires the PriceWatcher attached in initViews before resetSearch restores
     * the empty state.
     */
    final void clearSearch() {
        if (searchInput != null) {
            searchInput.setText("");
            resetSearch();
        }
    }

    /**
     * Returns to the start state: tips shown, no-result and clear views hidden, results, comments
     * and highlights emptied. The null check skips everything if initViews has not run.
     */
    final void resetSearch() {
        if (searchInput != null) {
            tipsView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            clearView.setVisibility(View.GONE);

            reports.clear();
            commentMap.clear();
            highlights.clear();
            listView.resetState();
            adapter.notifyDataSetChanged();
        }
    }
    
	/**
	 * onResume requests the position list while this is empty; btnAdvance passes it to
	 * AdvancedSearchDailyReportActivity.
	 */
	List positions = new ArrayList();
	private void loadPositionList() {
		// A keyword request with an empty keyword; its reply arrives at handler.
		KeywordSearchRequest request = new KeywordSearchRequest("");
		BlogRequestThread requestThread = new BlogRequestThread(handler, request);
		requestThread.start();
	}
	/**
	 * Needs at least one loaded report: the last item's publishTime becomes latestTime, so with 20
	 * reports it reads index 19. requestType "2" makes search append without the loading
	 * indicator.
	 */
	protected void loadNextPage() {
        if(isAdvanced){
        	advancedQuery.requestType = "2";
        	advancedQuery.latestTime = reports.get(reports.size() - 1).publishTime;
        	search(advancedQuery);
        }
        else{
        	normalQuery.requestType = "2";
        	normalQuery.latestTime = reports.get(reports.size() - 1).publishTime;
        	search(normalQuery);
        }
		
	}
    protected void search(SearchCondition rp) {
    	tipsView.setVisibility(View.GONE);
    	// With no condition, builds a first-page query (requestType "1") from the trimmed input
    	// text.
    	if (rp == null) {
			rp = new SearchCondition();
			rp.requestType = "1";// 加载第一页
			rp.keyword = searchInput.getText().toString().trim();
		}
    	 // Only non-"2" requests, the first pages, show the loading indicator; next pages set
    	 // appending instead.
    	 if (!"2".equals(rp.requestType)) {
    		 appending = false;
    		 showLoading("");
    	 }
    	 else {
    		 appending = true;
    	 }
		
    	// Saves the condition under the current mode so loadNextPage can continue it.
    	if(isAdvanced){
    		advancedQuery = rp;
    	}
    	else{
    		normalQuery = rp;
    	}
    	
		BlogFilterRequest request = new BlogFilterRequest(rp);
		BlogRequestThread requestThread = new BlogRequestThread(handler, request);
		requestThread.start();
		MobclickAgent.onEvent(this, "daily_search");
		// Rebuilt on every call, next pages included: one entry pairing rp.keyword with colour
		// #FE4B05.
		highlights.clear();
		HashMap<String, Object> highlight = new HashMap<String, Object>();
		highlight.put("markString", rp.keyword);
		highlight.put("color", Color.parseColor("#FE4B05"));
		highlights.add(highlight);
	}
    
    /**
     * Resyncs from page 0 only when results exist; notifyDataSetChanged runs either way.
     */
    public void reloadReports() {
        if (reports.size() > 0) {
            loadPage(0);
        }
        adapter.notifyDataSetChanged();
    }

    /** Reloads the comments and likes of the results, after a comment or a score. */
    public void refreshList() {
        reloadReports();
    }

    /** Deletes one of the results; the list drops it when the server has agreed. */
    public void deleteDailyReport(String id, int index) {
        adapter.deleteReport(id);
    }

    public void initHandler() {
         handler = new CountWatcher(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode first and then on requestCode; 40965 is the request code onClick
        // uses for AdvancedSearchDailyReportActivity.
        switch (resultCode) {
            case RESULT_OK:
                // The old search is cleared before the returned condition is applied; isAdvanced
                // then routes loadNextPage to advancedQuery.
                if (requestCode == 40965) {
                	clearSearch();
                	advancedQuery = (SearchCondition) data.getSerializableExtra("blog");
                	isAdvanced = data.getBooleanExtra("isAdvanced", false);
                	advancedFlag = data.getBooleanExtra("isAdvanced", false);
                    search(advancedQuery);
                    
                    
                } else if (requestCode == 20 && data!=null) {
                	// Builds a keyword string from the picked entries: type "-1" adds its text,
                	// any other adds "@" and the name, each followed by a space. An employee named
                	// A plus a type "-1" entry with text "sales" give "@A sales ".
                	ArrayList<Employee> tempList = (ArrayList<Employee>) data.getSerializableExtra("emps");
                	if (tempList != null && tempList.size() > 0) {
	                	String str = ""; 
		                for (int j = 0; j < tempList.size(); j++) {//遍历集合，将@添加
		                	if (tempList.get(j).type != null && "-1".equals(tempList.get(j).type)) {
		                		str = str + tempList.get(j).text + " ";
		                	} else {
		                		str = str + "@" + tempList.get(j).name + " ";
		                	}
		                }
		                adapter.setKeyword(str);
                	}
                }
                break;
            case RESULT_CANCELED:
            	// A cancelled advanced search switches back to keyword mode; advancedFlag is left
            	// as it was.
            	if (requestCode == 40965){
            		isAdvanced = false;
            	}
                break;
            case 1000:
            	adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClear:
            	// The clearing flag is raised before clearSearch, whose setText triggers the text
            	// listener.
            	clearing = true;
            	clearSearch();
                break;

            case R.id.btnCancel:
                back();
                break;
            
            // The chosen condition comes back in onActivityResult under request code 40965.
            case R.id.btnAdvance:
            	Intent intent = new Intent(context, AdvancedSearchDailyReportActivity.class);
            	intent.putExtra("positionList", (Serializable)positions);
            	startActivityForResult(intent, 40965);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daily_search_dailyreport);
        // Order matters: initAdapter creates adapter and commentMap before initViews uses them,
        // and initHandler sets handler before any request is started.
        initAdapter();
        initViews();
        initHandler();
    }
    
    @Override
    protected void onDestroy() {
    	// Drops the static condition when this screen is destroyed.
    	sharedSearchCondition = null;
    	super.onDestroy();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Requests positions on every resume until the list holds at least one entry.
    	if (positions.size() == 0) {
			loadPositionList();
		}
    }

}
