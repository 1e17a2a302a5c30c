/*
 * Opens SelectActivityForDMSGift to pick a gift for a DMSGiftView, passing the gift list, a title
 * and any current selection. Before launching, the view is registered as an EventCenter observer,
 * then the slide-down animation is applied.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;

import java.io.Serializable;

class DMSGiftClickListener implements View.OnClickListener {
	
	final DMSGiftView giftView;
	DMSGiftClickListener(DMSGiftView giftView){
		this.giftView = giftView;
	}

	@Override
	public void onClick(View v) {
		
		// 注册赠品选择事件监听
		EventCenter.getInstance().addObserver(giftView);
		
		// 赠品选择
		Intent intent = new Intent(giftView.getContext(), SelectActivityForDMSGift.class);
		// The cast needs gifts to be a Serializable list; any other type throws ClassCastException
		// here.
		intent.putExtra("items", (Serializable) giftView.gifts);
		intent.putExtra("title", giftView.getContext().getString(R.string.gift_select_tip));
		if(giftView.selectedGift != null){
			intent.putExtra("selectedItem", giftView.selectedGift);
		}
		giftView.getContext().startActivity(intent);
		((Activity) giftView.getContext()).overridePendingTransition(R.anim.slide_down_in,0);

	}

}
