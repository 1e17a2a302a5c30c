/*
 * Applies results posted back to the add-return screen on its thread, dispatching on msg.what. Two
 * warehouse-list responses (1023 and 1029) fill the warehouse selector and preselect a warehouse,
 * and a nearby-customer response (9) updates agency visibility and closes the progress dialog. All
 * state it touches lives on the CustomerReturnGoodsAddActy given at construction:
 * hasWarehouseSelected, warehouseNotSet, warehouseSelectView, returnOrder and fromUpdate. Each
 * message's obj must be the response type its case casts to.
 */
package com.wellavan.lightapp.returngoods;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;
import com.wellavan.lightapp.order.api.OptionsResponse;
import com.wellavan.lightapp.diaobodan.response.StorehouseListResponse;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.view.CustomToast;

class AddActyHandler extends Handler {
    /**
     * The screen whose fields and views every case reads and writes; the handler holds it for its
     * whole lifetime.
     */
    final CustomerReturnGoodsAddActy addActy;

    AddActyHandler(CustomerReturnGoodsAddActy acty) {
        addActy = acty;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1023:
                // msg.obj is cast and used without a null check, so a 1023 message must carry an
                // OptionsResponse.
                OptionsResponse response = (OptionsResponse) msg.obj;
                // Only a successful call whose responseCode is "1" fills the selector; a failure
                // or any other code goes to the toast branch at the end of this case.
                if (response.isSuccess() && "1".equals(response.responseCode)) {
                    addActy.hasWarehouseSelected = true;
                    if ("2".equals(response.responseCode)) {
                        ConfirmDialog warehouseDialog = new ConfirmDialog(addActy.mContext, "",
                                "",
                                ConfirmDialog.TYPE_WARNING, null);
                        warehouseDialog.show();
                    } else {
                        // hasWarehouseSelected is set for every accepted response, but
                        // warehouseNotSet only turns false when at least one record came back; an
                        // empty list leaves it unchanged.
                        if (response.records.size() > 0) {
                            addActy.warehouseNotSet = false;
                        }
                        // The records are installed as the selector's options before any item is
                        // preselected below.
                        addActy.warehouseSelectView.setValueItems(response.records);
                        // fromUpdate marks an existing order being reopened, and the "isCopy"
                        // intent extra (false when absent) decides between copying and editing.
                        if (addActy.fromUpdate) {
                            boolean isCopy = addActy.getIntent().getBooleanExtra("isCopy", false);
                            if (isCopy) {
                                // A copy keeps the order's storehouse only if that code is in the
                                // returned list. The scan stops at the first equal code, and with
                                // no match nothing is selected; for example, records A and B with
                                // stored B selects B.
                                String warehouseCode = addActy.returnOrder.storehouse;
                                if (!TextUtils.isEmpty(warehouseCode)) {
                                    for (ChexiaoCheckItem item : response.records) {
                                        if (warehouseCode.equals(item.code)) {
                                            addActy.warehouseSelectView.setSelectedItem(item);
                                            break;
                                        }
                                    }
                                } else {
                                    // An order with no storehouse code falls back to the only
                                    // record, but only when exactly one is returned.
                                    if (response.records.size() == 1) {
                                        addActy.warehouseSelectView.setSelectedItem(response.records
                                                .get(0));
                                    }
                                }
                            } else {
                                // A plain edit selects an item rebuilt from the order's stored
                                // code and name without checking it against the returned records.
                                ChexiaoCheckItem item = new ChexiaoCheckItem();
                                item.code = addActy.returnOrder.storehouse;
                                item.label = addActy.returnOrder.storehouseName;
                                addActy.warehouseSelectView.setSelectedItem(item);
                            }
                        } else {
                            // A new order is matched against configWarehouse when that has text.
                            // Otherwise a single returned record is preselected, and two or more
                            // records leave the choice to the user.
                            String configWarehouse = "";
                            if (!TextUtils.isEmpty(configWarehouse)) {
                                for (ChexiaoCheckItem item : response.records) {
                                    if (configWarehouse.equals(item.code)) {
                                        addActy.warehouseSelectView.setSelectedItem(item);
                                        break;
                                    }
                                }
                            } else {
                                if (response.records.size() == 1) {
                                    addActy.warehouseSelectView.setSelectedItem(response.records.get(0));
                                }
                            }
                        }
                    }
                } else {
                    String errorMsg = response.message;
                    // With no server message, a network-error toast keyed by resultCode is shown;
                    // otherwise the server's message appears as a short toast.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = addActy.getString(R.string.msg_ajax_404) + "，" + addActy.getString(R.string.plase_try_again) + "！";
                        CustomToast.showNetErrorToast(addActy.mContext, response.resultCode);
                    } else {
                        CustomToast.showToast(addActy.mContext, errorMsg, Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 9:
                NearByCustomerResponse nearByCustomerResponse = (NearByCustomerResponse) msg.obj;
                if (nearByCustomerResponse.isSuccess() && nearByCustomerResponse != null && nearByCustomerResponse.agencies != null) {
                    addActy.updateAgencyVisibility(nearByCustomerResponse.agencies);
                }
                // The progress dialog is dismissed whether or not the response succeeded.
                addActy.dismissProgressDialog();
                break;
            case 1029:
                StorehouseListResponse storehouseListResponse = (StorehouseListResponse) msg.obj;
                // Unlike 1023, call success and the business code are checked separately. A failed
                // call shows a network error by errorCode, and a code other than "1" shows the
                // server message.
                if (storehouseListResponse.isSuccess()) {
                    if (storehouseListResponse.code != null && "1".equals(storehouseListResponse.code)) {
                        addActy.hasWarehouseSelected = true;
                        if (storehouseListResponse.warehouses.size() > 0) {
                            addActy.warehouseNotSet = false;
                        }
                        addActy.warehouseSelectView.setValueItems(storehouseListResponse.warehouses);

                        // Preselection repeats the 1023 rules on warehouses. A copy matches the
                        // stored code or takes a sole entry, an edit rebuilds the stored item, and
                        // a new order uses configWarehouse or a sole entry.
                        if (addActy.fromUpdate) {
                            boolean isCopy = addActy.getIntent().getBooleanExtra("isCopy", false);
                            if (isCopy) {
                                String warehouseCode = addActy.returnOrder.storehouse;
                                if (!TextUtils.isEmpty(warehouseCode)) {
                                    for (ChexiaoCheckItem item : storehouseListResponse.warehouses) {
                                        if (warehouseCode.equals(item.code)) {
                                            addActy.warehouseSelectView.setSelectedItem(item);
                                            break;
                                        }
                                    }
                                } else {
                                    if (storehouseListResponse.warehouses.size() == 1) {
                                        addActy.warehouseSelectView.setSelectedItem(storehouseListResponse.warehouses
                                                .get(0));
                                    }
                                }
                            } else {
                                ChexiaoCheckItem item = new ChexiaoCheckItem();
                                item.code = addActy.returnOrder.storehouse;
                                item.label = addActy.returnOrder.storehouseName;
                                addActy.warehouseSelectView.setSelectedItem(item);
                            }
                        } else {
                            String configWarehouse = "";
                            if (!TextUtils.isEmpty(configWarehouse)) {
                                for (ChexiaoCheckItem item : storehouseListResponse.warehouses) {
                                    if (configWarehouse.equals(item.code)) {
                                        addActy.warehouseSelectView.setSelectedItem(item);
                                        break;
                                    }
                                }
                            } else {
                                if (storehouseListResponse.warehouses.size() == 1) {
                                    addActy.warehouseSelectView.setSelectedItem(storehouseListResponse.warehouses.get(0));
                                }
                            }
                        }


                    } else {
                        CustomToast.showToast(addActy.mContext, storehouseListResponse.message, Toast.LENGTH_SHORT);
                    }
                } else {
                    CustomToast.showNetErrorToast(addActy.mContext, storehouseListResponse.errorCode);
                }

                break;
            default:
                break;
        }
    }
}
