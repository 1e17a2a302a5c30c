/*
 * Applies the offline selection screen's results to the activity's list, paging and empty views.
 * Message 10 carries the full customer list: it is cached, customers with a sortOrder of -1 get
 * the highest sortOrder, an id string is built, and the first page is reloaded. Message 21 carries
 * one page, which is merged into items and sorted by sortOrder, and message 1010 carries a
 * customer list directly. Message 22 returns a single looked-up customer through back. The
 * isLoading flag decides between replacing and appending, and hasSearchResult decides whether the
 * keyword banner shows.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.CustomerQueryPageResponse;
import com.wellavan.lightapp.kehu.response.CustomerListResponse;
import com.wellavan.lightapp.kehu.net.response.CustomerQueryResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 离线：结果处理
 */
class OfflineResultHandler extends Handler {
	final OfflineCmSelectActivity activity;
	
	OfflineResultHandler(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        switch (msg.what) {
            case 10:// 客户列表
                activity.dismissProgressDialog();
                CustomerListResponse response = (CustomerListResponse) msg.obj;
                if (response.isSucceeded()) {
                    // A successful response with code "0" is shown as empty, the same as a failure
                    // or a null customer list.
                    if (response.code != null && "0".equals(response.code)) {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showEmpty();
                        activity.listView.setVisibility(View.GONE);
                    } else if (response.customers != null) {
                        activity.cachedItems = response.customers;
                        
                        // 填充客户ID列表
                        if (activity.cachedItems == null || activity.cachedItems.size() < 500) {
                            for (CustomerInfo ci : activity.cachedItems) {
                                // A sortOrder of -1 becomes Integer.MAX_VALUE, so ascending
                                // sorting by CustomerSortComparator places such customers after
                                // the numbered ones.
                                if (ci.sortOrder == -1) {
                                    ci.sortOrder = Integer.MAX_VALUE;
                                }
                                
                                activity.customerIds = activity.customerIds + ci.id +",";
                            }
                            
                            // Each id is appended with a trailing comma, which this strips: ids 5
                            // and 7 give "5,7," and then "5,7".
                            if (activity.customerIds.length() > 0) {
                                activity.customerIds = activity.customerIds.substring(0, activity.customerIds.length() - 1);
                            }
                        }
                        
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                        activity.reloadFirstPage();
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showEmpty();
                        activity.listView.setVisibility(View.GONE);
                    }
                } else {
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showEmpty();
                    activity.listView.setVisibility(View.GONE);
                }
                break;
            case 21:// 客户详情列表
                activity.dismissProgressDialog();
                CustomerQueryPageResponse cdr2 = (CustomerQueryPageResponse) msg.obj;
                if (cdr2.isSucceeded()) {
                    // pageCount comes from the response's count, parsed with 1 as the second
                    // argument; the footer hides on the last page, e.g. page 3 of 3, and shows on
                    // page 2 of 3.
                    activity.pageCount = StringUtils.parseInt(cdr2.count, 1);
                    if (activity.page >= activity.pageCount) {
                        activity.listView.hideFooter();
                    } else if (!activity.listView.isFooterShown()){
                        activity.listView.showFooter();
                    }
                    // When isLoading is true the load is a first-page load, which clears items and
                    // resets the list. OfflineLoadMoreListener sets it to false before a further
                    // page, so that page is appended and the load-more state ends.
                    if (activity.isLoading) {
                    	activity.items.clear();
                        activity.listView.reset("");
                    } else {
                        activity.listView.onLoadComplete();
                    }
                    // The banner shows only when OfflineSearchCallback reported search mode and
                    // the response has a keyword; the keyword's first position in the formatted
                    // text is the part that gets highlighted.
                    if (activity.hasSearchResult && !TextUtils.isEmpty(cdr2.keyword)) {
                        // 显示搜索结果数目
                        String key1 = cdr2.keyword;
                        activity.resultLayout.setVisibility(View.VISIBLE);
                        String countText = String.format(activity.getString(R.string.cm_search_result), key1);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(countText);
                        //设置文字至目标位置 
                        int start = countText.indexOf(key1);
                        int end = start + key1.length();
                        
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9008")), start,
                        		end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        
                        activity.resultText.setText(ssb);
                    } else {
                        activity.resultLayout.setVisibility(View.GONE);
                    }
                    if (cdr2.customers != null) {
                        ArrayList<CustomerInfo> customers = cdr2.customers;
                        activity.items.addAll(customers);
                        
                        // Sorting after each append reorders the whole list by ascending
                        // sortOrder, earlier pages included.
                        Collections.sort(activity.items, new CustomerSortComparator(this));
                        activity.adapter.setItems(activity.items);
                        
                        // Items are checked after the merge, so an empty page that follows earlier
                        // ones still leaves rows showing.
                        if (activity.items.size() == 0) {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showEmpty();
                        } else {
                            activity.noNetView.setVisibility(View.GONE);
                        }
                        // The list is always made visible here, next to the empty view set above.
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.adapter.notifyDataSetChanged();
                    } 
                } else {
                    activity.noNetView.setVisibility(View.VISIBLE);
                    // A failed page response shows its message in the error view and hides the
                    // list.
                    activity.noNetView.showError(cdr2.message);
                    activity.listView.setVisibility(View.GONE);
                }
                activity.dismissProgressDialog();
                break;
                
            case 22:
                activity.dismissProgressDialog();
                CustomerQueryResponse cqr = (CustomerQueryResponse) msg.obj;
                // Only status "1" is accepted. The first customer is returned only when its
                // tradeType equals the active tab's, which HeadViewTabListener sets to "3" or "2";
                // anything else shows the no-data toast.
                if (cqr != null && "1".equals(cqr.status)) {
                    ArrayList<CustomerInfo> customers = cqr.customers;
                    if (customers != null && customers.size() > 0 && activity.tradeType.equals(customers.get(0).tradeType)) {
                    	activity.back(customers.get(0));
                    } else {
                    	CustomToast.showToast(activity, activity.getString(R.string.no_search_data));
                    }
                } else {
                	CustomToast.showToast(activity, activity.getString(R.string.no_search_data));
                }
                
                break;
                
            case 1010:
            	// Message 1010 carries the customer list itself rather than a response object, and
            	// a null list changes no rows.
            	ArrayList<CustomerInfo> results = (ArrayList<CustomerInfo>) msg.obj;
            	if (results != null) {
            		// With no page count available, a batch smaller than 10 hides the footer, e.g.
            		// 7 results; 10 or more keep the footer shown.
            		if (results.size() < 10) {
            			activity.listView.hideFooter();
            		} else if (!activity.listView.isFooterShown()) {
            			activity.listView.showFooter();
            		}
            		
            		// On a first-page load the old list is emptied and replaced by results, which
            		// the adapter then receives; otherwise results are appended to the current
            		// list.
            		if (activity.isLoading) {
            			activity.items.clear();
            			
            			activity.items = results;      			
            			activity.adapter.setItems(activity.items);
            		} else {
            			activity.items.addAll(results);
            		}
            		
            		if (activity.items.size() == 0) {
            			activity.noNetView.showEmpty();
            			activity.noNetView.setVisibility(View.VISIBLE);
            		} else {
            			activity.noNetView.setVisibility(View.GONE);
            		}
            		activity.noNetView.setVisibility(View.GONE);
            		activity.listView.setVisibility(View.VISIBLE);
            		activity.adapter.notifyDataSetChanged();
            	}
            	
            	// onLoadComplete is called only when appending; a first-page load does not call it
            	// here.
            	if (!activity.isLoading) {
            		activity.listView.onLoadComplete();
            	}
            	activity.dismissProgressDialog();
            	break;
        }
    }
}
