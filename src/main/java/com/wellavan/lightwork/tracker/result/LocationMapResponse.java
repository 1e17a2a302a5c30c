/*
 * Parses the history-summary reply into a map of TrackerLocation keyed by id; RequestExecutor
 * builds it for request code 1 and SummaryHandler reads it. accepts decides success and fills the
 * map, and getMessage carries the text sent with a non-success code.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightwork.tracker.model.TrackerLocation;

/** 历史行程统计的响应 */
public class LocationMapResponse extends TrackerResponse
{
    private String message = "";
    private int count = 0;
    private String code = "0";

    private HashMap<String, TrackerLocation> locationMap;

    public LocationMapResponse()
    {
        super(103);

        locationMap = new HashMap<String, TrackerLocation>();
    }

    public HashMap<String, TrackerLocation> getLocationMap()
    {
        return locationMap;
    }

    /**
     * 判断内容并提取数据
     * 
     * @see TrackerResponse#accepts(String)
     */
    @Override
    public boolean accepts(String content)
    {
        // true for code "1" with a data array, or for any other code, with the message kept if
        // present; false for a missing code, code "1" without data, or any parse error, which
        // becomes error 1005.
        boolean state = false;

        try
        {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("code"))
            {// 返回code码为1时成功
                // getString coerces a numeric code, so 1 and "1" are treated alike.
                code = jsonObject.getString("code");
                if ("1".equalsIgnoreCase(code))
                {// 返回消息成功
                    JSONArray dataObject = null;
                    if (jsonObject.has("data"))
                    {
                        dataObject = jsonObject.getJSONArray("data");
                    }

                    if (dataObject != null)
                    {
                        locationMap.clear();
                        int len = dataObject.length();
                        for (int i = 0; i < len; i++)
                        {
                            JSONObject object = dataObject.getJSONObject(i);
                            // Elements with the same id overwrite each other, so the last one in
                            // the array wins; e.g. two entries sharing an id leave one map entry.
                            TrackerLocation location = TrackerLocation.parseJsonObject(object);
                            if (location != null)
                                locationMap.put(location.id, location);
                        }

                        state = true;
                    }
                }
                else
                {
                    if (jsonObject.has("message"))
                    {
                        message = jsonObject.getString("message");
                    }
                    state = true;
                }
            }
        }
        catch (Exception ex)
        {

        }
        return state;
    }

    public String getMessage()
    {
        return message;
    }
}
