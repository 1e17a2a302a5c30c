/*
 * Serializable holder for one attendance check's display data: the text fields start as empty
 * strings and the steps, logs and pointList lists start empty rather than null.
 */
package com.wellavan.lightapp.kaoqin.entity;

import com.wellavan.lightapp.kaoqin.data.model.AttendanceLog;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckBundle implements Serializable {
	public String title = "";
	public String date = "";
	public String status = "";
	public String remark = "";
	public ArrayList<CardType> steps = new ArrayList<CardType>(0);
	public ArrayList<AttendanceLog> logs = new ArrayList<AttendanceLog>(0);
	public String locationMode = "";
	public ArrayList<AttendanceLog> pointList = new ArrayList<AttendanceLog>(0);
}
