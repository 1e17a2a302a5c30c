/*
 * Lists the promotion activities of one customer visit and lets the user fill in a form for each.
 * On start it reads the intent extras and builds the handler and the list. The list is then filled
 * either from this visit's cache file or from a background request whose reply ResponseHandler
 * applies. Helper classes in the same package read and write its package-private fields directly.
 * When a form returns successfully, the item is marked done, saved to the cache file, and a CUXIAO
 * module event is posted according to functionIsMust.
 */
package com.wellavan.lightapp.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.promotion.adapter.PromotionListAdapter;
import com.wellavan.lightapp.promotion.model.PromotionItem;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.SeniorVisitSendQueueActivity;
import com.wellavan.lightapp.visit.api.FormConfigRequest;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

//促销
public class SalePromotionActivity extends WqBaseActivity implements View.OnClickListener {
	private String title;//标题
	private String funcId; //功能ID;
	private Handler handler;//handler
	
	String customerId;  //客户id
	String customerName;//客户名字
	String customerLocation;//客户位置信息(地址)
	String visitId; //拜访id
	private boolean isCache = false;//是否缓存
	private String cacheDir;
	/**
	 * Set by the cache load or by ResponseHandler from the reply; completed form results are
	 * written to this path.
	 */
	String cachePath;
	NoNetView noNetView; //无网络
	CustomListview listView; 
	/**
	 * Starts as an empty list, so ResponseHandler's size checks work before any data arrives; each
	 * load replaces it wholesale.
	 */
	ArrayList<PromotionItem> activityList;
	PromotionListAdapter adapter;
	/**
	 * Set by OpenFormListener when a form opens, and found again with indexOf when the form
	 * returns.
	 */
	PromotionItem selectedActivity;
	String functionIsOnce;
	private String functionIsMust;//执行的功能是否强制  0为非强制   1 为强制
	boolean isFinishLeave=false;//是否离店后才能填写表单
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_layout_main);
		title = getIntent().getStringExtra("funcname");
		funcId = getIntent().getStringExtra("funcid");
		customerId = getIntent().getStringExtra("cmId");
		customerName = getIntent().getStringExtra("cmName");
		customerLocation=getIntent().getStringExtra("cmLocation");
		visitId = getIntent().getStringExtra("visitid");	
		isCache = getIntent().getBooleanExtra("isCache", false);
		functionIsOnce = getIntent().getStringExtra("functionisOnce");
		functionIsMust = getIntent().getStringExtra("functionIsMust");
		isFinishLeave=getIntent().getBooleanExtra("isFinishLeave", false);
		// ResponseHandler is built on the main thread, so its messages run there. It must exist
		// before loadCacheOrRequest, which may start a request that replies to it. The views must
		// also exist before the cache or a reply fills them.
		initHandler();
		initViews();
		loadCacheOrRequest();
	}

	private void initHandler() {
		handler = new ResponseHandler(this);
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		TitleBar mTitlebar = (TitleBar) findViewById(R.id.promotion_id_topbar);
		if (!TextUtils.isEmpty(this.title)) {
			mTitlebar.titleText.setText(this.title);
		} else {
			mTitlebar.titleText.setText(getString(R.string.promotion_str_title));
		}
		mTitlebar.leftButton.setOnClickListener(this);
		mTitlebar.buttonContainer.setVisibility(View.GONE);
		mTitlebar.rightContainer.setVisibility(View.GONE);
	
		noNetView = (NoNetView) findViewById(R.id.promotion_id_nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		
		listView = (CustomListview) findViewById(R.id.promotion_id_listView);

		// The adapter shares this empty list at first; later lists reach it through setItems.
		activityList = new ArrayList<PromotionItem>();
		adapter = new PromotionListAdapter(this, activityList);
		adapter.setClickListener(new OpenFormListener(this));
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new RefreshListener(this));
		listView.setonHistoryListener(new PromotionHistoryListener(this));
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		// Refresh starts showing before data loads; ResponseHandler ends it via setRefreshTime, or the cache load ends it.
		listView.startRefresh();
	}

	/**
	 * 加载缓冲文档或从新请求
	 */
	private void loadCacheOrRequest() {
		cacheDir = PathConstants.customFormDir;
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// This record maps visit ids to the date value that forms part of each visit's cache file
		// name.
		String record = FileUtil.readStringContent(cacheDir + "cuxiao_record_data", this);
		JSONObject jobj;
		Map<String, String> recordMap = new HashMap<String, String>();
		// A non-string value or an unreadable record throws, and the exception is swallowed.
		// Entries read before that point stay in the map, and a missing entry leads to a request.
		try {
			jobj = new JSONObject(record);
			Iterator<?> it = jobj.keys();
			while (it.hasNext()) {
				String key = String.valueOf(it.next());
				String value = (String) jobj.get(key);
				recordMap.put(key, value);
			}
		} catch (Exception e) {

		}
		
		String date = recordMap.get(this.visitId);
		// For example, visit "v1" with date "d" gives "cuxiao_v1_d".
		String fileName = String.format("cuxiao_%s_%s", visitId, date);
		
		// The cache is used only when the caller asked for it and a date is recorded. Other cache
		// files of this visit are deleted first. The current file is then loaded if it exists;
		// otherwise the data is requested with a dialog.
		if (!TextUtils.isEmpty(date) && this.isCache) {
			File[] files = dir.listFiles(new CacheFileFilter(this, fileName));
			for (int i = 0; i < files.length; i++) {
		    	if (files[i].isFile()) {
		    		files[i].delete();
		    	}
		    }
			cachePath = cacheDir + fileName;
			File file = new File(cachePath);
			if (file.exists()) {
				loadFromFile(cachePath);
				listView.onRefreshComplete();
			} else {
				requestData(true);
			}
		} else {
			requestData(true);
		}
	}
	
	/**
	 * Shows the parsed cache the same way a successful reply does: the no-activity message for an
	 * empty list, otherwise the items in the adapter.
	 */
	private void loadFromFile(String path) {
		String content = FileUtil.readStringContent(path, this);
		activityList = VisitUtils.parseCuxiaoData(content);
		if (activityList.size() == 0) {
			noNetView.showEmptyMessage(mContext.getString(R.string.promotion_str_noactivity));
			listView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		} else {
			adapter.setItems(activityList);
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求数据
	 */
	 void requestData(boolean isShowDialog) {
		// The dialog is shown for the first load and for the reload button, but not for
		// pull-to-refresh.
		if (isShowDialog) {
			showProgressDialog("");
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// condition.id is sent empty and funcType is fixed to "cuxiao"; auth_code comes from the
		// base activity.
		paramMap.put("condition.funcId", funcId);
		paramMap.put("condition.id", "");
		paramMap.put("condition.customer", customerId);
		paramMap.put("condition.funcType", "cuxiao");
		paramMap.put("condition.visitId", visitId);
		FormConfigRequest request = new FormConfigRequest(auth_code, paramMap);
		// The request runs on its own thread and answers through handler, so results arrive in
		// ResponseHandler rather than here.
		Thread thread = new VisitRequestThread(handler, request);
		thread.start();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 216 matches the request code used by OpenFormListener.
		if ((requestCode == 216) && (resultCode == RESULT_OK)) {
			try {
				// If the selected item is not among the adapter's items, only the refresh state is
				// ended and nothing is saved.
				int index = adapter.items.indexOf(selectedActivity);
				if (index != -1) {
					// All three flags become "1", and the whole list is written back to cachePath
					// so a cached reload shows the item as done. Any exception here is ignored.
					adapter.items.get(index).executed = "1";
					adapter.items.get(index).submitted = "1";
					adapter.items.get(index).finished = "1";
					adapter.notifyDataSetChanged();
					VisitUtils.saveCuxiaoData(adapter.items, cachePath);
				}else{
					listView.onRefreshComplete();
				}
			} catch (Exception e) {

			}

			// With functionIsMust "1", the event is posted only when every item whose
			// visitExecuteFlag is "1" has executed "1". For example, flagged items with executed
			// "1" and "0" post nothing. Otherwise the event is posted after every successful form.
			if("1".equals(functionIsMust)){
			boolean isAllFinish = true;
			for (int i = 0; i < adapter.items.size(); i++) {
				if ("1".equals(adapter.items.get(i).visitExecuteFlag)
						&& !"1".equals(adapter.items.get(i).executed)) {
					isAllFinish = false;
					break;
				}
			}
			if (isAllFinish) {
				EventCenter.getInstance().postModule(ModuleType.Module.CUXIAO);
			}
			}else{
				EventCenter.getInstance().postModule(ModuleType.Module.CUXIAO);
			}
			// The form screen can ask for the send queue screen to open next through the
			// jump_sendqueue extra.
			if ((data != null) && (data.getBooleanExtra("jump_sendqueue", false))) {
				Intent intent = new Intent(this, SeniorVisitSendQueueActivity.class);
				startActivity(intent);

			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The title bar's left button leaves the screen, and the no-network view's reload button
		// requests the data again with a dialog.
		switch (v.getId()) {
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			requestData(true);
			break;
		default:
			break;
		}
	}
	
}
