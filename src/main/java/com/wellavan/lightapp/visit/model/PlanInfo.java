/*
 * Serializable holder for a visit plan's id, name and count, all kept as strings.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

public class PlanInfo implements Serializable{
	
	/**
	 * 拜访计划ID
	 */
	public String planId;
	
	/**
	 * 拜访计划名称
	 */
	public String name;
	
	/**
	 * 数量
	 */
	public String count;
}
