/*
 * Screen where the user writes a van-sales summary with photos for one visit and submits it.
 * onCreate first drops cached drafts from an earlier day. It then reads the visit parameters and
 * photo settings from the launching intent and the login config, and builds the views, restoring
 * either a cached draft or the intent's initial values. Draft text and photo state live in a
 * private SharedPreferences file, under keys that end with the visit id. Submitting merges the
 * visit parameters with the summary and photo names and sends them on a background RequestThread
 * that reports to SalesSummaryHandler. saveSubmitLocally writes the same parameters to a file and
 * a database row for later upload.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitsubmit.SeniorVisitSubmitDao;
import com.wellavan.base.db.seniorvisitsubmit.SeniorVisitSubmitEntity;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.common.ImageItem;
import com.wellavan.lightapp.kehu.model.CustomerPhotoUploadInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.MissedSubmitRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChexiaoSalesSummaryActivity extends WqBaseActivity {

	private String visitId = ""; // 拜访id
	private String customerId = ""; // 拜访客户id
	public String unusedText = "";
	public String location = "";
	/**
	 * Visit parameters from the launching intent; they are copied into every submit request, and
	 * their visitData.id and visitData.customer entries supply visitId and customerId.
	 */
	private HashMap visitParams; // 拜访参数.
	private int picWidth = 0;
	private String picSelectable;
	String picDir;
	/**
	 * Maximum number of photos; it is set on the preview in initViews and checked again through
	 * the preview's max before submitting.
	 */
	private int picNum = 0;

	String uploadUrl = ""; // 图片上传地址
	public String picturePaths = ""; // 总结图片
	public String summary = ""; // 总结内容
	public String customerName = "";

	// 缓存的标识
	public String cacheKeySummary = "save_summary";
	/**
	 * These base keys get the visit id appended in readIntentExtras, so drafts of different visits
	 * don't overwrite each other; e.g. with visit id 42 the summary key becomes save_summary42.
	 */
	public String cacheKeyLocalDir = "save_summary_imgs_local_dir";
	public String cacheKeyViewId = "save_summary_imgs_viewid";
	public String cacheKeyNetPics = "save_summary_imgs_net";

	private String today = "";

	/**
	 * Generated once per activity instance and sent as visitData.token, so every submit attempt
	 * from this screen carries the same value.
	 */
	private String token = UUID.randomUUID().toString();
	/**
	 * Built by submitSummary; saveSubmitLocally reads it and returns early while it is still null
	 * or empty.
	 */
	private HashMap submitParams;
	private ImageView leftButton;
	private TextView titleText;
	private TextView rightButton;
	View.OnClickListener clickListener = new SalesSummaryTopbarClickListener(
			this);

	MultilineTextView summaryInput;
	ImagePreview picturePreview;
	ConfirmDialog tipsDialog;
	ConfirmDialog retryDialog;
	private LinearLayout summaryContainer;
	private Handler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.attach(this);
		setContentView(R.layout.visit_senior_summary);

		// Must run before any cache read so that initViews only sees drafts saved today; it also
		// sets today, which saveCache stamps on every write.
		clearOldCache();
		readIntentExtras();

		// The handler has to exist before any submit, because submitSummary passes it to the
		// request thread.
		initResultHandler();
		// initViews depends on the photo settings and cache keys set by readIntentExtras, so this
		// order matters.
		initViews();
	}

	/****
	 * 加载网络图片到预览控件
	 */
	private void loadPictures(String picNetPaths) {
		// Takes a comma-separated list of server paths; each is resolved to a full URL, and its
		// thumbnail URL is made by inserting _small before the last dot of that URL, e.g.
		// .../b.jpg becomes .../b_small.jpg; a URL with no dot keeps itself as the thumbnail.
		if (!TextUtils.isEmpty(picNetPaths)) {
			ArrayList<ImageItem> netImgs = new ArrayList<ImageItem>();
			ArrayList<String> resultList = new ArrayList<String>();
			DisplayUtils.split(picNetPaths, ',', resultList);
			for (int i = 0; i < resultList.size(); i++) {
				ImageItem info = new ImageItem();
				info.url = LoginDataManager.getInstance().resolveUrl(this,
						resultList.get(i));// 大图
				// 生成预览图
				int index = info.url.lastIndexOf('.');
				StringBuffer smallUrl = new StringBuffer(info.url);
				if (index >= 0) {
					smallUrl.insert(index, "_small");
				}
				info.thumbUrl = smallUrl.toString(); // 小图
				netImgs.add(info);
			}
			picturePreview.addPhotos(netImgs);
		}
	}

	/****
	 * 处理提交结果的handler
	 ***/
	private void initResultHandler() {
		resultHandler = new SalesSummaryHandler(this);
	}

	/**
	 * 提交总结
	 */
	final void submitSummary() {
		// A fresh map on each attempt, so fields from an earlier attempt don't carry over.
		submitParams = new HashMap();
		summary = summaryInput.getValue().toString();
		// An empty summary only shows a tip; no request is sent.
		if (TextUtils.isEmpty(summary)) {
			tipsDialog.setMessage("请输入车销总结！");
			tipsDialog.show();
		} else {
			submitParams.putAll(visitParams);
			submitParams.put("visitData.summary", summary); // 总结内容
			int max = picturePreview.getMax();
			int photoCount = picturePreview.getPhotoCount();
			// A photo count above the preview's max stops the submit with a message; a count equal
			// to max is allowed.
			if (photoCount > max) {
				tipsDialog.setMessage("所选择的图片张数不符合要求！");
				tipsDialog.show();
			} else {

				// Only the photo names, prefixed with picDir and trimmed, are sent here; the photo
				// files are uploaded by picturePreview.uploadPhotos in saveSubmitLocally.
				picturePaths = picturePreview
						.buildPhotoNamesWithPrefix(picDir).toString().trim();
				submitParams.put("visitData.summaryPictures", picturePaths);// 图片

				submitParams.put("visitData.token", token);
				submitParams.put("visitData.flowType", "2");
				submitParams.put("visitData.terminalType", "2");
				showLoadingDialog(""); // 显示等待框
				String loginToken = LoginDataManager.getInstance().getToken(this);
				MissedSubmitRequest submitThread = new MissedSubmitRequest(
						loginToken, submitParams);
				// The request runs on its own thread and reports to resultHandler, so this method
				// returns before the outcome is known.
				new RequestThread(resultHandler, submitThread).start();
			}
		}

	}

	/**
	 * 显示网络异常时的提示对话框
	 */
	final void showNetErrorDialog() {
		// Builds a new single-button dialog on each call; its button is handled by
		// SalesSummarySubmitListener.
		retryDialog = new ConfirmDialog(this, getString(R.string.tips),
				"网络异常导致提交失败，请保持客户端运行直至提交成功。当晚10点未成功提交数据将作废。",
				ConfirmDialog.MODE_SINGLE, new SalesSummarySubmitListener(this));
		retryDialog.show();
	}

	/**
	 * 本地保存提交信息
	 */
	final void saveSubmitLocally() {

		if(submitParams == null || submitParams.isEmpty() == true) {
			return;
		}

		// One timestamp names the data file, forms the record id and gives the create time, which
		// ties the three together.
		long curTime = System.currentTimeMillis();
		// Used both as the prefix of the record id and as its business type.
		String VISIT_SUMMARY_PRE_CODE = "6210643643356947384";

		String dir = AppConfig.dataDir + "submitdata/";
		File f = new File(dir);
		if (!f.exists()) {
			f.mkdirs();
		}
		String fileName = dir + curTime;
		// Every entry with a non-empty key goes into a flat JSON object; null or empty values are
		// stored as empty strings, and a failed put is only logged, skipping that entry.
		Set<Map.Entry<String, String>> params = submitParams.entrySet();
		Iterator<Entry<String, String>> it = params.iterator();
		JSONObject dataJs = new JSONObject();
		while (it.hasNext()) {
			Entry<String, String> mr = it.next();
			String id = mr.getKey();
			String value = mr.getValue();
			if (TextUtils.isEmpty(id)) {
				continue;
			}
			try {
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				dataJs.put(id, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The database row, the photo upload and the service start happen only if the file was
		// written; otherwise the method does nothing more.
		boolean isOk = FileUtils2.writeFile(fileName, dataJs.toString());
		if (isOk) {
			// 写入数据库
			SeniorVisitSubmitEntity unEntity = new SeniorVisitSubmitEntity();
			unEntity.setId(VISIT_SUMMARY_PRE_CODE + "_" + curTime);
			unEntity.setUserId(LoginDataManager.getInstance().getUserId(this));
			unEntity.setVisitId(visitId);
			unEntity.setBusinessType(VISIT_SUMMARY_PRE_CODE);
			unEntity.setTitle("车销总结");
			unEntity.setCustomerId(customerId);
			unEntity.setCustomerName(customerName);
			unEntity.setDataPath(fileName);
			unEntity.setStatus("0");
			SimpleDateFormat recordTime = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			unEntity.setCreateTime(recordTime.format(new Date(curTime)));
			Calendar calendar = Calendar.getInstance();
			unEntity.setDayOfYear(String.valueOf(calendar
					.get(Calendar.DAY_OF_YEAR)));
			SeniorVisitSubmitDao dao = SeniorVisitSubmitDao.getInstance(this);
			dao.insert(unEntity);

			// 图片上传
			CustomerPhotoUploadInfo info = new CustomerPhotoUploadInfo();
			String loginTempId = LoginDataManager.getInstance().getTenantId(this);
			info.uploadUrl = uploadUrl;
			info.tenantId = loginTempId;
			info.picDir = picDir;
			info.extra = "";

			// The upload uses uploadUrl and picDir from the login config read in readIntentExtras,
			// plus the current tenant id.
			picturePreview.uploadPhotos(info);

			// 提交数据
			Intent intent = new Intent("android.intent.action.RUN");
			// Starts UpLoadService with the RUN action and no extras.
			intent.setClass(this, UpLoadService.class);
			this.startService(intent);

		}
	}

	/**
	 * 清除过期的缓存信息
	 */
	public void clearOldCache() {
		// Stores today's date as yyyy-MM-dd; if the stored date differs, or none is stored, the
		// whole preference file is cleared, which removes earlier days' drafts for every visit at
		// once.
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		today = sdf.format(dt);

		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"senior_visit_summary_sp", Activity.MODE_PRIVATE);
		String day = sharedPreferences.getString(
				"senior_visit_summary_today", "");// 缓存的日期
		if (!today.equals(day)) {
			// 之前缓存的不是今天的,需要进行清除
			Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * 保存缓存
	 */
	public void saveCache(String key, String value) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"senior_visit_summary_sp", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// Each write also stamps today's date, which clearOldCache compares against the next time
		// the screen opens.
		editor.putString("senior_visit_summary_today", today);
		editor.commit();
	}

	/**
	 * 获得缓存
	 */
	public String getCache(String key, String defaultRt) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"senior_visit_summary_sp", Activity.MODE_PRIVATE);
		// initViews passes null as the default, which lets it tell a missing entry apart from an
		// empty string.
		return sharedPreferences.getString(key, defaultRt);
	}

	public void readIntentExtras() {
		Intent intent = getIntent();// 获取Intent实例
		// The saveVisitMap extra is required: visitId and customerId come from it, and the cache
		// keys below depend on visitId.
		visitParams = (HashMap) intent.getSerializableExtra("saveVisitMap");
		visitId = (String) visitParams.get("visitData.id");
		customerId = (String) visitParams.get("visitData.customer");

		cacheKeySummary = cacheKeySummary + visitId;
		cacheKeyLocalDir = cacheKeyLocalDir + visitId;
		cacheKeyViewId = cacheKeyViewId + visitId;
		cacheKeyNetPics = cacheKeyNetPics + visitId;

		// Initial values from the caller; in initViews a cached draft takes precedence over them.
		summary = getIntent().getStringExtra("summary");// 刚打开页面时，拜访总结
		picturePaths = getIntent().getStringExtra("summaryImgs");
		customerName = getIntent().getStringExtra("customerName");
		location = getIntent().getStringExtra("cmLocation");// 定位信息，用于上传图片
		HashMap paramMap = LoginDataManager.getInstance().getParamMap(this);
		// Photo settings come from the senorvisit entry of the login parameter map; picWidth and
		// picNum are stored as strings and parsed to ints here.
		HashMap imageMap = (HashMap) paramMap.get("senorvisit");

		// 读取拍照的预设参数
		uploadUrl = (String) imageMap.get("uploadUrl");
		picWidth = Integer.parseInt((String) imageMap.get("picWidth"));
		picSelectable = (String) imageMap.get("picIsSelect");
		picDir = (String) imageMap.get("picDir");
		picNum = Integer.parseInt((String) imageMap.get("picNum")); // 最多可选张数

	}

	public void initViews() {
		leftButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
		titleText = (TextView) findViewById(R.id.visit_topbar_tv_center);
		rightButton = (TextView) findViewById(R.id.visit_topbar_tv_right);
		summaryInput = (MultilineTextView) findViewById(R.id.visit_senior_summary_content); // 输入总结的控件
		picturePreview = (ImagePreview) findViewById(R.id.visit_senior_summary_img); // 用于照片选择预览的控件

		picturePreview.setBottomLineStatus(false);
		summaryInput.setBottomLineStatus(false);

		// The preview gets the limits, directory and upload details read in readIntentExtras, and
		// the cache id that is derived from the visit id.
		picturePreview.setMax(picNum);
		picturePreview.setPicWidth(picWidth);
		picturePreview.setPhotos(picDir);
		picturePreview.setPhotoType("车销总结");
		picturePreview.setCustomerName(customerName);
		picturePreview.setCmLocation(location);
		picturePreview.setCacheId(cacheKeyViewId);
		picturePreview.setCode("visitsummary");
		String viewUrl = LoginDataManager.getInstance().getViewUrl(this);
		picturePreview.setPicUrl(viewUrl);

		// 是否允许从相册选择照片
		if ("1".equals(picSelectable)) {
			// 允许
			picturePreview.setAllowSelect(true);
		} else if ("0".equals(picSelectable)) {
			// 不允许
			picturePreview.setAllowSelect(false);
		} else {
			// 默认不允许
			picturePreview.setAllowSelect(false);
		}

		titleText.setText("车销总结");
		leftButton.setOnClickListener(clickListener);
		rightButton.setText("提交");
		rightButton.setOnClickListener(clickListener);
		summaryContainer = (LinearLayout) findViewById(R.id.visit_senior_summary_container);

		summaryInput.setLabel("车销总结");
		summaryInput.setHint("请输入车销总结");
		summaryInput.setMustinput("1");

		// Null means nothing was cached today; the draft branch runs if either the summary or the
		// local photo directory was cached.
		String cacheSummary = getCache(cacheKeySummary, null);
		String localDir = getCache(cacheKeyLocalDir, null);
		String cacheViewId = getCache(cacheKeyViewId, null);
		String cacheNetPicUrls = getCache(cacheKeyNetPics, null);
		if (cacheSummary == null && localDir == null) {
			if (!TextUtils.isEmpty(summary)) // 进到页面时的初始值
			{
				summaryInput.setValue(summary);
			}
			if (!TextUtils.isEmpty(picturePaths)) {
				loadPictures(picturePaths);// 待显示的图片
				picturePreview.setNetPicUrls(picturePaths);// 待显示的网络图片列表
			}
		}
		// 如果有缓存 则加载缓存
		else // 以前缓存的值
		{
			// Restores a draft: the cached view id and local directory bring back local photos,
			// network photos come from the cache or else from the intent paths, and cached text
			// overrides the intent summary.
			picturePreview.setViewId(cacheViewId);
			picturePreview.setPhotoDir(localDir);

			if (cacheNetPicUrls != null) {
				picturePreview.setValue(cacheNetPicUrls);
			} else {
				picturePreview.setValue(picturePaths);
			}
			if (cacheSummary != null) {
				summary = cacheSummary; // 用户输入后的缓存值
			}
			summaryInput.setValue(summary);
		}

		// Must exist before the user can submit, since submitSummary shows its messages through
		// this dialog.
		this.tipsDialog = new ConfirmDialog(this, getString(R.string.tips),
				ConfirmDialog.MODE_SINGLE,
				new SalesSummaryDialogClickListener(this));

		// Listeners are attached last, so the restored values set above are not reported to them.
		summaryInput.setOnTextChangedListener(new SalesSummaryTextWatcher(this));
		picturePreview
				.setImagePreviewImageDataChangeListener(new SalesSummaryItemListener(
						this));
	}

}
