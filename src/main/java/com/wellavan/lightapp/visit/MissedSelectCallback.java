/*
 * When the reason picker is tapped with nothing chosen, reloads data and sets pendingShowReasons,
 * which the missed-visit handler reads to open the picker when reasons arrive.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.view.SelectView_vertical;

class MissedSelectCallback implements SelectView_vertical.OnNoSelectItemListener {

	private final SeniorVisitMissedActivity activity;
	
	MissedSelectCallback(SeniorVisitMissedActivity activity) {
		this.activity = activity;
	}

	/**未点击选项框
	 */
	@Override
	public void onNoSelect() {
		activity.loadData();
		activity.pendingShowReasons = true;
	}

	
}
