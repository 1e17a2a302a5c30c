package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of a customer's activity stream (visit, order, photo …) with its comments.
 */
public class DynamicRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String typeKey;
	public String title;
	public String name;
	public String content;
	public String date;
	public String time;
	public String status;
	public String distance;
	public String imagePaths;

	public ArrayList<Comment> comments = new ArrayList<Comment>();

	/** A comment on a record. */
	public class Comment implements Serializable {
		private static final long serialVersionUID = 1L;
		public String content, userName, createDate, createTime, servId, userOffset, picPath, appId;
		public String recordName, title, ext1, verifyStatus, url;
		/** The entry as the activity stream lists it. */
		public String id, typeId, typeKey, menuCode, orderNo, name, date, time, distance, status, imagePaths;
	}
}
