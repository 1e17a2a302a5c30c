/*
 * Shows the list of assets to inspect for one visit, taking the function, customer and visit
 * identifiers from the launching intent. On start it either reads a cached JSON file recorded for
 * the visit or asks the server through VisitRequestThread, whose reply goes to
 * AssetInspectHandler. Pull-to-refresh and the reload button repeat that request. loadAssets
 * parses a file into the assets list and switches between the list and the empty view. When a
 * child screen returns success, the cached file is reread, and a module event is posted once every
 * asset has an executed step.
 */
package com.wellavan.lightapp.assetinspect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.assetinspect.adapter.AssetInspectAdapter;
import com.wellavan.lightapp.assetinspect.model.AssetInspectInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.SeniorVisitSendQueueActivity;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.FormConfigRequest;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 资产巡检
 * 
 */
public class AssetInspectActivity extends WqBaseActivity implements View.OnClickListener {
	CustomListview listView;
	AssetInspectAdapter adapter;
	NoNetView noNetView;
	ArrayList<AssetInspectInfo> assets;
    private String funcName;
    private String funcId;
    String customerId;
    String customerName;
    String customerLocation;
	String visitId; // 拜访记录ID
    private String cacheDir;
	private Handler handler;
	String functionOnce;
	/**
	 * Full path of this visit's cached asset file. It is assigned only on the cache branch of
	 * loadCachedData and is reread after a successful child result.
	 */
	String cachePath;
	
	/**
	 * Set from the "isCache" extra. Only when it is true does loadCachedData try the cached file
	 * instead of requesting at once.
	 */
	private boolean isCache = false;

	boolean isFinishLeave = false;
	
	private void initViews() {
		TitleBar topbar = (TitleBar) findViewById(R.id.promotion_id_topbar);
		if (!TextUtils.isEmpty(this.funcName)) {
			topbar.titleText.setText(this.funcName);
		} else {
            topbar.titleText.setText(getString(R.string.asset_str_title));
		}
		topbar.leftButton.setOnClickListener(this);
		topbar.buttonContainer.setVisibility(View.GONE);
		topbar.rightContainer.setVisibility(View.GONE);
		noNetView = (NoNetView) findViewById(R.id.promotion_id_nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		listView = (CustomListview) findViewById(R.id.promotion_id_listView);
		assets = new ArrayList<AssetInspectInfo>();
		adapter = new AssetInspectAdapter(this, assets);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new InspectRefreshListener(this));
		listView.setonHistoryListener(new InspectHistoryListener(this));
		listView.setOnItemClickListener(new AssetInspectItemClickListener(this));
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.disableHistory();
	}

	/**
	 * Replaces the assets field with the list parsed from the file. The adapter is updated only
	 * when that list is non-empty; otherwise the empty message takes the list's place.
	 */
	private void loadAssets(String path) {
		String jsonStr = FileUtil.readTextFile(path, this);
		assets = VisitUtils.parseAssetInspectData(jsonStr);
		if (assets.size() == 0) {
			noNetView.showEmptyMessage(mContext.getString(R.string.asset_str_noasset));
			listView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		} else {
			adapter.setItems(assets);
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts a form-config query of type assetinspect for this function, customer and visit on a
	 * worker thread. The reply arrives through handler, so createHandler must have run first.
	 * alert decides whether a progress dialog is shown; pull-to-refresh passes false.
	 */
	void requestAssets(boolean alert) {
		if (alert)
			showProgressDialog("");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("condition.funcId", funcId);
		params.put("condition.id", "");
        params.put("condition.customer", customerId);
		params.put("condition.funcType", "assetinspect");
	    params.put("condition.visitId", visitId);
		FormConfigRequest request = new FormConfigRequest(auth_code, params);
		new VisitRequestThread(handler, request).start();
	}

	private void createHandler() {
		handler = new AssetInspectHandler(this);
	}

    private void loadCachedData() {
        cacheDir = PathConstants.customFormDir;
		File cachePath = new File(cacheDir);
		if (!cachePath.exists())
			cachePath.mkdirs();
        // The record file maps visit ids to record keys. Any failure reading or parsing it is
        // swallowed and leaves records empty, which sends control to the server request.
        String recordsJson = FileUtil.readTextFile(cacheDir + "assetinspect_record_data", this);
		HashMap<String, String> records = new HashMap<String, String>();
		try {
			JSONObject records_json = new JSONObject(recordsJson);
			Iterator iter = records_json.keys();
			while (iter.hasNext()) {
				String key = String.valueOf(iter.next());
				records.put(key, (String) records_json.get(key));
			}
		} catch (Exception e) {

		}
        String recordKey = records.get(visitId);
		// For visit v1 with record key 7 the name is assetinspect_v1_7. With no key the name still
		// formats, but the guard below then skips the cache.
		String fileName = String.format("assetinspect_%s_%s", visitId, recordKey);
		if (!TextUtils.isEmpty(recordKey) && isCache) {
			// Every plain file that AssetInspectFileFilter accepts for this name is deleted before
			// the cached file itself is checked.
			File[] files = cachePath.listFiles(new AssetInspectFileFilter(this, fileName));
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile())
					files[i].delete();
			}
			this.cachePath = cacheDir + fileName;
			File jsonFile = new File(this.cachePath);
			if (jsonFile.exists()) {
				loadAssets(this.cachePath);
			} else {
				requestAssets(true);
			}
		} else {
			requestAssets(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for request code 220 with RESULT_OK, and rereads the cached file that the
		// child screen may have updated.
		if (requestCode == 220) {
			if (resultCode == RESULT_OK) {
				try {
					loadAssets(cachePath);
					// Posts the ASSETINSPECT module event only if every asset has at least one
					// attachment whose extra is "1". For example, with three assets where the
					// second has none, the loop breaks at the second and nothing is posted. An
					// empty list posts nothing.
					for (int i=0; i<assets.size(); i++) {
						AssetInspectInfo asset = assets.get(i);
						boolean isExcuted = false;
						for (int j=0; j<asset.attachments.size(); j++) {
							if ("1".equals(asset.attachments.get(j).extra)) {
								isExcuted = true;
								break;
							}
						}
						if (isExcuted == false)
							break;
						else
							if (i == assets.size() -1)
								EventCenter.getInstance().postModule(ModuleType.Module.ASSETINSPECT);
					}
				} catch (Exception e) {}
				
				// The child can ask for the send queue by returning jump_sendqueue true. This
				// check still runs if rereading the assets threw.
				if (data != null && data.getBooleanExtra("jump_sendqueue", false))
					startActivity(new Intent(this, SeniorVisitSendQueueActivity.class));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btb_ib_left:
            back();
            break;
        case R.id.id_newkaoqin_tv_reloaddata:
            requestAssets(true);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_layout_main);
		funcName = getIntent().getStringExtra("funcname");
		funcId = getIntent().getStringExtra("funcid");
		customerId = getIntent().getStringExtra("cmId");
		customerName = getIntent().getStringExtra("cmName");
		customerLocation = getIntent().getStringExtra("cmLocation");
		visitId = getIntent().getStringExtra("visitid");
		isCache = getIntent().getBooleanExtra("isCache", false);
		functionOnce = getIntent().getStringExtra("functionisOnce");
		isFinishLeave = getIntent().getBooleanExtra("isFinishLeave", false);
		// The handler and the views must exist before loadCachedData, because it may fill the list
		// or start a request at once.
		createHandler();
		initViews();

		loadCachedData();
	}
}
