/*
 * Orders visit plans by their dateKey strings alone, using lexical comparison. Keys must share one
 * format for that order to be meaningful, and a null dateKey on either plan throws.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.Comparator;

/**
 * 拜访计划列表比较器
 */
class PlanDateComparator implements Comparator {
    private final SeniorVisitPlanMapActivity activity;

    PlanDateComparator(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    public int compareDate(VisitPlan p1, VisitPlan p2) {
        return p1.dateKey.compareTo(p2.dateKey);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareDate((VisitPlan) o1, (VisitPlan) o2);
    }
}
