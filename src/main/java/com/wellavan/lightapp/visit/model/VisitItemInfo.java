/*
 * Serializable holder of a title, time and remark, all initially null.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

public class VisitItemInfo implements Serializable{
	public String title;
	public String time;
	public String remark;
}
