/*
 * Pairs one report header item with its list of comments, both created non-null.
 */
package com.wellavan.lightapp.dailyreport.model;

import java.util.ArrayList;

public class CommentBundle {

	public ReportItem header = new ReportItem();
	public ArrayList<CommentItem> comments = new ArrayList<CommentItem>(1);
}
