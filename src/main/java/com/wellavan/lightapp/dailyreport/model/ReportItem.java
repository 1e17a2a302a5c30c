package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One report of the feed as the server sends it (publish_id, publish_name, publish_time ...) and
 * the cache keeps it; every text field defaults to an empty string.
 */
public class ReportItem implements Serializable {

	public String id = "";
	public String publishId = "";
	public String publishName = "";
	public String publishFace = "";
	public String publishSmallFace = "";
	public String faceTime = "";
	public String publishTime = "";
	public String terminalType = "";
	public String content = "";
	public String bizModelValue = "";
	/** 1 daily, 2 share, 4 visit, 5 week, 6 month, 100 customer ... */
	public String blogType = "";
	public String blogTypeName = "";
	public String location = "";
	public String commentTimes = "";
	public String score = "";
	public String superiorId = "";
	/** The work record the report links to (a visit, say) and its kind. */
	public String workId = "";
	public String workType = "";
	public String cacheType = "";
	public String redirectText = "";
	public ArrayList<BlogPicture> pictures = new ArrayList<BlogPicture>();

	/**
	 * A report equals another with the same id, and also the id itself, so a list of reports can
	 * drop the reports of a list of ids with removeAll.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ReportItem) {
			return id != null && id.equals(((ReportItem) o).id);
		}
		if (o instanceof String) {
			return id != null && id.equals(o);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
