/*
 * Lets the user enter a visit summary and attach photos, then submits it together with the visit
 * data passed in the intent. Text and photo state are kept as drafts in SharedPreferences, keyed
 * by visit id, and the whole draft store is wiped when the stored date isn't today. onCreate runs
 * clearStaleDraft first because it sets today, which saveDraft stamps on every write. readIntent
 * must run before initViews because it builds the draft keys and photo settings that initViews
 * reads. submit sends a SaveVisitRequest whose result goes to the handler. saveLocalSubmit writes
 * the same submitData to a JSON file and a database row for the send queue, and starts
 * UpLoadService.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.path.AppPaths;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.SaveVisitRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访总结
 * 
 */
public class SeniorVisitSummaryActivity extends WqBaseActivity {
	// Handler
	private Handler handler;
	// 上一页
	private ImageView leftImage;
	// 标题
	private TextView centerTitle;
	// 提交
	private TextView rightButton;
	// 文字
	MultilineTextView_Vertical contentView;
	// 图片
	ImagePreview_Vertical imagePreview;
	// 提示框
	ConfirmDialog tipDialog;
	/**
	 * Rebuilt on every showErrorDialog call; tipDialog, by contrast, is created once in initViews.
	 */
	ConfirmDialog errorDialog;

	// 拜访数据
	private HashMap<String, String> visitMap;
	// 是否允许选图
	private String picIsSelect;
	// 图片本地路径 
	String picDir;
	// 拜访ID
	private String visitId = "";
	// 客户ID
	String customer = "";
	// 本地保存记录
	public String savedSummary = "";
	// 客户定位地址
	public String cmLocation = "";
	// 图片宽度
	private int picWidth = 0;
	// 图片选择数量
	private int picNum = 0;
	// 上传路径
	String uploadUrl = "";
	// 拜访照片
	public String summaryImgs = "";
	// 拜访描述
	public String summary = "";
	// 客户名称
	public String customerName = "";
	// 客户编码
	public String customerCode = "";
	// 拜访描述保存键值
	public String saveKey = "save_summary";
	// 本地图片保存键值
	public String localDirKey = "save_summary_imgs_local_dir";
	/**
	 * Draft key for the photo view's id; readIntent appends the visit id, like the other draft
	 * keys.
	 */
	public String viewIdKey = "save_summary_imgs_viewid";
	/**
	 * Draft key for photo values already on the server; when present, it takes priority over the
	 * intent's summaryImgs on restore.
	 */
	public String netKey = "save_summary_imgs_net";
	// 提交数据
	private HashMap<String, String> submitData;
	// 当前日期
	private String today = "";
	// 本地标识
	private String token = UUID.randomUUID().toString();;
	// 是否车销
	boolean isCheXiao = false;

	// 控件点击事件
	View.OnClickListener clickListener = new SeniorVisitSummaryTopBarListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_summary);

		// Decides the flowType sent on submit and the templateId used for photo upload.
		this.isCheXiao = getIntent().getBooleanExtra("ischexiao", false);

		// 清除过期草稿
		clearStaleDraft();
		// 读取 Intent
		readIntent();
		// 初始化Handler
		initHandler();
		// 初始化控件事件
		initViews();
	}

	/**
	 * Fills the photo preview from a comma-separated list of server paths. Each path is resolved
	 * to a full URL and paired with a thumbnail URL; an empty list leaves the preview unchanged.
	 */
	private void loadImages(String netImgs) {
		if (!TextUtils.isEmpty(netImgs)) {
			ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
			ArrayList<String> imageUrls = new ArrayList<String>();
			StringUtils.splitToList(netImgs, ',', imageUrls);
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageInfo info = new ImageInfo();
				info.url = LoginConfig.getInstance().resolveUrl(this, imageUrls.get(i));
				// Inserts "_small" before the last dot to form the thumbnail URL. Example:
				// ".../a.jpg" becomes ".../a_small.jpg". A URL without a dot keeps the full
				// picture.
				int point = info.url.lastIndexOf('.');
				StringBuffer sb = new StringBuffer(info.url);
				if (point >= 0) {
					sb.insert(point, "_small");
				}
				info.smallUrl = sb.toString();
				imageList.add(info);
			}

			this.imagePreview.setImageList(imageList);
		}
	}


	// 初始化Handler
	private void initHandler() {
		this.handler = new SeniorVisitSummarySubmitHandler(this);
	}


	/*** 提交拜访 */
	final void submit() {
		// submitData is replaced on every attempt. After an empty-summary rejection it stays
		// empty, and saveLocalSubmit then writes nothing.
		this.submitData = new HashMap<String, String>();
		summary = this.contentView.getText().toString();
		// The summary text is required; nothing is sent without it.
		if (TextUtils.isEmpty(summary)) {
			tipDialog.setMessage(getString(R.string.input_visit_desc));
			tipDialog.show();
		} else {
			this.submitData.putAll(visitMap);
			this.submitData.put("visitData.summary", summary);
			int count = this.imagePreview.getPicCount();
			// Submission is blocked while fewer photos are attached than
			// imagePreview.getPicLimit().
			if (this.imagePreview.getPicLimit() > count) {
				tipDialog.setMessage(getString(R.string.photo_count_check));
				tipDialog.show();
			} else {
				// The photo value is built from the preview's current photos against picDir and
				// trimmed before it is added to the request.
				summaryImgs = this.imagePreview.getPhotoValue(picDir).toString().trim();
				this.submitData.put("visitData.summaryPictures", summaryImgs);
				this.submitData.put("visitData.token", this.token);
				// flowType is "2" for a car-sales visit and "1" otherwise; terminalType is always
				// "2".
				this.submitData.put("visitData.flowType", isCheXiao ? "2" : "1");
				this.submitData.put("visitData.terminalType", "2");
				// 网络发送
				showProgressDialog("");

				// The login token authenticates the request. It is a different value from the
				// visitData.token field set above.
				String token = LoginConfig.getInstance().getToken(this);
				SaveVisitRequest request = new SaveVisitRequest(token, this.submitData);
				new VisitRequestThread(handler, request).start();
			}
		}
	}

	/** 提交失败. */
	final void showErrorDialog() {
		// Confirm and cancel are labeled "have a look" and "continue visit";
		// SeniorVisitSummaryConfirmListener handles the choice.
		errorDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.visit_submit_error_tips), ConfirmDialog.STYLE_ERROR, new SeniorVisitSummaryConfirmListener(this));
		errorDialog.setConfirmText(getString(R.string.have_a_look));
		errorDialog.setCancelText(getString(R.string.continue_visit));
		errorDialog.show();
	}

	/** 拜访数据保存到数据库. */
	final void saveLocalSubmit() {
		// Runs only when an earlier submit() left a non-empty submitData.
		if (submitData != null && !submitData.isEmpty()) {
			// 拜访提交文件
			long time = System.currentTimeMillis();
			String path = AppPaths.PathConstants.customFormDir + "submitdata/";

			File submitDir = new File(path);
			if (!submitDir.exists()) {
				submitDir.mkdirs();
			}
			// Each saved submission gets its own file under submitdata/, named by the current
			// millisecond time, which also goes into the row id.
			path = path + time;

			JSONObject jobj = new JSONObject();
			Set<Entry<String, String>> names = submitData.entrySet();
			Iterator<Entry<String, String>> iter = names.iterator();
			while (iter.hasNext()) {
				Entry<String, String> entry = (Entry<String, String>) iter.next();
				String name = entry.getKey();
				String val = entry.getValue();
				if (!TextUtils.isEmpty(name)) {
					try {
						// Null or empty values are stored as "" so every non-empty key still
						// appears in the JSON; entries with empty keys are skipped.
						if (TextUtils.isEmpty(val))
							val = "";
						jobj.put(name, val);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// If the file can't be written, no database row is saved and no upload starts.
			boolean write = FileUtil.writeText(path, jobj.toString());
			if (write) {
				SVSubmitInfo info = new SVSubmitInfo();
				// The row id joins a fixed function id with the same millisecond time used for the
				// file name, so each save gets a distinct id.
				info.setId("6210643643356947384_" + time);
				info.setUserId(LoginConfig.getInstance().getPersonUserId(this));
				info.setExtra(this.visitId);
				info.setFunId("6210643643356947384");
				info.setFunName(getString(R.string.label_visit_14));
				info.setCmId(customer);
				info.setCmName(customerName);
				info.setDataPath(path);
				// Remark "0" makes the send queue send this entry as a visit save, not as
				// user-defined data.
				info.setRemark("0");
				// Example: time 0 in UTC formats as "1970-01-01 00:00:00"; the device's default
				// time zone and locale apply.
				info.setSubmitTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
				// The day-of-year flag matches what the send queue's cleanup compares against, so
				// the entry is only sent on the day it was saved.
				info.setFlag(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
				SubmitDbManager.getInstance(this).saveInfo(info);

				// 设置图片保存参数
				UploadParams uploadParams = new UploadParams();
				String tenantId = LoginConfig.getInstance().getPersonTenantId(this);
				uploadParams.url = this.uploadUrl;
				uploadParams.tenantId = tenantId;
				uploadParams.picDir = this.picDir;
				uploadParams.extra = "";
				uploadParams.cmId = customer;
				// The template id depends on isCheXiao; the form id is fixed.
				uploadParams.templateId = isCheXiao ? "6348961129055486481" : "6236314140056018231";
				uploadParams.formId = "7452503564606001852";
				imagePreview.setUploadParams(uploadParams);

				// 开始上传
				Intent intent = new Intent("android.intent.action.RUN");
				intent.setClass(this, UpLoadService.class);
				startService(intent);
			}
		}
	}

	/**
	 * Stores today as yyyy-MM-dd and wipes the whole draft store when the saved date differs. The
	 * date is also missing when no draft was ever saved, so a draft from an earlier day never
	 * comes back.
	 */
	public void clearStaleDraft() {
		Date current = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		this.today = sdf.format(current);
		SharedPreferences sp = this.getSharedPreferences("senior_visit_summary_sp", 0);
		String lastTime = sp.getString("senior_visit_summary_today", "");
		// A missing date reads as "", which never equals a formatted date, so an empty store is
		// cleared too.
		if (!this.today.equals(lastTime)) {
			SharedPreferences.Editor edit = sp.edit();
			edit.clear();
			edit.commit();
		}
	}

	/**
	 * Each write also stamps today's date, which keeps the draft alive for clearStaleDraft on
	 * later opens the same day.
	 */
	public void saveDraft(String key, String value) {
		SharedPreferences sp = getSharedPreferences("senior_visit_summary_sp", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.putString("senior_visit_summary_today", this.today);
		edit.commit();
	}

	/**
	 * Returns defValue when the key was never saved or the store was cleared that day.
	 */
	public String loadDraft(String key, String defValue) {
		SharedPreferences sp = getSharedPreferences("senior_visit_summary_sp", 0);
		return sp.getString(key, defValue);
	}

	// 读取activity跳转过来的数据
	public void readIntent() {
		// 拜访数据Map
		this.visitMap = (HashMap<String, String>) getIntent().getSerializableExtra("saveVisitMap");
		// visitData.id
		this.visitId = this.visitMap.get("visitData.id");
		// The intent must carry saveVisitMap; visitId and customer come from its visitData.id and
		// visitData.customer entries.
		this.customer = this.visitMap.get("visitData.customer");
		// The visit id is appended to each draft key so drafts of different visits don't collide.
		// Example: visit "v1" gives "save_summaryv1".
		this.saveKey += this.visitId;
		this.localDirKey += this.visitId;
		this.viewIdKey += this.visitId;
		this.netKey += this.visitId;
		// 其他数据
		this.summary = getIntent().getStringExtra("summary");
		this.summaryImgs = getIntent().getStringExtra("summaryImgs");
		this.customerName = getIntent().getStringExtra("customerName");
		this.customerCode = getIntent().getStringExtra("customerCode");
		this.cmLocation = getIntent().getStringExtra("cmLocation");
		// 提交参数
		HashMap<String, String> configs = (HashMap<String, String>) LoginConfig.getInstance().getParams(this).get("senorvisit");
		// Photo settings come from the senorvisit login parameters; a missing or non-numeric
		// picWidth or picNum makes Integer.parseInt throw.
		this.uploadUrl = configs.get("uploadUrl");
		this.picWidth = Integer.parseInt(configs.get("picWidth"));
		this.picIsSelect = configs.get("picIsSelect");
		this.picDir = configs.get("picDir");
		this.picNum = Integer.parseInt(configs.get("picNum"));
	}

	/*** 初始化界面 */
	public void initViews() {
		// 获取显示控件
		this.leftImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
		this.centerTitle = (TextView) findViewById(R.id.visit_topbar_tv_center);
		this.rightButton = (TextView) findViewById(R.id.visit_topbar_tv_right);
		this.contentView = (MultilineTextView_Vertical) findViewById(R.id.visit_senior_summary_content);
		this.imagePreview = (ImagePreview_Vertical) findViewById(R.id.visit_senior_summary_img);
		// 是否有底边栏
		this.imagePreview.setBottomLineStatus(false);
		this.contentView.setBottomLineStatus(false);
		// 图片配置
		this.imagePreview.setMax(this.picNum);
		this.imagePreview.setPicWidth(this.picWidth);
		this.imagePreview.setPhotos(picDir);
		this.imagePreview.setPhotoType(getString(R.string.label_visit_14));
		if (!TextUtils.isEmpty(this.customerCode)) {
			this.imagePreview.setCustomerName(String.format("%s %s", this.customerName, customerCode));
		} else {
			this.imagePreview.setCustomerName(customerName);
		}

		this.imagePreview.setCmLocation(cmLocation);
		this.imagePreview.setCacheId(this.viewIdKey);
		this.imagePreview.setCode("visitsummary");
		this.imagePreview.setPicUrl(LoginConfig.getInstance().getViewUrl(this));
		if ("1".equals(this.picIsSelect)) {
			this.imagePreview.setAllowSelect(true);
		} else {
			this.imagePreview.setAllowSelect(false);
		}
		this.centerTitle.setText(getString(R.string.label_visit_14));
		this.leftImage.setOnClickListener(clickListener);
		this.rightButton.setText(getString(R.string.submit));
		this.rightButton.setOnClickListener(clickListener);
		this.contentView.setLabel(getString(R.string.label_visit_14));
		this.contentView.setHint(getString(R.string.input_visit_desc));
		this.contentView.setMustinput("1");
		this.contentView.setMaxLines(5);

		// A null result means no draft for this key; loadDraft gets null as its default so that
		// missing and empty values can be told apart.
		String localDraftValue = loadDraft(saveKey, null);
		String localDirValue = loadDraft(localDirKey, null);
		String localViewIdValue = loadDraft(viewIdKey, null);
		String netDraftValue = loadDraft(netKey, null);
		// A saved text draft or photo folder means an edit was in progress today, so the draft
		// state is restored in place of the intent data.
		if (localDraftValue != null || localDirValue != null) {
			this.imagePreview.setViewId(localViewIdValue);
			this.imagePreview.setPhotoDir(localDirValue);
			// Photos already on the server come from the draft when present, otherwise from the
			// intent's summaryImgs.
			if (netDraftValue != null) {
				this.imagePreview.setValue(netDraftValue);
			} else {
				this.imagePreview.setValue(this.summaryImgs);
			}
			// The draft text replaces the intent summary only when one was saved.
			if (localDraftValue != null) {
				this.summary = localDraftValue;
			}
			this.contentView.setValue(this.summary);

		} else {

			// 初始化数据展示
			if (!TextUtils.isEmpty(this.summary)) {
				this.contentView.setValue(this.summary);
			}
			// Without a draft, server photos from the intent are shown through loadImages and also
			// recorded as the preview's network URLs.
			if (!TextUtils.isEmpty(this.summaryImgs)) {
				loadImages(this.summaryImgs);
				this.imagePreview.setNetPicUrls(this.summaryImgs);
			}
		}

		// Listeners are attached last, so restoring the draft values above happens before any text
		// or photo change handling is in place.
		this.tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.STYLE_WARNING, new SeniorVisitSummaryDismissListener(this));
		this.contentView.setOnTextChangedListener(new SeniorVisitSummaryTextWatcher(this));
		this.imagePreview.setImagePreviewImageDataChangeListener(new SeniorVisitSummaryImageChangeListener(this));
	}

}
