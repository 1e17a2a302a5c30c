package com.wellavan.lightapp.kaoqin.data.model;

import java.io.Serializable;

/**
 * The record of one time slot of the day: sign-in/out status, place and location check, and an out-of-office point.
 */
public class AttendanceOption implements Serializable {
	public String address = "";
	public String fOffAddr = "";
	public String fOffIsFill = "";
	public String fOffLcAddr = "";
	public String fOffLcDeviation = "";
	public String fOffLcLoc = "";
	public String fOffLcOffset = "";
	public String fOffLcStatus = "";
	public String fOffLoc = "";
	public String fOffRg = "";
	public String fOffStatus = "";
	public String fOnAddr = "";
	public String fOnIsFill = "";
	public String fOnLcAddr = "";
	public String fOnLcDeviation = "";
	public String fOnLcLoc = "";
	public String fOnLcOffset = "";
	public String fOnLcStatus = "";
	public String fOnLoc = "";
	public String fOnRg = "";
	public String fOnStatus = "";
	public String id = "";
	public String isWorkDay = "";
	public String itemId = "";
	public String latitude = "";
	public String locTime = "";
	public String longitude = "";
	public String offAddr = "";
	public String offIsFill = "";
	public String offLcAddr = "";
	public String offLcDeviation = "";
	public String offLcLoc = "";
	public String offLcOffset = "";
	public String offLcStatus = "";
	public String offLoc = "";
	public String offRg = "";
	public String offStatus = "";
	public String onAddr = "";
	public String onIsFill = "";
	public String onLcAddr = "";
	public String onLcDeviation = "";
	public String onLcLoc = "";
	public String onLcOffset = "";
	public String onLcStatus = "";
	public String onLoc = "";
	public String onRg = "";
	public String onStatus = "";
	public String recordId = "";
	public String relationCode = "";
	public String remark = "";
	public String rgId = "";
	public String scheduleId = "";
	public String signInAddress = "";
	public String signInLatitude = "";
	public String signInLongitude = "";
	public String signInOffsite = "";
	public String signInPhoto = "";
	public String signInRemark = "";
	public String signInStatus = "";
	public String signInSupply = "";
	public String signInTime = "";
	public String signOutAddress = "";
	public String signOutLatitude = "";
	public String signOutLongitude = "";
	public String signOutOffsite = "";
	public String signOutPhoto = "";
	public String signOutRemark = "";
	public String signOutStatus = "";
	public String signOutSupply = "";
	public String signOutTime = "";
	public String signTime = "";
	public String value = "";
	public String workDayFlag = "";

	/**
	 * The parsers fill a slot's record under the reply names (rgId, fOnRg/onRg the sign-in time,
	 * fOnStatus/onStatus, fOnLcStatus/onLcStatus the out-of-range flag, fOnIsFill/onIsFill the
	 * explanation flag, fOnAddr/onAddr, fOnLoc/onLoc "lat,lng"; the same for sign-out); the screens
	 * read the same values under their own names.
	 */
	public void shareNames() {
		onRg = AttendanceItem.pick(onRg, fOnRg);
		offRg = AttendanceItem.pick(offRg, fOffRg);
		onStatus = AttendanceItem.pick(onStatus, fOnStatus);
		offStatus = AttendanceItem.pick(offStatus, fOffStatus);
		onLcStatus = AttendanceItem.pick(onLcStatus, fOnLcStatus);
		offLcStatus = AttendanceItem.pick(offLcStatus, fOffLcStatus);
		onIsFill = AttendanceItem.pick(onIsFill, fOnIsFill);
		offIsFill = AttendanceItem.pick(offIsFill, fOffIsFill);
		onAddr = AttendanceItem.pick(onAddr, fOnAddr);
		offAddr = AttendanceItem.pick(offAddr, fOffAddr);
		onLoc = AttendanceItem.pick(onLoc, fOnLoc);
		offLoc = AttendanceItem.pick(offLoc, fOffLoc);
		fOnRg = AttendanceItem.pick(fOnRg, onRg);
		fOffRg = AttendanceItem.pick(fOffRg, offRg);
		fOnStatus = AttendanceItem.pick(fOnStatus, onStatus);
		fOffStatus = AttendanceItem.pick(fOffStatus, offStatus);
		fOnLcStatus = AttendanceItem.pick(fOnLcStatus, onLcStatus);
		fOffLcStatus = AttendanceItem.pick(fOffLcStatus, offLcStatus);
		fOnIsFill = AttendanceItem.pick(fOnIsFill, onIsFill);
		fOffIsFill = AttendanceItem.pick(fOffIsFill, offIsFill);
		recordId = AttendanceItem.pick(recordId, rgId);
		id = AttendanceItem.pick(id, rgId);
		relationCode = AttendanceItem.pick(relationCode, rgId);
		itemId = AttendanceItem.pick(itemId, scheduleId);
		signInTime = AttendanceItem.pick(signInTime, onRg);
		signOutTime = AttendanceItem.pick(signOutTime, offRg);
		signTime = AttendanceItem.pick(signTime, onRg);
		signInStatus = AttendanceItem.pick(signInStatus, onStatus);
		signOutStatus = AttendanceItem.pick(signOutStatus, offStatus);
		signInOffsite = AttendanceItem.pick(signInOffsite, onLcStatus);
		signOutOffsite = AttendanceItem.pick(signOutOffsite, offLcStatus);
		signInSupply = AttendanceItem.pick(signInSupply, onIsFill);
		signOutSupply = AttendanceItem.pick(signOutSupply, offIsFill);
		signInAddress = AttendanceItem.pick(signInAddress, onAddr);
		signOutAddress = AttendanceItem.pick(signOutAddress, offAddr);
		address = AttendanceItem.pick(address, onAddr);
		workDayFlag = AttendanceItem.pick(workDayFlag, isWorkDay);
		String[] in = onLoc.split(",");
		if (in.length == 2) {
			signInLatitude = AttendanceItem.pick(signInLatitude, in[0].trim());
			signInLongitude = AttendanceItem.pick(signInLongitude, in[1].trim());
			latitude = AttendanceItem.pick(latitude, in[0].trim());
			longitude = AttendanceItem.pick(longitude, in[1].trim());
		}
		String[] out = offLoc.split(",");
		if (out.length == 2) {
			signOutLatitude = AttendanceItem.pick(signOutLatitude, out[0].trim());
			signOutLongitude = AttendanceItem.pick(signOutLongitude, out[1].trim());
		}
	}
}
