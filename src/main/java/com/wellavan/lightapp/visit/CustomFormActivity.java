/*
 * Shows a form whose fields are defined by the server, builds one input view per field from a
 * one-character type code, fills it from locally cached values, a saved submit draft or server
 * data, then validates and submits the entries. onCreate reads the intent extras and derives
 * cacheId. It then either loads a locally stored form definition or calls requestFormDetail, with
 * handler passed to each VisitRequestThread. loadFormData parses the definition into formGroups
 * and then either renders it directly or goes through checkCacheAndLoad and fillCachedValues,
 * which write prior answers into the FormField objects and into cachedValues before renderForm
 * lays the groups out. submitForm walks the rendered view tree to build flat "fd.master.*" and
 * "fd.sub['code']" keys, and uploadSubmitData and saveDraftCache persist that same map to files
 * and database rows. cachedValues, subFormKeys and subFormCounts are shared between the loading
 * and rendering steps and must be filled before renderForm runs.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.path.AppPaths;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadH5FileService;
import com.welmerex.upload.UpLoadService;
import com.welmerex.upload.submit.UploadTaskSubmitter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheInfo;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitCache;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.FormFieldUtils;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.AttachPreviewView_vertical;
import com.wellavan.lightapp.kehu.view.AttachUploadView_vertical;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CheckboxTextView_vertical;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.kehu.view.NumberTextView_vertical;
import com.wellavan.lightapp.kehu.view.RadioTextView_vertical;
import com.wellavan.lightapp.kehu.view.ScanCodeView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.ChildFormSelectView_Vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewHasClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.MultSelectViewNew_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ProductSelectView_vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.visit.model.FormField;
import com.wellavan.lightapp.visit.model.VisitAttrInfo;
import com.wellavan.lightapp.visit.model.VisitFormGroup;
import com.wellavan.lightapp.visit.model.VisitSection;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.FormConfigRequest;
import com.wellavan.lightapp.visit.api.FormDataRequest;
import com.wellavan.lightapp.visit.api.SaveUserDefinedDataRequest;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFormActivity extends WqBaseActivity implements
		View.OnClickListener {

	private String funcName;
	String funcId;
	String customerId;
	private String customerName;
	private String customerCode;
	private String cmLocation;
	String menuId;
	private String recordId;
	private String visitId;
	private LinearLayout contentLayout;
	private Handler handler;
	private ImageView rightButton;
	private TextView titleView;
	private ListView copyListView;
	private String cacheDir;
	/**
	 * Built in onCreate as visitId, an underscore, then the activity, asset or template id (first
	 * non-empty one) and funcId; every editable view receives it so cached field values can be
	 * grouped per visit and form.
	 */
	String cacheId;
	/**
	 * Per sub-form group code, the row title TextViews that renderForm appends, one per rendered
	 * row, in row order.
	 */
	HashMap<String, ArrayList<TextView>> textViewsByFunc = new HashMap<String, ArrayList<TextView>>();
	/**
	 * Per sub-form group code, the row delete icons that renderForm appends in the same order as
	 * textViewsByFunc; each icon's tag is its row key.
	 */
	HashMap<String, ArrayList<ImageView>> imageViewsByFunc = new HashMap<String, ArrayList<ImageView>>();
	/**
	 * Holds only the single-line text, multiline text, number and scan-code views created by
	 * createEditableView; exitForm scans this list to save changed values.
	 */
	ArrayList<View> viewList = new ArrayList<View>(0);
	/**
	 * Replaced on every submitForm call with the image fields found while collecting values;
	 * uploadSubmitData and saveDraftCache read it afterwards.
	 */
	ArrayList<ImagePreview_Vertical> imagePreviews = new ArrayList<ImagePreview_Vertical>(
			0);
	/**
	 * Replaced on every submitForm call with the attachment fields found while collecting values;
	 * uploadSubmitData enqueues their files.
	 */
	ArrayList<AttachUploadView_vertical> attachUploads = new ArrayList<AttachUploadView_vertical>(
			0);

	/**
	 * Keyed by a plain field code, or by "code|groupCode_index" for sub-form rows; getCode holds
	 * the stored value and getValue the display text, and createEditableView and createSelectView
	 * prefer an entry here over the server value.
	 */
	HashMap<String, VisitAttrInfo> cachedValues = new HashMap<String, VisitAttrInfo>();
	/**
	 * Per sub-form group code; fillCachedValues stores the row count plus one, and renderForm
	 * defaults it to 1 when absent.
	 */
	HashMap<String, Integer> subFormCounts = new HashMap<String, Integer>();
	/**
	 * Per sub-form group code, the ordered row keys such as "sub1_0", "sub1_1"; renderForm creates
	 * one editable row per key.
	 */
	HashMap<String, ArrayList<String>> subFormKeys = new HashMap<String, ArrayList<String>>();
	/**
	 * Holds the text of the latest saved submit draft read by checkCacheAndLoad, which
	 * fillCachedValues parses as a flat JSON object.
	 */
	String formulaResult = "";
	/**
	 * Set by image fields that carry an uploadDir attribute, so the last such field rendered
	 * decides the value passed to uploads in uploadSubmitData.
	 */
	String uploadDir = "";
	/**
	 * Set by attachment fields with an uploadDir attribute and used as the prefix when
	 * uploadSubmitData enqueues attachment files.
	 */
	String uploadPrefix = "";
	ArrayList<VisitFormGroup> formGroups;
	/**
	 * True only when the "functionisOnce" extra equals "1"; together with executed it switches
	 * loading to saved answers and makes submits include cleared keys.
	 */
	boolean functionOnce = false;
	private boolean finishLeave = false;
	private boolean functionCopy = false;
	/**
	 * True only when the "executed" extra equals "1".
	 */
	boolean executed = false;
	/**
	 * One random token per activity instance; every submit from this screen sends the same value
	 * as "fd.token".
	 */
	private String submitToken = UUID.randomUUID().toString();

	private HashMap<String, String> submitValues;
	/**
	 * Suffix that pairs a stored value key with its display-text key, for example "fd.master.emp"
	 * and "fd.master.emp_name".
	 */
	private String nameSuffix = "_name";
	RelativeLayout submitLayout;
	View topLine;
	PopupWindow copyPopup;
	TextView submitButton;
	WebView formulaWebView;
	private String activityId;
	private String activityName;
	private String assetId;
	private String assetCode;
	private String templateId;
	ConfirmDialog tipDialog;
	ConfirmDialog hintDialog;
	boolean isPromotion = false;
	/**
	 * Set by createEditableView as soon as any created view's field has specialFlag "1"; it is
	 * never reset here.
	 */
	boolean hasSpecialFlag = false;
	boolean isAssetInspect = false;
	boolean isTerminal = false;
	NoNetView noNetView;
	/**
	 * Number fields that carry a formula, inserted through FormFieldUtils.insertSorted by field
	 * code.
	 */
	ArrayList<View> fxViews = new ArrayList<View>(0);
	/**
	 * Fields with an equationCode, grouped by FormFieldUtils.insertIntoGroup; select fields join
	 * only when they also have options.
	 */
	ArrayList<CMCustomView> cmViews = new ArrayList<CMCustomView>(0);

	@Override
	public void onBackPressed() {
		// Leaving through back goes through exitForm(false), so changed values in viewList are
		// cached before the activity finishes.
		this.exitForm(false);
	}

	@Override
	public void onClick(View v) {
		// One listener serves reload, back, submit and the top-right button, told apart by view
		// id.
		switch (v.getId()) {
		case R.id.id_newkaoqin_tv_reloaddata:
			// Reload hides the no-network view and asks the server for the form definition again.
			noNetView.setVisibility(View.GONE);
			this.requestFormDetail();
			break;
		case R.id.visit_topbar_img_left:
			exitForm(false);
			break;
		case R.id.visit_id_customform_submit:
			submitForm();
			break;
		case R.id.visit_topbar_img_right:
			// The copy menu currently offers a single entry, copying the last record.
			ArrayList<String> items = new ArrayList<String>();
			items.add(getString(R.string.copy_last_record));
			this.showCopyPopup(v, items);
			break;
		default:
			break;
		}
	}

	/**
	 * Exposed to the formula page as "formulaObject" in initViews; the page calls
	 * javaToFormulaResult with a field index and its computed result.
	 */
	class FormulaBridge {
		@JavascriptInterface
		public void javaToFormulaResult(int index, String result) {
			// JavaScript interface methods run off the UI thread, so the index and result travel
			// in a Message tagged 123 to handler instead of touching views here.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			bundle.putString("result", result);
			msg.setData(bundle);
			msg.what = 123;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Maps a field's one-character type to a view, returning null for an empty type, a type longer
	 * than one character, an unknown type, or a select field without items. Most branches set code
	 * and cacheId and then take the value from cachedValues when an entry exists, otherwise from
	 * formField.value. Every branch except location ends in the shared tail after the switch,
	 * which applies the description, label, required flag and edit state.
	 */
	private View createEditableView(FormField formField) {
		CMCustomView view = null;
		if (TextUtils.isEmpty(formField.type)) {
			return null;
		} else {
			char[] chars = formField.type.toCharArray();
			// Because longer types are rejected here, the loop below runs at most once.
			if (chars.length > 1) {
				return null;
			}
			// Stays -1 for an empty label; attachment and scan-code fields switch to a vertical
			// layout only when the label is longer than 5 characters.
			int labelLen = -1;
			String label = formField.label;
			if (!TextUtils.isEmpty(label)) {
				labelLen = label.length();
			}
			for (char c : chars) {
				switch (c) {
				case '1':// 字符串
					view = new SingleTextView_vertical(this, null);
					if ("1".equals(formField.inputTypeFlag)) {
						((SingleTextView_vertical) view)
								.setInputType(InputType.TYPE_CLASS_NUMBER
										| InputType.TYPE_NUMBER_FLAG_SIGNED
										| InputType.TYPE_NUMBER_FLAG_DECIMAL);
					}
					view.setMaxlen(String.valueOf(100));
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					// When a cache entry exists but its code is empty, the view stays blank;
					// formField.value is used only when there is no entry at all.
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
					}
					viewList.add(view);
					break;
				case '2':// 文本框
					view = new MultilineTextView_Vertical(this, null);
					view.setMaxlen(String.valueOf(4000));
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
					}
					viewList.add(view);
					break;
				case '3':// 单选框
					// Types '3' and '5' both build single-choice views, and '4' builds a
					// multi-choice view; a null result from createSelectView skips setup and
					// reaches the final return null.
					view = createSelectView(formField, true);
					if (view != null) {
						view.setCode(formField.code);
						view.setCacheId(cacheId);
						// The view joins an equation group only if the field has both an
						// equationCode and a non-empty optionMap.
						if (!TextUtils.isEmpty(formField.equationCode)
								&& !formField.optionMap.isEmpty()) {
							view.setEquationCode(formField.equationCode);
							FormFieldUtils
									.insertIntoGroup(
											cmViews,
											view,
											formField.code);
						}
					}
					break;
				case '4':// 多选框
					view = createSelectView(formField, false);
					if (view != null) {
						view.setCode(formField.code);
						view.setCacheId(cacheId);
						if (!TextUtils.isEmpty(formField.equationCode)
								&& !formField.optionMap.isEmpty()) {
							view.setEquationCode(formField.equationCode);
							FormFieldUtils
									.insertIntoGroup(
											cmViews,
											view,
											formField.code);
						}
					}
					break;
				case '5':
					view = createSelectView(formField, true);
					if (view != null) {
						view.setCode(formField.code);
						view.setCacheId(cacheId);
						if (!TextUtils.isEmpty(formField.equationCode)
								&& !formField.optionMap.isEmpty()) {
							view.setEquationCode(formField.equationCode);
							FormFieldUtils
									.insertIntoGroup(
											cmViews,
											view,
											formField.code);
						}
					}
					break;
				case '6':// 日期 (年月日)
					// setType(0) selects a date-only picker; '7' uses 1 for hours and minutes and
					// 'J' uses 2 for date and time.
					view = new DateViewHasClear_vertical(this, null);
					((DateViewHasClear_vertical) view).setType(0);
					((DateViewHasClear_vertical) view)
							.setHintText(getString(R.string.pleaseSelect));
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
					} else if ("1".equals(formField.editFlag)
							|| "$date".equals(formField.dynamicTag)) {
						Calendar calender = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						view.setValue(sdf.format(calender.getTime()));
					}
					((BaseDateView_vertical) view)
							.setOnDateTimePickerBtnOnClickListener(new FormDatePickListener(
									this));
					break;
				case '7':// 日期 (时分)
					view = new DateViewHasClear_vertical(this, null);
					((DateViewHasClear_vertical) view).setType(1);
					((DateViewHasClear_vertical) view)
							.setHintText(getString(R.string.pleaseSelect));
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
					} else if ("1".equals(formField.editFlag)
							|| "$time".equals(formField.dynamicTag)) {
						Calendar calender = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						view.setValue(sdf.format(calender.getTime()));
					}
					((BaseDateView_vertical) view)
							.setOnDateTimePickerBtnOnClickListener(new FormTimePickListener(
									this));
					break;
				case '8':// 图片
					view = new ImagePreview_Vertical(this, null);
					view.setCode(formField.code);
					if (!TextUtils.isEmpty(this.customerName)) {
						if (!TextUtils.isEmpty(this.customerCode)) {
							((ImagePreview_Vertical) view).setCustomerName(String
									.format("%s %s", customerName, customerCode));
						} else {
							((ImagePreview_Vertical) view)
									.setCustomerName(customerName);
						}
					}
					if (!TextUtils.isEmpty(cmLocation)) {
						((ImagePreview_Vertical) view).setCmLocation(cmLocation);
					}
					// A maxsize or pwidth attribute that does not parse as an integer falls back
					// to 1024.
					if (formField.attributes.containsKey("maxsize")) {
						((ImagePreview_Vertical) view).setMaxPic(StringUtils
								.parseIntOrDefault(
										formField.attributes.get("maxsize"),
										1024));
					}
					if (formField.attributes.containsKey("pwidth")) {
						((ImagePreview_Vertical) view).setPwidth(StringUtils
								.parseIntOrDefault(
										formField.attributes.get("pwidth"),
										1024));
					}
					// Album selection is allowed only when the attribute equals "1"; any other
					// present value disables it, while an absent key leaves the view's default.
					if (formField.attributes.containsKey("is_chooses_from_album")) {
						((ImagePreview_Vertical) view)
								.setAllowSelect("1".equals(formField.attributes
										.get("is_chooses_from_album")));
					}
					// The watermark mode is set only when the attribute is present: "1" enables
					// it, anything else disables it.
					if (formField.attributes.containsKey("isAddWaterMark")) {
						String isAdd = formField.attributes
								.get("isAddWaterMark");
						((ImagePreview_Vertical) view)
								.setWaterMarkModeByMenu("1"
										.equals(isAdd) ? ImagePreview_Vertical.WaterMarkMode.ENABLE
										: ImagePreview_Vertical.WaterMarkMode.DISABLE);
					}
					// The last path segment of uploadDir is replaced with the yyyyMM month of the
					// login time. For example "a/b/c/" becomes "a/b/" plus that month and "/",
					// while a single-segment value such as "a" is left as it is.
					if (formField.attributes.containsKey("uploadDir")) {
						uploadDir = formField.attributes.get("uploadDir");
						// 替换uploadDir中的年月并且根据登陆时的服务器返回的时间，不用本地系统时间
						{
							String timeStr = uploadDir;
							if (uploadDir.endsWith("/")) {
								timeStr = uploadDir.substring(0,
										uploadDir.length() - 1);
							}
							ArrayList<String> split = new ArrayList<String>();
							StringUtils.splitToList(timeStr, '/', split);
							if (split.size() >= 2) {
								StringBuffer sb = new StringBuffer("");
								for (int i = 0; i < split.size() - 1; i++) {
									sb.append(split.get(i)).append("/");
								}

								// 登陆时间
								String sLoginDate = LoginConfig.getInstance()
										.getLoginDatetime(CustomFormActivity.this);
								// If the stored login time is missing or not a number, the
								// device's current time decides the month instead.
								long lLoginDate = StringUtils
										.parseLongOrDefault(sLoginDate, System.currentTimeMillis());
								uploadDir = sb.append(
										new SimpleDateFormat("yyyyMM")
												.format(new Date(lLoginDate)))
										.append("/").toString();
							}
						}
						((ImagePreview_Vertical) view)
								.setCusFormPrefix(uploadDir);
					}
					// The photo type label is the promotion label plus the activity name, the
					// asset label plus the asset code, or otherwise the title shown in the top
					// bar.
					if (isPromotion) {
						((ImagePreview_Vertical) view).setPhotoType(String
								.format("%s %s", mContext
										.getString(R.string.promotion_str_cuxiaoup), activityName));
					} else if (isAssetInspect) {
						((ImagePreview_Vertical) view).setPhotoType(String
								.format("%s %s", mContext
										.getString(R.string.asset_str_code), assetCode));
					} else {
						((ImagePreview_Vertical) view)
								.setPhotoType(titleView.getText()
										.toString());
					}
					((ImagePreview_Vertical) view)
							.setDispathTouchEventListener(new ImagePreviewTouchListener(
									this));
					view.setCacheId(cacheId);
					// A cache entry marked checked holds comma-separated image URLs and goes
					// through loadImagePreview; an unchecked entry passes its code and display
					// text to setCusFormPhoto.
					if (cachedValues.get(formField.code) != null) {
						boolean isVisitCacheAttr = cachedValues
								.get(formField.code).isChecked();
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						String cacheDispValue = cachedValues.get(formField.code)
								.getValue();
						if (isVisitCacheAttr) {
							loadImagePreview((ImagePreview_Vertical) view,
									cacheValue);
						} else {
							if (cacheValue != null && cacheValue.length() > 0) {
								((ImagePreview_Vertical) view)
										.setCusFormPhoto(cacheValue,
												cacheDispValue);
							}
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						loadImagePreview((ImagePreview_Vertical) view,
								formField.value);
					}
					break;
				case '9':// 定位
					// Location views are returned here directly, so they skip the shared tail: no
					// description, special flag or edit state is applied, and setEdit(false) is
					// fixed above.
					LocationView_Vertical lv = new LocationView_Vertical(this);
					lv.setCode(formField.code);
					lv.setLabel(formField.label);
					lv.setIsMust(formField.mustInput);
					lv.setEdit(false);
					lv.setShowClear("0".equals(formField.editFlag));
					// A hideFlag of "0" hides the location field; every other value shows it.
					lv.setVisibility("0".equals(formField.hideFlag) ? View.GONE
							: View.VISIBLE);
					return lv;
				case 'A':// 人员
					view = new EmployeeSelectView_Vertical(this, null);
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					// aclType "0" lets the picker use all employees; any other value, including
					// null, limits it to the user's own scope.
					if ("0".equals(formField.aclType)) {
						((EmployeeSelectView_Vertical) view)
								.setAclType(OfflineDataManager2.SyncScope.ALL);
					} else {
						((EmployeeSelectView_Vertical) view)
								.setAclType(OfflineDataManager2.SyncScope.SELF);
					}
					((EmployeeSelectView_Vertical) view)
							.setHint(getString(R.string.select_emp));
					// Picker fields restore both the stored code and the display text, each only
					// when non-empty.
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
						cacheValue = cachedValues.get(formField.code)
								.getValue();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setDisplayValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
						if (!TextUtils.isEmpty(formField.displayValue)) {
							view.setDisplayValue(formField.displayValue);
						}
					}
					break;
				case 'B':// 客户
					view = new CustomerSelectView_Vertical(this, null);
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
						cacheValue = cachedValues.get(formField.code)
								.getValue();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setDisplayValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
						if (!TextUtils.isEmpty(formField.displayValue)) {
							view.setDisplayValue(formField.displayValue);
						}
					}
					break;
				case 'E':// 商品
					view = new ProductSelectView_vertical(this, null);
					((ProductSelectView_vertical) view)
							.setHint(getString(R.string.please_select_pd));
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
						cacheValue = cachedValues.get(formField.code)
								.getValue();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setDisplayValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
						if (!TextUtils.isEmpty(formField.displayValue)) {
							view.setDisplayValue(formField.displayValue);
						}
					}
					break;
				case 'G':// 数字
					view = new NumberTextView_vertical(this, null);
					view.setMaxlen(String.valueOf(20));
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					// pointLength 0 restricts input to integers, a positive value limits decimal
					// places, and a missing or non-numeric value (parsed as -1) keeps the default
					// input.
					int point = StringUtils.parseIntOrDefault(formField.pointLength, -1);
					if(point == 0){
						((NumberTextView_vertical)view).setInputType(InputType.TYPE_CLASS_NUMBER);
					}else if (point > 0) {
						((NumberTextView_vertical) view)
								.setPointLength(point);
					}
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
					}
					viewList.add(view);
					// A number field with an equationCode reports input completion to
					// NumberFieldChangeListener and joins its equation group in cmViews.
					if (!TextUtils.isEmpty(formField.equationCode)) {
						view.setEquationCode(formField.equationCode);
						((NumberTextView_vertical) view)
								.setTextInputEndListener(new NumberFieldChangeListener(
										this));
						FormFieldUtils.insertIntoGroup(cmViews, view,
								formField.code);

						if (!TextUtils.isEmpty(formField.equationFx)) {
							// Setting editFlag to "1" makes the shared tail call setEdit(false),
							// so a formula result can only be viewed; the change is written into
							// the FormField and persists for later renders.
							formField.editFlag = "1";// 当数字类型设置了公式的计算，计算结果只能看
							view.setEquationFx(formField.equationFx);
							FormFieldUtils.insertSorted(fxViews, view,
									formField.code);
						}

					}

					break;
				case 'H':// 附件
					view = new AttachUploadView_vertical(this, null);
					// For example, a six-character label gives labelLen 6 and the vertical layout,
					// while an empty label gives -1 and the horizontal one.
					if (labelLen > 5){
						((AttachUploadView_vertical)view).setVerShow(true);
					}else{
						((AttachUploadView_vertical)view).setVerShow(false);
					}
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					if (formField.attributes.containsKey("uploadDir")) {
						String sTempPrefix = formField.attributes.get("uploadDir");
						String sLoginDate = LoginConfig.getInstance().getLoginDatetime(CustomFormActivity.this);
						long lLoginDate = StringUtils.parseLongOrDefault(
								sLoginDate, System.currentTimeMillis());
						// Unlike the image path, the month is appended directly with no slash, so
						// "files/" plus the yyyyMM month becomes the prefix.
						uploadPrefix = sTempPrefix
								+ new SimpleDateFormat("yyyyMM")
										.format(new Date(lLoginDate));
						((AttachUploadView_vertical) view)
								.setCusFormPrefix(uploadPrefix);
					}
					// Attachments are restored only from the cache and only when both the code and
					// the display text are non-empty; formField.value is not used here.
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						String cacheDispValue = cachedValues.get(formField.code)
								.getValue();
						if (!TextUtils.isEmpty(cacheValue)
								&& !TextUtils.isEmpty(cacheDispValue)) {
							((AttachUploadView_vertical) view)
									.setCusFormValue(cacheValue, cacheDispValue);
						}
					}
					break;
				case 'I':// 扫码
					view = new ScanCodeView_vertical(this, null);
					if(labelLen > 5){
						((ScanCodeView_vertical)view).setVerShow(true);
					}else{
						((ScanCodeView_vertical)view).setVerShow(false);
					}
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
					}
					// During asset inspection the scan field receives the asset code from the
					// intent.
					if (isAssetInspect) {
						((ScanCodeView_vertical) view)
								.setAssetCode(assetCode);
					}
					viewList.add(view);
					break;
				case 'J':// 日期 (年月日时分)
					view = new DateViewHasClear_vertical(this, null);
					((DateViewHasClear_vertical) view).setType(2);
					((DateViewHasClear_vertical) view)
							.setHintText(getString(R.string.pleaseSelect));
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
					} else if ("1".equals(formField.editFlag)
							|| "$datetime".equals(formField.dynamicTag)) {
						Calendar calender = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						view.setValue(sdf.format(calender.getTime()));
					}
					((BaseDateView_vertical) view)
							.setOnDateTimePickerBtnOnClickListener(new FormDateTimePickListener(
									this));
					break;
				case 'K':// 子表
					// The sub-table picker is bound to the referenced function and restores value
					// and display text like the other picker types.
					view = new ChildFormSelectView_Vertical(this, null);
					view.setCode(formField.code);
					view.setCacheId(cacheId);
					((ChildFormSelectView_Vertical) view)
							.setRefFunction(formField.refFunction);
					if (cachedValues.get(formField.code) != null) {
						String cacheValue = cachedValues.get(formField.code)
								.getCode();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setValue(cacheValue);
						}
						cacheValue = cachedValues.get(formField.code)
								.getValue();
						if (cacheValue != null && cacheValue.length() > 0) {
							view.setDisplayValue(cacheValue);
						}
					} else if (!TextUtils.isEmpty(formField.value)) {
						view.setValue(formField.value);
						if (!TextUtils.isEmpty(formField.displayValue)) {
							view.setDisplayValue(formField.displayValue);
						}
					}
					break;
				default:
					return null;
				}
				// Shared tail for every type that reached here with a view.
				if (view != null) {
					if("1".equals(formField.specialFlag)){
						hasSpecialFlag = true;
					}
					
					if(!TextUtils.isEmpty(formField.descriptionText) || !TextUtils.isEmpty(formField.descriptionTip)) {
						view.setDescriptionVisible(true);
						// Sub-form codes look like "code|groupCode_index". Only the part before '|'
						// is used to build the description reference.
						String code = formField.code.contains("|") ? formField.code.substring(0, formField.code.indexOf("|")) : formField.code;
						// The description reference is the base URL, the view's separator and the
						// field code without any row suffix.
						view.setDescription(String.format("%s" + view.descSeparator + "%s", GlobalSettings.getBaseUrl(), code));
					}
					
					view.setLabel(formField.label);
					view.setMustinput(formField.mustInput);
					// In a once-only form opened with isFinishLeave, an image field with no images
					// becomes view-only, and it is dropped entirely when it also has no value; any
					// other view is editable only when editFlag is "0".
					if (view instanceof ImagePreview_Vertical && this.finishLeave && !((ImagePreview_Vertical) view).hasImages() && this.functionOnce) {
						((ImagePreview_Vertical) view).setType(1);
						if (TextUtils.isEmpty(view.getValue()))
						{
							return null;
						}
					}
					else {
						view.setEdit("0".equals(formField.editFlag));
					}
					return view;
				}
			}
		}
		return null;
	}

	/**
	 * Splits selectItems on '#' and works out the selected values from the cache entry or, without
	 * one, from formField.value. Fewer than 7 options give inline radio or checkbox views; 7 or
	 * more give drop-down selectors. For example "A#B#C" has 3 items and yields a radio group when
	 * isSingle is true.
	 */
	private CMCustomView createSelectView(FormField formField, boolean isSingle) {
		if (formField == null || TextUtils.isEmpty(formField.selectItems)) {
			return null;
		}
		CMCustomView view = null;
		List<SelectableItem> keys = new ArrayList<SelectableItem>();
		List<SelectableItem> values = new ArrayList<SelectableItem>();
		String cacheValue = "";
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> selected = new ArrayList<String>();
		StringUtils.splitBySeparator(formField.selectItems, "#", items);
		// An existing cache entry wins even when its code is empty, leaving cacheValue "" and
		// nothing selected.
		if (cachedValues.get(formField.code) != null) {
			cacheValue = cachedValues.get(formField.code).getCode();
			if (cacheValue != null && cacheValue.length() > 0) {
				StringUtils.splitBySeparator(cacheValue, "#", selected);
			}
		} else if (!TextUtils.isEmpty(formField.value)) {
			cacheValue = formField.value;
			StringUtils.splitBySeparator(formField.value, "#", selected);
		}
		if (items.size() < 7) {
			if (isSingle) {
				view = new RadioTextView_vertical(mContext, null);
				if (!StringUtils.isBlank(cacheValue)) {
					((RadioTextView_vertical) view)
							.setValue(cacheValue);
				}
				((RadioTextView_vertical) view)
						.setOptionMap(formField.optionMap);
				((RadioTextView_vertical) view)
						.setSelectEndListener(new RadioFormRefreshListener(this));
				((RadioTextView_vertical) view)
						.setSelectItem(formField.selectItems);
			} else {
				view = new CheckboxTextView_vertical(mContext, null);
				if (!StringUtils.isBlank(cacheValue)) {
					((CheckboxTextView_vertical) view)
							.setValue(cacheValue);
				}
				((CheckboxTextView_vertical) view)
						.setOptionMap(formField.optionMap);
				((CheckboxTextView_vertical) view)
						.setSelectEndListener(new CheckboxFormRefreshListener(this));
				((CheckboxTextView_vertical) view)
						.setSelectItem(formField.selectItems);
			}
		} else {
			// Each option becomes a SelectableItem keyed by field code plus index, for example
			// "color0" to "color7" for eight options; options whose title equals a selected value
			// go into keys.
			for (int i = 0; items != null && i < items.size(); i++) {
				String str = items.get(i);
				SelectableItem item = new SelectableItem();
				item.title = str;
				item.key = formField.code + i;
				values.add(item);
				for (String str1 : selected) {
					if (str.equals(str1)) {
						keys.add(item);
					}
				}
			}
			if (isSingle) {
				view = new SingleSelectViewNew_vertical(mContext,
						null, true);
				((SingleSelectViewNew_vertical) view)
						.setOptionMap(formField.optionMap);
				((SingleSelectViewNew_vertical) view)
						.setSelectEndListener(new SingleSelectFormRefreshListener(this));
				((SingleSelectViewNew_vertical) view).setValueItems(values);
				((SingleSelectViewNew_vertical) view).setSeparate("#");
				((SingleSelectViewNew_vertical) view).setShowClear(true);
				if (keys.size() > 0) {
					((SingleSelectViewNew_vertical) view)
							.setSelectedItems(keys);
				}
			} else {
				view = new MultSelectViewNew_vertical(mContext, null,
						true);
				((MultSelectViewNew_vertical) view)
						.setOptionMap(formField.optionMap);
				((MultSelectViewNew_vertical) view)
						.setSelectEndListener(new MultiSelectFormRefreshListener(this));
				((MultSelectViewNew_vertical) view).setSeparate("#");
				((MultSelectViewNew_vertical) view).setValueItems(values);
				((MultSelectViewNew_vertical) view).setShowClear(true);
				if (keys.size() > 0) {
					((MultSelectViewNew_vertical) view)
							.setSelectedItems(keys);
				}
			}
		}
		return view;
	}

	/**
	 * Extras must be read before initTopBar and initViews, which use funcName, isPromotion and
	 * activityName. The handler must exist before any request starts. The last block decides
	 * between the locally stored definition and a server request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_custom_form_layout);
		Intent intent = this.getIntent();
		this.funcName = intent.getStringExtra("funcname");
		this.funcId = intent.getStringExtra("funcid");
		this.customerId = intent.getStringExtra("cmId");
		this.customerName = intent.getStringExtra("cmName");
		this.customerCode = intent.getStringExtra("cmCode");
		this.cmLocation = intent.getStringExtra("cmLocation");
		this.menuId = intent.getStringExtra("menuid");
		this.recordId = intent.getStringExtra("id");
		this.visitId = intent.getStringExtra("visitid");
		// Only the string "1" turns these flags on; a missing extra or any other value leaves them
		// false.
		String func = intent.getStringExtra("functionisOnce");
		if (func != null && "1".equals(func)) {
			functionOnce = true;
		} else {
			functionOnce = false;
		}
		this.finishLeave = intent.getBooleanExtra("isFinishLeave", false);
		func = intent.getStringExtra("functionisCopy");
		if (func != null && "1".equals(func)) {
			this.functionCopy = true;
		} else {
			functionCopy = false;
		}
		func = intent.getStringExtra("executed");
		if (func != null && "1".equals(func)) {
			executed = true;
		} else {
			executed = false;
		}

		isPromotion = intent.getBooleanExtra("iscuxiao", false);
		activityId = intent.getStringExtra("activityid");
		activityName = intent.getStringExtra("activityname");
		isAssetInspect = intent.getBooleanExtra("isxunjian", false);
		assetId = intent.getStringExtra("assetid");
		assetCode = intent.getStringExtra("assetcode");
		isTerminal = intent.getBooleanExtra("isterminal", false);
		templateId = intent.getStringExtra("templateid");
		// Example: visitId "v1", activityId "a9" and funcId "f3" give "v1_a9f3"; with no activity,
		// asset or template id the result is "v1_f3". The activity id takes priority over the
		// asset id, and the asset id over the template id.
		if (!TextUtils.isEmpty(activityId)) {
			cacheId = String.format("%s_%s%s", visitId, activityId, funcId);
		} else if (!TextUtils.isEmpty(assetId)) {
			cacheId = String.format("%s_%s%s", visitId, assetId, funcId);
		}else if (!TextUtils.isEmpty(templateId)) {
			cacheId = String.format("%s_%s%s", visitId, templateId, funcId);
		} else {
			cacheId = String.format("%s_%s", visitId, funcId);
		}
		// For a once-only form that was already executed, SeniorVisitCacheManager is called with
		// cacheId and the current day of the year (1 to 366) before anything is loaded.
		if (this.functionOnce && executed) {
			String date = String.valueOf(Calendar.getInstance().get(
					Calendar.DAY_OF_YEAR));
			SeniorVisitCacheManager.getInstance(this)
					.deleteByCacheIdOrDateNotEq(cacheId, date);
		}

		this.initTopBar();
		this.initViews();
		this.initHandler();

		// The form directory is created if needed, because the index files and the submitdata and
		// submitcache subfolders live under it.
		this.cacheDir = AppPaths.PathConstants.customFormDir;
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Four index files map funcId to a stored definition id and are merged into dataMap, with
		// later files overwriting equal keys. A missing file or bad JSON skips that file, and a
		// non-string value stops reading the rest of that file.
		String mapData = FileUtil.readTextFile(cacheDir + "fc_data", this);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(mapData);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = String.valueOf(iterator.next());
				String value = (String) json.get(key);
				dataMap.put(key, value);
			}
		} catch (Exception e) {
			// a missing or unreadable index file is ignored
		}
		mapData = FileUtil.readTextFile(cacheDir + "cuxiao_fc_data", this);
		try {
			JSONObject json = new JSONObject(mapData);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = String.valueOf(iterator.next());
				String value = (String) json.get(key);
				dataMap.put(key, value);
			}
		} catch (Exception e) {
			// a missing or unreadable index file is ignored
		}
		mapData = FileUtil.readTextFile(cacheDir + "assetinspect_fc_data", this);
		try {
			JSONObject json = new JSONObject(mapData);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = String.valueOf(iterator.next());
				String value = (String) json.get(key);
				dataMap.put(key, value);
			}
		} catch (Exception e) {
			// a missing or unreadable index file is ignored
		}
		mapData = FileUtil.readTextFile(cacheDir + "terminalcheck_fc_data", this);
		try {
			JSONObject json = new JSONObject(mapData);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = String.valueOf(iterator.next());
				String value = (String) json.get(key);
				dataMap.put(key, value);
			}
		} catch (Exception e) {
			// a missing or unreadable index file is ignored
		}
		// The stored definition is used only when an id exists for this funcId and no record id
		// was passed in, meaning a new entry rather than an existing record.
		String id = dataMap.get(funcId);
		if (!TextUtils.isEmpty(id) && TextUtils.isEmpty(recordId)) {
			String filePath = cacheDir + funcId + id;
			// Plain files that FormFileFilter accepts for this id are deleted before the
			// definition file is checked.
			File[] files = dir.listFiles(new FormFileFilter(this, id));
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile())
					files[i].delete();
			}
			if (new File(filePath).exists()) {
				List<SeniorVisitCacheInfo> cacheInfos = SeniorVisitCacheManager
						.getInstance(this).queryByCacheId(cacheId);
				// Each cached row becomes a VisitAttrInfo, and rows belonging to sub-forms also
				// record their row keys in subFormKeys, without duplicates.
				if (cacheInfos != null && cacheInfos.size() > 0) {
					for (SeniorVisitCacheInfo info : cacheInfos) {
						VisitAttrInfo attrInfo = new VisitAttrInfo(
								info.getCode(), info.getValue(),
								info.getDisplayValue());
						// Cache lines of the form "groupCode_index" belong to sub-form rows. Their
						// attribute name becomes "code|groupCode_index", and the row key is recorded
						// under its group code.
						if (!TextUtils.isEmpty(info.getLine())
								&& info.getLine().contains("_")) {
							attrInfo.setName(info.getCode() + "|"
									+ info.getLine());
							String keyStr = info.getLine().substring(0,
									info.getLine().indexOf('_'));
							ArrayList<String> keys = subFormKeys.get(keyStr);
							if (keys == null) {
								keys = new ArrayList<String>();
								subFormKeys.put(keyStr, keys);
							}
							if (!keys.contains(info.getLine())) {
								keys.add(info.getLine());
							}
						}
						// Entries with an empty name are dropped, so cachedValues never has an
						// empty key.
						if (!TextUtils.isEmpty(attrInfo.getName())){
							cachedValues.put(attrInfo.getName(), attrInfo);
						}
					}
				}
				// With no cached values the stored definition is rendered at once; otherwise a
				// two-button dialog, given filePath, asks how to continue.
				if (cachedValues.isEmpty()) {
					this.loadFormData(filePath);
				} else {
					this.tipDialog = new ConfirmDialog(
							this,
							getString(R.string.res_msg_tip),
							getString(R.string.cus_form_init_tip),
							ConfirmDialog.TYPE_DOUBLE,
							new FormDialogButtonListener(this, filePath));
					this.tipDialog.show();
				}
			} else {
				// The index names a definition whose file is missing, so the definition is fetched
				// from the server.
				this.requestFormDetail();
			}
		} else {
			this.requestFormDetail();
		}
	}

	private void initTopBar() {
		ImageView im = (ImageView) findViewById(R.id.visit_topbar_img_left);
		im.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		// An empty function name falls back to the generic custom form title.
		this.titleView
				.setText(TextUtils.isEmpty(this.funcName) ? getString(R.string.custom_form)
						: this.funcName);
		TextView rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);
		rightText.setVisibility(View.GONE);
		rightButton = (ImageView) findViewById(R.id.visit_topbar_img_right);
		// The copy button stays hidden until renderForm decides whether this form may offer it.
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
	}

	private void initViews() {
		submitButton = (TextView) findViewById(R.id.visit_id_customform_submit);
		// Submit stays hidden until renderForm runs in editable mode.
		submitButton.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);

		formulaWebView = ((WebView) findViewById(R.id.id_formula_webview));
		formulaWebView.setWebChromeClient(new WebChromeClient());
		// The formula page runs JavaScript and reports results through the bridge added below.
		formulaWebView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 16)
			formulaWebView.getSettings().setAllowUniversalAccessFromFileURLs(
					true);
		if (Build.VERSION.SDK_INT >= 21) {
			formulaWebView.getSettings().setMixedContentMode(
					0);
		}
		// The bridge is added before loadUrl because an injected object becomes visible to a page
		// only when it loads.
		formulaWebView.addJavascriptInterface(new FormulaBridge(),
				"formulaObject");
		formulaWebView.loadUrl("file:///android_asset/sys/formulaIndex.html");

		// The promotion header shows the activity and the store as read-only rows and is hidden in
		// every other mode.
		LinearLayout promotionLayout = (LinearLayout) findViewById(R.id.id_lay_promotion);
		if (isPromotion) {
			SingleTextView_vertical activity = (SingleTextView_vertical) findViewById(R.id.id_stv_activity);
			activity.setLabel(getString(R.string.promotion_str_title));
			activity.setValue(activityName);
			activity.setBottomLineStatus(false);
			activity.setEdit(false);
			SingleTextView_vertical customer = (SingleTextView_vertical) findViewById(R.id.id_stv_customer);
			customer.setLabel(getString(R.string.cm_str_terminal_stores));
			customer.setValue(customerName);
			customer.setBottomLineStatus(false);
			customer.setEdit(false);
			promotionLayout.setVisibility(View.VISIBLE);
		} else {
			promotionLayout.setVisibility(View.GONE);
		}

		submitLayout = (RelativeLayout) findViewById(R.id.visit_id_customform_rlay);
		topLine = (View) findViewById(R.id.above_visit_id_customform_rlay_line);
		contentLayout = (LinearLayout) findViewById(R.id.visit_id_customform_content);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);

		submitLayout.setVisibility(View.VISIBLE);
		if (isPromotion) {
			topLine.setVisibility(View.VISIBLE);
		} else {
			topLine.setVisibility(View.GONE);
		}
		// A single-button dialog reused by submitForm for validation and empty-form messages.
		hintDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_SINGLE, new CustomFormClickListener(this));
	}

	/**
	 * Parses the stored definition into formGroups. A once-only executed form first looks for
	 * saved answers; any other form is rendered straight away with submit visible and the
	 * no-network view hidden.
	 */
	void loadFormData(String filePath) {
		String jsonString = FileUtil.readTextFile(filePath, this);
		this.formGroups = VisitUtils.parseFormDefines(jsonString);
		if (this.functionOnce && executed) {
			this.checkCacheAndLoad();
		} else {
			this.renderForm(formGroups, true);
			submitLayout.setVisibility(View.VISIBLE);
			if (isPromotion) {
				topLine.setVisibility(View.VISIBLE);
			} else {
				topLine.setVisibility(View.GONE);
			}
			noNetView.setVisibility(View.GONE);
		}
	}

	private void initHandler() {
		this.handler = new CustomFormHandler(this);
	}

	/**
	 * The draft lookup key follows the same rule as saveDraftCache, for example "a9f3" for
	 * activity "a9" and function "f3", so both must change together. An existing draft file is
	 * read into formulaResult and applied; otherwise the previous answers are requested from the
	 * server.
	 */
	final void checkCacheAndLoad() {
		String codeExt = "";
		if (!TextUtils.isEmpty(activityId)) {
			codeExt = String.format("%s%s", activityId, funcId);
		} else if (!TextUtils.isEmpty(assetId)) {
			codeExt = String.format("%s%s", assetId, funcId);
		} else if (!TextUtils.isEmpty(templateId)) {
			codeExt = String.format("%s%s", templateId, funcId);
		} else {
			codeExt = funcId;
		}
		SVSubmitCache cache = SubmitDbManager.getInstance(this).queryLatestCache(
				visitId, codeExt, customerId);
		// A draft row whose file no longer exists counts as no draft and falls through to the
		// server request.
		if (cache != null && cache.getDataPath() != null
				&& new File(cache.getDataPath()).exists()) {
			formulaResult = FileUtil.readTextFile(cache.getDataPath(), this);
			fillCachedValues();
		} else {
			this.requestFormData();
		}
	}

	/**
	 * Asks the server for the data already saved for this function and customer, adding the visit
	 * and the activity, asset or template id according to the mode.
	 */
	private void requestFormData() {
		showProgressDialog("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("condition.funcId", this.funcId);
		map.put("condition.customer", this.customerId);
		if (isPromotion) {
			map.put("condition.funcType", "cuxiao");
			map.put("condition.visitId", this.visitId);
			map.put("condition.dynamic.activityId", this.activityId);
		} else if (isAssetInspect) {
			map.put("condition.funcType", "assetinspect");
			map.put("condition.visitId", this.visitId);
			map.put("condition.dynamic.assetId", this.assetId);
		} else if (isTerminal) {
			map.put("condition.funcType", "terminal");
			// In terminal mode, a visitId that contains the templateId is sent as an empty visit
			// id.
			if (!TextUtils.isEmpty(visitId) && visitId.contains(templateId)) {
				map.put("condition.visitId", "");
			} else {
				map.put("condition.visitId", this.visitId);
			}
			map.put("condition.dynamic.templateId", this.templateId);
		}
		FormDataRequest req = new FormDataRequest(this.auth_code, map);
		VisitRequestThread request = new VisitRequestThread(this.handler, req);
		request.start();
	}

	/**
	 * Resets the caches, then reads formulaResult as a flat JSON object keyed like submitForm's
	 * output. Master fields receive value and displayValue directly on their FormField, while
	 * sub-form rows become cachedValues entries. The form is then re-rendered. Any exception stops
	 * the work and is only printed; if it happens before removeAllViews, the old views stay on
	 * screen.
	 */
	final void fillCachedValues() {
		HashMap<String, String> map = new HashMap<String, String>();
		cachedValues.clear();
		subFormKeys.clear();
		subFormCounts.clear();
		textViewsByFunc.clear();
		imageViewsByFunc.clear();
		submitLayout.setVisibility(View.VISIBLE);
		if (isPromotion) {
			topLine.setVisibility(View.VISIBLE);
		} else {
			topLine.setVisibility(View.GONE);
		}
		noNetView.setVisibility(View.GONE);
		try {
			JSONObject jsonObject = new JSONObject(formulaResult);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = jsonObject.getString(key);
				map.put(key, value);
			}
			for (int i = 0; i < formGroups.size(); i++) {
				VisitFormGroup group = formGroups.get(i);
				// A group with code "-1" holds one loose field, so only its first field is filled.
				if ("-1".equals(group.code)) {
					ArrayList<FormField> fieldList = group.sections.get(0).items;
					if (fieldList.size() >= 1) {
						FormField field = fieldList.get(0);
						String sv = "";
						// Location and attachment fields are not restored from saved data.
						if (!"9".equals(field.type) && !"H".equals(field.type)) {
							sv = map.get("fd.master." + field.code);
							if (!TextUtils.isEmpty(sv)) {
								field.value = sv;
								sv = map.get("fd.master." + field.code + nameSuffix);
								if (!TextUtils.isEmpty(sv)) {
									field.displayValue = sv;
								} else {
									field.displayValue = "";
								}
							} else {
								// A missing or empty saved value clears field.value but leaves
								// displayValue as it was.
								field.value = "";
							}
						}
					}
				} else if ("1".equals(group.type)) {
					if (group.sections.size() > 0) {
						ArrayList<FormField> sectionList = group.sections.get(0).items;
						for (int j = 0; j < sectionList.size(); j++) {
							FormField field = sectionList.get(j);
							if ("9".equals(field.type) || "H".equals(field.type))
								continue;
							String sv = map.get("fd.master." + field.code);
							if (!TextUtils.isEmpty(sv)) {
								field.value = sv;
								sv = map
										.get("fd.master." + field.code + nameSuffix);
								if (!TextUtils.isEmpty(sv)) {
									field.displayValue = sv;
								} else {
									field.displayValue = "";
								}

							} else {
								field.value = "";
							}
						}
					}
				} else if ("2".equals(group.type)) {
					// Sub-form data arrives as a JSON array string under "fd.sub['code']", one
					// object per row.
					String value = map.get("fd.sub['"
							+ group.code + "']");
					if (TextUtils.isEmpty(value))
						continue;
					JSONArray array = new JSONArray(value);
					if (array.length() > 0) {
						// Stores the row count plus one, so three saved rows give 4.
						subFormCounts.put(group.code, array.length() + 1);
						ArrayList<String> keys = new ArrayList<String>();
						ArrayList<FormField> fieldList = group.sections.get(0).items;
						for (int k = 0; k < array.length(); k++) {
							String tag = "";
							JSONObject childObject = array.getJSONObject(k);
							for (int j = 0; j < fieldList.size(); j++) {
								FormField field = fieldList.get(j);
								if ("9".equals(field.type)
										|| "H".equals(field.type))
									continue;
								tag = "";
								value = "";
								// The display text is read only when the row has a non-empty value
								// and a matching "_name" key.
								if (childObject.has(field.code)) {
									value = childObject.getString(field.code);
									if (!TextUtils.isEmpty(value) && childObject.has(field.code + nameSuffix)) {
										tag = childObject.getString(field.code + nameSuffix);
									}
								}
								VisitAttrInfo vai = new VisitAttrInfo();
								// Row names follow "code|groupCode_index", for example "qty|sub1_0".
								// This matches the codes that renderForm gives to sub-form fields.
								vai.setName(String
										.format("%s|%s_%s", field.code, group.code, k));
								vai.setCode(value);
								// Marking rows checked makes createEditableView treat a cached
								// image value as a URL list for loadImagePreview.
								vai.setChecked(true);
								vai.setValue(tag);
								cachedValues.put(vai.getName(), vai);
							}
							// Row keys follow "groupCode_index", for example "sub1_0" and
							// "sub1_1", matching the names given to the row fields.
							keys.add(String.format("%s_%s", group.code, k));
						}
						subFormKeys.put(group.code, keys);
					}
				}
			}
			this.contentLayout.removeAllViews();
			this.renderForm(this.formGroups, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one view per group to contentLayout. Groups with code "-1" are single loose fields,
	 * type "1" groups are collapsible sections, and type "2" groups are repeatable sub-forms.
	 * isOnline chooses editable or read-only views.
	 */
	void renderForm(ArrayList<VisitFormGroup> sections,
			boolean isOnline) {
		// The copy button shows only for a plain form (not promotion, asset or terminal) that is
		// once-only, not yet executed and copy-enabled.
		if (isOnline) {
			submitButton.setVisibility(View.VISIBLE);
			if(isPromotion || isAssetInspect || isTerminal){
				rightButton.setVisibility(View.GONE);
			}else{
				if(!functionOnce){
					rightButton.setVisibility(View.GONE);
				}else{
					if(!executed){
						if(functionCopy){
							rightButton.setVisibility(View.VISIBLE);
						}else{
							rightButton.setVisibility(View.GONE);
						}
					}else{
						rightButton.setVisibility(View.GONE);
					}
				}
			}
		}
		// formGroups is replaced by the groups being rendered, so later reloads and submits use
		// this list.
		this.formGroups = sections;
		for (int i = 0; i < sections.size(); i++) {
			VisitFormGroup section = sections.get(i);
			// 1:表单 2:子表单
			if ("-1".equals(section.code)) {
				if (section.sections.size() >= 1) {
					ArrayList<FormField> fieldList = section.sections.get(0).items;
					if (fieldList.size() >= 1) {
						// A loose field is added with its bottom line removed, followed by a
						// separate divider line.
						View v = createFormView(fieldList.get(0), isOnline);
						if (v != null) {
							if(v instanceof CMCustomView){
								((CMCustomView)v).setBottomLineStatus(false);
							}else if(v instanceof LocationView_Vertical){
								((LocationView_Vertical)v).setBottomLineStatus(false);
							}
							this.contentLayout.addView(v);
							View line = this.getLayoutInflater().inflate(
									R.layout.visit_senior_custom_form_line,
									null);
							this.contentLayout.addView(line);
						}
					}
				}
			} else if ("1".equals(section.type)) {
				if (section.sections.size() > 0) {
					ArrayList<FormField> fieldList = section.sections.get(0).items;
					if (fieldList.size() > 0) {
						// The tag "lay" plus the group code and the content description set to the
						// group type are what submitForm uses to find sections and name sub-form
						// keys.
						LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.visit_senior_custom_form_item, null);
						layout.setTag("lay" + section.code);
						layout.setContentDescription(section.type);
						View line = layout.findViewById(R.id.visit_senior_form_bottomline);
						LinearLayout optionContent = (LinearLayout) layout.findViewById(R.id.id_customform_lay_opencontent);
						optionContent.setTag("openContent");
						TextView title = (TextView) layout.findViewById(R.id.id_customform_tv_title);
						title.setText(section.name);
						ImageView optionImg = (ImageView) layout.findViewById(R.id.id_customform_img_opt);
						optionImg.setTag("open");
						optionImg.setOnClickListener(new SectionToggleListener(this, layout));
						for (int j = 0; j < fieldList.size(); j++) {
							FormField field = fieldList.get(j);
							View v = createFormView(field, isOnline);
							if (v != null) {
								// The last field in a section drops its own bottom line, since the
								// section's bottom line follows it.
								if(j == fieldList.size() - 1){
									if(v instanceof CMCustomView){
										((CMCustomView)v).setBottomLineStatus(false);
									}else if(v instanceof LocationView_Vertical){
										((LocationView_Vertical)v).setBottomLineStatus(false);
									}
								}
								optionContent.addView(v);
							}
						}
						// Moving the bottom line to the end keeps it below the fields added above.
						optionContent.removeView(line);
						optionContent.addView(line);
						this.contentLayout.addView(layout);
					}
				}
			} else if ("2".equals(section.type)) {
				if (section.sections.size() > 0) {
					ArrayList<String> keys = subFormKeys.get(section.code);
					// A sub-form with no cached rows still starts with one row keyed "groupCode_0".
					if (keys == null) {
						keys = new ArrayList<String>(0);
						keys.add(String.format("%s_%s", section.code, 0));
						subFormKeys.put(section.code, keys);
					}
					if (subFormCounts.get(section.code) == null) {
						subFormCounts.put(section.code, 1);
					}
					ArrayList<TextView> viewByFunction = this.textViewsByFunc.get(section.code);
					if (viewByFunction == null) {
						viewByFunction = new ArrayList<TextView>();
						textViewsByFunc.put(section.code, viewByFunction);
					}
					ArrayList<ImageView> imageViewByFunction = this.imageViewsByFunc.get(section.code);
					if (imageViewByFunction == null) {
						imageViewByFunction = new ArrayList<ImageView>();
						imageViewsByFunc.put(section.code, imageViewByFunction);
					}
					LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.visit_senior_custom_form_item, null);
					layout.setTag("lay" + section.code);
					layout.setContentDescription(section.type);
					LinearLayout optionContent = (LinearLayout) layout.findViewById(R.id.id_customform_lay_opencontent);
					View line = layout.findViewById(R.id.visit_senior_form_bottomline);
					optionContent.setTag("openContent");
					TextView title = (TextView) layout.findViewById(R.id.id_customform_tv_title);
					title.setText(section.name);
					ImageView optionImg = (ImageView) layout.findViewById(R.id.id_customform_img_opt);
					optionImg.setTag("open");
					optionImg.setOnClickListener(new FormSectionToggleListener(this, layout));
					LinearLayout addLayout = (LinearLayout) layout.findViewById(R.id.id_customform_lay_add);
					addLayout.setTag(section);
					if (isOnline) {
						addLayout.setVisibility(View.VISIBLE);
						// One child block is built per row key; titles number rows from 1, so rows
						// "sub1_0" and "sub1_1" show as the group name followed by 1 and 2.
						for (int k = 0; k < keys.size(); k++) {
							LinearLayout childLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.visit_senior_custom_form_childitem, null);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(
									StringUtils
											.dpToPx(this, 15.0F),
									0,
									StringUtils
											.dpToPx(this, 15.0F),
									StringUtils
											.dpToPx(this, 15.0F));
							childLayout.setLayoutParams(lp);
							childLayout.setTag("childlay");
							LinearLayout childOptionContent = (LinearLayout) childLayout.findViewById(R.id.id_customform_childlay_childopencontent);
							childOptionContent.setTag("childopenContent");
							TextView childTitle = (TextView) childLayout.findViewById(R.id.id_customform_tv_childtitle);
							childTitle.setText(String.format("%s%s", section.name, k + 1));
							childTitle.setTag("childopen");
							viewByFunction.add(childTitle);
							ImageView delImage = (ImageView) childLayout.findViewById(R.id.id_customform_img_delopt);
							// The delete icon carries its row key as tag; with a single row it is
							// made INVISIBLE so the last row cannot be removed while its space is
							// kept.
							delImage.setTag(keys.get(k));
							delImage.setOnClickListener(new ChildItemDeleteListener(this, childLayout, optionContent));
							if (keys.size() == 1) {
								delImage.setVisibility(View.INVISIBLE);
							} else {
								delImage.setVisibility(View.VISIBLE);
							}
							imageViewByFunction.add(delImage);
							childTitle.setOnClickListener(new ChildToggleListener(this, childLayout));
							VisitSection vs = null;
							vs = section.sections.get(0);
							for (int m = 0; m < vs.items.size(); m++){
								FormField field = vs.items.get(m);
								// The shared FormField objects are rewritten for each row: any
								// earlier "|key" suffix is cut off and the current key appended,
								// turning "qty" into "qty|sub1_0" and then "qty|sub1_1". After the
								// loop the fields keep the last row's key.
								if (field.code.contains("|")) {
									field.code = field.code.substring(0, field.code.indexOf("|"));
								}
								field.code = field.code + "|" + keys.get(k);
								View v = createFormView(field, isOnline);
								if (v != null) {
									if(m == vs.items.size() - 1){
										if(v instanceof CMCustomView){
											((CMCustomView)v).setBottomLineStatus(false);
										}else if(v instanceof LocationView_Vertical){
											((LocationView_Vertical)v).setBottomLineStatus(false);
										}
									}
									childOptionContent.addView(v);
								}
							}
							optionContent.addView(childLayout);
							// The section's bottom line is taken out of editable sub-forms.
							optionContent.removeView(line);
						}
						// The add control receives the row container and the bottom line so it can
						// append new rows.
						addLayout.setOnClickListener(new AddChildItemListener(
								this, optionContent, line));
					} else {
						addLayout.setVisibility(View.GONE);
						// Read-only sub-forms build one row per VisitSection instead of per row
						// key, and field codes are left unchanged.
						for (int j = 0; j < section.sections.size(); j++) {
							LinearLayout childLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.visit_senior_custom_form_childitem, null);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(
									StringUtils
											.dpToPx(this, 15.0F),
									0,
									StringUtils
											.dpToPx(this, 15.0F),
									StringUtils
											.dpToPx(this, 15.0F));
							childLayout.setLayoutParams(lp);
							childLayout.setTag("childlay");
							LinearLayout childOptionContent = (LinearLayout) childLayout.findViewById(R.id.id_customform_childlay_childopencontent);
							childOptionContent.setTag("childopenContent");
							TextView childTitle = (TextView) childLayout.findViewById(R.id.id_customform_tv_childtitle);
							childTitle.setText(String.format("%s%s", section.name, j + 1));
							childTitle.setTag("childopen");
							ImageView delImage = (ImageView) childLayout.findViewById(R.id.id_customform_img_delopt);
							delImage.setVisibility(View.GONE);
							childTitle.setOnClickListener(new ReadOnlyChildToggleListener(this, childLayout));
							VisitSection vs = null;
							vs = section.sections.get(j);
							for (int m = 0; m < vs.items.size(); m++) {
								FormField field = vs.items.get(m);
								View v = createFormView(field, isOnline);
								if (v != null) {
									if(m == vs.items.size() - 1){
										if(v instanceof CMCustomView){
											((CMCustomView)v).setBottomLineStatus(false);
										}else if(v instanceof LocationView_Vertical){
											((LocationView_Vertical)v).setBottomLineStatus(false);
										}
									}
									childOptionContent.addView(v);
								}
							}
							optionContent.removeView(line);
							optionContent.addView(childLayout);
						}
					}
					this.contentLayout.addView(layout);
				}
			}
		}
	}

	/**
	 * Builds a display-only view: most types become a label that is hidden when empty, an empty
	 * image field yields null, and a sub-table field keeps its picker view with editing turned
	 * off. Code and label are applied to whatever view was built.
	 */
	private CMCustomView createReadOnlyView(FormField field) {
		CMCustomView view = null;
		if (TextUtils.isEmpty(field.type))
			return null;
		char[] chars = field.type.toCharArray();
		if (chars.length > 1)
			return null;
		for (char c : chars) {
			switch (c) {
			case '1':// 字符串
			case '2':// 文本框
			case '3':// 单选框
				view = new LabelView_vertical(this);
				if (field.value != null && field.value.length() > 0) {
					((LabelView_vertical) view).setContent(field.value);
				} else {
					((LabelView_vertical) view).setContent("");
					view.setVisibility(View.GONE);
				}
				break;
			case '4':// 多选框
				String valuestr = field.value;
				// Multi-choice values go through CustomerLoader.formatName before display.
				valuestr = CustomerLoader.formatName(valuestr);
				view = new LabelView_vertical(this);
				if (valuestr != null && valuestr.length() > 0) {
					((LabelView_vertical) view).setContent(valuestr);
				} else {
					((LabelView_vertical) view).setContent("");
					view.setVisibility(View.GONE);
				}
				break;
			case '5':
			case '6':// 日期 (年月日)
			case '7':// 日期 (时分)
				view = new LabelView_vertical(this);
				if (field.value != null && field.value.length() > 0) {
					((LabelView_vertical) view).setContent(field.value);
				} else {
					((LabelView_vertical) view).setContent("");
					view.setVisibility(View.GONE);
				}
				break;
			case 'G':// 数字
				view = new LabelView_vertical(this);
				if (field.value != null && field.value.length() > 0) {
					((LabelView_vertical) view).setContent(field.value);
				} else {
					((LabelView_vertical) view).setContent("");
					view.setVisibility(View.GONE);
				}
				break;
			case '8':// 图片
				view = new ImagePreview_Vertical(this, null);
				((ImagePreview_Vertical) view).setType(1);
				if (!TextUtils.isEmpty(field.value)) {
					loadImagePreview((ImagePreview_Vertical) view, field.value);
				} else {
					view.setVisibility(View.GONE);
					return null;
				}
				break;
			case 'H':// 附件
				view = new AttachPreviewView_vertical(this, null);
				if (field.value != null && field.value.length() > 0) {
					((AttachPreviewView_vertical) view)
							.setCusFormValue(field.value);
				} else {
					view.setVisibility(View.GONE);
				}
				break;
			case 'I':// 扫码
				view = new LabelView_vertical(this);
				if (field.value != null && field.value.length() > 0) {
					((LabelView_vertical) view).setContent(field.value);
				} else {
					((LabelView_vertical) view).setContent("");
					view.setVisibility(View.GONE);
				}
				break;
			case 'J':// 日期 (年月日时分)
				view = new LabelView_vertical(this);
				if (field.value != null && field.value.length() > 0) {
					((LabelView_vertical) view).setContent(field.value);
				} else {
					((LabelView_vertical) view).setContent("");
					view.setVisibility(View.GONE);
				}
				break;
			case '9':// 定位
				// A location with hideFlag "0" is omitted; otherwise it falls through and shows
				// its display value like the picker types.
				if ("0".equals(field.hideFlag))
					return null;
			case 'A':// 人员
			case 'B':// 客户
			case 'E':// 商品
				view = new LabelView_vertical(this);
				if (field.displayValue != null && field.displayValue.length() > 0) {
					((LabelView_vertical) view)
							.setContent(field.displayValue);
				} else {
					((LabelView_vertical) view).setContent("");
					view.setVisibility(View.GONE);
				}
				break;
			case 'K':// 子表
				view = new ChildFormSelectView_Vertical(this, null);
				((ChildFormSelectView_Vertical) view)
						.setRefFunction(field.refFunction);
				if (!TextUtils.isEmpty(field.value)) {
					view.setValue(field.value);
					if (!TextUtils.isEmpty(field.displayValue)) {
						view.setDisplayValue(field.displayValue);
					}
				}
				view.setEdit(false);
				break;
			default:
				return null;
			}
			if (view != null) {
				view.setCode(field.code);
				view.setLabel(field.label);
			}
		}
		return view;
	}

	/**
	 * Splits a comma-separated list of image sources into ImageInfo entries with absolute URLs. A
	 * thumbnail saved under submitcache/ is attached as the description when present, and a
	 * "_small" variant is inserted before the last dot, for example "p/abc.jpg" becoming
	 * "p/abc_small.jpg".
	 */
	private void loadImagePreview(ImagePreview_Vertical view, String value) {
		ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
		ArrayList<String> sources = new ArrayList<String>();
		StringUtils.splitToList(value, ',', sources);
		for (int j = 0; j < sources.size(); j++) {
			ImageInfo img = new ImageInfo();
			img.url = LoginConfig.getInstance().resolveUrl(this,
					sources.get(j));
			// The thumbnail file name is StringUtils.toFileKey of the text after the URL's last
			// slash.
			String thumbnailPath = this.cacheDir
					+ "submitcache/"
					+ StringUtils.toFileKey(img.url.substring(img.url
							.lastIndexOf("/") + 1));
			if (new File(thumbnailPath).exists()) {
				img.description = thumbnailPath;
			}
			// If a URL has no dot, idx is -1 and the full picture is used.
			int idx = img.url.lastIndexOf('.');
			StringBuffer sb = new StringBuffer(img.url);
			if (idx >= 0) {
				sb.insert(idx, "_small");
			}
			img.smallUrl = sb.toString();

			images.add(img);
		}
		view.setImages(images);
	}

	/**
	 * Only promotion, asset inspection and terminal forms report RESULT_OK; the activity is not
	 * finished here.
	 */
	final void finishWithResult() {
		if (this.isPromotion || this.isAssetInspect || this.isTerminal) {
			this.setResult(RESULT_OK);
		}
	}

	/**
	 * Unless forced, changed values of the views in viewList are saved to the visit cache under
	 * each view's cacheId and code before finishing with the slide-out animation.
	 */
	void exitForm(boolean forceExit) {
		if (!forceExit) {
			for (int i = 0; i < this.viewList.size(); i++) {
				View childView = this.viewList.get(i);
				if (childView != null && childView instanceof CMCustomView
						&& ((CMCustomView) childView).isChanged()) {
					VisitUtils.saveVisitCache(this,
							((CMCustomView) childView).getCacheId(),
							((CMCustomView) childView).getCode(),
							((CMCustomView) childView).getValue().toString());
				}
			}
		}
		this.finish();
		this.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}

	/**
	 * Shows a one-button dialog with the given message, handled by CustomFormDismissListener.
	 */
	void showErrorDialog(String msg) {
		this.tipDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip), msg,
				ConfirmDialog.TYPE_SINGLE, new CustomFormDismissListener(this));
		this.tipDialog.show();
	}

	/**
	 * isOnline decides between editable and display-only views.
	 */
	View createFormView(FormField field, boolean isOnline) {
		if (isOnline) {
			return this.createEditableView(field);
		} else {
			return this.createReadOnlyView(field);
		}
	}

	/**
	 * Walks the direct children of contentLayout (loose fields, location views and the "lay"
	 * section blocks) and builds submitValues. Validation stops at the first required field that
	 * is empty, shows its label in hintDialog and returns. Empty optional fields are collected in
	 * skipedValues, which is sent only for once-only executed forms so the server can clear them.
	 * The request runs on a VisitRequestThread with handler.
	 */
	private void submitForm() {
		this.submitButton.setEnabled(false);
		showProgressDialog("");
		this.imagePreviews = new ArrayList<ImagePreview_Vertical>();

		this.attachUploads = new ArrayList<AttachUploadView_vertical>();

		this.submitValues = new HashMap<String, String>();
		HashMap<String, String> skipedValues = new HashMap<String, String>();
		String locStr = "";
		String lLaStr = "";
		for (int i = 0; i < this.contentLayout.getChildCount(); i++) {
			View child = this.contentLayout.getChildAt(i);
			if (child instanceof CMCustomView) {
				String code = ((CMCustomView) child).getCode();
				String value = "";
				String displayValue = "";
				// Image and attachment fields submit their upload JSON and no display text.
				if (child instanceof ImagePreview_Vertical) {
					ImagePreview_Vertical c = (ImagePreview_Vertical) child;
					this.imagePreviews.add(c);
					value = c.getUploadJson();
				} else if (child instanceof AttachUploadView_vertical) {
					AttachUploadView_vertical a = (AttachUploadView_vertical) child;
					this.attachUploads.add(a);
					value = a.getUploadJson();
				} else {
					value = ((CMCustomView) child).getValue().toString();
					displayValue = ((CMCustomView) child).getDisplayValue().toString();
				}
				if (((CMCustomView) child).isMustInput()) {
					if (TextUtils.isEmpty(value)) {
						this.hintDialog.setMessage(String
								.format(getString(R.string.cm_str_submit_hint_customvalue),
										((CMCustomView) child).getLabel()));
						this.hintDialog.show();
						this.dismissProgressDialog();
						return;
					}
				}
				if (!TextUtils.isEmpty(value)) {
					this.submitValues.put(String.format("fd.master.%s", code),
							value);
					if (!TextUtils.isEmpty(displayValue)) {
						this.submitValues.put(String.format("fd.master.%s%s",
								code, nameSuffix), displayValue);
					}
				} else {
					// An empty optional field is remembered with an empty value rather than being
					// sent.
					skipedValues.put(String.format("fd.master.%s", code), "");
				}
			} else if (child instanceof LocationView_Vertical) {
				LocationInfo info = null;
				String code = ((LocationView_Vertical) child).getCode();
				locStr = "";
				lLaStr = "";
				info = ((LocationView_Vertical) child).getLocationInfo();
				if (info != null) {
					// A location is sent as "latitude,longitude", with "_loc_type" set to "1" and
					// the address under "_loc_lla".
					locStr = info.getLatitude() + "," + info.getLongitude();
					lLaStr = info.getAddress();
				}
				if (((LocationView_Vertical) child).isMustInput()) {
					if (TextUtils.isEmpty(locStr)) {
						this.hintDialog
								.setMessage(String.format(
										getString(R.string.cm_str_submit_hint_customvalue),
										((LocationView_Vertical) child)
												.getLabel()));
						this.hintDialog.show();
						this.dismissProgressDialog();
						return;
					}
				}
				if (!TextUtils.isEmpty(locStr)) {
					this.submitValues.put(String.format("fd.master.%s", code),
							locStr);
					this.submitValues.put(
							String.format("fd.master.%s%s", code, "_loc_type"),
							"1");
					this.submitValues.put(String.format("fd.master.%s%s", code,
							"_loc_lla"), lLaStr);
				} else {
					skipedValues.put(String.format("fd.master.%s", code), "");
					skipedValues.put(
							String.format("fd.master.%s%s", code, "_loc_lla"),
							"");
				}
			} else if (child.getTag() != null
					&& child.getTag().toString().startsWith("lay")) {
				JSONArray array = new JSONArray();
				LinearLayout layout = (LinearLayout) child;
				for (int j = 0; j < layout.getChildCount(); j++) {
					View cView = layout.getChildAt(j);
					// Only the "openContent" container inside a section holds fields and sub-form
					// rows.
					if ("openContent".equals(cView.getTag())) {
						LinearLayout optionLayout = (LinearLayout) cView;
						for (int k = 0; k < optionLayout.getChildCount(); k++) {
							View optionLayoutView = optionLayout.getChildAt(k);

							if (optionLayoutView instanceof CMCustomView) {
								String code = ((CMCustomView) optionLayoutView).getCode();
								String value = "";
								String displayValue = "";
								if (optionLayoutView instanceof ImagePreview_Vertical) {
									ImagePreview_Vertical c = (ImagePreview_Vertical) optionLayoutView;
									this.imagePreviews.add(c);
									value = c.getUploadJson();
								} else if (optionLayoutView instanceof AttachUploadView_vertical) {
									AttachUploadView_vertical a = (AttachUploadView_vertical) optionLayoutView;
									this.attachUploads.add(a);
									value = a.getUploadJson();
								} else {
									value = ((CMCustomView) optionLayoutView).getValue()
											.toString();
									displayValue = ((CMCustomView) optionLayoutView)
											.getDisplayValue().toString();
								}
								if (((CMCustomView) optionLayoutView).isMustInput()) {
									if (TextUtils.isEmpty(value)) {
										this.hintDialog
												.setMessage(String
														.format(getString(R.string.cm_str_submit_hint_customvalue),
																((CMCustomView) optionLayoutView)
																		.getLabel()));
										this.hintDialog.show();
										this.dismissProgressDialog();
										return;
									}
								}
								if (!TextUtils.isEmpty(value)) {
									this.submitValues.put(String.format(
											"fd.master.%s", code), value);

									if (!TextUtils.isEmpty(displayValue)) {
										this.submitValues.put(String.format(
												"fd.master.%s%s", code, nameSuffix),
												displayValue);
									}

								} else {
									skipedValues.put(
											String.format("fd.master.%s", code), "");
								}
							} else if (optionLayoutView instanceof LocationView_Vertical) {
								LocationInfo info = null;
								String code = ((LocationView_Vertical) optionLayoutView)
										.getCode();
								locStr = "";
								lLaStr = "";
								info = ((LocationView_Vertical) optionLayoutView)
										.getLocationInfo();
								if (info != null) {
									locStr = info.getLatitude() + ","
											+ info.getLongitude();
									lLaStr = info.getAddress();
								}
								if (((LocationView_Vertical) optionLayoutView)
										.isMustInput()) {
									if (TextUtils.isEmpty(locStr)) {
										this.hintDialog
												.setMessage(String
														.format(getString(R.string.cm_str_submit_hint_customvalue),
																((LocationView_Vertical) optionLayoutView)
																		.getLabel()));
										this.hintDialog.show();
										this.dismissProgressDialog();
										return;
									}
								}
								if (!TextUtils.isEmpty(locStr)) {
									this.submitValues.put(
											String.format("fd.master.%s", code),
											locStr);
									this.submitValues.put(String.format(
											"fd.master.%s%s", code, "_loc_type"), "1");
									this.submitValues.put(String.format(
											"fd.master.%s%s", code, "_loc_lla"),
											lLaStr);
								} else {
									skipedValues.put(
											String.format("fd.master.%s", code), "");
									skipedValues.put(String.format(
											"fd.master.%s%s", code, "_loc_lla"), "");
								}
							} else if ("childlay".equals(optionLayoutView
									.getTag())) {
								LinearLayout childLayout = (LinearLayout) optionLayoutView;
								for (int d = 0; d < childLayout.getChildCount(); d++) {
									View childView = childLayout.getChildAt(d);
									if ("childopenContent".equals(childView
											.getTag())) {
										JSONObject object = new JSONObject();
										LinearLayout mLayout = (LinearLayout) childView;
										boolean hasAttrs = false;
										for (int f = 0; f < mLayout
												.getChildCount(); f++) {
											View childItemView = mLayout.getChildAt(f);
											if (childItemView instanceof CMCustomView) {
												String code = ((CMCustomView) childItemView)
														.getCode();
												String value = "";
												String displayValue = "";
												if (childItemView instanceof ImagePreview_Vertical) {
													ImagePreview_Vertical c = (ImagePreview_Vertical) childItemView;
													this.imagePreviews.add(c);
													value = c.getUploadJson();
												} else if (childItemView instanceof AttachUploadView_vertical) {
													AttachUploadView_vertical a = (AttachUploadView_vertical) childItemView;
													this.attachUploads.add(a);
													value = a.getUploadJson();
												} else {
													value = ((CMCustomView) childItemView)
															.getValue().toString();
													displayValue = ((CMCustomView) childItemView).getDisplayValue().toString();
												}
												if (((CMCustomView) childItemView)
														.isMustInput()) {
													if (TextUtils.isEmpty(value)) {
														this.hintDialog
																.setMessage(String
																		.format(getString(R.string.cm_str_submit_hint_customvalue),
																				((CMCustomView) childItemView)
																						.getLabel()));
														this.hintDialog.show();
														this.dismissProgressDialog();
														return;
													}
												}
												if (!TextUtils.isEmpty(value)) {
													try {
														// The row suffix is removed so every row object uses
														// plain field codes, for example "qty|sub1_1"
														// becomes "qty".
														if (code.contains("|")) {
															object.put(code.substring(0, code.indexOf("|")), value);
															if (!TextUtils.isEmpty(displayValue)) {
																object.put(code.substring(0, code.indexOf("|")) + nameSuffix, displayValue);
															}
														} else {
															object.put(code, value);
															if (!TextUtils.isEmpty(displayValue)) {
																object.put(code + nameSuffix, displayValue);
															}
														}
														hasAttrs = true;
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											} else if (childItemView instanceof LocationView_Vertical) {
												LocationInfo info = null;
												String code = ((LocationView_Vertical) childItemView)
														.getCode();
												locStr = "";
												lLaStr = "";
												info = ((LocationView_Vertical) childItemView)
														.getLocationInfo();
												if (info != null) {
													locStr = info.getLatitude()
															+ "," + info.getLongitude();
													lLaStr = info.getAddress();
												}
												if (((LocationView_Vertical) childItemView)
														.isMustInput()) {
													if (TextUtils.isEmpty(locStr)) {
														this.hintDialog
																.setMessage(String
																		.format(getString(R.string.cm_str_submit_hint_customvalue),
																				((LocationView_Vertical) childItemView)
																						.getLabel()));
														this.hintDialog.show();
														this.dismissProgressDialog();
														return;
													}
												}
												if (!TextUtils.isEmpty(locStr)) {
													try {
														if (code.contains("|")) {
															code = code.substring(0,
																	code.indexOf("|"));
														}
														object.put(code, locStr);
														object.put(code
																+ "_loc_type", "1");
														object.put(code
																+ "_loc_lla", lLaStr);
														hasAttrs = true;
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										}
										// A row with no filled field is left out of the array.
										if (hasAttrs) {
											array.put(object);
										}
									}
								}
							}
						}
					}
				}
				if (array.length() > 0) {
					// substring(3) removes the "lay" prefix from the tag, leaving the section
					// code used as the sub-form key.
					this.submitValues.put("fd.sub['"
							+ layout.getTag().toString().substring(3) + "']",
							array.toString());
				} else if ("2".equals(layout.getContentDescription()))
				{
					skipedValues.put(
							"fd.sub['" + layout.getTag().toString().substring(3)
									+ "']", array.toString());
				}
			}
		}
		// With nothing filled in, no request is sent and the submit button is not re-enabled here.
		if (this.submitValues.isEmpty()) {
			this.hintDialog.setMessage(getString(R.string.submit_form_error));
			this.hintDialog.show();
			this.dismissProgressDialog();
		} else {
			if (this.functionOnce && executed) {
				// Once-only executed forms also send the empty keys, so fields cleared by the user
				// overwrite the saved values.
				this.submitValues.putAll(skipedValues);
			}
			this.submitValues.put("fd.funcId", funcId);
			this.submitValues.put("fd.token", this.submitToken);
			this.submitValues.put("fd.functionIsOnce", functionOnce ? "1" : "0");

			// Mirrors requestFormData: a terminal visitId that contains the templateId is sent as
			// an empty visit id.
			if (isTerminal && !TextUtils.isEmpty(visitId) && visitId.contains(templateId)) {
				this.submitValues.put("fd.master.visit_implement_id", "");
			} else {
				this.submitValues.put("fd.master.visit_implement_id", visitId);
			}
			if (isPromotion) {
				this.submitValues.put("fd.funcType", "cuxiao");
				this.submitValues.put("fd.master.cm_id", customerId);
				this.submitValues.put("fd.master.activity_id", activityId);
				
			}else if (isAssetInspect) {
				this.submitValues.put("fd.funcType", "assetinspect");
				this.submitValues.put("fd.master.cm_id", customerId);
				this.submitValues.put("fd.master.asset_id", assetId);
			}else if (isTerminal) {
				this.submitValues.put("fd.funcType", "terminal");
				this.submitValues.put("fd.master.cm_id", customerId);
				this.submitValues.put("fd.master.template_id", templateId);
			}
			
			SaveUserDefinedDataRequest request = new SaveUserDefinedDataRequest(
					this.auth_code, this.submitValues);
			VisitRequestThread requestThread = new VisitRequestThread(
					this.handler, request);
			requestThread.start();
		}
	}

	/**
	 * The popup is inflated once and reused; the adapter and click listener are set again on each
	 * call. The width is two fifths of the screen, so 1080 pixels gives 1080 / 5 * 2 = 432. The x
	 * offset moves the popup left so its right edge sits 15dp right of the anchor's centre.
	 */
	private void showCopyPopup(View parent, ArrayList<String> items) {
		if (this.copyPopup == null) {
			LayoutInflater li = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = li.inflate(R.layout.cm_add_popup_list, null, true);
			this.copyListView = (ListView) layout
					.findViewById(R.id.cm_addlvPopup);
			int measuredWidth = GlobalSettings.getInstance().getScreenWidth() / 5 * 2;
			copyPopup = new PopupWindow(layout, measuredWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		PopupItemAdapter adapter = new PopupItemAdapter(this, items, true, "");
		copyListView.setAdapter(adapter);
		copyPopup.setFocusable(true);
		copyPopup.setOutsideTouchable(true);
		// A background drawable is set so touches outside the popup can dismiss it.
		copyPopup.setBackgroundDrawable(new BitmapDrawable());
		int xoffset = -(copyPopup.getWidth() - parent.getWidth() / 2 - StringUtils
				.dpToPxRaw(this, 15.0F));
		int yoffset = -StringUtils.dpToPxRaw(this, 10.0F);
		copyPopup.showAsDropDown(parent, xoffset, yoffset);
		copyListView.setOnItemClickListener(new CustomFormItemClickListener(
				this));
	}

	/**
	 * Shows a one-button notice handled by CustomFormEnableListener.
	 */
	final void showHavePkDialog() {
		this.tipDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.visit_submit_havepk_tips),
				ConfirmDialog.TYPE_SINGLE, new CustomFormEnableListener(this));
		this.tipDialog.show();
	}

	/**
	 * Two-button dialog whose left button reads "have a look" and right button "continue visit",
	 * both handled by CustomFormSaveListener.
	 */
	final void showSubmitErrorDialog() {
		this.tipDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.visit_submit_error_tips),
				ConfirmDialog.TYPE_DOUBLE, new CustomFormSaveListener(this));
		this.tipDialog.setLeftButtonText(getString(R.string.have_a_look));
		this.tipDialog.setRightButtonText(getString(R.string.continue_visit));
		this.tipDialog.show();
	}

	/**
	 * Writes submitValues as JSON to submitdata/ named by the current milliseconds, and only if
	 * that write succeeds records an SVSubmitInfo row and starts the uploads. Pending images are
	 * handed their UploadParams and the image upload service is started once. Attachment files are
	 * enqueued under uploadPrefix before the attachment service starts.
	 */
	final void uploadSubmitData() {
		if (this.submitValues == null || this.submitValues.isEmpty())
			return;
		long time = System.currentTimeMillis();
		String path = this.cacheDir + "submitdata/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filePath = path + time;
		JSONObject jsonObject = new JSONObject();
		Iterator<Map.Entry<String, String>> iter = this.submitValues.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String value = entry.getValue();
			if (!TextUtils.isEmpty(key)) {
				try {
					// Null or empty values are written as "" so every key survives in the JSON.
					jsonObject.put(key, TextUtils.isEmpty(value) ? "" : value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (FileUtil.writeText(filePath, jsonObject.toString())) {
			SVSubmitInfo info = new SVSubmitInfo();
			// The row id is funcId, an underscore and the write time, and the function key follows
			// the same activity, asset or template rule as checkCacheAndLoad.
			info.setId(funcId + "_" + time);
			info.setUserId(LoginConfig.getInstance().getPersonUserId(this));
			info.setExtra(visitId);
			if (!TextUtils.isEmpty(activityId)) {
				info.setFunId(String.format("%s%s", activityId, funcId));
			} else if (!TextUtils.isEmpty(assetId)) {
				info.setFunId(String.format("%s%s", assetId, funcId));
			} else if (!TextUtils.isEmpty(templateId)) {
				info.setFunId(String.format("%s%s", templateId, funcId));
			} else {
				info.setFunId(funcId);
			}
			info.setFunName(funcName);
			info.setCmId(customerId);
			info.setCmName(customerName);
			info.setDataPath(filePath);
			info.setRemark("1");
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(time));
			info.setSubmitTime(date);
			// The flag holds the day of the year of the write, as a number from 1 to 366.
			info.setFlag(String.valueOf(Calendar.getInstance().get(
					Calendar.DAY_OF_YEAR)));
			SubmitDbManager.getInstance(this).saveInfo(info);

			UploadParams params = new UploadParams();
			String tenantId = LoginConfig.getInstance().getPersonTenantId(this);
			params.uploadUrl = LoginConfig.getInstance().getUploadUrl(this);
			// The upload URL always ends in "/fhUpload/": "base" becomes "base/fhUpload/", and a
			// URL already ending that way is left unchanged.
			if (!params.uploadUrl.endsWith("/fhUpload/")) {
				params.uploadUrl += "/fhUpload/";
			}
			params.tenantId = tenantId;
			params.customerId = customerId;
			// The upload type ids depend on the mode; for plain forms the subtype is the menu id
			// when one was passed in, otherwise a fixed id.
			if (isPromotion) {
				params.mainTypeId = "8814648989660336328";
			} else if (isAssetInspect) {
				params.subTypeId = "4863217140185739617";
			} else if (isTerminal) {
				params.subTypeId = "8922870299885505001";
			}else {
				params.mainTypeId = "7452503564606001852";
				if (!TextUtils.isEmpty(menuId)) {
					params.subTypeId = menuId;
				} else {
					params.subTypeId = "6236314140056018231";
				}
			}
			params.uploadDir = uploadDir;
			params.extra = "";
			boolean hasUploadImagePreview = false;
			for (int i = 0; i < this.imagePreviews.size(); i++) {
				ImagePreview_Vertical v = this.imagePreviews.get(i);
				if (v.getPendingCount() > 0) {
					hasUploadImagePreview = true;
					v.startUpload(params);
				}
			}
			if (hasUploadImagePreview) {
				Intent start = new Intent("android.intent.action.RUN");
				start.setClass(this, UpLoadService.class);
				this.startService(start);
			}

			boolean hasUploadAttach = false;
			for (int i = 0; i < this.attachUploads.size(); i++) {
				if (this.attachUploads.get(i).getFiles().size() > 0) {
					hasUploadAttach = true;
					UploadTaskSubmitter.enqueueFiles(mContext, this.attachUploads
							.get(i).getFiles(), this.attachUploads.get(i)
							.getAliases(), this.uploadPrefix);
				}
			}
			if (hasUploadAttach) {
				Intent start = new Intent("android.intent.action.RUN");
				start.setClass(this, UpLoadH5FileService.class);
				this.startService(start);
			}
		}
	}

	/**
	 * Saves submitValues as the single draft for this visit, function key and customer. A new file
	 * under submitcache/ is written; on success every older draft file is deleted, the old rows
	 * are removed and the new row is saved, so checkCacheAndLoad finds only this one. Pending
	 * images are then stored locally through saveImages.
	 */
	final void saveDraftCache() {
		if (this.submitValues == null || this.submitValues.isEmpty())
			return;
		long time = System.currentTimeMillis();
		String path = this.cacheDir + "submitcache/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filePath = path + time;
		JSONObject jsonObject = new JSONObject();
		Iterator<Map.Entry<String, String>> iter = this.submitValues.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String value = entry.getValue();
			if (!TextUtils.isEmpty(key)) {
				try {
					jsonObject.put(key, TextUtils.isEmpty(value) ? "" : value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (FileUtil.writeText(filePath, jsonObject.toString())) {
			SVSubmitCache cache = new SVSubmitCache();
			cache.setId(funcId + "_" + time);
			cache.setUserId(LoginConfig.getInstance().getPersonUserId(this));
			cache.setExtra(visitId);
			String codeExt = "";
			if (!TextUtils.isEmpty(activityId)) {
				codeExt = String.format("%s%s", activityId, funcId);
			} else if (!TextUtils.isEmpty(assetId)) {
				codeExt = String.format("%s%s", assetId, funcId);
			} else if (!TextUtils.isEmpty(templateId)) {
				codeExt = String.format("%s%s", templateId, funcId);
			} else {
				codeExt = funcId;
			}
			cache.setFunId(codeExt);
			cache.setFunName(funcName);
			cache.setCmId(customerId);
			cache.setCmName(customerName);
			cache.setDataPath(filePath);
			cache.setRemark("1");
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(time));
			cache.setSubmitTime(date);
			cache.setFlag(String.valueOf(Calendar.getInstance().get(
					Calendar.DAY_OF_YEAR)));
			List<SVSubmitCache> list = SubmitDbManager.getInstance(this)
					.queryCaches(visitId, codeExt, customerId);
			for (int i = 0; list != null && i < list.size(); i++) {
				String pathdb = list.get(i).getDataPath();
				// The file just written is skipped so deleting old drafts cannot remove it.
				if (!pathdb.equals(filePath)) {
					File file = new File(pathdb);
					if (file.exists()) {
						file.delete();
					}
				}
			}
			SubmitDbManager.getInstance(this).deleteCaches(visitId,
					codeExt, customerId);
			SubmitDbManager.getInstance(this).saveCache(cache);
			for (int i = 0; i < this.imagePreviews.size(); i++) {
				ImagePreview_Vertical v = this.imagePreviews.get(i);
				if (v.getPendingCount() > 0) {
					v.saveImages();
				}
			}
		}
	}

	
	/**
	 * Requests the form definition for funcId and the record id (null for a new entry); promotion,
	 * asset and terminal modes add the customer, function type and visit id.
	 */
	private void requestFormDetail() {
		showProgressDialog("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("condition.funcId", this.funcId);
		map.put("condition.id", this.recordId);
		if (isPromotion) {
			map.put("condition.customer", this.customerId);
			map.put("condition.funcType", "cuxiao");
			map.put("condition.visitId", this.visitId);
		}else if (isAssetInspect) {
			map.put("condition.customer", this.customerId);
			map.put("condition.funcType", "assetinspect");
			map.put("condition.visitId", this.visitId);
		}else if (isTerminal) {
			map.put("condition.customer", this.customerId);
			map.put("condition.funcType", "terminal");
			// As in requestFormData, a terminal visitId that contains the templateId is sent
			// empty.
			if (!TextUtils.isEmpty(visitId) && visitId.contains(templateId)) {
				map.put("condition.visitId", "");
			} else {
				map.put("condition.visitId", this.visitId);
			}
		}
		FormConfigRequest req = new FormConfigRequest(this.auth_code, map);
		VisitRequestThread request = new VisitRequestThread(this.handler, req);
		request.start();
	}
}
