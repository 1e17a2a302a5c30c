/*
 * Lets the user write a visit summary with photos and submit it as a save-visit request. onCreate
 * runs in a fixed order: the draft cache is cleared if the date changed, intent extras and photo
 * settings are read (which also makes the cache keys per visit), the save handler is created, and
 * the views are filled from the cached draft or from the intent. submitSummary checks the text and
 * photo count, merges the visit map with the summary into params and sends it on a background
 * thread. saveSubmitOffline later reuses that params to store the submission as a JSON file, a
 * database record and an upload task.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.ActivityUtil;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.SaveVisitRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChepuSummaryActivity extends WqBaseActivity{
	
	MultilineTextView_Vertical contentView;
	ImagePreview_Vertical photoPreview;
	ConfirmDialog alertDialog;
	ConfirmDialog submitFailDialog;
	/**
	 * Visit fields passed in by the caller. They are copied into every submit before the summary
	 * keys, and they supply visitId and customerId.
	 */
	private HashMap<String, String> saveVisitMap;
    private String visitId="";//访问ID
    String customerId="";
	public String remark="";
	public String cmLocation="";
	private String picSelectFlag;
    /**
     * Read from the "senorvisit" login parameters; picNum becomes the photo preview's maximum
     * count.
     */
    private int picWidth = 0;
    private int picNum = 0;
    String picDir;
    String uploadUrl="";
    public String summaryPictures="";
    public String summaryText="";
    public String customerName="";
    /**
     * readIntentExtras appends visitId to each of these keys; for example, visitId "v1" gives
     * "save_summaryv1". Drafts of different visits therefore don't collide in the shared
     * preferences file.
     */
    public String saveKey="save_summary";//save summary text
    public String saveImgLocalDirKey="save_summary_imgs_local_dir";//save summary-images's local dir
    public String saveImgViewIdKey="save_summary_imgs_viewid";//save summary-images view ID
    public String saveImgNetKey="save_summary_imgs_net";
    
    /**
     * Set by clearCacheIfNewDay as yyyy-MM-dd and written by saveCacheValue next to every draft
     * value.
     */
    private String todayDate="";
    
    /**
     * Recreated at the start of every submitSummary and read later by saveSubmitOffline; it is
     * null until the first submit.
     */
    private HashMap<String, String> params;//submit params

	private Handler handler;

	private String token=UUID.randomUUID().toString();
	
    /**
     * 标题栏监听器
     */
    View.OnClickListener clickListener = new ChepuSummaryTopbarClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.init(this);
		
		setContentView(R.layout.visit_senior_summary);
		
		// Must run before initViews, which reads the cache. It also sets todayDate, which every
		// saveCacheValue call needs.
		clearCacheIfNewDay();
		
		// Appends visitId to the cache keys and loads the photo settings that initViews uses.
		readIntentExtras();
		
		initHandler();
		
		initViews();
		
	}
	
	/**
	 * Takes comma-separated picture ids, resolves each to a URL and adds "_small" before the last
	 * dot for the thumbnail, e.g. ".../a.jpg" becomes ".../a_small.jpg". A URL with no dot keeps
	 * the full picture.
	 */
	private void loadPhotoPreview(String p_PicIds) {
		if (!TextUtils.isEmpty(p_PicIds)) {
			ArrayList<ImageInfo> imageDataList = new ArrayList<ImageInfo>();
			ArrayList<String> picIdList = new ArrayList<String>();
			StringUtils.split(p_PicIds, ',', picIdList);
			for (int i = 0; i < picIdList.size(); i++) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.url = (LoginConfig.getInstance()
						.resolveUrl(this, picIdList.get(i)));
				int pos = imageInfo.url.lastIndexOf('.');
				StringBuffer strBuffer = new StringBuffer(imageInfo.url);
				if (pos >= 0) {
					strBuffer.insert(pos, "_small");
				}
				imageInfo.smallUrl = strBuffer.toString();
				imageDataList.add(imageInfo);
			}
			photoPreview.setImages(imageDataList);
		}
	}
	
	private void initHandler(){
	handler = new ChepuSummarySaveHandler(this);
	}
	
	/**
	 * Nothing is sent when the text is empty or there are more photos than the preview allows;
	 * each case shows alertDialog and stops. Keys from saveVisitMap go in first, so the summary,
	 * pictures, token, flowType and terminalType values overwrite any entries with the same name.
	 */
	final void submitSummary()
	{
		params=new HashMap<String, String>();
		
		summaryText=contentView.getText().toString();
		if(TextUtils.isEmpty(summaryText))
		{
			alertDialog.setMessage(getString(R.string.input)+getString(R.string.chepu_str_conclusion));
			alertDialog.show();
		}
		else
		{
			params.putAll(saveVisitMap);
			params.put("visitData.summary", summaryText);
			
			int selectNum = photoPreview.getMaxCount();
			if (photoPreview.getPhotoCount() > selectNum) {
				alertDialog.setMessage(getString(R.string.photo_count_check));
				alertDialog.show();
				return;
			}
			
			summaryPictures=photoPreview.getPictureIds(picDir).trim();
			
			params.put("visitData.summaryPictures", summaryPictures);
			
			// one token per screen, sent with every submit attempt
			params.put("visitData.token", token);
			
			params.put("visitData.flowType", "3");
			params.put("visitData.terminalType", "2");
			
			// The progress dialog is shown before the thread starts; the thread gets the
			// ChepuSummarySaveHandler built in initHandler.
			showProgressDialog("");
			
			String userToken=LoginConfig.getInstance().getToken(this);
			SaveVisitRequest request=new SaveVisitRequest(userToken, params);
			VisitRequestThread requestThread = new VisitRequestThread(handler, request);
			requestThread.start();
		}
	}
	
	/**
	 * Builds a new two-button dialog on each call; its button handling is in
	 * ChepuSummaryConfirmClickListener.
	 */
	final void showSubmitFailDialog()
	{
		submitFailDialog=new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.visit_submit_error_tips), ConfirmDialog.TYPE_TWO_BUTTONS, new ChepuSummaryConfirmClickListener(this));
		submitFailDialog.setPositiveText(getString(R.string.have_a_look));
		submitFailDialog.setNegativeText(getString(R.string.continue_visit));
		submitFailDialog.show();
	}
	
	/**
	 * Returns without storing anything when no submit has built params yet, or when params is
	 * empty. The JSON file is named after the current millisecond under the submitdata folder, and
	 * the record id uses the same millisecond, so the file and the record pair up.
	 */
	final void saveSubmitOffline()
	{
		JSONObject jo = null;
		if (params == null || params.isEmpty())
			return;
		long timeMiles = System.currentTimeMillis();
		String dir = PathConstants.customFormDir + "submitdata/";
		File file = new File(dir);
		if (!file.exists())
			file.mkdirs();
		String dataStorePath = dir + timeMiles;
		jo = new JSONObject();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Empty keys are dropped, and null or empty values are written as empty strings; a
			// JSONException only skips that entry.
			if (!TextUtils.isEmpty(key)) {
				try {
					if (TextUtils.isEmpty(value)) {
						value = "";
					}
					jo.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// If the file can't be written, no database record or upload task is created.
		if (!FileUtil.writeText(dataStorePath, jo.toString())) {
			return;
		}
		
		// 记录提交数据
		SVSubmitInfo submitInfo = new SVSubmitInfo();
		submitInfo.setId("6210643643356947384" + "_" + String.valueOf(timeMiles));
		submitInfo.setUserId(LoginConfig.getInstance().getPersonUserId(this));
		submitInfo.setVisitId(this.visitId);
		submitInfo.setTypeId("6210643643356947384");
		submitInfo.setTypeName(this.getString(R.string.chepu_str_conclusion));
		submitInfo.setCustomerId(this.customerId);
		submitInfo.setCustomerName(this.customerName);
		submitInfo.setDataPath(dataStorePath);
		submitInfo.setStatus("0");
		// The submit time is formatted from the same timeMiles used for the file name.
		submitInfo.setSubmitTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new java.util.Date(timeMiles)));
		Calendar cal = Calendar.getInstance();
		submitInfo.setDayOfYear(String.valueOf(cal.get(Calendar.DAY_OF_YEAR)));
		SubmitDbManager.getInstance(this).saveInfo(submitInfo);
		
		
		// 保存上传任务
		UploadParams uploadParams = new UploadParams();
		String tenantId = LoginConfig.getInstance().getPersonTenantId(this);
		uploadParams.uploadUrl = (uploadUrl);
		uploadParams.tenantId = (tenantId);
		uploadParams.picDir = (this.picDir);
		uploadParams.extra = ("");
		uploadParams.customerId = this.customerId;
		uploadParams.moduleId = "6504718786671802276";
		uploadParams.formId = "7452503564606001852";
		// The photo upload is queued through the preview with these parameters, and then
		// UpLoadService is started with ACTION_RUN.
		photoPreview.addUploadTask(uploadParams);
		// 上传图片任务
		Intent intent = new Intent(Intent.ACTION_RUN);
		intent.setClass(this, UpLoadService.class);
		startService(intent);		
	}
	
    /**
     * A stored date other than today, including none at all, clears the whole preferences file, so
     * each visit's draft lasts only until the date changes.
     */
    public void clearCacheIfNewDay()
    {
		Date today = new java.util.Date();		
		todayDate=new SimpleDateFormat("yyyy-MM-dd").format(today);
    	
        SharedPreferences settings = getSharedPreferences("senior_visit_summary_sp", 0);
        String lastDay = settings.getString("senior_visit_summary_today", "");
        
        if(!todayDate.equals(lastDay)){
        	SharedPreferences.Editor editor=settings.edit();
    		editor.clear();
    		editor.commit();
        }
    }	
    
	/**
	 * Writes the value together with today's date stamp, which keeps the file from being cleared
	 * on the next launch on the same day. It relies on todayDate having been set by
	 * clearCacheIfNewDay.
	 */
	public void saveCacheValue(String key, String value)
	{
		SharedPreferences.Editor editor=getSharedPreferences("senior_visit_summary_sp", 0).edit();
		editor.putString(key, value);
		editor.putString("senior_visit_summary_today", todayDate);
		editor.commit();
	}	

	
	/**
	 * Returns defaultValue when the key is absent; initViews passes null to detect a missing
	 * draft.
	 */
	public String getCacheValue(String key,String defaultValue)
	{
		return getSharedPreferences("senior_visit_summary_sp", 0).getString(key, defaultValue);
	}	    
    
	/**
	 * Requires the saveVisitMap extra, plus numeric picWidth and picNum in the "senorvisit" login
	 * parameters; otherwise it throws.
	 */
	public void readIntentExtras()
	{
		saveVisitMap=(HashMap<String, String>) this.getIntent().getSerializableExtra("saveVisitMap");
		
		//get visit ID
		visitId=saveVisitMap.get("visitData.id");
		customerId = saveVisitMap.get("visitData.customer");
        saveKey+=visitId;
        saveImgLocalDirKey+=visitId;
        saveImgViewIdKey+=visitId;
        saveImgNetKey+=visitId;

        summaryText=getIntent().getStringExtra("summary");
        summaryPictures=getIntent().getStringExtra("summaryImgs");
        customerName = getIntent().getStringExtra("customerName");
        cmLocation=getIntent().getStringExtra("cmLocation");
		
		HashMap<String, String> map = (HashMap<String, String>) LoginConfig.getInstance().getParams(this).get("senorvisit");
		uploadUrl=map.get("uploadUrl");
		picWidth=Integer.parseInt(map.get("picWidth"));
		picSelectFlag = map.get("picIsSelect");
		picDir = map.get("picDir");
		picNum = Integer.parseInt(map.get("picNum"));		
	}	
	
	public void initViews()
	{
		//title bar
		ImageView imgLeft = (ImageView) this.findViewById(R.id.visit_topbar_img_left);
		TextView tvTitle = (TextView) this.findViewById(R.id.visit_topbar_tv_center);
        TextView tvRight = (TextView) this.findViewById(R.id.visit_topbar_tv_right);
        
        contentView=(MultilineTextView_Vertical)findViewById(R.id.visit_senior_summary_content);
        photoPreview = (ImagePreview_Vertical) this.findViewById(R.id.visit_senior_summary_img);
        
        photoPreview.setBottomLineStatus(false);
        contentView.setBottomLineStatus(false);
        
        photoPreview.setMax(picNum);
		photoPreview.setPicWidth(picWidth);
		photoPreview.setPhotos(picDir);
		photoPreview.setPhotoType(getString(R.string.chepu_str_conclusion));
		photoPreview.setCustomerName(customerName);
		photoPreview.setCmLocation(cmLocation);
		photoPreview.setCacheId(this.saveImgViewIdKey);
		photoPreview.setCode("visitsummary");
		photoPreview.setPicUrl(LoginConfig.getInstance().getViewUrl(this));

		// Only the exact string "1" allows selection; null or any other value turns it off.
		if ("1".equals(picSelectFlag)) {
			photoPreview.setAllowSelect(true);
		} else {
			photoPreview.setAllowSelect(false);
		}

		tvTitle.setText(getString(R.string.chepu_str_conclusion));

        // 监听
		imgLeft.setOnClickListener(clickListener);
		
		tvRight.setText(getString(R.string.submit));
		tvRight.setOnClickListener(clickListener);
		

        contentView.setLabel(getString(R.string.chepu_str_conclusion));
        
        contentView.setHint(getString(R.string.input) + getString(R.string.chepu_str_conclusion));
        
        contentView.setMustinput("1");
        
        String cacheContenstValue = getCacheValue(saveKey, null);
        String cacheImgsValueDir = getCacheValue(saveImgLocalDirKey, null);
        String cacheImgViewIds=getCacheValue(saveImgViewIdKey,null);
        String cacheImgNets=getCacheValue(saveImgNetKey,null); 
        
        // A draft exists when cached text or a cached image dir is present. Without one, the
        // intent text is shown and the intent pictures are loaded as previews. With one, cached
        // values win: for example, cached text "abc" replaces the intent summary, and cached net
        // picture ids replace summaryPictures.
        if(cacheContenstValue==null && cacheImgsValueDir==null)
        {
        	if(!TextUtils.isEmpty(summaryText)) {
        		contentView.setValue(summaryText);
        	}
        	
        	if(!TextUtils.isEmpty(summaryPictures)){
        		loadPhotoPreview(summaryPictures);
        		photoPreview.setNetPicUrls(summaryPictures);
        	}
        }
        else
        {
        	photoPreview.setViewId(cacheImgViewIds);
        	photoPreview.setPhotoDir(cacheImgsValueDir);
        	
        	if(cacheImgNets!=null)
        	{
        		photoPreview.setValue(cacheImgNets);
        	}
        	else
        	{
        		photoPreview.setValue(summaryPictures);
        	}
        	
        	if(cacheContenstValue!=null)
        	{
        		summaryText=cacheContenstValue;
        	}
        	
        	contentView.setValue(summaryText);
        }
        
        // alertDialog is built here, so submitSummary must not run before initViews.
        alertDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_ONE_BUTTON, new ChepuSummaryDialogClickListener(this));
        
        contentView.setOnTextChangedListener(new ChepuSummaryRemarkChangeListener(this));
        
        photoPreview.setImagePreviewImageDataChangeListener(new ChepuSummaryImageChangeListener(this));
	}
    
}
