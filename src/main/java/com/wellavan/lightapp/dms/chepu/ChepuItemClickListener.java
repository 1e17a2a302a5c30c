/*
 * Selects a process flow when a list row is tapped. The row position indexes activity.flows, so
 * the list must show the flows in that same order; the chosen item becomes currentFlow and is
 * passed to showFlow.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.visit.model.TextItem;

class ChepuItemClickListener implements AdapterView.OnItemClickListener {

	private final ChepuProcessSelectActivity activity;

	ChepuItemClickListener(ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.currentFlow = (TextItem) activity.flows.get(position);
		activity.showFlow(activity.currentFlow);
	}
}
