/*
 * Shows one channel of reports as a pull-to-refresh list. It maps its channel argument to a report
 * type, requests the first page when its view is built, and lets the list's refresh and load-more
 * listeners request newer or older pages. Each request runs on a new BlogRequestThread with this
 * fragment's DailyNewsHandler. That handler fills items, the comment map and the first and last
 * ids, then starts a follow-up sync through loadReports. The lists are recreated in onCreateView,
 * so rebuilding the view discards the reports loaded so far.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.BlogTypeRequest;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyNewsFragment extends Fragment {

	    public NewPersonInfoActivity activity;
	    CustomListview listView;
	    ReportListAdapter adapter;
	    public String channel = "ALL";
	    ArrayList<ReportItem> items;
	    /**
	     * Comment lists keyed by the keys of comment responses. DailyNewsHandler appends to
	     * existing lists and passes the whole map to the adapter.
	     */
	    HashMap<String, ArrayList<CommentItem>> itemsByChannel;
	   
	    
	    RelativeLayout loadingView;
		

		/**
		 * publishTime of the first and last loaded items, both set by DailyNewsHandler. Refresh
		 * starts from the first one and load-more from the last.
		 */
		String firstItemId = "";
		String lastItemId = "";
		String channelType = "";
		NoNetView noNetView;
		
		/**
		 * Created with the fragment, so it is bound to the looper of the thread that constructs
		 * it, and all response handling runs on that thread.
		 */
		private Handler handler = new DailyNewsHandler(this);

		void loadReports(int type) {
			ReportTextUtils.startReportSync(items, itemsByChannel, type, handler);
		}

		void removeItems(ArrayList<String> deleteItems) {
			items.removeAll(deleteItems);
		}

		/**
		 * Sets the score of each item whose id appears in statusMap and also stores it in
		 * ReportCache so the cached copy matches. Map entries with no matching item are ignored.
		 */
		void applyStatusMap(HashMap<String, String> statusMap,
				ArrayList<ReportItem> items) {
			for (int i = 0; i < items.size(); i++) {
				ReportItem item = items.get(i);
				if (statusMap.containsKey(item.id)) {
					item.score = statusMap.get(item.id);
					ReportCache.getInstance(activity).updateScore(item.id,
							item.score);
				}
			}
		}

		public void filter(String keyword) {
			adapter.setKeyword(keyword);
		}

		public void loadPage(String pageNum, String pageSize) {
			// Passes this tab's report type as the channel.
			requestReports(firstItemId, pageNum, channelType);
		}

		/**
		 * Each call starts its own thread, so several requests can be in flight at once. Their
		 * results are applied in the order the handler receives them.
		 */
		public void requestReports(String lastId, String pageNum, String channel) {
			BlogTypeRequest request = new BlogTypeRequest(activity.userId, lastId, pageNum, channel);
			BlogRequestThread thread = new BlogRequestThread(handler, request);
			thread.start();
		}
		
	  @Override
	public void onCreate(Bundle savedInstanceState) {
		// map the channel argument to the report type sent with requests
		channel = getArguments().getString("channelItem");
		// For example, "WEEK_REPORT" gives "5", while "ALL" and any unknown channel give an empty
		// type.
		if ("ALL".equals(channel)) {
			channelType = "";
		} else if ("DAILY_REPORT".equals(channel)) {
			channelType = "1";
		} else if ("WEEK_REPORT".equals(channel)) {
			channelType = "5";
		} else if ("MONTH_REPORT".equals(channel)) {
			channelType = "6";
		} else if ("CUSTOMER".equals(channel)) {
			channelType = "100";
		} else if ("PHOTO".equals(channel)) {
			channelType = "101";
		} else if ("SHARE".equals(channel)) {
			channelType = "2";
		}else if ("VISIT".equals(channel)) {
			channelType = "4";
		} else {
			channelType = "";
		}
		super.onCreate(savedInstanceState);
	}
	  
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Reset so that the first request after a view rebuild starts from an empty id.
			firstItemId = "";
			View view = inflater.inflate(R.layout.daily_news_fragment, null);
			loadingView = (RelativeLayout) view.findViewById(R.id.id_daily_iv_loading);
			listView = (CustomListview) view.findViewById(R.id.id_daily_lv_content);
			noNetView = (NoNetView) view.findViewById(R.id.nnv_view);
			itemsByChannel = new HashMap<String, ArrayList<CommentItem>>();
			items = new ArrayList<ReportItem>();
			activity = (NewPersonInfoActivity) getActivity();
			adapter = new ReportListAdapter(activity, items);
			listView.setAdapter(adapter);
			adapter.listView = listView;
			listView.setonRefreshListener(new ReloadRefreshListener(this));
			listView.setonHistoryListener(new LoadMoreListener(this));
			// Requests the first page, "1", from an empty id. The loading view stays visible until
			// the handler hides it.
			requestReports(firstItemId, "1", channelType);
			  Log.e("onCreateView", "onCreateView"+channel);
			return view;
		}
	    
}
