/*
 * Opens the multi-select customer screen for a WqCustomerSelectMore, first registering it with
 * EventCenter as an observer. run() reads the first element of selectMore.args as a JSON object
 * and copies selectedIds, unEnableIds and isOnline into fields on selectMore. It turns
 * superTradeType and tradeType into intent data. The extras are then built from those fields, so
 * the parse must finish before the intent is filled.
 */
package com.wellavan.h5.customer;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.OfflineCmSelectMultiModeActivity;

import org.json.JSONException;
import org.json.JSONObject;

class OpenSelectMoreTask implements Runnable
{
    WqCustomerSelectMore selectMore;

    OpenSelectMoreTask(WqCustomerSelectMore customerSelect)
    {
        this.selectMore = customerSelect;
    }

    @Override
    public void run()
    {
        // Registration happens before the screen opens, and on every run, whatever the arguments
        // hold.
        com.wellavan.lightapp.view.event.EventCenter.getInstance().addObserver(selectMore);
        Intent intent;
        intent = new Intent(selectMore.activity, OfflineCmSelectMultiModeActivity.class);
        String tradeTypeFilter = null;
        if (selectMore.args != null && !selectMore.args.isNull(0))
        {
            try
            {
                String argsJson = selectMore.args.getString(0);
                if (!TextUtils.isEmpty(argsJson))
                {
                    JSONObject jsonObj = new JSONObject(argsJson);
                    if (jsonObj.has("selectedIds"))
                    {
                        selectMore.selectedIds = jsonObj.getString("selectedIds");
                    }
                    else
                    {
                        selectMore.selectedIds = "";
                    }

                    if (jsonObj.has("unEnableIds"))
                    {
                        selectMore.unEnableIds = jsonObj.getString("unEnableIds");
                    }
                    else
                    {
                        selectMore.unEnableIds = "";
                    }

                    // Without this key isOnline keeps whatever value selectMore already had.
                    if (jsonObj.has("isOnline"))
                    {
                        // getBoolean throws for a non-boolean value; the catch below then skips
                        // superTradeType and tradeType, but keys read before it stay set and the
                        // screen still opens.
                        selectMore.isOnline = jsonObj.getBoolean("isOnline");
                    }

                    if (jsonObj.has("superTradeType"))
                    {
                        String superTradeType = jsonObj.getString("superTradeType");
                        if (!TextUtils.isEmpty(superTradeType))
                        {
                            intent.putExtra("superTradeType", jsonObj.getString("superTradeType"));
                        }
                    }
                    if (jsonObj.has("tradeType"))
                    {
                        String tradeType = jsonObj.getString("tradeType");
                        if (!TextUtils.isEmpty(tradeType))
                        {
                            // The tradeType filter goes in "jsonStr" together with the
                            // customerIds value below.
                            tradeTypeFilter = tradeType;
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                // A bad argument is only logged; the screen opens with the fields as they stood.
                e.printStackTrace();
            }
        }

        // JSONObject.quote escapes the tradeType value. Example: selectedIds "12,34" and tradeType
        // "A" give {"customerIds":"12,34","tradeType":"A"}; with no tradeType it is
        // {"customerIds":"12,34"}.
        String tradeTypePart = TextUtils.isEmpty(tradeTypeFilter) ? "" : ",\"tradeType\":" + JSONObject.quote(tradeTypeFilter);
        intent.putExtra("jsonStr", "{\"customerIds\":\"" + selectMore.selectedIds + "\"" + tradeTypePart + "}");
        intent.putExtra("unableCheckIds", selectMore.unEnableIds);
        intent.putExtra("returnTo", selectMore.requestId);

        // isOnline and queryEmpId are sent only together, and only when queryEmpId is non-empty.
        if (!TextUtils.isEmpty(selectMore.queryEmpId))
        {
            intent.putExtra("isOnline", selectMore.isOnline);
            intent.putExtra("queryEmpId", selectMore.queryEmpId);
        }

        selectMore.activity.startActivity(intent);
        selectMore.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
