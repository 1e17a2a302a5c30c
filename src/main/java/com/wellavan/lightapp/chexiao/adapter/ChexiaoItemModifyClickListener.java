/*
 * Opens the edit screen for one cart line when its modify button is tapped. The CartItem comes
 * from the tag of the row's delete ImageView, which ChexiaoItemAdapter.bindView sets. Promotion
 * groups open CuXiaoZuDetailActivity and all other items open XiaoShouDanItemModifyActivity. The
 * owner's cacheKey decides the type and titleName extras, and the host context must be an Activity
 * because its class is sent as notifyClass.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.chexiao.XiaoShouDanItemModifyActivity;
import com.wellavan.lightapp.product.CuXiaoZuDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ChexiaoItemModifyClickListener implements View.OnClickListener {
	final ImageView i;

	ChexiaoItemModifyClickListener(ChexiaoItemAdapter owner, ImageView i) {
		this.owner = owner;
		this.i = i;
	}

	final ChexiaoItemAdapter owner;
	@Override
	public void onClick(View v) {
		CartItem cacheItem = (CartItem) i.getTag();
		// The cached document header for the same key supplies cmId; when there is no such cache,
		// an empty string is sent.
		CacheItem cmCache = JxcCacheManager.getInstance(owner
				.getContext()).loadCmCache(owner.cacheKey);
		Class cz = XiaoShouDanItemModifyActivity.class;
    	if(cacheItem.isPromotionGroup() != null && cacheItem.isPromotionGroup()){
    		cz = CuXiaoZuDetailActivity.class;
    	}
		Intent intent = new Intent(owner.getContext(), cz);
		intent.putExtra("pId", cacheItem.getProductId());
		intent.putExtra("pdCache", cacheItem);
		intent.putExtra("updateStore", false);
		// The item is also sent as a one-element list under selectedList; the cast works because
		// ArrayList is Serializable.
		List<CartItem> selecteds = new ArrayList<CartItem>();
		selecteds.add(cacheItem);
		intent.putExtra("selectedList", (Serializable) selecteds);
		intent.putExtra("cmId", cmCache == null ? "" : cmCache.getCode());
		intent.putExtra("isModify", true);
		intent.putExtra("notifyClass", ((Activity)owner.getContext()).getClass());
    	// In the xs and th branches, gift items get type zp or thzp with the gift title. The hh
    	// and dhh branches ignore the gift flag, and a key that matches no branch sends no type or
    	// titleName.
    	if("cxxs_xs_cache".equals(owner.cacheKey) || "cxxs_xs_sv_cache".equals(owner.cacheKey)){
    		if(cacheItem.isGift() != null && cacheItem.isGift()){
    			intent.putExtra("type", "zp");
    			intent.putExtra("titleName", owner.getContext().getString(R.string.gift_product_title));
    		} else {
    			intent.putExtra("type", "xs");
    			intent.putExtra("titleName", owner.getContext().getString(R.string.sales_product_title));
    		}
    	} else if("cxxs_th_cache".equals(owner.cacheKey) || "cxxs_th_sv_cache".equals(owner.cacheKey)){
    		if(cacheItem.isGift() != null && cacheItem.isGift()){
    			intent.putExtra("type", "thzp");
    			intent.putExtra("titleName", owner.getContext().getString(R.string.gift_product_title));
    		} else {
    			intent.putExtra("type", "th");
    			intent.putExtra("titleName", owner.getContext().getString(R.string.rg_pd));
    		}
    	} else if("cxxs_hh_cache".equals(owner.cacheKey) || "cxxs_hh_sv_cache".equals(owner.cacheKey)){
    		intent.putExtra("type", "hh");
    		intent.putExtra("titleName", owner.getContext().getString(R.string.chexiao_change_products));
    	} else if("cxxs_dhh_cache".equals(owner.cacheKey) || "cxxs_dhh_sv_cache".equals(owner.cacheKey)){
    		intent.putExtra("type", "dhh");
    		intent.putExtra("titleName", owner.getContext().getString(R.string.huanhuo_pd));
    	}
		owner.getContext().startActivity(intent);
	}
}
