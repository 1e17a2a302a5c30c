/*
 * Orders visit plans by comparing their visitType strings lexicographically. A null visitType on
 * the first plan throws, and any argument that is not a VisitPlan fails the cast.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.Comparator;

class RouteVisiMapOrderComparator implements Comparator {
  final RouteVisiMapActivity activity;

  RouteVisiMapOrderComparator(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  public int compareVisitType(VisitPlan p, VisitPlan f) {
    return p.visitType.compareTo(f.visitType);
  }

  @Override
  public int compare(Object p, Object f) {
    return compareVisitType((VisitPlan)p, (VisitPlan)f);
  }
}
