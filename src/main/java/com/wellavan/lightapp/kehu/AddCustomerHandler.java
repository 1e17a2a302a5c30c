/*
 * Applies server results to the add-customer screen on the handler's looper, writing straight into
 * the activity's package-visible fields and views. A message with what 1 carries the form
 * definition: it builds the custom fields, links the big and small trading-area views, and sets up
 * the fixed name, type, district, location and address views. A message with what 2 carries the
 * save result: it finishes the screen, opens the similar-customer screen, or re-enables submit. A
 * message with what 48 fills both trading-area views, and it relies on an earlier successful what
 * 1 that found and assigned those two views.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.customer.ObjectCache;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.RepeatCustomer;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.net.response.CustomerAddFormResponse;
import com.wellavan.lightapp.kehu.response.SaveDataResponse;
import com.wellavan.lightapp.kehu.net.response.TradingAreaResponse;
import com.wellavan.lightapp.kehu.view.AgencyView_vertical;
import com.wellavan.lightapp.kehu.view.BigTradingAreaView;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.SmallTradingAreaView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

class AddCustomerHandler extends Handler {
    /**
     * Activity whose fields this handler reads and overwrites; the final field holds a strong
     * reference to it for as long as the handler lives.
     */
    final CMAddCustomerActivity activity;

    AddCustomerHandler(CMAddCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 1: {

                // msg.obj must be a CustomerAddFormResponse for this code, or the cast throws
                // ClassCastException.
                CustomerAddFormResponse response = (CustomerAddFormResponse) msg.obj;
                Map<String, Object> map = response.toMap();
                // The option lists are copied into the activity before the success check, so a
                // failed response still replaces addrOptions and linkmanOptions with whatever its
                // map holds.
                activity.addrOptions = (ArrayList<CmDetailItem>) map.get("cmDetails");
                activity.linkmanOptions = (ArrayList) map.get("linkManItems");

                if (response.isSucceeded()) {

                    //加载页面数据
                    activity.submitButton.setVisibility(View.VISIBLE);
                    activity.noNetView.setVisibility(View.GONE);
                    activity.contentScroll.setVisibility(View.VISIBLE);
                    // Builds the form into customFieldList and binds the fixed views; the later
                    // steps look up tagged views inside customFieldList, so they must run after
                    // this call.
                    CustomerForms.loadFields(activity,
                            activity.customFieldList, activity.addrOptions,
                            true,
                            activity.nameView, activity.customerTypePicker,
                            activity.areaPicker, activity.locationView,
                            activity.addressView, response.pepsiCn);

                    // Only an AgencyView_vertical found under the tag "agencyview" gets the
                    // listener; if the tag is missing, agency changes are not observed.
                    View agencyviewview_vertical = activity.customFieldList.findViewWithTag("agencyview");
                    if(agencyviewview_vertical != null && agencyviewview_vertical instanceof AgencyView_vertical){
                    	((AgencyView_vertical)agencyviewview_vertical).setLastAgencyidModifyListener(new AgencyTradingAreaListener(this));
                    }
                    View bigtrading_temp = activity.customFieldList
                            .findViewWithTag("bigtrading");
                    View smalltrading_temp = activity.customFieldList
                            .findViewWithTag("smalltrading");
                    // Both tags must be present; if either is missing, tradingAreaView and
                    // smallTradingAreaView keep their previous values and no trading listeners are
                    // attached.
                    if (bigtrading_temp != null
                            && smalltrading_temp != null) {
                        // These casts throw if a view tagged bigtrading or smalltrading has
                        // another type.
                        activity.tradingAreaView = (BigTradingAreaView) bigtrading_temp;
                        activity.smallTradingAreaView = (SmallTradingAreaView) smalltrading_temp;
                        // Each trading view is given the other's current value so each side knows
                        // its partner's selection; getValue() must be non-null here because
                        // toString() is called on it.
                        activity.tradingAreaView
                                .setSmallTradingArea(activity.smallTradingAreaView
                                        .getValue().toString());
                        activity.smallTradingAreaView
                                .setBigTradingArea(activity.tradingAreaView
                                        .getValue().toString());
                        activity.tradingAreaView.setOnBigTradingSelectListener(new BigTradingAreaListener(this));
                        activity.smallTradingAreaView.setOnSmallTradingSelectListener(new AddCustomerSmallTradingAreaListener(this));
                    }
                    // These found flags let each scan stop early once every view it configures has
                    // been seen; a code that never appears leaves that view in its default state.
                    boolean isCustomerType = false;
                    boolean isDistrict = false;
                    boolean isLocation = false;
                    boolean isAddress = false;
                    boolean isClientname = false;

                    // On success, addrOptions must be non-null, since size() is called on it.
                    for (int i = 0; i < activity.addrOptions.size(); i++) {
                        CmDetailItem parentItem = activity.addrOptions.get(i);
                        if ("type_id".equals(parentItem.code)) {
                        	activity.customerTypePicker.setDescriptionVisible(!TextUtils.isEmpty(parentItem.description));
                        	activity.customerTypePicker.setDescription(parentItem.description);
                            // The picker gets an empty first-item name. A null label or code
                            // becomes an empty string, and readOnly is inverted into the editable
                            // flag.
                            activity.customerTypePicker.setFirstItemName("");
                            activity.customerTypePicker.setTradeType(activity.tradeType);
                            activity.customerTypePicker.setLabel(null != parentItem.label ? parentItem.label : "");
                            activity.customerTypePicker.setCode(null != parentItem.code ? parentItem.code: "");
                            activity.customerTypePicker.setMustinput(parentItem.mustInput);
                            activity.customerTypePicker.setEdit(parentItem.readOnly ? false: true);
                            activity.customerTypePicker.setViewIgnore(parentItem.ignore);
                            isCustomerType = true;
                        }
                        if ("district_id".equals(parentItem.code)) {
                            activity.areaPicker.setDescriptionVisible(!TextUtils.isEmpty(parentItem.description));
                            activity.areaPicker.setDescription(parentItem.description);
                            activity.areaPicker.setLabel(null != parentItem.label ? parentItem.label : "");
                            activity.areaPicker.setCode(null != parentItem.code ? parentItem.code: "");
                            activity.areaPicker.setMustinput(parentItem.mustInput);
                            activity.areaPicker.setEdit(parentItem.readOnly ? false: true);
                            activity.areaPicker.setViewIgnore(parentItem.ignore);
                            // Unlike the type picker, the area picker also takes a maximum length
                            // and has area selection switched on.
                            activity.areaPicker.setMaxlen(parentItem.maxLength);
                            activity.areaPicker.setAreaSelectEnabled(true);
                            isDistrict = true;
                        }
                        // Stops once both pickers are configured; for example, with type_id at
                        // index 0 and district_id at index 3, indexes 4 onward are never read.
                        if(isCustomerType && isDistrict){
                        	break;
                        }
                    }


                    //处理地理位置标题、地址填写地址
                    ArrayList<CmDetailItem> allFields = response.allFields;
                    // allFields may be null, in which case the loop body never runs and the
                    // location, address and name views keep their defaults.
                    for (int i = 0; allFields != null && i < allFields.size(); i++) {
                        CmDetailItem cmDetailItem = allFields.get(i);
                        if ("location_c".equals(cmDetailItem.code)) {
                            activity.locationView.setDescriptionVisible(!TextUtils.isEmpty(cmDetailItem.description));
                            activity.locationView.setDescription(cmDetailItem.description);
                            activity.locationView.setCode(cmDetailItem.code);
                            // Location hides itself with GONE when ignored, while the address and
                            // name views receive the flag through setViewIgnore.
                            activity.locationView
                                    .setVisibility(cmDetailItem.ignore ? View.GONE
                                            : View.VISIBLE);
                            // If no label is sent, the location field falls back to the
                            // location_position string and the address field to the address string.
                            activity.locationView.setLabel(null != cmDetailItem.label ? cmDetailItem.label
                                    : activity
                                    .getString(R.string.location_position));
                            activity.locationView
                                    .setIsMust(cmDetailItem.mustInput);
                            isLocation = true;
                        } else if ("addr".equals(cmDetailItem.code)) {
                            activity.addressView.setDescriptionVisible(!TextUtils.isEmpty(cmDetailItem.description));
                            activity.addressView.setDescription(cmDetailItem.description);
                            activity.addressView.setCode(cmDetailItem.code);
                            activity.addressView.setEdit(cmDetailItem.readOnly ? false : true);
                            activity.addressView.setViewIgnore(cmDetailItem.ignore);
                            activity.addressView
                                    .setLabel(null != cmDetailItem.label ? cmDetailItem.label
                                            : activity.getString(R.string.address));
                            activity.addressView
                                    .setMustinput(cmDetailItem.mustInput);
                            isAddress = true;
                        } else if ("name".equals(cmDetailItem.code)) {
                            activity.nameView.setDescriptionVisible(!TextUtils.isEmpty(cmDetailItem.description));
                            activity.nameView.setDescription(cmDetailItem.description);
                            activity.nameView.setCode(cmDetailItem.code);
                            activity.nameView.setLabel(null != cmDetailItem.label ? cmDetailItem.label : "");
                            activity.nameView.setMustinput(cmDetailItem.mustInput);
                            activity.nameView.setEdit(cmDetailItem.readOnly ? false : true);
                            activity.nameView.setViewIgnore(cmDetailItem.ignore);
                            isClientname = true;
                        } 
                        // Once all three are found the scan ends, so a repeated code that appears
                        // after that point is never applied.
                        if(isLocation && isAddress && isClientname){
                        	break;
                        }
                    }

                    activity.customFieldList.setVisibility(View.VISIBLE);
                    // An empty linkman row is added only when options were delivered, the form
                    // requires a linkman, and the user has linkman permission; the address row
                    // likewise needs both the requirement and the permission.
                    if (activity.linkmanOptions != null && activity.linkmanNameRequired && activity.hasLinkmanPermission) {
                        activity.addLinkmanView("", "");
                    }
                    if (activity.addressRequired && activity.hasAddrPermission) {
                        activity.addAddrView();
                    }

                } else {
                    // INVISIBLE hides the submit button but keeps its space in the layout; the
                    // error view shows the response's errorCode.
                    activity.submitButton.setVisibility(View.INVISIBLE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showNetError(response.errorCode);
                    activity.contentScroll.setVisibility(View.GONE);
                }
                // Reached from both the success and the failure branch, so the progress dialog for
                // the form request is closed either way.
                activity.dismissProgressDialog();
                break;
            }
            case 2: {

                // msg.obj must be a SaveDataResponse for this code.
                SaveDataResponse res = (SaveDataResponse) msg.obj;
                if (res.isSucceeded()) {
                    // A fresh token is made on every succeeded response, whatever its code, so the
                    // next submit carries a different token from this one.
                    activity.requestToken = UUID.randomUUID().toString();// 重复提交标志
                    if (res.code != null && "1".equals(res.code)) {
                        AppHelper.removeValue(activity, "linkman");// 移除新增后修改的相同数据
                        // Files are queued only when the response carries a config; without one
                        // the customer is still saved and the screen still finishes.
                        UploadParams uploadParam = res.getConfig();
                        if (uploadParam != null) {
                            // Files go under "cm/" followed by the user id, with an empty
                            // subfolder.
                            uploadParam.folder = "cm/"+ LoginConfig.getInstance().getPersonUserId(activity);
                            uploadParam.subFolder = "";
                            if (res.getCustomer() != null) {
                                uploadParam.customerId = res.getCustomer().id;
                            }
                            // bizType depends only on tradeType: "2" and "3" each select their own
                            // id, and every other value, including null, falls to the last one.
                            if("2".equalsIgnoreCase(activity.tradeType)){
                                uploadParam.bizType = "5843724260954865680";
                            }else if("3".equalsIgnoreCase(activity.tradeType)){
                                uploadParam.bizType = "7772420501566430058";
                            }else {
                                uploadParam.bizType = "8477006589065580123";
                            }
                            // Every ImagePreview_Vertical child receives the same uploadParam
                            // object; uploadParam.files is overwritten by each one, so it ends up
                            // holding the files of the last such child.
                            for (int i = 0; i < activity.customFieldList
                                    .getChildCount(); i++) {
                                if (activity.customFieldList.getChildAt(i) instanceof ImagePreview_Vertical) {
                                    uploadParam.files = ((ImagePreview_Vertical) (activity.customFieldList
                                            .getChildAt(i))).getFiles();
                                    ((ImagePreview_Vertical)(activity.customFieldList.getChildAt(i))).setUploadParams(uploadParam);
                                }
                            }
                            // The upload service is started explicitly by class, after the params
                            // have been handed to the previews.
                            Intent uploadIntent = new Intent("android.intent.action.RUN");
                            uploadIntent.setClass(activity,UpLoadService.class);
                            activity.startService(uploadIntent);
                        }

                        activity.dismissProgressDialog();
                        String message = res.message;
                        if (message != null && message.trim().length() > 0) {
                            CustomToast.showToast(activity, message, Toast.LENGTH_SHORT);
                        }
                        // Result code 111 with the customer is set only when the offline save
                        // returns true; finish() runs either way, so a failed local save closes
                        // the screen without that result.
                        if (res.getCustomer() != null) {
                            if (OfflineDataManager.getInstance(activity).saveCustomer(
                                    res.getCustomer())) {
                                Intent intent = new Intent();
                                intent.putExtra("customerInfo",
                                        res.getCustomer());
                                activity.setResult(111,
                                        intent);
                            }
                        }
                        activity.finish();
                    }
                    //有相似客户
                    else if (res.code != null
                            && ("2".equals(res.code) || "3".equals(res.code))) {
                        //跳转到有相似客户页面
                        String code = res.code;
                        ArrayList<RepeatCustomer> similarArray = res.getMatchedItems();
                        ArrayList<RepeatCustomer> nearbyArray = res.getOtherItems();
                        Intent intent = new Intent(activity,
                                CMReAddCustomerActivity.class);
                        // Code "3" maps to cmType 1 and also passes the single matched customer;
                        // code "2" maps to cmType 2 with no detail item.
                        if ("3".equals(code)) {
                            RepeatCustomer customerItem = res.getDetailItem();
                            intent.putExtra("cmType", 1);
                            intent.putExtra("repeatCustomer", customerItem);
                        } else if ("2".equals(code)) {
                            intent.putExtra("cmType", 2);
                        }
                        // Both lists travel through ObjectCache under fixed keys rather than in
                        // the intent, so the opened screen must read them back with the same keys.
                        ObjectCache objectCache = ObjectCache.getInstance();
                        objectCache.put("cm_similar_clients", similarArray);
                        objectCache.put("cm_nearby_clients", nearbyArray);
                        activity.startActivityForResult(intent, 0);
                        activity.dismissProgressDialog();
                        // No finish() happens on this path, so submit is re-enabled for another
                        // attempt.
                        activity.submitButton.setEnabled(true);
                    }
                    //提交失败，提示用户失败原因
                    else {
                        // Any other code on a succeeded response shows the fail-reason string
                        // followed by the server message.
                        activity.dismissProgressDialog();
                        CustomToast
                                .showToast(
                                        activity,
                                        activity.getString(R.string.cm_str_addcustomer_submit_failreason)
                                                + res.message,
                                        Toast.LENGTH_SHORT);
                        activity.submitButton.setEnabled(true);
                    }
                } else {
                    // A failed response shows its message if that message is non-blank, and
                    // otherwise falls back to a toast for errorCode; submit is re-enabled, as in
                    // the other branches that do not finish.
                    activity.dismissProgressDialog();
                    String errorMessage = res.message;
                    if (errorMessage != null && errorMessage.trim().length() > 0) {
                        CustomToast.showToast(activity, errorMessage, Toast.LENGTH_SHORT);
                    } else {
                        CustomToast.showToast(activity, res.errorCode);
                    }
                    activity.submitButton.setEnabled(true);
                }
                break;
            }
            case 48:
                // Only code "1" applies the result; both trading-area views must already have been
                // assigned in case 1, because they are used directly here.
                TradingAreaResponse baseResponse = (TradingAreaResponse) msg.obj;
                if("1".equals(baseResponse.code)){
                	// Each view gets its own id and display text plus the other view's id, which
                	// keeps the pair cross-linked in the same way case 1 does.
                	activity.tradingAreaView.setValue(baseResponse.bigId);
            		activity.tradingAreaView.setDisplayValue(baseResponse.bigDisplay);
            		activity.tradingAreaView.setSmallTradingArea(baseResponse.smallId);
            		activity.smallTradingAreaView.setValue(baseResponse.smallId);
            		activity.smallTradingAreaView.setDisplayValue(baseResponse.smallDisplay);
            		activity.smallTradingAreaView.setBigTradingArea(baseResponse.bigId);
                }
                break;
            default:
                break;
        }
    }
}
