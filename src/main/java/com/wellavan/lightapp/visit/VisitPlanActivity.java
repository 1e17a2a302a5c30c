/*
 * Records a sign-in for one customer visit, either as a planned visit when the "from" extra is
 * "visitmanager" or as an ad hoc visit for any other value. onCreate creates the result handler
 * and an empty VisitSaveParams, reads the intent, binds the views, and then applies the "bfgl"
 * login settings for photos and position tolerance. Tapping submit runs validateAndCollect, which
 * checks the input and fills submitInfo; it may then show a marking confirmation before
 * submitVisit sends a VisitSaveRequest on a VisitRequestThread. The reply comes back as message 2
 * on ActivityHandler, which starts the photo upload, notifies observers and finishes the screen
 * with a result code that depends on the source.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitSaveParams;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.UploadInfoResponse;
import com.wellavan.lightapp.visit.api.VisitSaveRequest;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.UUID;

/**
 * 
 * 签到
 * 
 */
public class VisitPlanActivity extends WqBaseActivity implements
		View.OnClickListener {

	/**
	 * Receives the save reply from VisitRequestThread; it is created in onCreate, before any
	 * submit can happen.
	 */
	private Handler resultHandler;

	// 顶部按钮
	private ImageView leftImageView;
	private TextView centerTitleView;
	private TextView rightTextView;

	/**
	 * Default photo limit, replaced by the "max_photo" setting only when that setting parses as an
	 * integer.
	 */
	private int maxPicCount = 5;
	/**
	 * Raw string settings from the "bfgl" login config map; each stays null when the map or its
	 * key is absent, and the code below treats null as not set.
	 */
	private String maxPhoto;
	private String maxWidth;
	private String canSelectPhoto;
	private String needPhoto;
	private String positionErrorOffset;
	private String hasMarkCustomerOp;

	private LabelView_vertical planContentView;
	private CustomerSelectView_Vertical customerSelectView;
	private LocationView_Vertical locationView;
	private MultilineTextView_Vertical markView;
	private ImagePreview_Vertical photoPreview;
	/**
	 * Generated once per activity instance, so every submit from this screen sends the same id
	 * with VisitSaveRequest.
	 */
	private String requestId;

	ConfirmDialog tipDialog;

	// 退出确认
	private ConfirmDialog leaveDialog;

	private VisitInfo visitPlan;

	/**
	 * Filled by validateAndCollect; the handler later reads its customerId, so it must be
	 * populated before a reply arrives.
	 */
	VisitSaveParams submitInfo;

	/**
	 * "visitmanager" selects the planned-visit path throughout this class; any other value,
	 * including null, selects the ad hoc path.
	 */
	private String fromSource;

	/**
	 * 从拜访管理计划新建 和 从通讯录新建临时拜访都使用同一个界面
	 */
	public VisitPlanActivity() {
		super();
		requestId = UUID.randomUUID().toString();
	}

	private void initHandler() {
		resultHandler = new ActivityHandler(this);
	}

	/**
	 * Static with a weak reference, so a pending request thread does not keep a finished activity
	 * alive; replies that arrive after the activity is gone are dropped.
	 */
	static class ActivityHandler extends Handler {
		private WeakReference<VisitPlanActivity> activityRef;

		public ActivityHandler(VisitPlanActivity activity) {
			activityRef = new WeakReference<VisitPlanActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			VisitPlanActivity activity = activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
			// Only code 2, the save reply, is handled; other message codes are ignored.
			case 2:
				// 提交拜访的返回结果
				UploadInfoResponse visitSaveResponse = (UploadInfoResponse) msg.obj;
				activity.dismissProgressDialog();
				String resultMessage = visitSaveResponse.message;
				if (visitSaveResponse.isSuccess()) {
					// A successful response alone is not enough: only code "1" starts the upload
					// and closes the screen, otherwise the screen stays open and only the message
					// is shown.
					if ("1".equals(visitSaveResponse.code)) {

						UploadParams uploadParams = new UploadParams();
						uploadParams.url = visitSaveResponse.url;
						uploadParams.tenantId = visitSaveResponse.tenantId;
						uploadParams.uploadDir = visitSaveResponse.uploadDir;
						uploadParams.uploadHandler = visitSaveResponse.uploadHandler;
						// Photos are uploaded after the visit record is saved, using the upload
						// target returned by the server plus the customer id sent in submitInfo.
						uploadParams.customerId = activity.submitInfo.customerId;
						uploadParams.formId = "7226913450513300656";
						uploadParams.fieldId = "5929149632189836369";
						activity.photoPreview.setUploadParams(uploadParams);
						activity.photoPreview.startUpload();
						Intent intent = new Intent();
						// Returns the caller's "index" extra, or -1 when it was not given, so the
						// caller can tell which entry was submitted.
						intent.putExtra("index", activity.getIntent()
								.getIntExtra("index", -1));
						if (!"visitmanager".equals(activity.fromSource)) {
							/**
							 * 提交成功后要刷新离线数据的界面
							 */
							EventCenter.getInstance().notifyObservers(
									"OfflineCmSelectActivity");
							EventCenter
									.getInstance()
									.notifyObservers(
											"CMCustomerNearByActivity");
						}

						activity.saveOfflineLocation();
						activity.finishWithResult(intent);
					}
				}

				// The toast runs for every reply, success or failure; when the server sends no
				// message, a network error toast built from errorCode is shown instead.
				if (resultMessage != null && resultMessage.length() != 0)
					CustomToast.showToast(activity, resultMessage,
							Toast.LENGTH_SHORT);
				else {
					resultMessage = activity
							.getString(R.string.connect_timeout);
					CustomToast.showNetErrorToast(activity,
							visitSaveResponse.errorCode);
				}
				break;
			}
		}
	}

	/**
	 * Planned visits return result code 103 and ad hoc visits RESULT_OK; data may be null, which
	 * confirmExit passes when the user leaves without entering anything.
	 */
	void finishWithResult(Intent data) {
		if ("visitmanager".equals(fromSource)) {
			if (data != null) {
				setResult(103, data);
			} else
				setResult(103);
		} else {
			if (data != null) {
				setResult(RESULT_OK, data);
			} else
				setResult(RESULT_OK);
		}
		back();
	}

	/**
	 * Single-button tip dialog; each call replaces the previous tipDialog reference.
	 */
	private void showTipDialog(String tip) {
		tipDialog = null;
		tipDialog = new ConfirmDialog(this, getResources().getString(
				R.string.res_msg_tip), tip, ConfirmDialog.TYPE_TIP,
				new DismissButtonClickListener(this));
		tipDialog.show();
	}

	/**
	 * 加载启动Intent中的数据
	 */
	private void loadIntentData() {
		Intent i = getIntent();
		fromSource = i.getStringExtra("from");
		Bundle b = i.getExtras();
		// For planned visits, visitPlan comes from the "visitPlanInfo" extra; for ad hoc visits, a
		// new VisitInfo wraps the "customerInfo" extra. Later code calls getCustomer() without
		// null checks, so the intent must carry these extras.
		if ("visitmanager".equals(fromSource)) {
			// 从拜访管理新建
			visitPlan = (VisitInfo) b.getSerializable("visitPlanInfo");
		} else {
			// 从通讯录新建临时拜访
			visitPlan = new VisitInfo();
			visitPlan.setCustomer((CustomerInfo) i
					.getSerializableExtra("customerInfo"));
		}
	}

	private void showNoMarkDialog(String tip) {
		tipDialog = null;
		tipDialog = new ConfirmDialog(this, getResources().getString(
				R.string.res_msg_tip), tip, ConfirmDialog.TYPE_CONFIRM, new ChoiceClickListener(this));
		tipDialog.show();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		customerSelectView.setCmCustomerInfo(visitPlan.getCustomer());
		customerSelectView.setShowFlag(true);
		customerSelectView.setMustinput("1");

		// The cast assumes the "bfgl" entry is a map of strings.
		HashMap<String, String> bfglparams = (HashMap) LoginConfig
				.getInstance().getParams(this).get("bfgl");

		if (bfglparams != null) {
			maxPhoto = bfglparams.get("max_photo");
			maxWidth = bfglparams.get("max_width");
			canSelectPhoto = bfglparams.get("is_can_select_photo");
			needPhoto = bfglparams.get("is_need_photo");
			positionErrorOffset = bfglparams.get("visit_position_error");
			hasMarkCustomerOp = bfglparams.get("is_has_mark_cus_op");// 是否
																		// 有标注客户操作
		}

		if (maxPhoto != null) {
			try {

				// For example, "8" allows 8 photos, while "abc" throws and falls back to 5.
				maxPicCount = Integer.parseInt(maxPhoto);
			} catch (Exception e) {
				maxPicCount = 5;
			}
		}
		photoPreview.setMaxPic(maxPicCount);

		if (maxWidth != null) {
			try {

				// The width is applied only when it parses; otherwise the preview keeps its own
				// setting.
				int i = Integer.parseInt(maxWidth);
				photoPreview.setPwidth(i);
			} catch (Exception e) {

			}
		}

		// Only the exact value "1" enables photo selection; null or any other value disables it.
		if (canSelectPhoto != null && "1".equals(canSelectPhoto))
			photoPreview.setAllowSelect(true);
		else
			photoPreview.setAllowSelect(false);

		photoPreview.setMustinput(needPhoto);
		if ("visitmanager".equals(fromSource)) {

			centerTitleView.setText(R.string.cmlabel_plan);
			planContentView.setTitle(getString(R.string.plan_content));
			planContentView.setContent(visitPlan.visitType);
		} else {
			if (TextUtils.isEmpty(getIntent().getStringExtra("title")))
				centerTitleView.setText(R.string.cmlabel_temp);
			else
				centerTitleView.setText(getIntent().getStringExtra("title"));

		}

		// 2000 is used when the setting is null, since parseDouble throws on null, or when it is
		// not numeric.
		double posError = 2000;
		try {
			posError = Double.parseDouble(positionErrorOffset);
		} catch (Exception e) {
		}
		locationView.setErrorPositionOffset(posError);

		locationView.setShowPositonOffset(true);

		// The customer location is stored as "lat,lng". For example, "31.2,121.5" splits into two
		// parts that pass the isNumeric check and becomes the target for the offset display; any
		// other shape leaves no target.
		if (!TextUtils.isEmpty(visitPlan.getCustomer().location)) {
			String[] latLongs = visitPlan.getCustomer().location.split(",");
			if (latLongs.length == 2
					&& StringUtils.isNumeric(latLongs[0])
					&& StringUtils.isNumeric(latLongs[1])) {

				LocationInfo targeLocation = new LocationInfo();
				targeLocation.setLatitude(Double.parseDouble(latLongs[0]));
				targeLocation.setLongitude(Double.parseDouble(latLongs[1]));
				locationView.setTargetLocation(targeLocation);
			}
		}

		markView.setLabel(getString(R.string.cmlabel_summary));
		markView.setHint(getString(R.string.cmlabel_summary_hint));
		markView.setMustinput("1");

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Built in advance so that confirmExit can show it; its button handling is in
		// DeleteButtonClickListener.
		leaveDialog = new ConfirmDialog(this, "",
				getString(R.string.visit_left_ask_2), ConfirmDialog.TYPE_CONFIRM,
				new DeleteButtonClickListener(this));
		// 标题栏文字和按钮
		leftImageView = (ImageView) findViewById(R.id.visit_topbar_img_left);
		leftImageView.setOnClickListener(this);
		centerTitleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		rightTextView = (TextView) findViewById(R.id.visit_topbar_tv_right);
		rightTextView.setText(R.string.visit_str_submit);
		rightTextView.setOnClickListener(this);
		// 内容布局
		customerSelectView = (CustomerSelectView_Vertical) findViewById(R.id.customer);
		planContentView = (LabelView_vertical) findViewById(R.id.planContent);
		locationView = (LocationView_Vertical) findViewById(R.id.location);
		locationView.setShowRefresh(false);
		locationView.setShowMap(false);

		markView = (MultilineTextView_Vertical) findViewById(R.id.mark);
		photoPreview = (ImagePreview_Vertical) findViewById(R.id.visit_plan_ctv);
		photoPreview.setBottomLineStatus(false);
		photoPreview.setLabel(getResources().getString(R.string.add_photos));

		// The photo type label and the visibility of the plan content row both follow the visit
		// source.
		if ("visitmanager".equals(fromSource)) {
			photoPreview.setPhotoType(getString(R.string.cmlabel_plan));
			planContentView.setVisibility(View.VISIBLE);
			planContentView.setBottomLineStatus(false);
		} else {
			photoPreview.setPhotoType(getString(R.string.cmlabel_temp));
			planContentView.setVisibility(View.GONE);
			customerSelectView.setBottomLineStatus(false);
		}
		photoPreview.setCustomerName(visitPlan.getCustomer().name);
		photoPreview.setCmLocation(visitPlan.getCustomer().location);

	}

	/*
	 * 验证数据
	 */
	private boolean validateAndCollect() {

		// Checks run in order: summary text first, then a required photo when needPhoto is "1".
		// The first failure shows a tip and returns false without filling submitInfo.
		boolean validate = false;

		if (TextUtils.isEmpty(markView.getText())) {

			showTipDialog(getString(R.string.input_visit_desc_tip));
		} else if ("1".equals(needPhoto)
				&& photoPreview.getPhotoCount() == 0) {
			showTipDialog(getString(R.string.take_photo_tip));

		} else {

			CellInfo cell = CellLocator.getInstance().getCellInfo(this);

			// When cell info exists but cellId is negative, the cell fields are left as they were.
			if (cell != null) {

				if (cell.cellId >= 0) {
					submitInfo.cellId = "" + cell.cellId;
					submitInfo.countryCode = cell.countryCode;
					submitInfo.areaCode = "" + cell.areaCode;
					submitInfo.networkCode = cell.networkCode;
					submitInfo.radioType = cell.radioType;
				}
			} else {
				submitInfo.cellId = "";
				submitInfo.countryCode = "";
				submitInfo.areaCode = "";
				submitInfo.networkCode = "";
				submitInfo.radioType = "";
			}
			submitInfo.osVersion = "Android " + android.os.Build.VERSION.RELEASE;
			submitInfo.deviceModel = GlobalSettings.getInstance().getModel();
			submitInfo.photos = photoPreview.getPhotoData();
			// Kind "1" is a planned visit whose planId is taken from visitPlan.customerId; kind
			// "2" is ad hoc and leaves planId unset.
			if ("visitmanager".equals(fromSource)) {
				submitInfo.visitKind = "1";
				submitInfo.planId = visitPlan.customerId;
			} else {
				submitInfo.visitKind = "2";
			}
			submitInfo.status = "0";
			submitInfo.customerId = visitPlan.getCustomer().id;
			submitInfo.customerLocation = visitPlan.getCustomer().location;
			submitInfo.customerCode = visitPlan.getCustomer().code;
			submitInfo.userId = LoginConfig.getInstance().getPersonUserId(this);
			// Location fields are filled only when locationView has a fix; otherwise they keep
			// their earlier values.
			if (locationView.getLocation() != null) {

				submitInfo.hasLocation = "1";
				submitInfo.location = locationView.getLocation().getLatitude() + ","
						+ locationView.getLocation().getLongitude();
				submitInfo.address = locationView.getLocation().getAddress();

				// "#.##" keeps at most two decimals, so 123.456 becomes "123.46" and 50.0 becomes
				// "50".
				DecimalFormat df = new DecimalFormat("#.##");

				submitInfo.offset = df.format(locationView.getOffsetDistance());

				submitInfo.province = locationView.getLocation().province;
				submitInfo.city = locationView.getLocation().city;
				submitInfo.district = locationView.getLocation().district;
				submitInfo.street = locationView.getLocation().street;
				submitInfo.cityCode = locationView.getLocation().cityCode;
			}

			submitInfo.markLocation = "0";
			submitInfo.summary = markView.getText().toString();
			validate = true;

		}
		return validate;
	}

	/**
	 * Copies the current device coordinates, as "lat,lng", and the collected address into this
	 * customer's offline record, guarded by the markLocation check.
	 */
	private void saveOfflineLocation() {

		if (submitInfo.markLocation == "1") {

			String storeLatLng = String.valueOf(locationView.getLocation()
					.getLatitude())
					+ ","
					+ String.valueOf(locationView.getLocation().getLongitude());
			OfflineDataManager.getInstance(this).updateCustomerLocation(
					visitPlan.getCustomer().id,
					storeLatLng);
			OfflineDataManager.getInstance(this).updateCustomerAddress(
					visitPlan.getCustomer().id, submitInfo.address);
		}

	}

	/**
	 * 提交拜访
	 */
	final void submitVisit() {
		// The progress dialog is shown before the thread starts; the handler dismisses it when
		// message 2 arrives.
		showProgressDialog("");

		String token = LoginConfig.getInstance().getToken(this);
		VisitSaveRequest request = new VisitSaveRequest(token, submitInfo,
				requestId);
		VisitRequestThread thread = new VisitRequestThread(resultHandler,
				request);
		thread.start();

	}

	private void confirmExit() {
		// With empty or whitespace-only text and no photos, the screen closes at once with no
		// data; otherwise the user is asked to confirm leaving.
		if (TextUtils.isEmpty(markView.getText().toString().trim())
				&& photoPreview.getPhotoList().size() <= 0)
			finishWithResult(null);
		else {
			
			leaveDialog.show();

		}
	}

	/**
	 * The back key behaves the same as the top-left button.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.visit_topbar_tv_right:
			 
			if (validateAndCollect()) {
				// After validation passes, if there is a device location but no marked location
				// and "is_has_mark_cus_op" is "1", a confirm dialog naming the customer is shown
				// instead of submitting; its choices are handled by ChoiceClickListener.
				if ( locationView.getMarkLocation() == null && locationView.getLocation() != null && "1".equals(hasMarkCustomerOp)) {

					showNoMarkDialog(String.format(
							getString(R.string.cm_no_mark_ask),
							visitPlan.getCustomer().name));
				} else {
					submitVisit();
				}
			}

			break;
		case R.id.visit_topbar_img_left:
			confirmExit();
			break;
		}
	}

	/**
	 * ===================生命周期=================
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_layout_visitplan);
		// Order matters: the handler and submitInfo come first, loadIntentData must run before
		// initViews because initViews reads fromSource and visitPlan, and initData runs last
		// because it needs the bound views.
		initHandler();
		submitInfo = new VisitSaveParams();
		loadIntentData();
		initViews();

		initData();

	}

}
