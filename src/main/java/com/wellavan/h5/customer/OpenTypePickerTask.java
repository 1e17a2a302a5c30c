/*
 * Opens the customer type selection screen for a WqCustomerTypePicker, after registering it with
 * EventCenter as an observer. It rebuilds tp.cmFilterItem from the id and name in the JSON first
 * argument. It loads the type list from OfflineDataManager into tp.filterItems, then passes the
 * list, the current item and requestId to CMCustomerTypeSelectActivity.
 */
package com.wellavan.h5.customer;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.FilterItem;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.CMCustomerTypeSelectActivity;

import org.json.JSONException;
import org.json.JSONObject;

class OpenTypePickerTask implements Runnable
{
    WqCustomerTypePicker tp;

    OpenTypePickerTask(WqCustomerTypePicker typerPicker)
    {
        this.tp = typerPicker;
    }

    @Override
    public void run()
    {
        com.wellavan.lightapp.view.event.EventCenter.getInstance().addObserver(tp);
        // Reset on each run, so a selection from an earlier call never carries over when no
        // arguments are given.
        tp.cmFilterItem = new FilterItem();
        if (tp.args != null && !tp.args.isNull(0))
        {
            try
            {
                String argsJson = tp.args.getString(0);
                if (!TextUtils.isEmpty(argsJson))
                {

                    // Any failure while reading id or name replaces the item with a fresh one, so
                    // a half-filled item, such as an id without its name, is never passed on.
                    try
                    {
                        JSONObject jsonObj = new JSONObject(argsJson);
                        if (jsonObj.has("id"))
                        {
                            String id = jsonObj.getString("id");
                            tp.cmFilterItem.setId(id);
                        }

                        if (jsonObj.has("name"))
                        {
                            String name = jsonObj.getString("name");
                            tp.cmFilterItem.setName(name);
                        }
                    }
                    catch (Exception e)
                    {
                        tp.cmFilterItem = new FilterItem();
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // The list is reloaded from offline data on every run and stored on tp as well as sent as
        // an extra.
        tp.filterItems = OfflineDataManager.getInstance(tp.activity).listFilterTypes();
        if (tp.cmFilterItem == null)
        {
            tp.cmFilterItem = new FilterItem();
        }
        Intent intent = new Intent(tp.activity, CMCustomerTypeSelectActivity.class);
        intent.putExtra("filteritems", tp.filterItems);
        intent.putExtra("cmFilterItem", tp.cmFilterItem);
        intent.putExtra("returnTo", tp.requestId);
        tp.activity.startActivity(intent);
        tp.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }
}
