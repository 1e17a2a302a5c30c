package com.wellavan.lightapp.visit.model;

/**
 * Run after the expand animation, it hands the record's current index (-1 if gone) to the
 * adapter's collapse listener, if set.
 */
class ShowMenuTask implements Runnable {
	final SeniorVisitAdapter adapter;

	final VisitPlan record;

	ShowMenuTask(SeniorVisitAdapter adapter, VisitPlan record) {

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
