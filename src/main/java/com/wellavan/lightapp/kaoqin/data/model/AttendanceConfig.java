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

	/**
	 * The parsers fill the slots into timeItems (or times) and the points into logs (or
	 * locations); the screens read the same lists under their own names, so they are shared here,
	 * along with the names of each slot and point.
	 */
	public void shareNames() {
		if (timeItems.isEmpty() && times != null) {
			for (ScheduleTime time : times) {
				AttendanceItem item = new AttendanceItem();
				item.mId = time.id;
				item.name = time.name;
				item.onTime = time.onTime;
				item.offTime = time.offTime;
				item.onEarliestTime = time.onEarliestTime;
				item.offLatestTime = time.offLatestTime;
				item.isEndNextday = time.isEndNextday;
				timeItems.add(item);
			}
		}
		if (logs.isEmpty()) {
			logs = locations;
		}
		for (AttendanceItem item : timeItems) {
			item.shareNames();
		}
		for (AttendanceLog log : logs) {
			log.shareNames();
		}
		items = schedules = shifts = itemMap = timeItems;
		points = ranges = kqPoints = locations = locationList = locationPoints = logs;
		scheduleMode = AttendanceItem.pick(scheduleMode, isSchedule);
		scheduleFlag = AttendanceItem.pick(scheduleFlag, isSchedule);
		tenantId = AttendanceItem.pick(tenantId, tid);
		tid = AttendanceItem.pick(tid, tenantId);
		photoType = AttendanceItem.pick(photoType, isPhoto);
		workDayFlag = AttendanceItem.pick(workDayFlag, isWorkDay);
	}

	/** A new clock-in point; the caller fills it and adds it to a list. */
	public AttendanceLog newLog() {
		return new AttendanceLog();
	}
}
