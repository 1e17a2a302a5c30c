/*
 * Opens the form of the visit flow item tapped in the process list, recording it in visitFlow
 * first so that later syncs and retries use that item.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.AdapterView;

class VisitFlowItemClickListener implements AdapterView.OnItemClickListener {

	final SeniorVisitProcessSelectActivity activity;

	VisitFlowItemClickListener(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes visitFlowList directly, which lines up because processAdapter was given
		// that same list.
		activity.visitFlow = activity.visitFlowList.get(position);
		activity.showVisitFlow(activity.visitFlow);
	}
}
