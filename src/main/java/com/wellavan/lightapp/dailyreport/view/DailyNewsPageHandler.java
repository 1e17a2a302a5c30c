/*
 * Turns the replies of the daily-report requests into list contents and view states for one
 * DailyChannelFragment. Message 0 wires the list view with an adapter and listeners the first
 * time, then calls syncData. Messages 2, 3, 13 and 14 each carry a response object in obj, which
 * is merged into one of the fragment's lists or into itemCache and pushed to the adapter chosen by
 * channelId. Cases 2, 3 and 14 also switch noNetView, the footer and the refresh or load-more
 * state. All state lives on the fragment, which the listeners built here reach through this
 * handler's fragment field.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.request.AttentionResponse;
import com.wellavan.lightapp.dailyreport.request.BlogCommentsResponse;
import com.wellavan.lightapp.dailyreport.request.BlogListResponse;
import com.wellavan.lightapp.dailyreport.request.CommentListResponse;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler that applies network results and first-time setup to a DailyChannelFragment, branching on
 * message.what and on the fragment's channelId. It runs on the thread whose Looper it was created
 * with, so it may touch views directly.
 */
class DailyNewsPageHandler
  extends Handler
{
  /**
   * The fragment whose lists, adapters and views each handled message reads and writes; the
   * listeners created in case 0 reach the same fragment through this field.
   */
  final DailyChannelFragment fragment;
  
  /**
   * The implicit no-argument Handler constructor binds to the Looper of the thread that creates
   * this object, so it has to be built on the thread that owns the fragment's views.
   */
  DailyNewsPageHandler(DailyChannelFragment paramDailyNewsFragment)
  {
    this.fragment = paramDailyNewsFragment;
  }
  
  /**
   * Dispatches on what: 0 sets up the list, and 2, 3, 13 and 14 apply a response from obj; any
   * other value does nothing. Each case catches every Exception and just breaks, so a failed cast
   * or a null field leaves the rest of that case undone, including any refresh or load-more
   * completion call.
   */
  @Override
  public void handleMessage(Message paramMessage)
  {
    // Only case 2 sets newCount; case 14 reads it while it is still 0.
    int newCount = 0;
    switch (paramMessage.what)
    {
    // Setup runs once per channel: when this channel's adapter already exists only the loading
    // layout is hidden; otherwise the list is wired and syncData sends the first request, and the
    // loading layout stays up until case 2, 3 or 14 hides it.
    case 0: 
      try
      {
        // Channel 3 shows attentionEntries through CommentItemAdapter with item clicks.
        if (fragment.channelId == 3L)
        {
          // The adapter field serves as the once-only flag: null means this channel's list has not
          // been wired yet.
          if (fragment.attentionCallback == null)
          {
            fragment.attentionCallback = new CommentItemAdapter(fragment.hostActivity, fragment.attentionEntries);
            fragment.attentionCallback.listView = fragment.listView;
            fragment.listView.setAdapter(fragment.attentionCallback);
            fragment.listView.setHeadViewBackgroundResource(R.color.system_bg);
            fragment.listView.setFooterViewBackgroundResource(R.color.system_bg);
            fragment.listView.setonRefreshListener(new PullRefreshListener(this));
            fragment.listView.setonHistoryListener(new CommentListLoadMoreListener(this));
            fragment.listView.setOnItemClickListener(new ReportItemClickListener(this));
            // The footer starts hidden; the response cases reset it, hide it or switch it to
            // no-more once data arrives.
            fragment.listView.hideFooter();
            
            // syncData runs only after the adapter and listeners are attached, so the response it
            // triggers finds attentionCallback set and can push data into it.
            fragment.syncData();
            break;
          }
          fragment.loadingLayout.setVisibility(View.GONE);
          break;
        }
        // Channel -1 shows attentionItems through DailyReportAdapter; case 2 types 2 and 3 fill
        // that list, and case 13 supplies its comments and supports.
        if (fragment.channelId == -1L)
        {
          if (fragment.editCallback == null)
          {
            fragment.editCallback = new DailyReportAdapter(fragment.hostActivity, fragment.attentionItems);
            fragment.editCallback.listView = fragment.listView;
            fragment.listView.setAdapter(fragment.editCallback);
            fragment.listView.setHeadViewBackgroundResource(R.color.system_bg);
            fragment.listView.setFooterViewBackgroundResource(R.color.system_bg);
            fragment.listView.setonRefreshListener(new ListRefreshListener(this));
            fragment.listView.setonHistoryListener(new ListLoadMoreListener(this));
            
            fragment.listView.setOnItemClickListener(new ReportCommentClickListener(this));
            fragment.listView.hideFooter();
            
            fragment.syncData();
            break;
          }
          fragment.loadingLayout.setVisibility(View.GONE);
          break;
        }
        // Every other channel shares one ReportListAdapter, bound to the list picked by
        // channelId; unknown ids fall back to defaultList.
        if (fragment.listCallback == null)
        {
          // Example: channelId -3 binds submittedList, and channelId 5 binds defaultList.
          if (fragment.channelId == 0L) {
            fragment.listCallback = new ReportListAdapter(fragment.hostActivity, fragment.recordList);
          } else if (fragment.channelId == -2L) {
            fragment.listCallback = new ReportListAdapter(fragment.hostActivity, fragment.draftList);
          } else if (fragment.channelId == -3L) {
            fragment.listCallback = new ReportListAdapter(fragment.hostActivity, fragment.submittedList);
          } else if (fragment.channelId == -4L) {
            fragment.listCallback = new ReportListAdapter(fragment.hostActivity, fragment.approvedList);
          } else {
            fragment.listCallback = new ReportListAdapter(fragment.hostActivity, fragment.defaultList);
          }
          fragment.listCallback.listView = fragment.listView;
          fragment.listView.setAdapter(fragment.listCallback);
          fragment.listView.setHeadViewBackgroundResource(R.color.system_bg);
          fragment.listView.setFooterViewBackgroundResource(R.color.system_bg);
          fragment.listView.setonRefreshListener(new ReportListRefreshListener(this));
          fragment.listView.setonHistoryListener(new ReportListLoadMoreListener(this));
          
          fragment.listView.hideFooter();
          
          fragment.syncData();
          break;
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        break;
      }
      catch (Exception e)
      {
        break;
      }
    case 2: 
      try
      {
        // Type 0 (refresh) and type 1 (load more) feed recordList, and type 2 (refresh) and type 3
        // (load more) feed attentionItems. Any other type stops after the banner and hint steps,
        // with no list change.
        fragment.loadingLayout.setVisibility(View.GONE);
        BlogListResponse response = (BlogListResponse)paramMessage.obj;
        // Only the code "1" counts as success; any other code goes to the error handling at the
        // end of this case, which shows the no-network state.
        if ("1".equals(response.code))
        {
          ((LoginMainActivity)fragment.hostActivity).loginDailyLay.hideNoNet();
          if ((fragment.channelId == 0L) && (!TextUtils.isEmpty(response.tip)))
          {
            // The banner is filled only while it is hidden, so later responses with a tip leave a
            // banner that is already showing as it is; a response with no tip, or any channel
            // other than 0, hides it.
            if (fragment.recommendLayout.getVisibility() == View.GONE)
            {
              ImageView headImg = (ImageView)fragment.recommendLayout.findViewById(R.id.id_daily_recommendHeadImg);
              
              StringUtils.loadImage(fragment.hostActivity, headImg, response.smallFace);
              
              ((TextView)fragment.recommendLayout.findViewById(R.id.id_daily_recommendHintTv)).setText(response.tip);
              
              // Banner taps go to AttentionListClickListener; the close icon goes to
              // HintCloseListener, which calls fragment.loadRecommend.
              fragment.recommendLayout.setOnClickListener(new AttentionListClickListener(this));
              
              ((ImageView)fragment.recommendLayout.findViewById(R.id.id_daily_recommendCloseImg))
                .setOnClickListener(new HintCloseListener(this));
              
              fragment.recommendLayout.setVisibility(View.VISIBLE);
            }
          }
          else
          {
            fragment.recommendLayout.setVisibility(View.GONE);
          }
          
          // dailyHintImg becomes INVISIBLE only when the host is a LoginMainActivity whose
          // loginDailyLay reports the comment count as not shown.
          if (((fragment.hostActivity instanceof LoginMainActivity)) && (!((LoginMainActivity)fragment.hostActivity).loginDailyLay.isCommentCountShown())) {
            ((LoginMainActivity)fragment.hostActivity).dailyHintImg.setVisibility(View.INVISIBLE);
          }
          fragment.listView.resetFooter();
          ArrayList<Object> blogs = response.blogs;
          // Types outside 0 to 3 end the case here, with no list change and no refresh or history
          // completion.
          if ((response.type != 0) && (response.type != 1))
          {
            if ((response.type != 2) && (response.type != 3)) {
              break;
            }
            if (blogs.size() > 0)
            {
              // On refresh the tip shows every received item, unlike types 0 and 1, which first
              // subtract items already in the cache.
              if (fragment.refreshing) {
                ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showUpdateTips(blogs.size());
              }
              if (response.type == 2)
              {
                // A result of exactly 100 items replaces the list; a smaller one goes ahead of the
                // current items. Example: 30 new items on a list of 50 give 80 items, with the new
                // 30 first.
                if (blogs.size() == 100)
                {
                  fragment.attentionItems.clear();
                  fragment.attentionItems.addAll(blogs);
                }
                else
                {
                  fragment.attentionItems.addAll(0, blogs);
                }
              }
              else if (response.type == 3)
              {
                fragment.attentionItems.addAll(blogs);
              }
              // The list mixes CommentItem and ReportItem, so the head and tail keys come from
              // commentTime or publishTime by type; an item of neither type leaves the previous
              // key in place. Refreshes prepend to the head and load-more appends to the tail.
              int size = fragment.attentionItems.size();
              if (size > 0)
              {
                Object first = fragment.attentionItems.get(0);
                Object last = fragment.attentionItems.get(size - 1);
                if ((first instanceof CommentItem)) {
                  fragment.attentionFirstKey = ((CommentItem)first).commentTime;
                } else if ((first instanceof ReportItem)) {
                  fragment.attentionFirstKey = ((ReportItem)first).publishTime;
                }
                if ((last instanceof CommentItem)) {
                  fragment.attentionLastKey = ((CommentItem)last).commentTime;
                } else if ((last instanceof ReportItem)) {
                  fragment.attentionLastKey = ((ReportItem)last).publishTime;
                }
              }
              // Only channel -1 binds attentionItems, so its adapter is the only one fed here.
              if ((fragment.editCallback != null) && (fragment.channelId == -1L)) {
                fragment.editCallback.setData(fragment.attentionItems);
              }
            }
            else
            {
              // An empty result shows the zero-update tip only when refreshing with enableRefresh
              // already true; otherwise the footer switches to no-more. enableRefresh is then set
              // true, so after it was false the first empty refresh shows the footer and later
              // ones show the tip.
              if ((fragment.refreshing) && (fragment.enableRefresh)) {
                ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showUpdateTips(0);
              } else {
                fragment.listView.showNoMoreFooter();
              }
              fragment.enableRefresh = true;
            }
            // An empty list keeps listView visible next to the no-data view with its footer
            // hidden; the error path below hides the list instead.
            if (fragment.attentionItems.size() == 0)
            {
              fragment.noNetView.setVisibility(View.VISIBLE);
              fragment.noNetView.showNoData();
              fragment.listView.setVisibility(View.VISIBLE);
              fragment.listView.hideFooter();
            }
            else
            {
              fragment.noNetView.setVisibility(View.GONE);
              fragment.listView.setVisibility(View.VISIBLE);
            }
            fragment.refillPage(fragment.attentionItems, response.type);
            break;
          }
          // Only ReportItem entries are kept. The ids of those with a non-empty id are collected
          // for the cache lookup and for removeItems.
          if (blogs.size() > 0)
          {
            ArrayList reports = new ArrayList(1);
            ArrayList ids = new ArrayList(1);
            int count = blogs.size();
            StringBuffer idBuffer = new StringBuffer();
            for (Object blog : blogs)
            {
              if ((blog instanceof ReportItem))
              {
                ReportItem reportItem = (ReportItem)blog;
                reports.add(reportItem);
                if (!TextUtils.isEmpty(reportItem.id))
                {
                  // quotes are doubled so the id stays one SQL string literal
                  idBuffer.append("'" + reportItem.id.replace("'", "''") + "',");
                  ids.add(reportItem.id);
                }
              }
            }
            // The set is built by cutting the trailing comma and adding brackets: ids a and b give
            // 'a','b', then ('a','b'). With no ids, idSet stays empty and is passed as it is.
            String idSet = "";
            if (!TextUtils.isEmpty(idBuffer))
            {
              if (idBuffer.toString().endsWith(",")) {
                idSet = idBuffer.substring(0, idBuffer.toString().lastIndexOf(","));
              }
              idSet = "(" + idSet + ")";
            }
            // The lookup runs before CacheSaveThread starts below, so it sees only reports cached
            // by earlier responses; saving first would count the incoming ids as already known.
            ArrayList<ReportItem> cachedReports = ReportCache.getInstance(fragment.hostActivity).queryInfosByIds("0", idSet);
            if ((cachedReports != null) && (cachedReports.size() > 0)) {
              // newCount is the number of received blogs not yet cached: 10 received with 4 cached
              // gives 6. A difference of zero or less leaves it at 0.
              count -= cachedReports.size();
            }
            if (count > 0) {
              newCount = count;
            }
            if (fragment.refreshing) {
              ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showUpdateTips(newCount);
            }
            if (response.type == 0)
            {
              // On refresh the incoming ids are passed to removeItems before the reports are added
              // back, and the cache write runs on its own thread, so this handler does not wait
              // for it.
              fragment.removeItems(ids);
              
              new CacheSaveThread(this, reports).start();
              // The same 100-item rule as type 2 applies: exactly 100 reports replace recordList,
              // and fewer are put ahead of it.
              if (reports.size() == 100)
              {
                fragment.recordList.clear();
                fragment.recordList.addAll(reports);
              }
              else
              {
                fragment.recordList.addAll(0, reports);
              }
            }
            else if (response.type == 1)
            {
              fragment.recordList.addAll(reports);
            }
            int recordCount = fragment.recordList.size();
            if (recordCount > 0)
            {
              // The head and tail publish times become firstSyncTime and lastSyncTime, and both
              // are handed to AppHelper.saveValues under the home latest and oldest keys.
              fragment.firstSyncTime = fragment.recordList.get(0).publishTime;
              fragment.lastSyncTime = fragment.recordList.get(recordCount - 1).publishTime;
              ArrayList<KeyValueItem> values = new ArrayList<KeyValueItem>();
              values.add(new KeyValueItem(ReportTextUtils.HOME_LATEST_TIME_KEY, fragment.firstSyncTime));
              values.add(new KeyValueItem(ReportTextUtils.HOME_OLDEST_TIME_KEY, fragment.lastSyncTime));
              AppHelper.saveValues(fragment.hostActivity, values);
            }
            // listCallback is shared by channel 0 and the report channels, so recordList is pushed
            // only when this fragment is channel 0.
            if ((fragment.listCallback != null) && (fragment.channelId == 0L)) {
              fragment.listCallback.setReports(fragment.recordList);
            }
          }
          else
          {
            if ((fragment.refreshing) && (fragment.enableRefresh)) {
              ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showUpdateTips(0);
            } else {
              fragment.listView.showNoMoreFooter();
            }
            fragment.enableRefresh = true;
          }
          if (fragment.recordList.size() == 0)
          {
            fragment.noNetView.setVisibility(View.VISIBLE);
            fragment.noNetView.showNoData();
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.hideFooter();
          }
          else
          {
            fragment.noNetView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
          }
          fragment.loadPage(fragment.recordList, response.type);
          break;
        }
        ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showNoNet();
        // On failure the error view replaces the list only when the list this type feeds is empty;
        // items already shown stay visible.
        if ((response.type != 0) && (response.type != 1))
        {
          if (((response.type == 2) || (response.type == 3)) && (fragment.attentionItems.size() == 0))
          {
            fragment.noNetView.setVisibility(View.VISIBLE);
            fragment.noNetView.showError(response.state);
            fragment.listView.setVisibility(View.GONE);
          }
        }
        else if (fragment.recordList.size() == 0)
        {
          fragment.noNetView.setVisibility(View.VISIBLE);
          fragment.noNetView.showError(response.state);
          fragment.listView.setVisibility(View.GONE);
        }
        // Even types (0, 2) end a pull refresh and odd types (1, 3) end a load-more; in this case
        // only the failure path makes these calls.
        if ((response.type != 0) && (response.type != 2))
        {
          if ((response.type != 1) && (response.type != 3)) {
            break;
          }
          fragment.listView.onHistoryComplete();
          break;
        }
        fragment.listView.onRefreshComplete("");
        break;
      }
      catch (Exception e)
      {
        break;
      }
    case 3: 
      try
      {
        // Case 3 fills attentionEntries for channel 3: sourceType 0 is a refresh that also writes
        // each comment to the cache, and sourceType 1 is a load-more that only appends.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.listView.resetFooter();
        CommentListResponse response = (CommentListResponse)paramMessage.obj;
        if ("1".equals(response.code))
        {
          ArrayList<String> deletedIds = response.deletedCommentIds;
          if ((deletedIds != null) && (deletedIds.size() > 0)) {
            // Comments deleted on the server are removed first, so the empty check and the adapter
            // push below see the list without them.
            fragment.removeAttention(deletedIds);
          }
          ArrayList<CommentItem> comments = response.comments;
          if (comments.size() > 0)
          {
            if (response.sourceType == 0)
            {
              boolean saved = false;
              // Comments are inserted from the last index down to 0, so comments.get(0) goes in
              // last and saved holds only that insert's result.
              for (int index = comments.size() - 1; index >= 0; index--) {
                saved = ReportCache.getInstance(fragment.hostActivity).insertComment(comments.get(index), "1");
              }
              // trimInfos runs after all inserts, with 100 and the category "1" used by the
              // inserts.
              ReportCache.getInstance(fragment.hostActivity).trimInfos(100, "1");
              // A page of exactly 100 comments replaces attentionEntries; a shorter one is
              // prepended only when the last insert returned true. Example: 20 comments with saved
              // false add nothing to the shown list, although each was passed to the cache.
              if (comments.size() == 100)
              {
                fragment.attentionEntries.clear();
                fragment.attentionEntries.addAll(comments);
              }
              else if (saved)
              {
                fragment.attentionEntries.addAll(0, comments);
              }
            }
            else if (response.sourceType == 1)
            {
              fragment.attentionEntries.addAll(comments);
            }
            // The head and tail commentTime values are stored only when comments arrived, not
            // after deletions alone, and are handed to saveValues under the comment latest and
            // oldest keys.
            int size = fragment.attentionEntries.size();
            if (size > 0)
            {
              fragment.firstAttentionTime = fragment.attentionEntries.get(0).commentTime;
              fragment.lastAttentionTime = fragment.attentionEntries.get(size - 1).commentTime;
              ArrayList<KeyValueItem> values = new ArrayList<KeyValueItem>();
              values.add(new KeyValueItem(ReportTextUtils.COMMENT_LATEST_TIME_KEY, fragment.firstAttentionTime));
              values.add(new KeyValueItem(ReportTextUtils.COMMENT_OLDEST_TIME_KEY, fragment.lastAttentionTime));
              AppHelper.saveValues(fragment.hostActivity, values);
            }
          }
          else
          {
            if ((fragment.refreshing) && (fragment.enableRefresh)) {
              ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showUpdateTips(0);
            } else {
              fragment.listView.showNoMoreFooter();
            }
            fragment.enableRefresh = true;
          }
          if (fragment.attentionEntries.size() == 0)
          {
            fragment.noNetView.setVisibility(View.VISIBLE);
            fragment.noNetView.showNoData();
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.hideFooter();
          }
          else
          {
            fragment.noNetView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
          }
          // deletedIds is null-checked here, as in the check above.
          if ((((deletedIds != null) && (deletedIds.size() > 0)) || (comments.size() > 0)) && (fragment.attentionCallback != null) && (fragment.channelId == 3L)) {
            fragment.attentionCallback.setItems(fragment.attentionEntries);
          }
        }
        else if (fragment.attentionEntries.size() == 0)
        {
          fragment.noNetView.setVisibility(View.VISIBLE);
          fragment.noNetView.showError(response.state);
          fragment.listView.setVisibility(View.GONE);
        }
        // Unlike case 2, the spinner ends here on both success and failure and is chosen by
        // sourceType; any other sourceType ends neither.
        if (response.sourceType == 0)
        {
          fragment.listView.onRefreshComplete("");
          break;
        }
        if (response.sourceType == 1) {
          fragment.listView.onHistoryComplete();
        }
        break;
      }
      catch (Exception e)
      {
        break;
      }
    // Comment and count details for displayed reports, merged into fragment.itemCache by report
    // key.
    case 13: 
      try
      {
        // This case leaves loadingLayout and the footer alone; it only merges data and ends the
        // spinner named by mode.
        BlogCommentsResponse response = (BlogCommentsResponse)paramMessage.obj;
        if ("1".equals(response.code))
        {
          ArrayList<String> deletedReportIds = response.deletedBlogIds;
          if ((deletedReportIds != null) && (deletedReportIds.size() > 0)) {
            fragment.removeItems(deletedReportIds);
          }
          // Only channel -1 shows attentionItems, so the deleted comment ids are applied to that
          // list only there.
          if (fragment.channelId == -1L)
          {
            ArrayList<String> deletedAttentionIds = response.deletedCommentIds;
            if ((deletedAttentionIds != null) && (deletedAttentionIds.size() > 0) && (fragment.attentionItems != null)) {
              fragment.attentionItems.removeAll(deletedAttentionIds);
            }
          }
          HashMap<String, String> updatedContents = response.blogScores;
          if ((updatedContents != null) && (updatedContents.size() > 0)) {
            fragment.applyUpdates(updatedContents);
          }
          HashMap<String, ArrayList<CommentItem>> commentMap = response.commentsByBlog;
          HashMap<String, ArrayList<String>> deletedCommentMap = response.deletedCommentsByBlog;
          // For each report key: a key already in itemCache gets the new comments appended and
          // then the ids in deletedCommentsByBlog removed, while a new key takes the incoming list
          // as it is. Deletions are applied only to keys that also appear in commentsByBlog, and a
          // null commentsByBlog throws, so the catch skips the rest, including the spinner end.
          for (Map.Entry<String, ArrayList<CommentItem>> entry : commentMap.entrySet())
          {
            String key = entry.getKey();
            ArrayList<CommentItem> value = entry.getValue();
            if (fragment.itemCache.containsKey(key))
            {
              if (value.size() > 0)
              {
                // The cached list is changed in place, so the put stores the same list object back
                // under its key.
                ArrayList addedComments = (ArrayList)fragment.itemCache.get(key);
                addedComments.addAll(value);
                fragment.itemCache.put(key, addedComments);
              }
              ArrayList<String> deletedComments = deletedCommentMap.get(key);
              if ((deletedComments != null) && (deletedComments.size() > 0))
              {
                ArrayList keptComments = (ArrayList)fragment.itemCache.get(key);
                keptComments.removeAll(deletedComments);
                fragment.itemCache.put(key, keptComments);
              }
              continue;
            }
            fragment.itemCache.put(key, value);
          }
          // Channel -1 feeds editCallback, and every other channel feeds listCallback; neither
          // exists until case 0 has created it, so the null checks skip the push before setup.
          if (fragment.channelId == -1L)
          {
            if (fragment.editCallback != null)
            {
              fragment.editCallback.setComments(fragment.itemCache);
              fragment.editCallback.setSupporters(response.supportsByBlog);
              fragment.editCallback.setSupportedIds(response.supportedBlogIds);
              fragment.editCallback.notifyDataSetChanged();
            }
          }
          else if (fragment.listCallback != null)
          {
            fragment.listCallback.setComments(fragment.itemCache);
            fragment.listCallback.setSupports(response.supportsByBlog);
            fragment.listCallback.setSupportedIds(response.supportedBlogIds);
            fragment.listCallback.notifyDataSetChanged();
          }
        }
        // The spinner is chosen as in case 2: mode 0 or 2 ends a refresh, 1 or 3 a load-more. This
        // runs even when code is not "1".
        if ((response.mode != 0) && (response.mode != 2))
        {
          if ((response.mode != 1) && (response.mode != 3)) {
            break;
          }
          fragment.listView.onHistoryComplete();
          break;
        }
        fragment.listView.onRefreshComplete("");
        break;
      }
      catch (Exception e)
      {
        break;
      }
    case 14: 
      try
      {
        // Case 14 feeds the draft (-2), submitted (-3) and approved (-4) lists; channel 0 and any
        // other id use defaultList here, not recordList.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.listView.resetFooter();
        AttentionResponse response = (AttentionResponse)paramMessage.obj;
        if ("1".equals(response.code))
        {
          ((LoginMainActivity)fragment.hostActivity).loginDailyLay.hideNoNet();
          if (((fragment.hostActivity instanceof LoginMainActivity)) && (!((LoginMainActivity)fragment.hostActivity).loginDailyLay.isCommentCountShown())) {
            ((LoginMainActivity)fragment.hostActivity).dailyHintImg.setVisibility(View.INVISIBLE);
          }
          // For channel -4, an attentionCount of zero or less replaces the page with a suggestion
          // or empty layout and ends the case, with no list update and no refresh or load-more
          // completion.
          if (fragment.channelId == -4L)
          {
            if (response.attentionCount <= 0)
            {
              fragment.attentionLayout.setVisibility(View.GONE);
              fragment.listView.setVisibility(View.GONE);
              fragment.noNetView.setVisibility(View.GONE);
              fragment.noAttentionLayout.removeAllViews();
              // The stored haschild flag, false when it is absent, picks hint5 over hint4 in both
              // layouts.
              boolean hasChild = AppHelper.readBoolean(fragment.hostActivity, "cuslogin_mydata_data_haschild", false);
              if (response.suggestions.size() > 0)
              {
                View suggestView = LayoutInflater.from(fragment.hostActivity)
                  .inflate(R.layout.daily_layout_havesuggest, null);
                if (hasChild) {
                  ((TextView)suggestView.findViewById(R.id.havesuggestTv)).setText(R.string.daily_atte_hint5);
                } else {
                  ((TextView)suggestView.findViewById(R.id.havesuggestTv)).setText(R.string.daily_atte_hint4);
                }
                CustomListview suggestListView = (CustomListview)suggestView.findViewById(R.id.havesuggestListview);
                // The suggestion list gets its own AttentionAdapter, kept in typeCallback and
                // separate from listView's adapter.
                fragment.typeCallback = new AttentionAdapter(fragment.hostActivity, response.suggestions);
                suggestListView.setAdapter(fragment.typeCallback);
                suggestListView.hideFooter();
                fragment.noAttentionLayout.addView(suggestView);
              }
              else
              {
                View emptyView = LayoutInflater.from(fragment.hostActivity).inflate(R.layout.daily_layout_nosuggest, null);
                if (hasChild) {
                  ((TextView)emptyView.findViewById(R.id.nosuggestTv)).setText(R.string.daily_atte_hint5);
                } else {
                  ((TextView)emptyView.findViewById(R.id.nosuggestTv)).setText(R.string.daily_atte_hint4);
                }
                fragment.noAttentionLayout.addView(emptyView);
                // MATCH_PARENT is set after addView, because the inflated view has no
                // layout params until it is attached.
                emptyView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
              }
              fragment.noAttentionLayout.setVisibility(View.VISIBLE);
              break;
            }
            fragment.noAttentionLayout.setVisibility(View.GONE);
            // The count is turned into a string and put into the daily_atte_num format.
            fragment.attentionListText.setText(String.format(fragment.hostActivity.getString(R.string.daily_atte_num), "" + response.attentionCount));
            fragment.attentionLayout.setVisibility(View.VISIBLE);
          }
          ArrayList<ReportItem> reports = response.blogs;
          if (reports.size() > 0)
          {
            // On refresh, new reports are merged into the channel's list with mergeList, and the
            // update tip is skipped on the first refresh because that refresh is what sets
            // initialized. Example: the first refresh with 5 reports shows no tip, and a later one
            // with 3 shows 3. Load-more appends instead.
            if (fragment.refreshing)
            {
              if (fragment.initialized) {
                ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showUpdateTips(reports.size());
              }
              fragment.initialized = true;
              if (fragment.channelId == -2L) {
                fragment.mergeList(fragment.draftList, reports);
              } else if (fragment.channelId == -3L) {
                fragment.mergeList(fragment.submittedList, reports);
              } else if (fragment.channelId == -4L) {
                fragment.mergeList(fragment.approvedList, reports);
              } else {
                fragment.mergeList(fragment.defaultList, reports);
              }
            }
            else if (fragment.channelId == -2L)
            {
              fragment.draftList.addAll(reports);
            }
            else if (fragment.channelId == -3L)
            {
              fragment.submittedList.addAll(reports);
            }
            else if (fragment.channelId == -4L)
            {
              fragment.approvedList.addAll(reports);
            }
            else
            {
              fragment.defaultList.addAll(reports);
            }
            // Channels 0, -1 and 3 are left out because they show recordList, attentionItems and
            // attentionEntries, which cases 2 and 3 fill.
            if ((fragment.listCallback != null) && (fragment.channelId != 0L) && (fragment.channelId != -1L) && (fragment.channelId != 3L))
            {
              if (fragment.channelId == -2L) {
                fragment.listCallback.setReports(fragment.draftList);
              } else if (fragment.channelId == -3L) {
                fragment.listCallback.setReports(fragment.submittedList);
              } else if (fragment.channelId == -4L) {
                fragment.listCallback.setReports(fragment.approvedList);
              } else {
                fragment.listCallback.setReports(fragment.defaultList);
              }
            }
          }
          else
          {
            // This follows the same empty-result rule as case 2: the zero tip appears only on a
            // refresh with enableRefresh already true, and enableRefresh is set true afterwards.
            if ((fragment.refreshing) && (fragment.enableRefresh)) {
              ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showUpdateTips(0);
            } else {
              fragment.listView.showNoMoreFooter();
            }
            fragment.enableRefresh = true;
          }
          if (fragment.channelId == -2L)
          {
            if (fragment.draftList.size() == 0)
            {
              fragment.noNetView.setVisibility(View.VISIBLE);
              fragment.noNetView.showNoData();
              fragment.listView.setVisibility(View.VISIBLE);
              fragment.listView.hideFooter();
            }
            else
            {
              fragment.noNetView.setVisibility(View.GONE);
              fragment.listView.setVisibility(View.VISIBLE);
            }
            // loadPage gets 1 after a load-more; after a refresh it gets newCount, which is still
            // 0 here.
            fragment.loadPage(fragment.draftList, !fragment.refreshing ? 1 : newCount);
            break;
          }
          if (fragment.channelId == -3L)
          {
            if (fragment.submittedList.size() == 0)
            {
              fragment.noNetView.setVisibility(View.VISIBLE);
              fragment.noNetView.showNoData();
              fragment.listView.setVisibility(View.VISIBLE);
              fragment.listView.hideFooter();
            }
            else
            {
              fragment.noNetView.setVisibility(View.GONE);
              fragment.listView.setVisibility(View.VISIBLE);
            }
            fragment.loadPage(fragment.submittedList, !fragment.refreshing ? 1 : newCount);
            break;
          }
          if (fragment.channelId == -4L)
          {
            if (fragment.approvedList.size() == 0)
            {
              fragment.noNetView.setVisibility(View.VISIBLE);
              fragment.noNetView.showNoData();
              fragment.listView.setVisibility(View.VISIBLE);
              fragment.listView.hideFooter();
            }
            else
            {
              fragment.noNetView.setVisibility(View.GONE);
              fragment.listView.setVisibility(View.VISIBLE);
            }
            fragment.loadPage(fragment.approvedList, !fragment.refreshing ? 1 : newCount);
            break;
          }
          if (fragment.defaultList.size() == 0)
          {
            fragment.noNetView.setVisibility(View.VISIBLE);
            fragment.noNetView.showNoData();
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.hideFooter();
          }
          else
          {
            fragment.noNetView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
          }
          fragment.loadPage(fragment.defaultList, !fragment.refreshing ? 1 : newCount);
          break;
        }
        ((LoginMainActivity)fragment.hostActivity).loginDailyLay.showNoNet();
        // On failure each channel shows the error view only when its own list is empty; otherwise
        // the list stays visible and the footer is reset.
        if (fragment.channelId == -2L)
        {
          if (fragment.draftList.size() == 0)
          {
            fragment.noNetView.setVisibility(View.VISIBLE);
            fragment.noNetView.showError(response.state);
            fragment.listView.setVisibility(View.GONE);
          }
          else
          {
            fragment.noNetView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.resetFooter();
          }
        }
        else if (fragment.channelId == -3L)
        {
          if (fragment.submittedList.size() == 0)
          {
            fragment.noNetView.setVisibility(View.VISIBLE);
            fragment.noNetView.showError(response.state);
            fragment.listView.setVisibility(View.GONE);
          }
          else
          {
            fragment.noNetView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.resetFooter();
          }
        }
        else if (fragment.channelId == -4L)
        {
          if (fragment.approvedList.size() == 0)
          {
            fragment.noNetView.setVisibility(View.VISIBLE);
            fragment.noNetView.showError(response.state);
            fragment.listView.setVisibility(View.GONE);
          }
          else
          {
            fragment.noNetView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.resetFooter();
          }
        }
        else if (fragment.defaultList.size() == 0)
        {
          fragment.noNetView.setVisibility(View.VISIBLE);
          fragment.noNetView.showError(response.state);
          fragment.listView.setVisibility(View.GONE);
        }
        else
        {
          fragment.noNetView.setVisibility(View.GONE);
          fragment.listView.setVisibility(View.VISIBLE);
          fragment.listView.resetFooter();
        }
        // The spinner to end is chosen by fragment.refreshing, not by a field of the response.
        if (fragment.refreshing)
        {
          fragment.listView.onRefreshComplete("");
          break;
        }
        fragment.listView.onHistoryComplete();
        break;
      }
      catch (Exception e)
      {
        break;
      }
    default: 
      break;
    }
    // Handler's own handleMessage does nothing, so this call does not change what the cases above
    // did.
    super.handleMessage(paramMessage);
  }
}
