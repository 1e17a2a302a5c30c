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
}
