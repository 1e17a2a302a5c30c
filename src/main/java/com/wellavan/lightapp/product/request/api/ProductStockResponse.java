/*
 * Parses a stock reply; the constructor passes 132 to ProductResponse. accepts reads the text as
 * JSON. For code '1', each element of data becomes a map of five stock fields in stockList. Any
 * other code stores the message.
 */
package com.wellavan.lightapp.product.request.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.product.request.ProductResponse;

public class ProductStockResponse extends ProductResponse
{
    public String code;
    
    public String message;
    
    public List<HashMap<String, String>> stockList = new ArrayList<HashMap<String, String>>();
    
    public ProductStockResponse()
    {
        super(132);
    }
    
    @Override
    public boolean accepts(String raw)
    {
        // Returns true for any JSON object with a code, whatever that code is. It returns false
        // for text that is not JSON, an object without a code, or a failure part way, such as a
        // data entry that is not an object; fields set before the failure keep their values.
        try
        {
            JSONObject obj = new JSONObject(raw);
            if (obj.has("code"))
            {
                code = obj.getString("code");
                if ("1".equalsIgnoreCase(code))
                {
                    if (obj.has("data"))
                    {
                        // Cleared only when data is present, so a success reply without data keeps
                        // the list from an earlier call on this object.
                        stockList.clear();
                        
                        JSONArray dataArray = obj.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++)
                        {
                            JSONObject stockObj = dataArray.getJSONObject(i);
                            
                            HashMap<String, String> stockMap = new HashMap<String, String>();
                            // isNull is true both for a JSON null and for a missing key, so either
                            // case stores an empty string.
                            stockMap.put("prodid", stockObj.isNull("prodid") ? "" : stockObj.getString("prodid"));
                            stockMap.put("currentstock", stockObj.isNull("currentstock") ? "" : stockObj.getString("currentstock"));
                            stockMap.put("currentstockwithunit", stockObj.isNull("currentstockwithunit") ? "" : stockObj.getString("currentstockwithunit"));
                            stockMap.put("enablestock", stockObj.isNull("enablestock") ? "" : stockObj.getString("enablestock"));
                            stockMap.put("enablestockwithunit", stockObj.isNull("enablestockwithunit") ? "" : stockObj.getString("enablestockwithunit"));
                            
                            stockList.add(stockMap);
                        }
                    }
                }
                else
                {
                    if (obj.has("message"))
                    {
                        message = obj.getString("message");
                    }
                }
                // Accepted even when the code reports a failure; callers tell success apart by
                // code.
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }
}
