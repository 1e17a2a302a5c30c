/*
 * Serializable visit detail: remark, time, address, location and plan items, with remark, address
 * and entries starting empty.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitDetailInfo implements Serializable{
    public String remark = "";
    public String time;
    public String address = "";
    public ArrayList<PlanItem> entries = new ArrayList<PlanItem>(0);
    public String location;
}
