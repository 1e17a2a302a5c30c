package com.wellavan.lightwork.tracker.result;

import org.json.JSONObject;

/** 汇总的响应: only the code and the server's message are read. */
public class SummaryResponse extends TrackerResponse
{
    private String message = "";
    private String code = "0";

    public SummaryResponse()
    {
        super(107);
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
            {
                code = jsonObject.getString("code");
                // A refusal is accepted with its message, as in the other tracker replies.
                if (!"1".equalsIgnoreCase(code) && jsonObject.has("message"))
                {
                    message = jsonObject.getString("message");
                }
                state = true;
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
