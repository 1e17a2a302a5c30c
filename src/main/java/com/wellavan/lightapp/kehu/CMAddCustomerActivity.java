/*
 * Builds and submits a "new customer" form. onCreate reads two settings flags, sets permission
 * flags from the login menu, creates the fixed field views and asks the server for the form
 * definition. All network work goes through a RequestThread that is handed the shared handler. The
 * user can add contact and delivery-address rows, or pre-fill fields from a map screen (request
 * 118) or the phone contacts (request 105). submit walks the form in order, stops at the first
 * invalid field, then flattens everything into one string map, with contact and address rows as
 * JSON arrays, and sends a SaveDataRequest.
 */
package com.wellavan.lightapp.kehu;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.db.cmfilteritem.CMFilterItemManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerFormRequest;
import com.wellavan.lightapp.kehu.response.CustomerTradingQueryRequest;
import com.wellavan.lightapp.kehu.response.SaveDataRequest;
import com.wellavan.lightapp.kehu.view.AddCustomerLinkManView;
import com.wellavan.lightapp.kehu.view.AddDeliveryAddrView;
import com.wellavan.lightapp.kehu.view.BigTradingAreaView;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CMCustomerTypePickerView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerNameCheckView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerareapickerView_vertical;
import com.wellavan.lightapp.kehu.view.DistrictSelectView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.kehu.view.SmallTradingAreaView;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.GenderSelectView;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增客户页面
 */
public class CMAddCustomerActivity extends WqBaseActivity implements View.OnClickListener{

    /**
     * Created in initViews as a mandatory field of at most 100 characters; submit reads it only
     * when its parent is customFieldList.
     */
    CustomerNameCheckView_vertical nameView;
    SingleTextView_vertical addressView;
    ArrayList<CmDetailItem> addrOptions;

    /**
     * Form field container; submit and hasUnsavedInput walk its children in display order, and the
     * fixed views are read at submit only when they are its children.
     */
    LinearLayout customFieldList;

	/**
	 * Every child is cast to AddCustomerLinkManView by the methods below, so only such rows may be
	 * added here.
	 */
	LinearLayout linkmanList ;
	/**
	 * Passed to each new contact row through fillLinkmen when it is non-null.
	 */
	ArrayList<CmDetailItem> linkmanOptions ;

	/**
	 * Set by checkPermissions from the LINKMAN_ADD op; it decides whether the add-contact button
	 * shows and whether a picked phone contact is used.
	 */
	boolean hasLinkmanPermission;

	/**
	 * Holds only AddDeliveryAddrView rows, because several methods cast every child to that type.
	 */
	private LinearLayout addrList;
	private View importTab;
	
	/**
	 * Set by checkPermissions from the ADDR_ADD op; it controls the add-address button and, with
	 * addressRequired, whether a lone address row can be deleted.
	 */
	boolean hasAddrPermission;

	public BigTradingAreaView tradingAreaView;

	public SmallTradingAreaView smallTradingAreaView;

	ConfirmDialog tipDialog;

	ScrollView contentScroll;

	NoNetView noNetView;

	CMCustomerTypePickerView_vertical customerTypePicker; // 客户类型

	public CustomerareapickerView_vertical areaPicker; // 区域

	/**
	 * Null until fillFromIntent sets it. While null, submit sends empty location fields and
	 * rejects the form if a required location view is in the list.
	 */
	LocationInfo location; // 位置

	LocationView_Vertical locationView; // 定位

	String tradeType; // 客户类别：2-经销商，3-门店

	ConfirmDialog exitDialog; // 退出对话框

	TextView submitButton; // 提交按钮

	/**
	 * Created in onCreate before the first request, and given to every RequestThread this screen
	 * starts.
	 */
	Handler handler;

	/**
	 * Read from the "jsonhashmap" intent extra. It supplies tradeType, is sent with the form
	 * request, and is copied into the save parameters after the form values, so its keys override
	 * form values with the same key.
	 */
	public HashMap<String, String> customerParams; // 附加数据

	/**
	 * Read from settings in onCreate; with hasAddrPermission it hides the delete button when only
	 * one address row is left.
	 */
	boolean addressRequired;

	/**
	 * Read from settings in onCreate; when true, the only remaining contact row cannot be deleted.
	 */
	boolean linkmanNameRequired;

	/**
	 * Generated once per activity instance and sent with every save, so a resubmit from the same
	 * screen carries the same token.
	 */
	public String requestToken = UUID.randomUUID().toString(); // 请求token

	/**
	 * 初始化handler
	 */
	private void initHandler(){
		// Must run before loadFormData, because each request thread is given this handler.
		handler = new AddCustomerHandler(CMAddCustomerActivity.this);
	}

	/**
	 * 填充地址和名称和经纬度
	 * @param intent
	 */
	private void fillFromIntent(Intent intent){
		// Reached from onActivityResult for request 118 whatever the result code, so the intent
		// can be null. Missing coordinates default to 0, and the new LocationInfo replaces any
		// earlier location.
		if(intent != null){
			String name = intent.getStringExtra("customer_name");
			if(!TextUtils.isEmpty(name)){
				nameView.setValue(name);
			}

			String address = intent.getStringExtra("customer_address");
			double latitude = intent.getDoubleExtra("customer_latitude",0);
			double longitude = intent.getDoubleExtra("customer_longitude",0);

			addressView.setValue(address);
			LocationInfo newLocationInfo = new LocationInfo();
			newLocationInfo.setAddress(address);
			newLocationInfo.setLatitude(latitude);
			newLocationInfo.setLongitude(longitude);
			locationView.setLocation(newLocationInfo);
			location = newLocationInfo;

			// The region parts are copied onto the location before fillDistrict, which reads them
			// to fill the first district field.
			String province = intent.getStringExtra("province");
			String city = intent.getStringExtra("city");
			String district = intent.getStringExtra("district");
			if(location==null)
			{
				location = new LocationInfo();
			}
			location.province = province;
			location.city = city;
			location.district = district;
			fillDistrict() ;
		}
	}

	/**
	 * 移除多联系人视图中的一个
	 * @param view
	 */
	void removeLinkmanView(View view){
		// Relabelling after removal renumbers the rows and makes the first row main if the removed
		// row was the main contact.
		if(linkmanList.getChildCount() > 0){
			linkmanList.removeView(view);
			refreshLinkmanLabels() ;
		}
	}

	/**
	 * 设置默认送货地址
	 * @param view
	 * @param isChecked
	 */
	void setDefaultAddress(View view, boolean isChecked) {
		// 先取消所有条目的默认
		for(int i = 0; i < addrList.getChildCount(); i++){
			AddDeliveryAddrView addressItem = (AddDeliveryAddrView) addrList.getChildAt(i);
			addressItem.setDefault(false);
		}
		// 设置当前选中项
		if(view instanceof AddDeliveryAddrView){
			((AddDeliveryAddrView) view).setDefault(isChecked);
			if(!isChecked){
				// 当前项取消默认时，设置第一个为默认
				((AddDeliveryAddrView) addrList.getChildAt(0)).setDefault(true);
			}
		}
	}

	/**
	 * 加载客户
	 * @param customerId
	 */
	void loadCustomer(String customerId) {
		// 请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		// The customer id is the only query parameter.
		params.put("id", customerId);
		// 请求token
		String token = LoginConfig.getInstance().getToken(this);
		// 异步请求
		CustomerTradingQueryRequest request = new CustomerTradingQueryRequest(token, params);
		// The query runs on a new thread, so this method returns before any result exists.
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * 填充联系人
	 * @param linkman
	 * @param linkmanMobile
	 */
	private void fillLinkman(String linkman, String linkmanMobile) {
		// Fills the first contact row when one exists; otherwise it adds a row with these values.
		if(linkmanList.getChildCount() > 0){
			if(linkmanList.getChildAt(0) instanceof AddCustomerLinkManView){
				((AddCustomerLinkManView)linkmanList.getChildAt(0)).setLinkmanValues(linkman,linkmanMobile);
			}
		} else {
			addLinkmanView(linkman,linkmanMobile);
		}
	}

	/**
	 * 检查权限
	 */
	private void checkPermissions() {
		// 按客户类别取对应的菜单
		String tradeType = LoginConfig.getInstance().getCmTradeType(this);
		// Uses the trade type stored in LoginConfig, not the tradeType field taken from
		// customerParams. "1" must match exactly; otherwise "3" is tested before "2", so a value
		// containing both selects the "3" menu. Each branch falls back to the hidden menus when
		// the visible ones lack the id.
		MenuItem menuItem = null;
		if("1".equals(tradeType)){
			menuItem = LoginConfig.getInstance().menuItemsById.get("8477006589065580123");
			if(menuItem == null){  // 菜单中没有时从隐藏菜单中取
				menuItem = LoginConfig.getInstance().hiddenMenuItems.get("8477006589065580123");
			}
		}else if(tradeType.contains("3")){
			menuItem = LoginConfig.getInstance().menuItemsById.get("7772420501566430058");
			if(menuItem == null){  // 菜单中没有时从隐藏菜单中取
				menuItem = LoginConfig.getInstance().hiddenMenuItems.get("7772420501566430058");
			}
		}else if(tradeType.contains("2")){
			menuItem = LoginConfig.getInstance().menuItemsById.get("5843724260954865680");
			if(menuItem == null){  // 菜单中没有时从隐藏菜单中取
				menuItem = LoginConfig.getInstance().hiddenMenuItems.get("5843724260954865680");
			}
		}
		// With no matching menu, both permissions end up false.
		if(menuItem != null && menuItem.ops.contains("LINKMAN_ADD")){
			hasLinkmanPermission = true;
		}
		else{
			hasLinkmanPermission = false;
		}
		
		if(menuItem != null && menuItem.ops.contains("ADDR_ADD")){
			hasAddrPermission = true;
		}
		else{
			hasAddrPermission = false;
		}
	}

	/**
	 * 移除送货地址
	 * @param view
	 */
	void removeAddrView(View view) {
		// After removal the rows are renumbered; if the removed row was the default, the first
		// remaining row becomes default, so a non-empty list keeps a default.
		if(addrList.getChildCount() > 0){
			addrList.removeView(view);
			refreshAddrLabels();
			if(((AddDeliveryAddrView)view).isDefault()){
				// 选中第一个
				if(addrList.getChildCount() > 0){
					AddDeliveryAddrView addressItem = (AddDeliveryAddrView) addrList.getChildAt(0);
					addressItem.setDefault(true);
				}
			}
		}
	}

	/**
	 * 提交
	 * @param overwrite 作为flag参数提交
	 */
	@SuppressWarnings("unchecked")
	private void submit(String overwrite) {
		// Disabled first so a second tap cannot start another save. The exits for null contact or
		// address rows below enable it again, and onResume enables it when the screen returns.
		submitButton.setEnabled(false);

		HashMap<String, String> params = new HashMap<String, String>();
		// 客户名称
		String name = "";
		// When the name view is not in the form, the name stays an empty string and no length
		// check runs.
		if(nameView.getParent() == customFieldList){
				name = nameView.getValue().toString().trim();

				if (name == null) {
					tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),nameView.getLabelText()));
					tipDialog.show();
					return;
				}
				// The name is trimmed before the check, so "A " becomes "A" (length 1) and is
				// rejected.
				if(name.trim().length() < 2){
					tipDialog.setMessage(getString(R.string.cm_name_tips));
					tipDialog.show();
					return;
				}
				
				// Credit data is sent as one JSON string under credit_data, and only when the name
				// view holds credit info.
				CreditInfo credit = nameView.getCreditInfo();
				JSONObject obj = new JSONObject();
				if(credit != null){
					try {
						obj.put("id", credit.id);
						obj.put("credit_id", credit.creditId);
						obj.put("credit_name", credit.creditName);
						
						params.put("credit_data", obj.toString()) ;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
		}

		// 遍历自定义字段
		for(int position = 0; position < customFieldList.getChildCount(); position++){
			if(customFieldList.getChildAt(position) instanceof CMCustomView){
				// 如果必填
				CMCustomView customView = (CMCustomView) customFieldList.getChildAt(position) ;
				if(customView.isMustInput()){
					Object value = ((CMCustomView) customFieldList.getChildAt(position)).getValue();
					if(value == null || value.toString().trim().equals("")){
						tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),customView.getLabelText()));
						tipDialog.show();
						return;
					}
				}
				// The photo limit is checked after the required check; a view holding more photos
				// than its maximum blocks the submit.
				if(customFieldList.getChildAt(position) instanceof ImagePreview_Vertical){
					ImagePreview_Vertical imagePreview = (ImagePreview_Vertical)customFieldList.getChildAt(position);
					int total = imagePreview.getPhotoCount();
					int max = imagePreview.getMaxPhotoCount();
					if(total > max){
						String hint = customView.getLabelText() + getString(R.string.photo_count_check);
						tipDialog.setMessage(hint);
						tipDialog.show();
						return;
					}
				}

				// 区域类型分别提交国家、省、市、区
				if (customFieldList.getChildAt(position) instanceof DistrictSelectView_vertical) {
					params.put("cm.mss_country", ((DistrictSelectView_vertical) customFieldList.getChildAt(position)).countryCode);
					params.put("cm.mss_province", ((DistrictSelectView_vertical) customFieldList.getChildAt(position)).provinceId);
					params.put("cm.mss_city", ((DistrictSelectView_vertical) customFieldList.getChildAt(position)).cityId);
					params.put("cm.mss_area", ((DistrictSelectView_vertical) customFieldList.getChildAt(position)).districtId);
				} else {
					// Any other custom field is sent as "cm." plus its field name, using the
					// string form of its value.
					params.put("cm." + customView.getFieldName(), customView.getValue().toString());
				}
			} else if(customFieldList.getChildAt(position) instanceof LocationView_Vertical){
				if(((LocationView_Vertical) customFieldList.getChildAt(position)).isRequired()){
					// 位置必填但尚未定位
					if(location == null){
						tipDialog.setMessage(String.format(getString(R.string.cm_location_must),((LocationView_Vertical) customFieldList.getChildAt(position)).getLabelName()));
						tipDialog.show();
						return;
					}
				}
			}
		}

		// 客户类型
		String typeId = "";
		// An empty string is used when the picker has no value, so a required picker with nothing
		// chosen is rejected.
		if(customerTypePicker.getParent() == customFieldList){
			typeId = customerTypePicker == null || customerTypePicker.getValue() == null ? "" : customerTypePicker.getValue().toString();
			if(customerTypePicker != null && customerTypePicker.isMustInput()){
				if(typeId == null || typeId.trim().length() < 1){
					tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),customerTypePicker.getLabelText()));
					tipDialog.show();
					return;
				}
			}
			// The type value is sent only when the picker has a field name.
			if(!TextUtils.isEmpty(customerTypePicker.getFieldName()))
				params.put("cm." + customerTypePicker.getFieldName(), typeId);
		}

		// 区域
		if(areaPicker.getParent() == customFieldList){
		String areaId = areaPicker.getValue().toString();

		if(areaPicker.isMustInput()){
			if(areaId == null || areaId.trim().length() < 1){
				tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),areaPicker.getLabelText()));
				tipDialog.show();
				return;
			}
		}
		
		// Builds a full path name by prepending each ancestor's parent names. Example: for an item
		// under P under G, the name becomes G.getParentNames() + P.getParentNames() +
		// item.getParentNames(). That name is stored on the item and saved through
		// CMFilterItemManager.
		CMFilterItem item = areaPicker.getSelectedItem();
		if(!TextUtils.isEmpty(areaPicker.getFieldName()))
			params.put("cm." +  areaPicker.getFieldName(), areaId);
		params.put("cm.district_name", areaPicker.getDistrictName());
		
		if(item != null){
			String allname = item.getParentNames();
			CMFilterItem cmitem = item ;
			while(cmitem.getParent() != null){
				allname = cmitem.getParent().getParentNames() + allname ;
				cmitem = cmitem.getParent() ;
			}
			item.setName(allname);
			CMFilterItemManager.getInstance().save(item) ; // 保存完整名称
		}}

		// These stay empty when no contact row is marked as main.
		String linkmanName = "";
		String linkmanMobile = "";
		String address = "";

		// 地址
		if(addressView.getParent() == customFieldList){
			address = addressView.getValue().toString();
			if(addressView.isMustInput()){
				if(address == null || address.trim().length() < 1){
					tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),addressView.getLabelText()));
					tipDialog.show();
					return;
				}
			}
		}

		// 提交添加联系人，获取主联系人、电话
		JSONArray linkmanArray = new JSONArray();
		try {
			for(int i=0;i<linkmanList.getChildCount();i++){
				AddCustomerLinkManView customerLinkManView = (AddCustomerLinkManView) linkmanList.getChildAt(i);
				JSONObject object = customerLinkManView.collectData();
				if (object == null) {
					submitButton.setEnabled(true);
					return;
				}
				// 若为主联系人则获取其名称和电话
				if (mContext.getString(R.string.yes).equals(object.get("is_main"))) {
					linkmanName = object.optString("linkman", "");
					linkmanMobile = object.optString("linkman_mobile", "");
				}
				// The array index equals the row index, so the JSON order follows the on-screen
				// order.
				linkmanArray.put(i,object) ;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 添加送货地址信息
		JSONArray addrArray = new JSONArray();
		try {
			for(int i=0;i<addrList.getChildCount();i++){
				AddDeliveryAddrView addDeliveryAddrView = (AddDeliveryAddrView) addrList.getChildAt(i);
				// A null result from an address row aborts the submit in the same way as a null
				// contact row.
				JSONObject object = addDeliveryAddrView.getAddrJson();
				if (object == null) {
					submitButton.setEnabled(true);
					return;
				}
				addrArray.put(i,object) ;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The fixed keys are written after the custom-field loop, so they replace any custom field
		// mapping to the same key; for example, a custom field named "name" is overwritten by
		// cm.name.
		params.put("cm.id", "");
		params.put("cm.name", name);
		params.put("cm.linkman_name", linkmanName);
		params.put("cm.linkman_mobile", linkmanMobile);
		params.put("cm.addr", address);
		if(location != null) {
			// Latitude comes first: 31.2 and 121.5 become "31.2,121.5".
			params.put("cm.location", String.format("%s,%s",location.getLatitude(), location.getLongitude()));
			params.put("cm.location_type","1");
			params.put("cm.location_a",location.getAddress());

			params.put("locInfo.province",location.province);
			params.put("locInfo.city", location.city);
			params.put("locInfo.area", location.district);
			params.put("locInfo.street", location.street);
			params.put("locInfo.cityCode", location.cityCode);
		} else {
			params.put("cm.location", "");
			params.put("cm.location_type","");
			params.put("cm.location_a","");

			params.put("locInfo.province","");
			params.put("locInfo.city", "");
			params.put("locInfo.area", "");
			params.put("locInfo.street", "");
			params.put("locInfo.cityCode", "");
		}

		// 基站信息
		CellInfo info = CellLocator.getInstance().getCellInfo(this);
		if(info != null){
			if(info.cellId>=0){
				params.put("locInfo.cellid",""+info.cellId);
				params.put("locInfo.mcc",info.countryCode);
				params.put("locInfo.mnc",""+info.networkCode);
				params.put("locInfo.lac",""+info.areaCode);
				params.put("locInfo.radioType",info.radioType);
			}
		} else {
			params.put("locInfo.cellid","");
			params.put("locInfo.mcc","");
			params.put("locInfo.mnc","");
			params.put("locInfo.lac","");
			params.put("locInfo.radioType","");
		}
		// 型号及版本
		params.put("locInfo.os", "Android " + android.os.Build.VERSION.RELEASE);
		params.put("locInfo.phoneModel", GlobalSettings.getInstance().getModel());

		// Applied after the form values, so the entries from the launching intent win on shared
		// keys.
		params.putAll(customerParams);
		params.put("linkmanJson", linkmanArray.toString());
		params.put("receiveAddrs", addrArray.toString());
		// "1" when the top-bar submit button is tapped, "0" when an activity returns result code
		// 3.
		params.put("flag", overwrite);
		params.put("token", requestToken);
		
		showProgressDialog("");
		// This is the login token used for authentication, separate from requestToken, which goes
		// inside the parameters.
		String token = LoginConfig.getInstance().getToken(CMAddCustomerActivity.this);
		SaveDataRequest request = new SaveDataRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * 添加联系人
	 */
	final void addLinkmanView(String name, String tel) {
		// Each row gets a delete listener and, when it has a main selector, a listener tied to
		// that row. Relabelling then numbers the rows and ensures one row is main.
		AddCustomerLinkManView customerLinkManView = new AddCustomerLinkManView(CMAddCustomerActivity.this);
		customerLinkManView.setMoreInvisible();
		if(linkmanOptions != null){
			customerLinkManView.fillLinkmen(linkmanOptions,name,tel);
		}
		customerLinkManView.setTopLineVisibility(View.GONE);
		customerLinkManView.setOnDelClickListener(new CMAddCustomerLinkManListener(this));

		if (customerLinkManView.getMainSelectView() != null) {
			customerLinkManView.getMainSelectView().setOnSelectModifyListener(new CMAddCustomerMainLinkmanCallback(this, customerLinkManView));
		}
		linkmanList.addView(customerLinkManView);
		refreshLinkmanLabels() ;
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){
		// Must run after checkPermissions, because the permission flags set here which add buttons
		// are shown.
		importTab =findViewById(R.id.import_cm_tab) ;
		
		LinearLayout baiduDingWei = (LinearLayout) findViewById(R.id.import_cm_by_map);
		
		LinearLayout tongxunluDaoRu = (LinearLayout) findViewById(R.id.import_cm_by_contact);
		baiduDingWei.setOnClickListener(this);
		tongxunluDaoRu.setOnClickListener(this);
		
		// The location marker is optional by default; its listeners are bound to this activity.
		locationView = new LocationView_Vertical(mContext, null);
		locationView.setLabel(getString(R.string.mark));
		locationView.setRequired(false);
		locationView.setReceiverListener(new CMAddCustomerLocationListener(this));
		locationView.setAddressOnclickListener(new CMAddCustomerAddressClickListener(this));

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);

		contentScroll = (ScrollView) findViewById(R.id.scView_content);

		ImageView leftImageView =(ImageView) findViewById(R.id.cm_topbar_img_left);
		leftImageView.setOnClickListener(this);
		TextView titleTextView =(TextView) findViewById(R.id.cm_topbar_tv_center);
		submitButton =(TextView) findViewById(R.id.cm_topbar_tv_right);
		submitButton.setVisibility(View.INVISIBLE);

		// The caller must supply this extra, since tradeType is read from it at once and submit
		// and loadFormData also use it.
		customerParams = (HashMap<String, String>) getIntent().getSerializableExtra("jsonhashmap");
		tradeType = customerParams.get("tradeType");

		nameView = new CustomerNameCheckView_vertical(mContext,null);
		nameView.setMaxlen("100");
		nameView.setMustinput("1");
		nameView.setHint(getString(R.string.cm_str_hint_customvalue));
		nameView.setOnUpdateCreditListener(new CustomerNameCheckListener(this));

		// Trade type "2" and "3" get their own title and name label; any other value, including
		// null, gets the generic customer wording.
		if("2".equalsIgnoreCase(tradeType)){
			titleTextView.setText(R.string.cm_str_addagency);
			nameView.setLabel(getString(R.string.cm_str_agencyname));
		}
		else if("3".equalsIgnoreCase(tradeType)){
			titleTextView.setText(R.string.cm_str_addstore);
			nameView.setLabel(getString(R.string.cm_str_storename));
		}
		else{
			titleTextView.setText(R.string.cm_str_addcostumer);
			nameView.setLabel(getString(R.string.customer_name));
		}

		submitButton.setText(R.string.cm_str_submit);
		submitButton.setOnClickListener(this);

		customerTypePicker = new CMCustomerTypePickerView_vertical(mContext, null);
		customerTypePicker.setLabel(getString(R.string.customerType));
		customerTypePicker.setViewIgnore(true);

		areaPicker = new CustomerareapickerView_vertical(mContext, null);
		areaPicker.setViewIgnore(true);
		areaPicker.setLabel(getString(R.string.area_select));

		areaPicker.setHint(getString(R.string.pleaseSelect));
		addressView = new SingleTextView_vertical(mContext, null);
		addressView.setLabel(getString(R.string.address));
		addressView.setViewIgnore(true);

		customFieldList = (LinearLayout) findViewById(R.id.cm_addcustomer_ll_list);

		// 多联系人布局
		linkmanList = (LinearLayout) findViewById(R.id.cm_addcustomer_linkman_list);
		if(hasLinkmanPermission){ // 如果有联系人添加权限
			findViewById(R.id.cm_addcustomer_ll_addlink).setVisibility(View.VISIBLE);
			findViewById(R.id.cm_addcustomer_ll_addlink).setOnClickListener(this);
		}else{
			findViewById(R.id.cm_addcustomer_ll_addlink).setVisibility(View.GONE);
		}
		
		addrList = (LinearLayout) findViewById(R.id.cm_addcustomer_addr_list);
		if(hasAddrPermission){ // 如果有送货地址添加权限
			findViewById(R.id.cm_addcustomer_ll_addaddr).setVisibility(View.VISIBLE);
			findViewById(R.id.cm_addcustomer_ll_addaddr).setOnClickListener(this);
		}else{
			findViewById(R.id.cm_addcustomer_ll_addaddr).setVisibility(View.GONE);
		}

		// One dialog is reused for every validation message in submit and for the map-import
		// notice.
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new CMAddCustomerClickListener(this));
		tipDialog.setOnDismissListener(new AddCustomerDismissListener(this));

	}

	/**
	 * 填充区域数据
	 */
	final void fillDistrict() {
		// Only the first district field in the list is filled, then the loop breaks. Empty parts
		// are turned into "" on the shared location itself.
		if(location != null){
			for(int position = 0; customFieldList != null && position < customFieldList.getChildCount(); position++){
				View view = customFieldList.getChildAt(position);
				if(view instanceof DistrictSelectView_vertical){
					if(TextUtils.isEmpty(location.province)){
						location.province = "";
					}
					if(TextUtils.isEmpty(location.city)){
						location.city = "";
					}
					if(TextUtils.isEmpty(location.district)){
						location.district = "";
					}
					String absolute = "中国," + location.province + "," + location.city + "," + location.district;
					String orgName = location.province + "," + location.city + "," + location.district;
					((DistrictSelectView_vertical)view).setNameValue(absolute);

					// When province equals city, the province is dropped from the display.
					// Example: province "A", city "A", district "B" shows "AB"; with city "C" it
					// shows "ACB".
					if(location.province.equals(location.city)){
						((DistrictSelectView_vertical)view).setDisplayValue(location.city + location.district);
					}
					else{
						((DistrictSelectView_vertical)view).setDisplayValue(location.province + location.city + location.district);
					}
					
					((DistrictSelectView_vertical)view).setOrignalValue(orgName);
					break;
				}
			}
		}
	}

	/**
	 * 加载表单数据
	 */
	private void loadFormData(){
		// Also used by the reload button; it shows progress before the thread starts, and the
		// handler receives the result.
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		CustomerFormRequest request = new CustomerFormRequest(token, "", customerParams);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * 确认退出
	 */
	private void confirmExit(){
		// Asks for confirmation only when some input has changed; otherwise it leaves at once.
		if(hasUnsavedInput()){
			if(exitDialog == null){
				exitDialog = new ConfirmDialog(CMAddCustomerActivity.this
						, getString(R.string.res_msg_tip)
						, ConfirmDialog.TYPE_CONFIRM,new CMAddCustomerDialogClickListener(this));
			}
			exitDialog.setMessage(getString(R.string.no_save_ask));
			exitDialog.show();
		}else{
			back();
		}
	}

	/**
	 * 是否有未保存的数据
	 * @return
	 */
	private boolean hasUnsavedInput() {
		// 名称
		boolean onlyRead = nameView.isValueChanged();

		// 客户类型
		onlyRead |= customerTypePicker.isValueChanged();

		// 区域选择
		onlyRead |= areaPicker.isValueChanged();

		// 地址选择
		onlyRead |= addressView.isValueChanged();
		
		if(onlyRead){
			return true;
		}

		// 自定义字段
		for(int i=0;i<customFieldList.getChildCount();i++){
			if(customFieldList.getChildAt(i) instanceof CMCustomView){
				if(((CMCustomView)customFieldList.getChildAt(i)).isValueChanged()){
					return true;
				}
			}
		}

		// 多联系人布局
		for(int i=0;i<linkmanList.getChildCount();i++){
			AddCustomerLinkManView customerLinkManItem = (AddCustomerLinkManView) linkmanList.getChildAt(i);
			// Changes in date fields inside the hidden menu part of a contact row are ignored;
			// every change in the visible part counts.
			for(int j=0;j<customerLinkManItem.menuLayout.getChildCount();j++){
				boolean modified = false;
				if(customerLinkManItem.menuLayout.getChildAt(j) instanceof GenderSelectView)
					modified = ((GenderSelectView) customerLinkManItem.menuLayout.getChildAt(j)).isGenderChanged();
				else if(customerLinkManItem.menuLayout.getChildAt(j) instanceof CMCustomView)
					modified = ((CMCustomView) customerLinkManItem.menuLayout.getChildAt(j)).isValueChanged();

				if(modified && !(customerLinkManItem.menuLayout.getChildAt(j) instanceof BaseDateView_vertical)){
					return true;
				}
			}

			for(int j=0;j<customerLinkManItem.visibleLayout.getChildCount();j++){
				boolean modified = false;
				if(customerLinkManItem.visibleLayout.getChildAt(j) instanceof GenderSelectView)
					modified = ((GenderSelectView) customerLinkManItem.visibleLayout.getChildAt(j)).isGenderChanged();
				else if(customerLinkManItem.visibleLayout.getChildAt(j) instanceof CMCustomView)
					modified = ((CMCustomView) customerLinkManItem.visibleLayout.getChildAt(j)).isValueChanged();
				if(modified){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 添加送货地址
	 */
	final void addAddrView(){
		// The first address row added to an empty list becomes the default.
		AddDeliveryAddrView addAddrItem = new AddDeliveryAddrView(CMAddCustomerActivity.this);
		addAddrItem.setTopLineVisibility(View.GONE);
		addAddrItem.setOnAddrDelClickListener(new DeliveryAddrListener(this));

		if(addrList.getChildCount() == 0){
			addAddrItem.setDefault(true);
		}
		addrList.addView(addAddrItem);
		refreshAddrLabels();
	}

	/**
	 * 刷新联系人序号
	 */
	private void refreshLinkmanLabels() {
		// Rows are numbered only when there is more than one: two rows give label+"1" and
		// label+"2", and a single row gets the plain label. If no row is main afterwards, the
		// first row is made main.
		boolean hasMain = false;
		for(int i = 0; i < linkmanList.getChildCount(); i++){
			AddCustomerLinkManView linkmanView = (AddCustomerLinkManView) linkmanList.getChildAt(i);
			linkmanView.setDelVisibility(View.VISIBLE);
			if(linkmanList.getChildCount() > 1){
				linkmanView.setLable(getString(R.string.cm_str_contacttop) + (i+1));
			}else{
				linkmanView.setLable(getString(R.string.cm_str_contacttop));
			}
			// When a contact name is required, the only row cannot be deleted.
			if(linkmanNameRequired && i == 0 && linkmanList.getChildCount() == 1){
				linkmanView.setDelVisibility(View.GONE);
			}
			if(!hasMain && linkmanView.isMain()){ // 若有主联系人
				hasMain = true;
			}
		}
		if(!hasMain){
			if(linkmanList.getChildCount() >= 1){ // 无主联系人时将第一个联系人设为主联系人
				((AddCustomerLinkManView)linkmanList.getChildAt(0)).setIsMain(true);
			}
		}
	}

	/**
	 * 刷新地址序号
	 */
	private void refreshAddrLabels() {
		// Uses the same numbering rule as the contact rows. INVISIBLE hides the lone row's delete
		// button while keeping its space.
		for(int i = 0; i < addrList.getChildCount(); i++){
			AddDeliveryAddrView addrView = (AddDeliveryAddrView) addrList.getChildAt(i);
			if(addrList.getChildCount() > 1){
				addrView.setLable(getString(R.string.label_order_16) + (i+1));
				addrView.getDelButton().setVisibility(View.VISIBLE);
			}else{
				addrView.setLable(getString(R.string.label_order_16));
				if(addressRequired && hasAddrPermission){
					addrView.getDelButton().setVisibility(View.INVISIBLE);
				}else{
					addrView.getDelButton().setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The switch is on the result code. Request 118 is handled after the switch whatever the
		// result code.
		switch(resultCode){
			case RESULT_OK:
				// Request 105 is the contact picker started from onClick; without contact
				// permission, the picked contact is ignored.
				if(requestCode == 105){ // 联系人导入
					if(hasLinkmanPermission){
						Uri uri = intent.getData();
						String mobile = "";
						String name = "";
						ContentResolver cr = getContentResolver();
						Cursor cur = cr.query(uri, null, null, null, null);
						if(cur != null && cur.moveToFirst()){
							name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

							String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
							Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)},
									null);
							if (phoneCursor != null) {
								// Uses the first phone number that parseMobile turns into a
								// non-empty mobile. If none does, a failure toast is shown and no
								// contact is filled.
								while (phoneCursor.moveToNext()) {
									String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									mobile = CustomerLoader.parseMobile(phoneNumber);
									if (!TextUtils.isEmpty(mobile)) {
										break;
									}
								}
								phoneCursor.close();
							}
						}

						if(cur != null){
							cur.close();
						}

						if(!TextUtils.isEmpty(mobile)) {
							fillLinkman(name, mobile);
						}else{
							CustomToast.show(this,getString(R.string.request_linkman_failure),Toast.LENGTH_SHORT);
						}
					}
				}
				break;
			// Result code 3 resubmits with flag "0", and result code 4 runs the exit check.
			case 3:
				submit("0");
				break;
			case 4:
				confirmExit();
				break;
		}
		
		if(requestCode == 118)
			fillFromIntent(intent);
		
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	public void onBackPressed() {
		// Back goes through the same unsaved-input check as the top-bar back icon.
		confirmExit();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
	        case R.id.id_newkaoqin_tv_reloaddata:
				loadFormData();
				break;
			case R.id.cm_topbar_img_left:
				confirmExit();
				break;
			case R.id.cm_topbar_tv_right:
				submit("1");
				break;
			case R.id.cm_addcustomer_ll_addaddr:
				addAddrView();
				break;
			case R.id.cm_addcustomer_ll_addlink:
				addLinkmanView("","");
				break;
			case R.id.import_cm_by_map:
				// Map import is offered only when the "map_search_able" setting is true; the
				// result comes back as request 118.
				if(AppHelper.getBoolean2(ExmobiApp.getInstance().getApplicationContext(), "map_search_able",false)){
					Intent cmaddByMap = new Intent(mContext,CMAddCustomerByMapActivity.class);
					cmaddByMap.putExtra("jsonhashmap", customerParams);
					startActivityForResult(cmaddByMap, 118);
				}else{
					tipDialog.setMessage(getString(R.string.no_map_input_fuc));
					tipDialog.show();
				};
				break ;
			case R.id.import_cm_by_contact:
				// The picked contact comes back to onActivityResult as request 105.
				startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI),105);
				break ;
			default:
				break ;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the settings flags and permissions are read before initViews, which uses
		// them, and the views exist before the form request starts.
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_addcustomer);
		initHandler();
		linkmanNameRequired = AppHelper.getBoolean2(this, "cm_linkman_name_required", false);
		addressRequired = AppHelper.getBoolean2(this, "cm_address_required", false);
		checkPermissions();
		initViews();
		
		// 加载表单
		loadFormData();
		
		//判断是否允许模拟定位
		LocationUtils.showMockLocationDialog(this);
	}

	@Override
	protected void onDestroy() {
		// The location view is released before the activity is destroyed.
		if(locationView != null){
			locationView.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the submit button that submit disabled, so a save can be tried again after
		// returning to this screen.
		submitButton.setEnabled(true);
		AppHelper.setAdjustResize(this);
	}
}
