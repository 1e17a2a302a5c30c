/*
 * Toggles one promotion row between expanded and collapsed when its expand text is clicked. The
 * state is stored on the item so getView can restore it when the row is rebuilt, and the holder's
 * views are updated at once.
 */
package com.wellavan.lightapp.promotion.adapter;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.promotion.model.PromotionItem;

class ExpandClickListener implements View.OnClickListener{

	final PromotionListAdapter adapter;	
	final PromotionItem item;
	final PromotionListAdapter.ViewHolder holder;
	
	ExpandClickListener(PromotionListAdapter _adapter, PromotionItem _item, PromotionListAdapter.ViewHolder _holder) {
		adapter = _adapter;
		item = _item;
		holder = _holder;
	}
	
	@Override
	public void onClick(View v) {
		
		if(item.expanded) {// 是否已展开，若已展开
			
			item.expanded = false;
        	holder.contentLayout.setVisibility(View.GONE);
        	holder.expandText.setText(adapter.context.getString(R.string.promotion_str_expandall));
        	
		}else{
			
			item.expanded = true;
        	holder.contentLayout.setVisibility(View.VISIBLE);
        	holder.expandText.setText(adapter.context.getString(R.string.promotion_str_closeall));
        	
		}
	}
	
}
