/*
 * Shows one report channel as a list, with the channel id from the "channelItem" argument deciding
 * which in-memory list is filled, which cache entries are read and which request is sent. syncData
 * and loadMoreData each build a request from saved bounds, syncData with flag "1" and loadMoreData
 * with "2". Each runs the request on a new BlogRequestThread whose reply goes to uiHandler. The
 * notify methods pass UI changes to the adapter field that matches the channel; no adapter is
 * assigned in this class, so each of them tolerates null.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.model.SearchCondition;
import com.wellavan.lightapp.dailyreport.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.BlogListRequest;
import com.wellavan.lightapp.dailyreport.request.BlogFilterRequest;
import com.wellavan.lightapp.dailyreport.request.CancelRequest;
import com.wellavan.lightapp.dailyreport.request.CommentListRequest;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyChannelFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreate, so initLists can already pass it to ReportCache
     * and AppHelper.
     */
    Activity hostActivity;
    SelectableItem channelItem;


    CustomListview listView;

    NoNetView noNetView;


    RelativeLayout attentionLayout;
    RelativeLayout recommendLayout;
    LinearLayout noAttentionLayout;
    TextView attentionListText;
    /**
     * It is 0 when the arguments carry no channel item; initLists, syncData, loadMoreData,
     * applyUpdates and the notify methods all branch on it.
     */
    long channelId;
    /**
     * Channel 0's list, read from the cache under key "0"; it is null on every other channel.
     */
    ArrayList<ReportItem> recordList;
    ReportListAdapter listCallback;
    AttentionAdapter typeCallback;
    CommentItemAdapter attentionCallback;
    DailyReportAdapter editCallback;
    public boolean enableRefresh = true;
    public boolean initialized = false;
    /**
     * initLists creates only the list for the current channel; the others stay null.
     */
    ArrayList<ReportItem> defaultList;
    ArrayList<ReportItem> draftList;
    ArrayList<ReportItem> submittedList;
    ArrayList<ReportItem> approvedList;
    /**
     * Channel -1's items; the list may hold objects other than ReportItem, which applyUpdates
     * skips.
     */
    ArrayList<Object> attentionItems;
    ArrayList<CommentItem> attentionEntries;
    /**
     * For channel 0, lastSyncTime holds the first cached item's publishTime and firstSyncTime the
     * last one's; both are "" when the cache is empty.
     */
    String firstSyncTime;
    String lastSyncTime;
    /**
     * For channel 3, firstAttentionTime holds the first cached comment's time and
     * lastAttentionTime the last one's.
     */
    String firstAttentionTime;
    String lastAttentionTime;
    RelativeLayout loadingLayout;
    HashMap<String, ArrayList<CommentItem>> itemCache;
    /**
     * Both start as "" for channel -1 and nothing here updates them; syncData sends the first key
     * and loadMoreData the last.
     */
    String attentionFirstKey;
    String attentionLastKey;
    boolean refreshing;
    public boolean autoLoad = true;
    /**
     * Exists from construction, before onAttach; request threads and setUserVisibleHint post to
     * it.
     */
    Handler uiHandler = new DailyNewsPageHandler(this);

    @Override
    public void onAttach(Activity activity) {
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing "channelItem" entry gives null, which
        // falls to channel 0.
        this.channelItem = (SelectableItem) this.getArguments().getSerializable("channelItem");
        this.channelId = this.channelItem != null ? this.channelItem.id : 0L;
        this.initLists();
        this.initialized = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localLayout = LayoutInflater.from(this.getActivity());
        View convertView = localLayout.inflate(R.layout.daily_news_fragment, null);
        this.listView = (CustomListview) convertView.findViewById(R.id.id_daily_lv_content);
        this.attentionLayout = (RelativeLayout) convertView.findViewById(R.id.id_daily_rlay_atte);
        this.noAttentionLayout = (LinearLayout) convertView.findViewById(R.id.noatteLay);
        this.attentionListText = (TextView) convertView.findViewById(R.id.attelistTv);
        this.attentionLayout.setOnClickListener(new AttentionClickListener(this));
        this.recommendLayout = (RelativeLayout) convertView.findViewById(R.id.id_daily_recommendRlay);
        this.noNetView = (NoNetView) convertView.findViewById(R.id.nnv_view);
        this.noNetView.tipText.setText(this.getString(R.string.rquire_data_failure));
        this.noNetView.reloadButton.setOnClickListener(new RetryClickListener(this));
        this.loadingLayout = (RelativeLayout) convertView.findViewById(R.id.id_daily_iv_loading);
        return convertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapters so later notify calls do nothing until they are set again;
        // typeCallback is left as it is.
        this.listCallback = null;
        this.editCallback = null;
        this.attentionCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Queues message 0 whenever the page becomes visible, even before onCreate, since the
            // handler exists from construction.
            uiHandler.obtainMessage(0).sendToTarget();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Starts a sync of source through ReportTextUtils with pageSize, sharing itemCache and
     * reporting through uiHandler.
     */
    void loadPage(ArrayList<ReportItem> source, int pageSize) {
        ReportTextUtils.startReportSync(source, itemCache, pageSize, uiHandler);
    }

    /**
     * Writes condition.latestTime from items: with [A, B, C], requestType "1" takes A's
     * publishTime and any other type takes C's; null or empty items give "".
     */
    private void fillTimeRange(ArrayList<ReportItem> items, SearchCondition condition) {
        if (items != null && items.size() > 0) {
            if ("1".equals(condition.requestType)) {
                condition.latestTime = items.get(0).publishTime;
            } else {
                condition.latestTime = items.get(items.size() - 1).publishTime;
            }
        } else {
            condition.latestTime = "";
        }
    }

    // A full page of 100 replaces the list; a shorter one is put in front.
    void mergeList(ArrayList<ReportItem> list, ArrayList<ReportItem> incoming) {
        if (incoming.size() == 100) {
            list.clear();
            list.addAll(incoming);
        } else {
            // For example, 30 new items take indexes 0 to 29 in their own order and the old ones
            // shift up; an empty incoming list changes nothing.
            list.addAll(0, incoming);
        }
    }

    /**
     * Copies scores from scoreMap, keyed by item id, into the channel's list and into ReportCache;
     * items whose id is absent keep their score.
     */
    void applyUpdates(HashMap<String, String> scoreMap) {
        try {
            if (channelId == -1L) {
                for (int i = 0; i < attentionItems.size(); i++) {
                    Object o = attentionItems.get(i);
                    if (o instanceof ReportItem) {
                        ReportItem item = (ReportItem) o;
                        if (scoreMap.containsKey(item.id)) {
                            item.score = scoreMap.get(item.id);
                            ReportCache.getInstance(hostActivity).updateScore(item.id, item.score);
                        }
                    }
                }
            } else {
                ArrayList<ReportItem> target;
                if (channelId == 0L) {
                    target = recordList;
                } else if (channelId == -2L) {
                    target = draftList;
                } else if (channelId == -3L) {
                    target = submittedList;
                } else if (channelId == -4L) {
                    target = approvedList;
                } else {
                    target = defaultList;
                }
                for (int i = 0; i < target.size(); i++) {
                    ReportItem item = target.get(i);
                    if (scoreMap.containsKey(item.id)) {
                        item.score = scoreMap.get(item.id);
                        ReportCache.getInstance(hostActivity).updateScore(item.id, item.score);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan; scores already updated stay changed in memory and in
            // the cache.
            e.printStackTrace();
        }
    }

    /**
     * syncData and loadMoreData call this for channels without a branch of their own; refreshFlag
     * "1" or "2" picks the time bound in fillTimeRange.
     */
    void notifyTitleChanged(String refreshFlag) {
        SearchCondition condition = new SearchCondition();
        condition.requestType = refreshFlag;
        if (channelId == -2L) {
            condition.peopleType = "2";
            fillTimeRange(draftList, condition);
        } else if (channelId == -3L) {
            condition.peopleType = "1";
            fillTimeRange(submittedList, condition);
        } else if (channelId == -4L) {
            condition.peopleType = "3";
            fillTimeRange(approvedList, condition);
        } else {
            // Channel 7, for example, sends blogTypes "7" and takes its bound from defaultList.
            condition.blogTypes = String.valueOf(channelId);
            fillTimeRange(defaultList, condition);
        }
        BlogFilterRequest request = new BlogFilterRequest(condition);
        BlogRequestThread thread = new BlogRequestThread(uiHandler, request);
        thread.start();
    }

    /**
     * Applies removeAll(ids) to every list that exists; only channel 0 also deletes the ids from
     * the cache, under the same "0" key that initLists reads and setReports writes.
     */
    void removeItems(ArrayList<String> ids) {
        if (recordList != null) {
            recordList.removeAll(ids);
        }
        if (attentionItems != null) {
            attentionItems.removeAll(ids);
        }
        if (defaultList != null) {
            defaultList.removeAll(ids);
        }
        if (draftList != null) {
            draftList.removeAll(ids);
        }
        if (submittedList != null) {
            submittedList.removeAll(ids);
        }
        if (approvedList != null) {
            approvedList.removeAll(ids);
        }
        if (channelId == 0L) {
            ReportCache.getInstance(hostActivity).deleteInfos(ids, "0");
        }
    }

    final void refillPage(ArrayList<Object> data, int count) {
        ReportTextUtils.startReportSyncFromObjects(data, itemCache, count, uiHandler);
    }

    /**
     * attentionEntries exists only on channel 3, where initLists fills it.
     */
    final void removeAttention(ArrayList<String> ids) {
        attentionEntries.removeAll(ids);
        ReportCache.getInstance(hostActivity).deleteComments(ids);
    }

    /**
     * Channels 0 and 3 load cached items and save their time bounds to preferences for syncData
     * and loadMoreData; other channels start empty.
     */
    private void initLists() {
        itemCache = new HashMap<String, ArrayList<CommentItem>>();
        if (channelId == 0L) {
            recordList = ReportCache.getInstance(hostActivity).queryInfos("0");
            int size = recordList.size();
            if (size > 0) {
                // Element 0 becomes the latest bound and the last element the oldest: with cached
                // items [A, B], A's publishTime goes under HOME_LATEST_TIME_KEY and B's under
                // HOME_OLDEST_TIME_KEY.
                lastSyncTime = recordList.get(0).publishTime;
                firstSyncTime = recordList.get(size - 1).publishTime;
            } else {
                lastSyncTime = "";
                firstSyncTime = "";
            }
            ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
            list.add(new KeyValueItem(ReportTextUtils.HOME_LATEST_TIME_KEY, lastSyncTime));
            list.add(new KeyValueItem(ReportTextUtils.HOME_OLDEST_TIME_KEY, firstSyncTime));
            AppHelper.saveValues(hostActivity, list);
        } else if (channelId == -1L) {
            attentionItems = new ArrayList<Object>(1);
            attentionFirstKey = "";
            attentionLastKey = "";
        } else if (channelId == 3L) {
            attentionEntries = ReportCache.getInstance(hostActivity).queryComments("1");
            int size = attentionEntries.size();
            if (size > 0) {
                firstAttentionTime = attentionEntries.get(0).commentTime;
                lastAttentionTime = attentionEntries.get(size - 1).commentTime;
            } else {
                firstAttentionTime = "";
                lastAttentionTime = "";
            }
            ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
            list.add(new KeyValueItem(ReportTextUtils.COMMENT_LATEST_TIME_KEY, firstAttentionTime));
            list.add(new KeyValueItem(ReportTextUtils.COMMENT_OLDEST_TIME_KEY, lastAttentionTime));
            AppHelper.saveValues(hostActivity, list);
        } else if (channelId == -2L) {
            draftList = new ArrayList<ReportItem>(1);
        } else if (channelId == -3L) {
            submittedList = new ArrayList<ReportItem>(1);
        } else if (channelId == -4L) {
            approvedList = new ArrayList<>(1);
        } else {
            defaultList = new ArrayList<>(1);
        }
    }

    final void loadRecommend() {
        try {
            // Any exception, such as recommendLayout being null before onCreateView, is dropped,
            // and then no request is sent.
            recommendLayout.setVisibility(View.GONE);
            CancelRequest r = new CancelRequest("1");
            new BlogRequestThread(uiHandler, r).start();
        } catch (Exception e) {
        }
    }

    final void loadMoreData() {
        refreshing = false;
        if (channelId == 0L) {
            String endTime = AppHelper.getString2(hostActivity, ReportTextUtils.HOME_OLDEST_TIME_KEY, "");
            // Channel 0 pages from the saved oldest bound with flag "2" and request type 1.
            BlogListRequest request = new BlogListRequest(endTime, "2", "1");
            request.requestType = 1;
            new BlogRequestThread(uiHandler, request).start();
        } else if (channelId == -1L) {
            // Channel -1 uses attentionLastKey and request type 3; syncData uses attentionFirstKey
            // and type 2.
            BlogListRequest request = new BlogListRequest(attentionLastKey, "2", "2");
            request.requestType = 3;
            new BlogRequestThread(uiHandler, request).start();
        } else if (channelId == 3L) {
            String startTime = AppHelper.getString2(hostActivity, ReportTextUtils.COMMENT_LATEST_TIME_KEY, "");
            String endTime = AppHelper.getString2(hostActivity, ReportTextUtils.COMMENT_OLDEST_TIME_KEY, "");
            // Channel 3 sends both saved comment bounds and differs from syncData only in the
            // flag.
            CommentListRequest request = new CommentListRequest(startTime, endTime, "2");
            request.requestType = 1;
            new BlogRequestThread(uiHandler, request).start();
        } else {
            // Flag "2" makes fillTimeRange take the last item's time.
            notifyTitleChanged("2");
        }
    }

    public void clearApprovedList() {
        if (channelId == -4L) {
            // A new empty list replaces approvedList, so holders of the old list keep its items
            // while the adapter gets the new one.
            approvedList = new ArrayList(0);
            if (listCallback != null) {
                listCallback.setReports(approvedList);
            }
        }
    }

    /**
     * Channel -1 sends score changes to editCallback and every other channel sends them to
     * listCallback; a null adapter makes this a no-op.
     */
    public void notifyItemChanged(int position, int actionType) {
        if (channelId == -1L) {
            if (editCallback != null) {
                editCallback.updateScore(position, actionType);
            }
        } else if (listCallback != null) {
            listCallback.onScoreChanged(position, actionType);
        }
    }

    /**
     * Search keywords go to attentionCallback on channel 3, to editCallback on channel -1 and to
     * listCallback otherwise.
     */
    public void notifyShouldSearch(String keyword) {
        if (channelId == 3L) {
            if (attentionCallback != null) {
                attentionCallback.applyFilter(keyword);
            }
        } else if (channelId == -1L) {
            if (editCallback != null) {
                editCallback.setSearchKey(keyword);
            }
        } else if (listCallback != null) {
            listCallback.setKeyword(keyword);
        }
    }

    public void notifyTypeChanged(String reportId, int newFilterType) {
        if (channelId == -4L) {
            if (typeCallback != null) {
                typeCallback.toggleAttention(reportId, newFilterType);
            }
        }
    }

    /**
     * Needs onCreateView to have run, since noNetView and listView are used without checks.
     */
    public void setReports(ArrayList<ReportItem> items) {
        for (int i = 0; i < items.size(); i++) {
            // Each item takes the current head's publishTime: with head time T, all items get T;
            // on an empty list the first item keeps its own time P and the rest get P, because
            // each insert makes that item the head.
            if (recordList != null && recordList.size() > 0) {
                items.get(i).publishTime = recordList.get(0).publishTime;
            }
            ReportCache.getInstance(hostActivity).insertInfo(items.get(i), "0");
            if (recordList != null) {
                // Inserting each item at 0 reverses their order: items [a, b] end up as b, a ahead
                // of the older entries.
                recordList.add(0, items.get(i));
            }
        }
        noNetView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Other channels have no recordList, so they only cache the items and start a list
        // refresh.
        if (channelId == 0L) {
            if (listCallback != null) {
                listCallback.setReports(recordList);
            }
        } else {
            showListView();
        }
    }

    public void showListView() {
        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.startRefresh();
        }
    }

    /**
     * Exceptions are printed; one thrown early means no request was sent.
     */
    public void syncData() {
        try {
            refreshing = true;
            if (channelId == 0L) {
                String endTime = AppHelper.getString2(hostActivity, ReportTextUtils.HOME_LATEST_TIME_KEY, "");
                BlogListRequest request = new BlogListRequest(endTime, "1", "1");
                request.requestType = 0;
                new BlogRequestThread(uiHandler, request).start();
            } else if (channelId == -1L) {
                BlogListRequest request = new BlogListRequest(attentionFirstKey, "1", "2");
                request.requestType = 2;
                new BlogRequestThread(uiHandler, request).start();
            } else if (channelId == 3L) {
                String startTime = AppHelper.getString2(hostActivity, ReportTextUtils.COMMENT_LATEST_TIME_KEY, "");
                String endTime = AppHelper.getString2(hostActivity, ReportTextUtils.COMMENT_OLDEST_TIME_KEY, "");
                CommentListRequest request = new CommentListRequest(startTime, endTime, "1");
                request.requestType = 0;
                new BlogRequestThread(uiHandler, request).start();
            } else {
                notifyTitleChanged("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
