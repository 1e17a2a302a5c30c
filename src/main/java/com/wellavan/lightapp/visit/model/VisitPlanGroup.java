/*
 * Serializable group of visit plans with id, name, date, address and remark; every field starts
 * null.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访计划分组实体
 */
public class VisitPlanGroup implements Serializable{

    public String	id;

    public String	name;

    public String date;

    public String address;

    public String remark;

    public List<VisitInfo>	plans;
}
