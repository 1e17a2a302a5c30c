/*
 * Opens the adapter's detail screen to edit one cart entry from a DmsCgOrderCartAdapter row. The
 * entry and the adapter's current pricing and editing switches travel as intent extras, and the
 * result returns to the hosting activity under request code 1002.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class EditProductClickListener implements View.OnClickListener {

	final DmsCgOrderCartAdapter adapter;
	final DmsCgOrderCartAdapter.ViewHolder holder;
	EditProductClickListener(DmsCgOrderCartAdapter adapter,DmsCgOrderCartAdapter.ViewHolder holder) {
		this.adapter= adapter;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		// The entry is read from the delete icon's tag at click time, so it matches what the row
		// shows now, even after view recycling.
		CartItem item=(CartItem) holder.deleteIcon.getTag();
		Class<?> c = adapter.getDetailActivityClass();
		Intent intent = new Intent(adapter.context,c);
		// The detail screen gets the entry twice: under pdCache and as a one-element list under
		// selectedList.
		List<CartItem> list=new ArrayList<CartItem>();
		list.add(item);
    	intent.putExtra("showCustomExt", true);
    	intent.putExtra("pdCache", item);
    	intent.putExtra("priceName", adapter.getPriceLabel());
    	intent.putExtra("isShowHistory", adapter.isEditable());
		intent.putExtra("isRelInventory", adapter.isOrderCheckEnabled());
		intent.putExtra("isProductCountCanZero",adapter.isZeroQtyAllowed() );
		intent.putExtra("isProductModifyPriceCanZero", adapter.isModifiedPriceZeroAllowed());
		intent.putExtra("isCanModifyPrice", adapter.isFlagChecked());
		intent.putExtra("isShowCustomExt", adapter.readOnly);
		intent.putExtra("isJT", adapter.withDiscount);
		// cmId falls back to an empty string when no cached record exists for the adapter's
		// orderNo.
		intent.putExtra("cmId",  JxcCacheManager.getInstance(adapter.context).loadCmCache(adapter.orderNo)==null ? "" : JxcCacheManager.getInstance(adapter.context).loadCmCache(adapter.orderNo).getCode());
		intent.putExtra("isModify", true);
		intent.putExtra("isShowPrice",  PurchaseConfig.getInstance().isPriceVisible());
		intent.putExtra("isLimitPrice", adapter.isPriceVisible());
		// The adapter's context must be an Activity, because the next call casts it in order to
		// start the screen for a result.
		intent.putExtra("selectedList", (Serializable)list);
		((Activity)adapter.context).startActivityForResult(intent, 1002);
	}
}
