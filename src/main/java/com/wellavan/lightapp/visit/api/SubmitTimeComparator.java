/*
 * Orders VisitFlowItem objects by submitTime in String order; FunctionListResponse uses it to sort
 * its functions.
 */
package com.wellavan.lightapp.visit.api;

import java.util.Comparator;

import com.wellavan.lightapp.visit.model.VisitFlowItem;

class SubmitTimeComparator implements Comparator<VisitFlowItem> {

	public int compare(VisitFlowItem left, VisitFlowItem right) {
		return left.submitTime.compareTo(right.submitTime);
	}

}
