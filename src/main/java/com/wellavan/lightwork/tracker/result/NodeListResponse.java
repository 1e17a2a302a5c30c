/*
 * Parses the trip list reply into LocationRecord nodes; RequestExecutor builds it for request code
 * 4. Unlike the location replies, data here is an object whose nodes array holds the records.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightwork.tracker.model.LocationRecord;

/** 行程列表的响应 */
public class NodeListResponse extends TrackerResponse
{
    private String message = "";
    private int count = 0;
    private String code = "0";

    private ArrayList<LocationRecord> nodes;

    /** 构造函数 */
    public NodeListResponse()
    {
        super(104);

        nodes = new ArrayList<LocationRecord>();
    }

    /**
     * 返回行程列表集合
     * 
     * @return 行程列表集合
     */
    public ArrayList<LocationRecord> getNodes()
    {
        return nodes;
    }

    /**
     * 判断内容并提取数据
     * 
     * @see TrackerResponse#accepts(String)
     */
    @Override
    public boolean accepts(String content)
    {
        // true for code "1" with data.nodes present, or for any other code, with the message kept
        // if present; false for a missing code, missing data or nodes, data that is not an object,
        // or any parse error.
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
                    JSONObject dataObject = null;
                    if (jsonObject.has("data"))
                    {
                        dataObject = jsonObject.getJSONObject("data");
                    }

                    if (dataObject != null)
                    {
                        if (dataObject.has("nodes"))
                        {
                            // Cleared only when nodes is present; a null record from fromJson is
                            // skipped, and an exception mid-loop leaves the records read so far
                            // with false returned.
                            nodes.clear();

                            JSONArray jsonObjects = dataObject.getJSONArray("nodes");
                            int len = jsonObjects.length();
                            for (int i = 0; i < len; i++)
                            {
                                JSONObject node = jsonObjects.getJSONObject(i);
                                LocationRecord location = LocationRecord.fromJson(node);
                                if (location != null)
                                    nodes.add(location);
                            }
                            state = true;
                        }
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
