/*
 * Lists the report types a user can start: daily, weekly and monthly entries from templates, plus
 * a share entry. Tapping an entry opens the matching editor. onCreate creates the cache directory
 * and the handler, then builds the list from a cached JSON file; with no cache, or with the update
 * flag set, it starts a background request through that handler. Reports created in child screens
 * come back through onActivityResult and are handed to this screen's caller by back.
 */
package com.wellavan.lightapp.dailyreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.model.DailyReportModel;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.request.ModelListRequest;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.ReportTypeListAdapter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.welmerex.dailyreport.NewDailyTempletActivity;

public class AddReportsTypeListActivity extends WqBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * After loadModels or parseModels, the share entry is always the last item.
	 */
	ArrayList<DailyReportModel> items;
	ReportTypeListAdapter adapter;
	private Context context;
	
	String cacheDir;
	public Handler handler;
	
	/** 新增日志列表信息 */
	private ArrayList<ReportItem> newReports;

	/**
	 * Must run before initViews, because loadModels can call startLoader, which gives this handler
	 * to the request thread.
	 */
	private void initHandler() {
		handler = new ModelListHandler(this);
	}
	
	/**
	 * Clears items first, so each call replaces the list rather than appending to it. Only blog
	 * types 1, 5 and 6 are listed; other types are still written into the cached id:key string.
	 */
	final void parseModels(String result) {
		items.clear();
		try {
			JSONObject jSONObject = new JSONObject(result);
			//假如存在日志模板信息，则进行相关的解析工作
			if(jSONObject.has("models")){
				JSONArray models = jSONObject.getJSONArray("models");
				StringBuffer tempUpdates = new StringBuffer();
				for (int i = 0; i < models.length(); i++) {
					JSONObject model = models.getJSONObject(i); 
					
					DailyReportModel blogModel = new DailyReportModel();
					blogModel.modelId = model.getString("model_id");
					blogModel.modelName = model.getString("model_name");
					if (model.has("model_format")) {
						blogModel.modelFormat = model.getString("model_format");
					}
					blogModel.blogType=model.getString("blog_type"); // 1-日报  5-周报  6-月报
					if(model.has("model_key")){
						blogModel.modelKey = model.getString("model_key");
					}
					if(model.has("visible_range")){
						blogModel.visibleRange = model.getString("visible_range");
					}
					
					// Builds a comma-joined id:key string with no trailing comma, so models 10 and
					// 11 with keys a and b give "10:a,11:b".
					tempUpdates
					.append(String.format("%s:%s", blogModel.modelId, blogModel.modelKey));
			    	if(i != models.length()-1) tempUpdates.append(",");
			    	
			    	// A type 1, 5 or 6 model with an empty format is replaced by a built entry
			    	// whose id equals its type and which keeps the server's visible range.
			    	// onItemClick then opens the free-form editor for that entry.
			    	if("1".equals(blogModel.blogType)) { // 日报
				    	// 没有模板的话，需要自己模拟日报
				    	if (TextUtils.isEmpty(blogModel.modelFormat)) {
				    		DailyReportModel dailyModel = new DailyReportModel();
				    		dailyModel.modelId="1";
				    		dailyModel.blogType="1";
				    		dailyModel.modelFormat="";
				    		dailyModel.modelName=getString(R.string.dailyreport);
				    		dailyModel.visibleRange = blogModel.visibleRange;
				    		items.add(dailyModel);
				    	} else {
				    		items.add(blogModel);
				    	}	
				    	
			    	} else if("5".equals(blogModel.blogType)) { // 周报
			    		// 没有模板的话，需要自己模拟周报
			    		if (TextUtils.isEmpty(blogModel.modelFormat)) {
			    			DailyReportModel weekModel = new DailyReportModel();
			    			weekModel.modelId="5";
			    			weekModel.blogType="5";
			    			weekModel.modelFormat="";
			    			weekModel.modelName=getString(R.string.weekreport);
			    			weekModel.visibleRange = blogModel.visibleRange;
			    			items.add(weekModel);
			    		} else {
			    			items.add(blogModel);
			    		}
			    		
			    	} else if("6".equals(blogModel.blogType)){ // 月报
			    		// 没有模板的话，需要自己模拟月报
			    		if (TextUtils.isEmpty(blogModel.modelFormat)) {
			    			DailyReportModel monthModel = new DailyReportModel();
			    			monthModel.modelId="6";
			    			monthModel.blogType="6";
			    			monthModel.modelFormat="";
			    			monthModel.modelName=getString(R.string.monthreport);
			    			monthModel.visibleRange = blogModel.visibleRange;
			    			items.add(monthModel);   
			    		} else {
			    			items.add(blogModel);
			    		}		    		
			    	}
				}
				
				AppHelper.saveString(this, "blogmodel_cache_key",
				                tempUpdates.toString());
			}else{
				// Without a models array, the cached id:key string is removed.
				AppHelper.removeValue(this, "blogmodel_cache_key");
			}

		} catch (Exception e) {
			// On a parse failure, the cached string is also removed and items keeps whatever was
			// added before the failure. The share entry is appended in every case.
			AppHelper.removeValue(this, "blogmodel_cache_key");
		}
		
		//分享添加到列表
		this.addShareEntry();
	}

	/**
	 * The update flag is read before parsing; when it is true, a fresh request starts after the
	 * cached list is built. With no cached text, only the share entry is listed and a request
	 * starts.
	 */
	private void loadModels() {
		items = new ArrayList<DailyReportModel>();
		
		String result=FileUtil.readTextFile(cacheDir+"blogmodel_data_new", this);
		if(!TextUtils.isEmpty(result)) {
			boolean haveUpdate=AppHelper.getBoolean2(AddReportsTypeListActivity.this,
			                ReportTextUtils.BLOG_MODEL_HAVE_UPDATE_KEY, false);
			this.parseModels(result);
			// 检查是否有更新
			if(haveUpdate){
				this.startLoader();
			}
		}else{
			//无缓存，直接请求
			this.addShareEntry();
			this.startLoader();
		}
	}
	
	/**
	 * 添加分享日志模式
	 */
	private void addShareEntry(){
		// The share entry has id and type "2" and an empty format; onItemClick opens the free-form
		// editor with newtype "2" for it.
		DailyReportModel dailyModel = new DailyReportModel();
		dailyModel.modelId = "2";
		dailyModel.blogType = "2";
		dailyModel.modelFormat = "";
		dailyModel.modelName = getString(R.string.share);
		items.add(dailyModel);
	}
	
	private void startLoader() {
		ModelListRequest request = new ModelListRequest();
		BlogRequestThread loadThread = new BlogRequestThread(handler, request);
		loadThread.start();
	}

	/**
	 * loadModels runs before the adapter is built, so the adapter receives the filled list.
	 */
	public void initViews() {
		TitleBar titleBar = (TitleBar)findViewById(R.id.daal_tb);
		titleBar.setTitleText(getResources().getString(R.string.add_daily));
		
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		
		titleBar.leftContainer.setOnClickListener(this);
		
		titleBar.leftButton.setOnClickListener(this);
		
		ListView lv=(ListView) findViewById(R.id.daal_lv_day_report);
		
		loadModels();
		
		adapter = new ReportTypeListAdapter(this,items);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
		
	}
	
	//返回函数
	public void back()
	{
		// Result code 30, carrying the new reports under newinfolist, is set only when at least
		// one report came back. Otherwise the caller gets the default result.
		if (newReports!=null && newReports.size()>0) {
			Intent intent=new Intent();
			intent.putExtra("newinfolist", newReports);
			setResult(30, intent);
		}
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);		
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 30 is handled, whatever the requestCode. The returned report is queued,
		// then back runs at once, which passes the list up and closes this screen.
		switch (resultCode) {
		case 30:
			//加入到新增日志列表中
			ReportItem newItem=(ReportItem)data.getSerializableExtra("newinfo");
			if (newReports==null) {
				newReports=new ArrayList<ReportItem>();
			}
			newReports.add(newItem);
			back();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only a click on btb_ib_left leads to back; clicks on other registered views with other
		// ids do nothing.
		switch (v.getId()) {
		case R.id.btb_ib_left:
			back();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daily_activity_add_list);
		context = this;
		
		//日志模板存放路径
		cacheDir = PathConstants.dailyDir;
		
		// 如果路径不存在，则创建此路径
		File fileRoot = new File(cacheDir);
		if (!fileRoot.exists()) {
			fileRoot.mkdirs();
		}
				
		this.initHandler();
		this.initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the end of the list are ignored. For types 1, 5 and 6, an empty format
		// opens NewDailyReportActivity with newtype set to the type and with the visible range. A
		// non-empty format opens NewDailyTempletActivity with the whole model. Type 2 opens the
		// free-form editor with no range, and any other type opens nothing.
		if (position <= items.size() - 1) {
			DailyReportModel item = items.get(position);
			Intent intent = null;

			if ("1".equals(item.blogType)) { // 新建日报
				if (TextUtils.isEmpty(item.modelFormat)) {
					// 没有模板，需要自定义写日志
					intent = new Intent(context, NewDailyReportActivity.class);
					intent.putExtra("newtype", "1");
					intent.putExtra("visible_range", item.visibleRange);
				} else {
					// 模板提交日志
					intent = new Intent(context, NewDailyTempletActivity.class);
					intent.putExtra("dailyItemInfo", item);
				}
			} else if ("5".equals(item.blogType)) { // 新建周报
				if (TextUtils.isEmpty(item.modelFormat)) {
					intent = new Intent(context, NewDailyReportActivity.class);
					intent.putExtra("newtype", "5");
					intent.putExtra("visible_range", item.visibleRange);
				} else {
					intent = new Intent(context, NewDailyTempletActivity.class);
					intent.putExtra("dailyItemInfo", item);
				}
			} else if ("6".equals(item.blogType)) { // 新建月报
				if (TextUtils.isEmpty(item.modelFormat)) {
					intent = new Intent(context, NewDailyReportActivity.class);
					intent.putExtra("newtype", "6");
					intent.putExtra("visible_range", item.visibleRange);
				} else {
					intent = new Intent(context, NewDailyTempletActivity.class);
					intent.putExtra("dailyItemInfo", item);
				}
			} else if ("2".equals(item.blogType)) {
				intent = new Intent(context,
				                NewDailyReportActivity.class);
				intent.putExtra("newtype", "2");
			}

			if (intent != null) {
			    // Started for a result, so a report created there returns through
			    // onActivityResult.
			    this.startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}

}
