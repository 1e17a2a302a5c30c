package com.wellavan.lightapp.photo.model;

/**
 * The filter and page of the work-photo list (ViewPhotosActivity); GetVolpListRequest sends it.
 */
public class PhotoQuery {
	/** "yyyy-MM-dd", "" for no limit. */
	public String startDate = "";
	public String endDate = "";
	/** Department name or code. */
	public String department = "";
	/** Name or code of who took the photos. */
	public String submitter = "";
	/** Customer name or code. */
	public String customerName = "";
	/** Photo type codes, comma separated. */
	public String picTypes = "";
	/** 1-based page. */
	public int pageIndex = 1;
	public int pageSize = 20;
}
