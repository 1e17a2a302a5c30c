/*
 * Serializable visit-record group with id, name, count and records; none are initialised.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访记录分组实体
 */
public class VisitRecordGroup implements Serializable{

    public String	id;

    public String	name;

    public int		count;

    public List<VisitInfo>	records;
}
