/*
 * Delayed task that, once the collapse animation ends, passes the record's current list index (-1
 * if gone) to the adapter's collapse listener, if set.
 */
package com.wellavan.lightapp.visit.model;

class HideMenuTask implements Runnable {
	final SeniorVisitAdapter adapter;

	final VisitPlan record;

	HideMenuTask(SeniorVisitAdapter adapter, VisitPlan record) {
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public void run() {
		if (adapter.collapseListener != null) {
			adapter.collapseListener.onClick(adapter.records.indexOf(record));
		}

	}

}
