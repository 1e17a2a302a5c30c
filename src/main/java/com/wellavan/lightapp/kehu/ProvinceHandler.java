/*
 * Applies the province list response (what 15) to CMCreditProvinceActivity. On success it stores
 * the list, rebuilds the adapter, and then shows either the data layout with side-bar letters or
 * the no-data view. On failure it shows noNetView and hides the data layout.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.kehu.response.ShortCodeListResponse;

class ProvinceHandler extends Handler {
	final CMCreditProvinceActivity activity;

	ProvinceHandler(CMCreditProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 15:
			ShortCodeListResponse rep = (ShortCodeListResponse) msg.obj;
			if (rep != null && rep.isValid()) {
				if ("1".equals(rep.code)) {
					activity.provinces = rep.shortCodes;
					// initAdapter runs before the emptiness check, so even an empty or null list
					// replaces the previous adapter contents.
					activity.initAdapter();
					if (activity.provinces == null || activity.provinces.size() == 0) {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showNoData();
						activity.dataLayout.setVisibility(View.GONE);
					} else {
						activity.sideBar.setVisibility(View.VISIBLE);
						// The side bar's letters come from getSectionLetters over the new list,
						// and the side bar is only made visible when the list has entries.
						activity.sideBar.setFilter(activity.getSectionLetters(activity.provinces, false));
						activity.noNetView.setVisibility(View.GONE);
						activity.dataLayout.setVisibility(View.VISIBLE);
					}
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					// A valid reply with a code other than "1" passes the response's errorCode to
					// the error view.
					activity.noNetView.showError(rep.errorCode);
					activity.dataLayout.setVisibility(View.GONE);
				}
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				// This branch is also taken when rep is null, where there is no errorCode to show.
				if (rep != null) {
					activity.noNetView.showError(rep.errorCode);
				} else {
					activity.noNetView.showNoData();
				}
				activity.dataLayout.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}
}
