package com.wellavan.lightwork.tracker.result;

import org.json.JSONObject;

import com.wellavan.lightwork.tracker.model.TrackerRoute;

/** 某员工某天行程明细的响应 */
public class TrackerDataResult extends TrackerResponse
{
    private String message = "";
    private String code = "0";

    private TrackerRoute dayDetail;

    public TrackerDataResult()
    {
        super(102);
    }

    /**
     * The day's route, or null until a reply with a "data" object has been read.
     */
    public TrackerRoute getDayDetail()
    {
        return dayDetail;
    }

    /**
     * 判断内容并提取数据
     * 
     * @see TrackerResponse#accepts(String)
     */
    @Override
    public boolean accepts(String content)
    {
        // As in the other tracker replies, a refusal with its message also counts as accepted.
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
                        dayDetail = TrackerRoute.parse(jsonObject.getJSONObject("data"));
                        state = dayDetail != null;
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
