/*
 * Opens the customer area selection screen for a WqCustomerAreaPicker from the picker's activity,
 * argsJson and requestId. When argsJson parses as a JSON object, its id and name go along as the
 * preselected entry. When argsJson is empty or fails to parse, the same screen opens with no
 * preselection. Every path passes requestId as the returnTo extra and uses the same slide
 * transition.
 */
package com.wellavan.h5.customer;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.FilterItem;
import com.wellavan.lightapp.kehu.CMCustViewAreaActivity;

import org.json.JSONException;
import org.json.JSONObject;

class OpenAreaPickerTask implements Runnable
{
    /**
     * Source of the activity that starts the screen, the JSON arguments and the request id; it is
     * read on each run.
     */
    WqCustomerAreaPicker ap;

    OpenAreaPickerTask(WqCustomerAreaPicker areaPicker)
    {
        this.ap = areaPicker;
    }

    @Override
    public void run()
    {
        Intent intent = null;
        try
        {
            if(!TextUtils.isEmpty(ap.argsJson))
            {
                JSONObject jObj = new JSONObject(ap.argsJson);
                // A missing key becomes an empty string rather than failing, so {"name":"x"} still
                // opens with id "" and name "x".
                String checkedId = jObj.has("id") ? jObj.getString("id") : "";
                String checkedName = jObj.has("name") ? jObj.getString("name") : "";

                FilterItem cmFilterItem = new FilterItem();
                cmFilterItem.setId(checkedId);
                cmFilterItem.setName(checkedName);

                intent = new Intent(ap.activity, CMCustViewAreaActivity.class);
                // These extras match the other two branches; only this branch adds cmFilterItem.
                intent.putExtra("firstItemName", "不限");
                intent.putExtra("isLeafCheckOnly", "0");
                intent.putExtra("cmFilterItem", cmFilterItem);
                intent.putExtra("returnTo", ap.requestId);
                ap.activity.startActivity(intent);
                ap.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
            else
            {
                intent = new Intent(ap.activity, CMCustViewAreaActivity.class);
                intent.putExtra("firstItemName", "不限");
                intent.putExtra("isLeafCheckOnly", "0");
                intent.putExtra("returnTo", ap.requestId);
                ap.activity.startActivity(intent);
                ap.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
        catch (JSONException e)
        {
            // Parsing failures only come from the JSON calls above, which run before any activity
            // is started, so this fallback never launches a second screen.
            intent = new Intent(ap.activity, CMCustViewAreaActivity.class);
            intent.putExtra("firstItemName", "不限");
            intent.putExtra("isLeafCheckOnly", "0");
            intent.putExtra("returnTo", ap.requestId);
            ap.activity.startActivity(intent);
            ap.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
