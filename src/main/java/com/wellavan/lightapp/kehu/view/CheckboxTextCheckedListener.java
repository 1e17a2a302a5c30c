/*
 * On every check change it caches the displayed value under the view's cache id and key, then may
 * notify selectEndListener.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.wellavan.lightapp.visit.util.VisitUtils;

class CheckboxTextCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final CheckboxTextView_vertical view;

	CheckboxTextCheckedListener(CheckboxTextView_vertical view) {
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Caching is skipped when no cache id is set.
		if(!TextUtils.isEmpty(view.getCacheId())){
			VisitUtils.saveVisitCache(view.getContext(), view.getCacheId(), view.getCacheKey(), view.getDisplayValue().toString());
		}
		
		// The end-of-selection action fires only when a listener is set and jumpLogic is empty.
		if(view.selectEndListener != null && TextUtils.isEmpty(view.jumpLogic)){
			view.selectEndListener.onAction();
		}
	}
}
