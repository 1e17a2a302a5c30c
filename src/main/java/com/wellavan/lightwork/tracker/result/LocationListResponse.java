/*
 * Parses the current-status reply into a list of TrackerLocation; RequestExecutor builds it for
 * request code 9. accepts fills the list and reports whether the reply was understood, and
 * getMessage and getLocations expose the outcome after that call.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightwork.tracker.model.TrackerLocation;

/** 当前行程统计的响应 */
public class LocationListResponse extends TrackerResponse
{
    private String message = "";
    private int count = 0;
    private String code = "0";

    private ArrayList<TrackerLocation> locations;

    public LocationListResponse()
    {
        super(103);

        locations = new ArrayList<TrackerLocation>();
    }

    /**
     * 判断内容并提取数据
     * 
     * @see TrackerResponse#accepts(String)
     */
    @Override
    public boolean accepts(String content)
    {
        // A code of "1" with a data array gives true and a fresh list, and any other code gives
        // true with the reply's message, if there is one. A missing code, code "1" without data,
        // or any parse error gives false, which RequestExecutor records as error 1005.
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
                        // Cleared only once the data array is found; an element that parses to
                        // null is skipped, and an exception mid-loop leaves the entries read so
                        // far with false returned.
                        locations.clear();
                        int len = dataObject.length();
                        for (int i = 0; i < len; i++)
                        {
                            JSONObject object = dataObject.getJSONObject(i);
                            TrackerLocation location = TrackerLocation.parseJsonString(object
                                    .toString());
                            if (location != null)
                                locations.add(location);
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

    public ArrayList<TrackerLocation> getLocations()
    {
        return locations;
    }


}
