package com.wellavan.lightapp.kaoqin.data.model;

import java.io.Serializable;

/**
 * One clock-in point (or range): name, address, coordinates and allowed deviation.
 */
public class AttendanceLog implements Serializable {
	public String addr = "";
	public String address = "";
	public String coordType = "";
	public String deviation = "";
	public String id = "";
	public String latLng = "";
	public String lcId = "";
	public String loc = "";
	public String location = "";
	public String name = "";
	public String position = "";
	public String radius = "";
	public String range = "";
	public String type = "";
	public String coordinates = "";

	/**
	 * The parsers fill a point under its reply names (lcId or id, addr or address, loc or location
	 * as "lat,lng", deviation); the screens read the same values under their own names.
	 * coordinates is the same place as "lng,lat".
	 */
	public void shareNames() {
		id = AttendanceItem.pick(id, lcId);
		lcId = AttendanceItem.pick(lcId, id);
		address = AttendanceItem.pick(address, addr);
		addr = AttendanceItem.pick(addr, address);
		location = AttendanceItem.pick(location, loc);
		loc = AttendanceItem.pick(loc, location);
		latLng = AttendanceItem.pick(latLng, loc);
		radius = AttendanceItem.pick(radius, deviation);
		range = AttendanceItem.pick(range, deviation);
		String[] parts = loc.split(",");
		if (coordinates.length() == 0 && parts.length == 2) {
			coordinates = parts[1].trim() + "," + parts[0].trim();
		}
	}
}
