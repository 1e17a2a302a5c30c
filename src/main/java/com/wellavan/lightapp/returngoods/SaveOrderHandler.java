/*
 * Applies server results on the save-return screen, dispatching on msg.what. 5002 carries the
 * create result, 5010 the form metadata that builds extra fields and sets up the return-type
 * selector, and 5011 the list of return types to choose from. Every message first closes the
 * progress dialog. All state lives on the CustomerReturnGoodsSaveOrderActivity given at
 * construction, including context, cacheKey, returnOrder, contentLayout, returnOrderTypeView and
 * items.
 */
package com.wellavan.lightapp.returngoods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.returngoods.response.CreateReturnResponse;
import com.wellavan.lightapp.returngoods.response.ReturnFormMetadataResponse;
import com.wellavan.lightapp.returngoods.response.ReturnTypeListResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

class SaveOrderHandler extends Handler {

    final CustomerReturnGoodsSaveOrderActivity saveOrderActivity;

    SaveOrderHandler(CustomerReturnGoodsSaveOrderActivity activity) {
        saveOrderActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This runs before the switch, so the dialog closes even for an unknown message code or a
        // null create response.
        saveOrderActivity.dismissProgressDialog();
        String errorMsg;
        switch (msg.what) {
            case 5002:
                CreateReturnResponse createResp = (CreateReturnResponse) msg.obj;
                // A null create response is ignored and no message is shown.
                if (createResp != null) {
                    if (createResp.isSuccess()) {
                        // Only responseCode "1" counts as created; any other code on a successful
                        // call shows the server message as a long toast.
                        if (!TextUtils.isEmpty(createResp.responseCode) && "1".equals(createResp.responseCode)) {
                            // Both the cached products and the cached customer under cacheKey are
                            // removed once the return is accepted.
                            JxcCacheManager.getInstance(saveOrderActivity.context).deletePdCachesByCustomer(saveOrderActivity.cacheKey);
                            JxcCacheManager.getInstance(saveOrderActivity.context).deleteCmCache(saveOrderActivity.cacheKey);
                            // The module event and success toast fire only for a senior visit that
                            // also has a non-empty seniorVisitId.
                            if (!TextUtils.isEmpty(saveOrderActivity.seniorVisitId) && saveOrderActivity.isSeniorVisit) {
                                //退货成功
                                EventCenter.getInstance().postModule(ModuleType.Module.RETURNGOODS);
                                saveOrderActivity.showToast(saveOrderActivity.getString(R.string.save_success));
                            }
                            // After the current context's activity is finished, the other screens
                            // of this flow are asked through a "close_activity" event to close,
                            // and the return list through "reinit_activity" to reload.
                            StringUtils.finishActivity((Activity) saveOrderActivity.context);
                            List<Class<?>> cls = new ArrayList<>();
                            cls.add(CustomerReturnGoodsAddActy.class);
                            cls.add(CustomerReturnTypeListActy.class);
                            cls.add(CustomerReturnGoodsDetailActy.class);
                            EventCenter.getInstance().postEvent("close_activity",
                                    null,
                                    cls);
                            EventCenter.getInstance().postEvent("reinit_activity",
                                    null,
                                    CustomerReturnGoodsListActivity.class);
                            // The new return's number goes to the detail screen under the "no"
                            // extra, and then this screen finishes.
                            Intent detailIntent = new Intent(saveOrderActivity, CustomerReturnGoodsDetailActy.class);
                            detailIntent.putExtra("no", createResp.returnNo);
                            saveOrderActivity.startActivity(detailIntent);
                            saveOrderActivity.finish();
                        } else {
                            CustomToast.showToast(saveOrderActivity.context, createResp.message, Toast.LENGTH_LONG);
                        }
                    } else {
                        CustomToast.showNetErrorToast(saveOrderActivity.context, createResp.errorCode);
                    }
                }
                break;
            case 5010:
                ReturnFormMetadataResponse formMetadataResponse = (ReturnFormMetadataResponse) msg.obj;
                // The error text is fixed before the checks: the server message, or the
                // connect_timeout string when that is empty.
                errorMsg = formMetadataResponse.message;
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = saveOrderActivity.getString(R.string.connect_timeout);
                }
                // A failed call or a code other than "1" only shows errorMsg and leaves the form
                // unbuilt.
                if (formMetadataResponse.isSuccess() && "1".equals(formMetadataResponse.code)) {
                    // Extra fields are added to contentLayout only when the metadata has at least
                    // one field. Labels and values use fixed sizes and colors, and an existing
                    // returnOrder supplies contacts to prefill them (null for a new order).
                    if (formMetadataResponse.metadataFields != null && formMetadataResponse.metadataFields.size() > 0) {
                        View formView = CarSaleHelper.buildFormLayout(saveOrderActivity.context,
                                formMetadataResponse.metadataFields,
                                16.0F,
                                Color.parseColor("#808080"),
                                16.0F,
                                Color.parseColor("#1a1a1a"), true,
                                saveOrderActivity.returnOrder != null ? saveOrderActivity.returnOrder.contacts : null);
                        saveOrderActivity.contentLayout.addView(formView);
                    }
                    // The return-type selector is shown only when the metadata defines an
                    // order-type field, and hidden otherwise.
                    if (formMetadataResponse.orderTypeField != null) {
                        saveOrderActivity.returnOrderTypeView.setVisibility(View.VISIBLE);
                        // The required flag becomes "1" or "0" for setMustinput.
                        saveOrderActivity.returnOrderTypeView.setMustinput(formMetadataResponse.orderTypeField.required ? "1" : "0");
                        // An existing order's type, when it has one, takes precedence over the
                        // field's default value and name.
                        if (saveOrderActivity.returnOrder != null && !StringUtils.isEmpty(saveOrderActivity.returnOrder.returnOrderType)) {
                            saveOrderActivity.returnOrderTypeView.setValueItem(
                                    new SelectableItem(saveOrderActivity.returnOrder.returnOrderType
                                            , saveOrderActivity.returnOrder.returnOrderTypeName));
                        } else {
                            saveOrderActivity.returnOrderTypeView.setValueItem(
                                    new SelectableItem(formMetadataResponse.orderTypeField.defaultValue
                                            , formMetadataResponse.orderTypeField.defaultValueName));
                        }
                    } else {
                        saveOrderActivity.returnOrderTypeView.setVisibility(View.GONE);
                    }
                } else {
                    saveOrderActivity.showToast(errorMsg);
                }
                break;
            case 5011:
                ReturnTypeListResponse typeListResponse = (ReturnTypeListResponse) msg.obj;
                errorMsg = typeListResponse.message;
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = saveOrderActivity.getString(R.string.connect_timeout);
                }
                // A usable list needs success, code "1" and at least one item. The items are
                // appended to the activity's list and installed as the selector's values, and the
                // selector opens at once.
                if (typeListResponse.isSuccess() && "1".equals(typeListResponse.code)
                        && typeListResponse.items.size() > 0) {
                    saveOrderActivity.items.addAll(typeListResponse.items);
                    // The click callback is set to null before the selector is filled and opened.
                    saveOrderActivity.returnOrderTypeView.setOnClickViewListener(null);
                    saveOrderActivity.returnOrderTypeView.setValueItems(saveOrderActivity.items);
                    saveOrderActivity.returnOrderTypeView.openSelectActivity();
                } else {
                    // Code "1" with an empty list replaces errorMsg with the return_type_list_tips
                    // text; any other failure shows the server message or the timeout fallback.
                    if ("1".equals(typeListResponse.code)) {
                        errorMsg = saveOrderActivity.getString(R.string.return_type_list_tips);
                    }
                    saveOrderActivity.showToast(errorMsg);
                }
                break;
        }
    }


}
