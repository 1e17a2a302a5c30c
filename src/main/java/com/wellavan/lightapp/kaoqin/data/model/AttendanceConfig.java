package com.wellavan.lightapp.kaoqin.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Attendance settings of the day: clock-in points and ranges, time slots and shifts, photo and upload settings.
 */
public class AttendanceConfig implements Serializable {
	public String allowAlbum = "";
	public String cameraFlag = "";
	public String checkTime = "";
	public String checkTimeException = "";
	public String earlyMinutes = "";
	public String isCanSelectPhoto = "";
	public String isPhoto = "";
	public String isSchedule = "";
	public String isWorkDay = "";
	public ArrayList<AttendanceItem> items = new ArrayList<AttendanceItem>();
	public ArrayList<AttendanceLog> kqPoints = new ArrayList<AttendanceLog>();
	public String lateMinutes = "";
	public ArrayList<AttendanceLog> locations = new ArrayList<AttendanceLog>();
	public ArrayList<AttendanceLog> logs = new ArrayList<AttendanceLog>();
	public String maxPhoto = "";
	public String maxPhotoCount = "";
	public String maxWidth = "";
	public String multiShift = "";
	public String needExplain = "";
	public String offAbsenteeismOffset = "";
	public String onAbsenteeismOffset = "";
	public String photoRequired = "";
	public String photoType = "";
	public String photoWidth = "";
	public ArrayList<AttendanceLog> points = new ArrayList<AttendanceLog>();
	public ArrayList<AttendanceLog> ranges = new ArrayList<AttendanceLog>();
	public String scheduleMode = "";
	public ArrayList<AttendanceItem> schedules = new ArrayList<AttendanceItem>();
	public ArrayList<AttendanceItem> shifts = new ArrayList<AttendanceItem>();
	public String showDakaOpt = "";
	public String showDetail = "";
	public String tenantId = "";
	public String tid = "";
	public String timeCheck = "";
	public ArrayList<AttendanceItem> timeItems = new ArrayList<AttendanceItem>();
	public ArrayList<ScheduleTime> times = new ArrayList<ScheduleTime>();
	public String uploadDir = "";
	public String uploadHandler = "";
	public String url = "";
	public String workDayFlag = "";
	public ArrayList<AttendanceItem> itemMap = new ArrayList<AttendanceItem>();
	public ArrayList<AttendanceLog> locationList = new ArrayList<AttendanceLog>();
	public ArrayList<AttendanceLog> locationPoints = new ArrayList<AttendanceLog>();
	public String customerId = "";
	public String locationId = "";
	public String recordId = "";
	public String scheduleFlag = "";
	public String type = "";
	public String visitId = "";

	/** A new clock-in point; the caller fills it and adds it to a list. */
	public AttendanceLog newLog() {
		return new AttendanceLog();
	}
}
