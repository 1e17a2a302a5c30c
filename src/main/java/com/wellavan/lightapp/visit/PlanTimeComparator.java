/*
 * Orders visit plans by dateKey and, within equal dateKeys, by time, both as plain string
 * comparisons. For example, "09:30" comes before "14:00", but an unpadded "9:30" would come after
 * it. Both fields must be non-null.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.Comparator;

/**
 * 拜访计划列表比较器
 */
class PlanTimeComparator implements Comparator {
    private final PlanListHandler handler;

    PlanTimeComparator(PlanListHandler handler) {
        this.handler = handler;
    }

    public int compareDateThenTime(VisitPlan p1, VisitPlan p2) {
        if (p1.dateKey.compareTo(p2.dateKey) == 0) {
            return p1.time.compareTo(p2.time);
        }
        else {
            return p1.dateKey.compareTo(p2.dateKey);
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareDateThenTime((VisitPlan) o1, (VisitPlan) o2);
    }
}
