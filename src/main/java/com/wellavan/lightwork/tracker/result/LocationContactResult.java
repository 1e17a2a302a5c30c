package com.wellavan.lightwork.tracker.result;

import org.json.JSONObject;

/** 定位某员工（取其最新位置）的响应 */
public class LocationContactResult extends TrackerResponse
{
    private String message = "";
    private String code = "0";

    /** When the place was taken, "yyyy-MM-dd HH:mm:ss". */
    public String time = "";
    /** The place described in words; empty when the person could not be located. */
    public String address = "";
    /** The place as "lat,lon". */
    public String latlon = "";

    public LocationContactResult()
    {
        super(106);
    }

    /**
     * The place text shown with the person's marker.
     */
    public String getLocation()
    {
        return address;
    }

    /**
     * 判断内容并提取数据
     * 
     * @see TrackerResponse#accepts(String)
     */
    @Override
    public boolean accepts(String content)
    {
        boolean state = false;
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("code"))
            {// 返回code码为1时成功
                code = jsonObject.getString("code");
                if ("1".equalsIgnoreCase(code))
                {
                    if (jsonObject.has("data"))
                    {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        time = dataObject.optString("time", "");
                        address = dataObject.optString("addr", "");
                        latlon = dataObject.optString("latlon", "");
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
