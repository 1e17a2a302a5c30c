package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;

/**
 * One comment (or like, content "[赞]") on a report or on another comment; every field defaults
 * to an empty string.
 */
public class CommentItem implements Serializable {

	public String id = "";
	/** The report the comment belongs to. */
	public String infoId = "";
	public String commenterId = "";
	public String commenterName = "";
	public String publishFace = "";
	public String publishSmallFace = "";
	public String faceTime = "";
	public String terminalType = "";
	public String commentTime = "";
	public String commentContent = "";
	/** The person answered and what was answered. */
	public String commentedId = "";
	public String commentedName = "";
	public String commentedContent = "";
	public String commentedType = "";
	public String commentedTypeName = "";
	public String commentedWorkId = "";
	public String commentedWorkType = "";
	public String cacheType = "";

	/**
	 * A comment equals another with the same id, and also the id itself, so a list of comments
	 * can drop those of a list of ids with removeAll.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CommentItem) {
			return id != null && id.equals(((CommentItem) o).id);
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
