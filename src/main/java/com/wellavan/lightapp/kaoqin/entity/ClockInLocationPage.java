package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;

/**
 * One page of the clock-in location pager: the time, place, photos and state of one sign-in or sign-out.
 */
public class ClockInLocationPage implements Serializable {
	public String address = "";
	public String auditRemark = "";
	public String auditStatus = "";
	public String clockTime = "";
	public String coordinate = "";
	public String device = "";
	public String distance = "";
	public String done = "";
	public boolean editable;
	public String exceptionNote = "";
	public String extra = "";
	public String flag = "";
	public String image = "";
	public String imageUrls = "";
	public boolean isHistory;
	public boolean isScheduled;
	public boolean isSignIn;
	public boolean isStart;
	public String itemTitle = "";
	public String labelLocation = "";
	public String latitude = "";
	public String locTime = "";
	public String location = "";
	public String locationName = "";
	public String locationText = "";
	public String locationTime = "";
	public String longitude = "";
	public String mapName = "";
	public String note = "";
	public boolean paired;
	public String photo = "";
	public String photos = "";
	public String place = "";
	public String pointLocation = "";
	public String radius = "";
	public String reason = "";
	public String remark = "";
	public String rgAddress = "";
	public String rgState = "";
	public String scheduleId = "";
	public String scheduleName = "";
	public String shiftName = "";
	public boolean showDetail;
	public boolean showMap;
	public boolean signIn;
	public String signInAddress = "";
	public String signInRemark = "";
	public String signInTime = "";
	public String signOutAddress = "";
	public String signOutRemark = "";
	public String signOutTime = "";
	public String signTime = "";
	public String state = "";
	public String status = "";
	public String tag = "";
	public String time = "";
	public String type = "";
	/** A visit's arrive or leave point, as the visit location pager shows it. */
	public boolean isArrive;
	public String name = "";
	public String currentCoords = "";
	public String currentAddress = "";
	public String pointCoords = "";
	public String pointAddress = "";
	public String distanceLimit = "";
	public String description = "";
	public String imageIds = "";
	public String customerLocation = "";
}
