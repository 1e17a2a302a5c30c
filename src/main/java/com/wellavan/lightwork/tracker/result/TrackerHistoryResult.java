package com.wellavan.lightwork.tracker.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightwork.tracker.model.HistoryItem;

/** 某员工历史足迹（按天分页）的响应 */
public class TrackerHistoryResult extends TrackerResponse
{
    private String message = "";
    private String code = "0";
    private int total = 0;

    private ArrayList<HistoryItem> list;

    public TrackerHistoryResult()
    {
        super(105);

        list = new ArrayList<HistoryItem>();
    }

    /** The days of this page. */
    public ArrayList<HistoryItem> getList()
    {
        return list;
    }

    /** The number of days the server has in all, over every page. */
    public int getTotal()
    {
        return total;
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
                        total = dataObject.optInt("total", 0);
                        list.clear();
                        JSONArray rows = dataObject.optJSONArray("list");
                        int len = rows == null ? 0 : rows.length();
                        for (int i = 0; i < len; i++)
                        {
                            // Days that fail to parse are left out.
                            HistoryItem item = HistoryItem.parse(rows.getJSONObject(i));
                            if (item != null)
                                list.add(item);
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
