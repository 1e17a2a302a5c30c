/*
 * Applies a route chosen in the customer filter popup. In search mode it replaces the list with
 * the route's customers, turns off location sorting and the footer, and shows a result count.
 * Otherwise it only restores location sorting from nearbyMode. The searchActive flag it sets stops
 * paging in the load-more and refresh listeners.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.RouteItem;

class OfflineQueryResultCallback implements DynamicCustomerFilterPopup.SelectCallback {
	final OfflineCmSelectActivity activity;
	
	OfflineQueryResultCallback(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onRouteSelected(boolean searchMode, RouteItem route) {
        activity.searchActive = searchMode;
        if (searchMode) {
        	// The list is emptied and the adapter notified first, so the old rows disappear even
        	// when the route has no customers.
        	activity.items.clear();
            
        	activity.adapter.setItems(activity.items);
        	activity.adapter.notifyDataSetChanged();
            
        	// route.customers is added only when it is not null; the result message below checks
        	// it again.
        	if (route.customers != null) activity.items.addAll(route.customers);
        	activity.adapter.setItems(activity.items);
        	activity.adapter.notifyDataSetChanged();
            
        	activity.adapter.setSortByLocation(false);
        	activity.listView.hideFooter();
            
            if (route.customers != null) {
                // The count is highlighted in the formatted message: with 12 customers key1 is
                // "12", its first index in the text gives start, and end is start plus 2.
                String key1 = "" + route.customers.size();
                activity.resultLayout.setVisibility(View.VISIBLE);
                String countText = String.format(activity.getString(R.string.cm_search_result), key1);
                SpannableStringBuilder ssb = new SpannableStringBuilder(countText);
                //设置文字至目标位置 
                int start = countText.indexOf(key1);
                int end = start + key1.length();
                
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9008")), start,
                		end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                
                activity.resultText.setText(ssb);
            }
        } else {
        	activity.adapter.setSortByLocation(activity.nearbyMode);
        }
    }
}
