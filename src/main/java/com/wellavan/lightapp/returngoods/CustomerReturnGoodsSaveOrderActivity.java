/*
 * Collects the header of a customer return order and submits it together with the cart lines
 * stored under a cache key. onCreate reads the customer, the optional supplier, the visit flags,
 * the storehouse, the order id and an optional existing return order from the intent, then picks
 * the cache key, builds the views, fills the contact fields and sends a ColumnSettingRequest on a
 * ReturnReportThread given the shared handler. The submit button checks the order type and the
 * dynamic fields in contentLayout, stores their values in extraParams and shows the confirm
 * dialog. submitOrder merges the header fields, extraParams and per-line JSON into one
 * SaveReturnRequest.
 */
package com.wellavan.lightapp.returngoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.order.OrderAddressActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.returngoods.model.CustomerReturnOrder;
import com.wellavan.lightapp.returngoods.request.ReturnReportThread;
import com.wellavan.lightapp.returngoods.response.ColumnSettingRequest;
import com.wellavan.lightapp.returngoods.response.ReturnOrderTypesRequest;
import com.wellavan.lightapp.returngoods.response.SaveReturnRequest;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerReturnGoodsSaveOrderActivity extends WqBaseActivity implements View.OnClickListener
{
	Context context;

    /**
     * Only the direct LinearLayout children of this layout are scanned on submit, and inside them
     * only CMCustomView and LocationView_Vertical children become request fields.
     */
    LinearLayout contentLayout;//界面body，动态填充
    SingleSelectViewNew returnOrderTypeView;//退货单类型
    /**
     * customer must be non-null, because initViews, submitOrder and onCreate read its name and id
     * without checks. supplier may be null, which hides its label and sends an empty dealer.
     */
    private CustomerInfo customer, supplier; //供应商及客户实体
    String seniorVisitId; //拜访id
    boolean isSeniorVisit = false; //是否拜访过来的
    /**
     * storehouseId stays null unless the intent carries a non-empty "storeHouseId", and orderId is
     * only sent when a storehouse is present.
     */
    private String storehouseId, orderId = "";
    private TitleBar titleBar;
    CustomerReturnOrder returnOrder;//编辑时传入的退货单
    private LabelViewH customerLabel, supplierLabel, moneyLabel;
    private LinearLayout addressLayout;//地址区域
    private TextView addressText;//地址内容
    private EditText remarkEdit;
    private DateViewNoClear returnTimeView;
    ConfirmDialog confirmDialog;//确认提示框
    private ConfirmDialog hintDialog;
    /**
     * Selects which cart cache supplies the lines and totals: "return_goods_sv_cache" when opened
     * from a visit, otherwise "return_goods_cache".
     */
    String cacheKey;
    /**
     * Generated once per activity instance and sent as data.token, so every submission from this
     * screen carries the same value.
     */
    private String requestToken = UUID.randomUUID().toString(); // 提交令牌
    /**
     * onCreate sets these to empty strings. They are then filled from the edited order, from the
     * customer loader callback or from the address screen result.
     */
    String contactMobile, contactName, contactPhone, returnAddress;

    private ArrayList<String> pendingItems = new ArrayList<String>(0);


    /**
     * Filled by the submit click with "data."-prefixed custom field values, and replaced as a
     * whole only after every required field passes.
     */
    public HashMap<String, String> extraParams = new HashMap<String, String>();

    /**
     * Shows a progress dialog and runs a ColumnSettingRequest on a background ReturnReportThread
     * that is given handler.
     */
    private void requestReturnData()
    {
        showProgressDialog("");
        ColumnSettingRequest request = new ColumnSettingRequest(auth_code);
        ReturnReportThread mThread = new ReturnReportThread(handler, request);
        mThread.start();
    }

    final void requestReturnOrderTypes() {
        showProgressDialog("");
        ReturnOrderTypesRequest request = new ReturnOrderTypesRequest(auth_code);
        ReturnReportThread mThread = new ReturnReportThread(handler, request);
        mThread.start();
    }


    /**
     * Shared by every ReturnReportThread started here, so the column-settings and save replies
     * arrive at the same handler.
     */
    public Handler handler = new SaveOrderHandler(this);
    List<SelectableItem> items = new ArrayList<SelectableItem>();

    /**
     * Joins the non-empty contact parts with commas and drops the trailing one; nulls count as
     * empty. For example, name "Li", empty mobile, phone "021" and empty address give "Li,021,"
     * and then "Li,021". addressText must already be bound by initViews.
     */
    final void refreshContactText()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(TextUtils.isEmpty(contactName) ? "" : contactName + ",");
		sb.append(TextUtils.isEmpty(contactMobile) ? "" : contactMobile + ",");
		sb.append(TextUtils.isEmpty(contactPhone) ? "" : contactPhone + ",");
		sb.append(TextUtils.isEmpty(returnAddress) ? "" : returnAddress + ",");
		String contactAddr = sb.toString();
		if(contactAddr.endsWith(","))
			contactAddr = contactAddr.substring(0, contactAddr.length() - 1);
		addressText.setText(contactAddr);
	}

	/**
	 * Binds the title bar, labels, address row, remark, date picker and dialogs. It must run after
	 * customer, supplier, cacheKey and returnOrder are set, because it reads all four.
	 */
	public void initViews()
	{
		titleBar = (TitleBar)findViewById(R.id.rgsroa_tb);
		titleBar.titleText.setText(getString(R.string.rg_info));
		titleBar.rightTextButton.setText(getString(R.string.submit));
		titleBar.rightTextButton.setVisibility(View.VISIBLE);
		titleBar.rightLayout.setVisibility(View.VISIBLE);
		titleBar.rightTextButton.setOnClickListener(this);
		titleBar.rightImageButton.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftLayout.setOnClickListener(this);

		customerLabel = (LabelViewH)findViewById(R.id.rgsroa_lvh_cusomer);
		customerLabel.setBottomLineStatus(true);
		customerLabel.setLabel(getString(R.string.customer));
		customerLabel.setContent(customer.name);

		supplierLabel = (LabelViewH)findViewById(R.id.rgsroa_lvh_supplier);
		if(supplier != null)
		{
			supplierLabel.setBottomLineStatus(true);
			supplierLabel.setLabel(getString(R.string.supplier));
			supplierLabel.setContent(supplier.name);
		}else{
			supplierLabel.setVisibility(View.GONE);
		}
		addressLayout = (LinearLayout)findViewById(R.id.thdz_ll);
		addressLayout.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.thdz_tv);
		moneyLabel = (LabelViewH)findViewById(R.id.rgsroa_lvh_return_money);
		moneyLabel.setLabel(getString(R.string.rg_money));
		// Shows the formatted total of the cart lines stored under cacheKey.
		moneyLabel.setContent("¥" + ProductPriceHelper.formatTotalAmount(cacheKey));
		remarkEdit = (EditText) findViewById(R.id.order_info_remark_et);
		if(returnOrder != null && returnOrder.remarks != null && !TextUtils.isEmpty(returnOrder.remarks))
			remarkEdit.setText(returnOrder.remarks);
		returnTimeView = (DateViewNoClear)findViewById(R.id.rgsroa_dvnc_return_time);
		returnTimeView.setLabel(getString(R.string.rg_date));
		returnTimeView.setHintText(getString(R.string.rg_select_date));
		returnTimeView.setMViewJbVisible(true);
        // Past dates are refused with the given message. The picker starts at the current time,
        // and an edited order's returnDate replaces that.
        returnTimeView.setAllowPastDate(false, getString(R.string.rg_deliver_cannot_befor_today));
		returnTimeView.setType(0);
		returnTimeView.setCurrentTime();
		if(returnOrder != null && !TextUtils.isEmpty(returnOrder.returnDate))
			returnTimeView.setValue(returnOrder.returnDate, "yyyy-MM-dd");

		// Shown only after validation in onClick; its SaveOrderDialogListener receives the user's
		// choice.
		confirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                getString(R.string.rg_confirm_submit_list), ConfirmDialog.TYPE_CONFIRM,
				new SaveOrderDialogListener(this));
        hintDialog = new ConfirmDialog(context, "", "", ConfirmDialog.TYPE_HINT, null);
	}

	/**
	 * Does nothing when the cache returns null for cacheKey. Otherwise it builds all request
	 * parameters and starts a SaveReturnRequest, carrying the login token, on a
	 * ReturnReportThread.
	 */
	public void submitOrder()
	{
		List<CartItem> items = ProductPriceHelper.queryCacheItems(cacheKey);
		if(items != null)
		{
			showProgressDialog("");
			String token = LoginConfig.getInstance().getToken(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("data.cm_id", customer.id);
			params.put("data.returnAddr", returnAddress);
			params.put("data.returnName", contactName);
			params.put("data.returnTel", contactPhone);
			params.put("data.returnPhone", contactMobile);
            params.put("data.return_order_type", returnOrderTypeView.getSelectedId());
			params.put("data.dealer", supplier == null ? "" : supplier.id);
			params.put("data.remarks", TextUtils.isEmpty(remarkEdit.getText().toString()) ? "" : remarkEdit.getText().toString());
			params.put("data.return_date", returnTimeView.getDate() == null ? "" :
				returnTimeView.getValue("yyyy-MM-dd HH:mm"));
			// Custom field values override any header key set above with the same name, while the
			// keys set below override them.
			params.putAll(extraParams);

			params.put("data.return_amount", ProductPriceHelper.formatNumber("" + ProductPriceHelper.calculateTotalAmount(cacheKey), ProductPriceHelper.getAmountDecimalMaxLength(), false));
			// order_id is only sent together with a storehouse.
			if(!TextUtils.isEmpty(storehouseId))
			{
				params.put("data.storehouse", storehouseId);
				if(!TextUtils.isEmpty(orderId))
					params.put("data.order_id", orderId);
			}
			// returnId and modifyTimeStr from the intent are forwarded only when non-empty.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("returnId")))
				params.put("data.id", getIntent().getStringExtra("returnId"));
			if(!TextUtils.isEmpty(getIntent().getStringExtra("modifyTimeStr")))
				params.put("data.modify_time_str", getIntent().getStringExtra("modifyTimeStr"));
			double totalNum = 0;
			params.put("data.token", requestToken);
			JSONArray mProducts = new JSONArray();
			int i, size = items.size();
			for(i = 0; i < size; i++)
			{
				JSONObject mProduct = new JSONObject();
				CartItem item = items.get(i);
				// The base quantity is the line count times the top unit's ratio, or times 1 when
				// there is no top unit. For example, count "3" with ratio "12" gives 36, and
				// unparsable numbers count as 0.
				OfflineProduct utilProduct = OfflineProductStore.getInstance(context).getTopUnit(item.getUnit());
				OfflineProduct baseProduct = OfflineProductStore.getInstance(context).getDefaultUnit(item.getProductId());
				double baseNum = StringUtils.parseDouble(item.getCount(), 0) *
                        (utilProduct == null ? 1 : StringUtils.parseDouble(utilProduct.getRatio(), 0));
				totalNum += baseNum;
				try {

					mProduct.put("id", item.getProductId());
					mProduct.put("order_detail_id", item.getOrderDetailId() == null ? "" : item.getOrderDetailId());
					mProduct.put("price", "" + StringUtils.parseDouble(item.getPrice(), 0));
					mProduct.put("return_count", "" + StringUtils.parseDouble(item.getCount(), 0));
					// The line amount is price times count before formatting; price 2.5 and count
					// 4 give "10.0".
					mProduct.put("return_amount", ProductPriceHelper.formatAmountText("" + StringUtils.parseDouble(item.getPrice(), 0) *
							StringUtils.parseDouble(item.getCount(), 0), false));
					mProduct.put("remarks", item.getRemarks() == null ? "" : item.getRemarks());
					// The substring "default" is removed from unit codes before sending.
					mProduct.put("input_unit", item.getUnit() == null ? "" : item.getUnit().replace("default", ""));
					mProduct.put("base_unit", baseProduct == null ? "" : baseProduct.getUnitCode().replace("default", ""));
					mProduct.put("base_unit_return_count", ProductPriceHelper.formatQuantityText(baseNum + "", false));
					mProduct.put("is_gift", item.getIsGift() != null && item.getIsGift().booleanValue() ? "1" : "0");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				mProducts.put(mProduct);
			}
			params.put("data.products", mProducts.toString());
			// The total return count is the sum of the base quantities, not of the counts as
			// entered.
			params.put("data.return_count", ProductPriceHelper.formatQuantityText("" + totalNum, false));
			// Sent only when the screen was opened from a visit and a visit id exists.
			if(!TextUtils.isEmpty(seniorVisitId) && isSeniorVisit)
			{
			    params.put("data.visit_implement_id", seniorVisitId);
			}
			SaveReturnRequest request = new SaveReturnRequest(token, params);
			ReturnReportThread mThread = new ReturnReportThread(handler, request);
			mThread.start();
		}
	}

	@Override
	public void finish()
	{
		// Hides the soft keyboard before the activity closes.
		StringUtils.hideKeyboard(this);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 1234 is the request code used when onClick opens OrderAddressActivity, and the returned
		// extras use the same keys that were sent.
		if(resultCode == Activity.RESULT_OK && requestCode == 1234 && data != null)
		{
			contactMobile = data.getStringExtra("lxrMobile");
			contactPhone = data.getStringExtra("lxrPhone");
			contactName = data.getStringExtra("lxrName");
			returnAddress = data.getStringExtra("shdz");
			refreshContactText();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()){
			case R.id.btb_ib_left:
			case R.id.btb_rl_left:
				back();
				break;
			case R.id.thdz_ll:
				// Passes the current contact values so the address screen can show them.
				intent = new Intent(context, OrderAddressActivity.class);
				intent.putExtra("lxrName", contactName);
				intent.putExtra("lxrPhone", contactPhone);
				intent.putExtra("lxrMobile", contactMobile);
				intent.putExtra("shdz", returnAddress);
				intent.putExtra("isReturnGood",true);
				startActivityForResult(intent, 1234);
				break;
			case R.id.btb_rl_btn:
			case R.id.btb_btn_right:
                // The order type is checked first, even while its view is hidden. A missing value
                // stops submission with a hint naming the field.
                if (returnOrderTypeView.isRequired() && StringUtils.isEmpty(returnOrderTypeView.getSelectedId())) {
                    hintDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),
                            returnOrderTypeView.getLabel()));
                    hintDialog.show();
                    return;
                }
                HashMap<String, String> reqMap = new HashMap<String, String>();
                // The first required field found empty shows a hint and returns, which leaves
                // extraParams as it was.
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    if (contentLayout.getChildAt(i) instanceof LinearLayout) {
                        for (int j = 0; j < ((LinearLayout) contentLayout.getChildAt(i)).getChildCount(); j++) {
                            View view2 = ((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j);
                            if (view2 instanceof CMCustomView) {
                                String key = ((CMCustomView) view2).getKey();
                                String value = ((CMCustomView) view2).getValue().toString();
                                if (((CMCustomView) view2).isRequired() && (TextUtils.isEmpty(value))) {
                                    hintDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),
                                            ((CMCustomView) view2).getLabel()));
                                    hintDialog.show();
                                    return;
                                }
                                reqMap.put("data." + key, value);
                            } else if (view2 instanceof LocationView_Vertical) {
                                String key = ((LocationView_Vertical) view2).getKey();
                                String value = "";
                                // The location is sent as JSON with its type, "lat,lon", the
                                // address parts and the mock flag. A missing location, or a JSON
                                // error, leaves the value empty.
                                LocationInfo cmLoc = ((LocationView_Vertical) view2).getLocation();
                                if (cmLoc != null) {
                                    try {
                                        JSONObject joLocation = new JSONObject();
                                        joLocation.put("latlonType", "" + cmLoc.getLocType());
                                        joLocation.put("latlon", cmLoc.getLatitude() + "," + cmLoc.getLongitude());
                                        joLocation.put("addr", cmLoc.getAddress());
                                        joLocation.put("province", cmLoc.province);
                                        joLocation.put("city", cmLoc.city);
                                        joLocation.put("area", cmLoc.district);
                                        joLocation.put("street", cmLoc.street);
                                        joLocation.put("locateLie", "" + cmLoc.mockLocation);
                                        value = joLocation.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (((LocationView_Vertical) view2).isRequired() && (TextUtils.isEmpty(value))) {
                                    hintDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),
                                            ((LocationView_Vertical) view2).getLabel()));
                                    hintDialog.show();
                                    return;
                                }
                                reqMap.put("data." + key, value);
                            }
                        }
                    }
                }
                // Reached only when every field passed; the request itself waits for the confirm
                // dialog.
                extraParams.clear();
                extraParams.putAll(reqMap);
				confirmDialog.show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_goods_save_return_order_acty);
		context = this;
		Intent intent = getIntent();
		// The extra is taken only when non-empty, so storehouseId otherwise stays null.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("storeHouseId")))
			storehouseId = getIntent().getStringExtra("storeHouseId");
		try {
			orderId = getIntent().getStringExtra("orderId");
		} catch (Exception e) {
			e.printStackTrace();
		}
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        returnOrderTypeView = (SingleSelectViewNew) findViewById(R.id.return_order_type_ll);
        returnOrderTypeView.setLabel(getString(R.string.return_order_type));
        returnOrderTypeView.setEditable(true);
        returnOrderTypeView.setRequired(true);
        // Starts hidden although it is marked required; clicks on it go to a
        // SaveOrderClickListener.
        returnOrderTypeView.setVisibility(View.GONE);
        returnOrderTypeView.setOnClickViewListener(new SaveOrderClickListener(this));
		customer = (CustomerInfo)intent.getSerializableExtra("customer");
        supplier = (CustomerInfo)intent.getSerializableExtra("supplier");
		seniorVisitId = intent.getStringExtra("seniorVisitId");
		isSeniorVisit = intent.getBooleanExtra("isSeniorVisit", false);
		cacheKey = isSeniorVisit ? "return_goods_sv_cache" :
			"return_goods_cache";
		if(getIntent().hasExtra("rgOrder"))
			returnOrder = (CustomerReturnOrder)getIntent().getSerializableExtra("rgOrder");
		// Must follow the intent parsing above, because initViews reads customer, supplier,
		// cacheKey and returnOrder.
		initViews();
		// Contacts are reset after initViews. They are then taken from the edited order with nulls
		// as empty, or, for a new order, handed to the customer loader callback.
		contactMobile = "";
		contactName = "";
		contactPhone = "";
		returnAddress = "";
		if (null != returnOrder)
		{
			contactMobile = returnOrder.returnPhone == null ? "" : returnOrder.returnPhone;
			contactName = returnOrder.returnName == null ? "" : returnOrder.returnName;
			contactPhone = returnOrder.returnTel == null ? "" : returnOrder.returnTel;
			returnAddress = returnOrder.returnAddr == null ? "" : returnOrder.returnAddr;
		}else{
			CustomerLoader.loadCustomer(context, customer.id, new SaveOrderSelectCallback(this));
		}
		// Shows the contacts known at this point.
		refreshContactText();
		requestReturnData();
	}

}
