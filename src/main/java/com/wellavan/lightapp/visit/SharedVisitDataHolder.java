package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.senior.ActionNotifier;
import com.wellavan.lightapp.visit.senior.ActionType;

/**
 * The one place where the step screens (order, store check, SKU, custom form …) report a finished
 * step to the visit screen that is observing it.
 */
public class SharedVisitDataHolder extends ActionNotifier {

	private static SharedVisitDataHolder instance;

	public static synchronized SharedVisitDataHolder getInstance() {
		if (instance == null) {
			instance = new SharedVisitDataHolder();
		}
		return instance;
	}

	public void setVisitData(String visitId, ActionType action) {
		notifyActionDone(visitId, action);
	}

	public void markActionDone(String visitId, ActionType action) {
		notifyActionDone(visitId, action);
	}
}
