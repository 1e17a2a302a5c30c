/*
 * Opens the single-select customer screen for a WqCustomerSelect, after registering it with
 * EventCenter as an observer. Optional superTradeType and tradeType filters are read from the JSON
 * in the first argument into a CustomerQueryParam. The request id goes into the same object, and
 * it is passed as a Serializable under "param".
 */
package com.wellavan.h5.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CustomerQueryParam;

import org.json.JSONException;
import org.json.JSONObject;

class OpenSelectTask implements Runnable
{
    WqCustomerSelect select;

    OpenSelectTask(WqCustomerSelect customerSelect)
    {
        this.select = customerSelect;
    }

    @Override
    public void run()
    {
        com.wellavan.lightapp.view.event.EventCenter.getInstance().addObserver(select);
        Intent intent;
        intent = new Intent(select.activity, OfflineCmSelectActivity.class);
        // Filters left unset when the arguments are absent, empty or unparsable; only non-empty
        // values are copied in.
        CustomerQueryParam cQueryParam = new CustomerQueryParam();
        if (select.args != null && !select.args.isNull(0))
        {
            try
            {
                String argsJson = select.args.getString(0);
                if (!TextUtils.isEmpty(argsJson))
                {
                    JSONObject jsonObj = new JSONObject(argsJson);
                    if (jsonObj.has("superTradeType"))
                    {
                        String superTradeType = jsonObj.getString("superTradeType");
                        if (!TextUtils.isEmpty(superTradeType))
                        {
                            cQueryParam.superTradeType = superTradeType;
                        }
                    }
                    if (jsonObj.has("tradeType"))
                    {
                        String tradeType = jsonObj.getString("tradeType");
                        if (!TextUtils.isEmpty(tradeType))
                        {
                            cQueryParam.tradeType = tradeType;
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                // A parse failure is only logged; the screen still opens with whatever filters
                // were set before the failure.
                e.printStackTrace();
            }
        }
        // The return target is set outside the parse, so it is present on every path.
        cQueryParam.returnTo = select.requestId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", cQueryParam);
        intent.putExtras(bundle);
        // Unlike the other customer pickers, no slide transition is applied here.
        select.activity.startActivity(intent);

    }
}
