package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.Comparator;

/**
 * Orders plans by their sequence on the route (sequ) as strings; a null one on the left-hand plan throws.
 */
class RouteVisitManagerSortComparator implements Comparator {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerSortComparator(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  public int compareSortKey(VisitPlan p, VisitPlan f) {
    return p.sequence.compareTo(f.sequence);
  }

  @Override
  public int compare(Object p, Object f) {
    return compareSortKey((VisitPlan)p, (VisitPlan)f);
  }
}
