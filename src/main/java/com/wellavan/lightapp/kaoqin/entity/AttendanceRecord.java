package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of one employee in the clock-in record list, with its shifts.
 */
public class AttendanceRecord implements Serializable {
	public String checkType = "";
	public String createTimeStr = "";
	public String cursor = "";
	public String date = "";
	public String empId = "";
	public String flag = "";
	public String frequence = "";
	public String headUrl = "";
	public String isSchedule = "";
	public String isWorkDay = "";
	public String leaveInfo = "";
	public String locationFlag = "";
	public String multiShift = "";
	public String name = "";
	public String offsiteFlag = "";
	public String pagingKey = "";
	public String reason = "";
	public List<AttendanceSchedule> schedules = new ArrayList<AttendanceSchedule>();
	public String time = "";
	public String type = "";
	public String userFaceSmall = "";
	public String userId = "";
	public String userName = "";
	public String week = "";

	/** One shift of the day: its sign-in and sign-out. */
	public class AttendanceSchedule implements Serializable {
		public String endAddress = "";
		public String endAuditRemark = "";
		public String endAuditStatus = "";
		public String endClockTime = "";
		public String endLocation = "";
		public String endPhoto = "";
		public String endRemark = "";
		public String endStatus = "";
		public String firstOffLatestTime = "";
		public String firstOnEarliestTime = "";
		public String id = "";
		public String locationException = "";
		public String offLcDeviation = "";
		public String offLcLocationA = "";
		public String offLcLocationC = "";
		public String offLcOffset = "";
		public String offLcStatus = "";
		public String offLocationA = "";
		public String offLocationC = "";
		public String offPictures = "";
		public String offRemarks = "";
		public String offRg = "";
		public String offRq = "";
		public String offStatus = "";
		public String onLcDeviation = "";
		public String onLcLocationA = "";
		public String onLcLocationC = "";
		public String onLcOffset = "";
		public String onLcStatus = "";
		public String onLocationA = "";
		public String onLocationC = "";
		public String onPictures = "";
		public String onRemarks = "";
		public String onRg = "";
		public String onRq = "";
		public String onStatus = "";
		public String scheduleId = "";
		public String scheduleName = "";
		public String shiftName = "";
		public String signInEndTime = "";
		public String signInExplain = "";
		public String signInOffsite = "";
		public String signInTime = "";
		public String signInType = "";
		public String signOutEndTime = "";
		public String signOutExplain = "";
		public String signOutOffsite = "";
		public String signOutTime = "";
		public String signOutType = "";
		public String startAddress = "";
		public String startAuditRemark = "";
		public String startAuditStatus = "";
		public String startClockTime = "";
		public String startLocation = "";
		public String startPhoto = "";
		public String startRemark = "";
		public String startStatus = "";
		public String inPlace = "";
		public String inState = "";
		public String inTime = "";
		public String locationText = "";
		public String outPlace = "";
		public String outState = "";
		public String outTime = "";
		public String signInAddress = "";
		public String signInCoordinate = "";
		public String signInDevice = "";
		public String signInDone = "";
		public String signInExceptionNote = "";
		public String signInImage = "";
		public String signInLocation = "";
		public String signInPhotos = "";
		public String signInReason = "";
		public String signInRemark = "";
		public String signInRgAddress = "";
		public String signInRgState = "";
		public String signInState = "";
		public String signInStatus = "";
		public String signOffDone = "";
		public String signOffExceptionNote = "";
		public String signOffImage = "";
		public String signOffLocation = "";
		public String signOffReason = "";
		public String signOffRgAddress = "";
		public String signOffRgState = "";
		public String signOffStatus = "";
		public String signOffTime = "";
		public String signOutAddress = "";
		public String signOutCoordinate = "";
		public String signOutDevice = "";
		public String signOutPhotos = "";
		public String signOutRemark = "";
		public String signOutState = "";

		/**
		 * The parsers fill a shift under its reply names (scheduleName, onRg/offRg the punch times,
		 * onRq/offRq the times due, onStatus/offStatus "1" late or early "2" absent,
		 * onLcStatus/offLcStatus "1" out of range, onRemarks/offRemarks); the record lists read
		 * the same values under their own names.
		 */
		public void shareNames() {
			shiftName = AttendanceStatus.pick(shiftName, scheduleName);
			signInTime = AttendanceStatus.pick(signInTime, onRg);
			signOutTime = AttendanceStatus.pick(signOutTime, offRg);
			signInEndTime = AttendanceStatus.pick(signInEndTime, onRq);
			signOutEndTime = AttendanceStatus.pick(signOutEndTime, offRq);
			signInType = AttendanceStatus.pick(signInType, onStatus);
			signOutType = AttendanceStatus.pick(signOutType, offStatus);
			signInOffsite = AttendanceStatus.pick(signInOffsite, onLcStatus);
			signOutOffsite = AttendanceStatus.pick(signOutOffsite, offLcStatus);
			signInExplain = AttendanceStatus.pick(signInExplain, onRemarks);
			signOutExplain = AttendanceStatus.pick(signOutExplain, offRemarks);
			inTime = AttendanceStatus.pick(inTime, onRg);
			outTime = AttendanceStatus.pick(outTime, offRg);
			inPlace = AttendanceStatus.pick(inPlace, onLcLocationA);
			outPlace = AttendanceStatus.pick(outPlace, offLcLocationA);
		}
	}
}
