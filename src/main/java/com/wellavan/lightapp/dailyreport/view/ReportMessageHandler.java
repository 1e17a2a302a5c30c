/*
 * Applies the results of background requests to ReportListAdapter's data. The value of msg.what
 * picks the case: 7 stores or clears a member list for a query and toggles that query's entry in
 * supportedIds, 8 removes one report from the list and the local cache, and 17 removes one
 * comment. Each handled case checks arg1, then the response's enabled flag, then code "1". When a
 * check fails it shows a network-error toast or the server's message instead. The successful cases
 * end with notifyDataSetChanged so the list redraws from the changed maps.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.request.ActionResponse;
import com.wellavan.lightapp.dailyreport.request.MemberListResponse;
import com.wellavan.lightapp.dailyreport.request.PairActionResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles request results for ReportListAdapter on the thread whose looper it was created with,
 * and only reads or changes the adapter's maps and lists from there.
 */
class ReportMessageHandler extends Handler
{

    final ReportListAdapter adapter;
    
    ReportMessageHandler(ReportListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    /**
     * 解析接收到的消息
     */
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg)
    {
        if (msg == null)
        {
            return;
        }
        // 2001 表示请求已正常返回，其他值按网络错误处理
        if (msg.arg1 == 2001)
        {
            // A member-list result is stored under its query string, so every row that shares a
            // query shows the same list.
            if (msg.what == 7)
            {
                MemberListResponse response = (MemberListResponse) msg.obj;
                if (response.getEnabled())
                {
                    if ("1".equals(response.code))
                    {
                        if (!TextUtils.isEmpty(response.query))
                        {
                            // An empty member list removes the key instead of storing an empty
                            // list, so supports.get returns null for that query.
                            if(response.members.size() > 0)
                            {
                                adapter.supports.put(response.query, response.members);
                            }
                            else
                            {
                                adapter.supports.remove(response.query);
                            }
                            
                            // supportedIds works as a toggle: each successful response flips the
                            // query's presence. For example, a first response for "42" adds
                            // "42"→"42", and a second response removes it.
                            if (adapter.supportedIds.containsKey(response.query))
                            {
                                adapter.supportedIds.remove(response.query);
                            }
                            else
                            {
                                adapter.supportedIds.put(response.query, response.query);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        CustomToast.showToast(adapter.context, response.message);
                    }
                }
                else
                {
                    CustomToast.showNetErrorToast(adapter.context, 0);
                }
            }
            else if (msg.what == 8)
            {
                // A delete-report result carries the report's key. An empty key leaves both the
                // list and the cache untouched.
                ActionResponse response = (ActionResponse) msg.obj;
                if (response.getEnabled())
                {
                    if ("1".equals(response.code))
                    {
                        if (!TextUtils.isEmpty(response.key))
                        {
                            // removeAll needs a collection, so the single key is wrapped in a
                            // list. Every element equal to the key is removed, not just the first.
                            ArrayList<String> ids = new ArrayList<String>();
                            ids.add(response.key);
                            adapter.reports.removeAll(ids);
                            // The same one-element list is removed from the persistent
                            // ReportCache, so the report does not reappear when the list is
                            // rebuilt from the cache.
                            ReportCache.getInstance(adapter.context).deleteInfos(ids, "0");
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        CustomToast.showToast(adapter.context, response.message);
                    }
                }
                else
                {
                    CustomToast.showNetErrorToast(adapter.context, 0);
                }
            }
            else if (msg.what == 17)
            {
                // A delete-comment result names the comment list (name) and the comment id
                // (value). Only the first comment whose id matches is removed.
                PairActionResponse response = (PairActionResponse) msg.obj;
                if (response.getEnabled())
                {
                    if ("1".equals(response.code))
                    {
                        if (!TextUtils.isEmpty(response.name))
                        {
                            List<CommentItem> items = (ArrayList<CommentItem>) adapter.comments
                                    .get(response.name);
                            for (int i = 0; i < items.size(); i++)
                            {
                                if (items.get(i).id.equals(response.value))
                                {
                                    items.remove(i);
                                    // Stopping at the first match also avoids continuing the loop
                                    // after remove(i) has shifted the later items down by one.
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            CustomToast.showToast(adapter.context, adapter.context.getString(R.string.delete_success) + "!",
                                    0);
                            return;
                        }
                    }
                    else
                    {
                        // A server-side refusal shows a fixed failure text, not response.message
                        // as the other cases do.
                        CustomToast.showToast(adapter.context, adapter.context.getString(R.string.delete_failure) + "!", 0);
                    }
                }
                else
                {
                    CustomToast.showNetErrorToast(adapter.context, 0);
                }
            }
        }
        else
        {
            // Any arg1 other than 2001 is treated as a network failure, whatever msg.what holds.
            CustomToast.showNetErrorToast(adapter.context, 0);
        }

    }
}
