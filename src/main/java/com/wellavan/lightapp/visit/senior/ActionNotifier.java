package com.wellavan.lightapp.visit.senior;

import java.util.Observable;

/**
 * Tells the observers (the visit screens) that a step of a visit was done: which visit and which
 * kind of step.
 */
public class ActionNotifier extends Observable {

	private String visitId;
	private ActionType action;

	public String getVisitId() {
		return visitId;
	}

	public ActionType getAction() {
		return action;
	}

	/** Records the step and notifies every observer. */
	public synchronized void notifyActionDone(String visitId, ActionType action) {
		this.visitId = visitId;
		this.action = action;
		setChanged();
		notifyObservers(action);
	}
}
