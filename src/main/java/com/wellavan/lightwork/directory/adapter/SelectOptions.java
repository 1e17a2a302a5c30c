package com.wellavan.lightwork.directory.adapter;

import com.wellavan.base.db.offlinedata.OfflineDataManager2;

import java.util.List;

/**
 * Selection options for the directory picker, sent on top of the base directory parameters.
 */
public class SelectOptions extends DirectorySelectParams{

	public List<String> selectedIds; //需要被选中的项，通部门、人员ID

	public boolean selectAll = false; //是否全选
	public String searchKey2 = null;  //当没有搜索历史时，上页传递过来的搜索关键字
	
	/**
	 * 如果设置为true 则不会展示【全部】的dept和emp
	 */
	public boolean onlyOwn2 = false;
	public boolean visible = true; //是否显示出来了
	/**
	 * maxCount applies to people only and is unlimited by default.
	 */
	public int maxCount = Integer.MAX_VALUE; //最多可以选择的数量,针对人员
	/** Key the caller listens for the picked people under. */
	public String requestId;
	/** Ids (comma separated) already chosen when the picker opens. */
	public String currentStaffIds;
	/** Asked for by the daily report's @ picker: an extra "@whole range" entry and its text. */
	public boolean showRangeItem = false;
	public String rangeItemText;

	/** Title of the picker page; empty gives the default title. */
	public String title;
	public String subTitle;
	public String headerTitle;
	/** Moves the page in from the left edge, for a picker shown over another page. */
	public boolean indentLayout = false;
	/** Whose people are listed: SELF only the user's own subordinates, ALL everyone. */
	public OfflineDataManager2.SyncScope aclType = OfflineDataManager2.SyncScope.ALL;
	/** Whether disabled people are listed too, and an extra filter on the people listed. */
	public boolean condition = false;
	public String extraCondition = "";
	/** Ids (comma separated) already picked when the page opens. */
	public String empIds = "";
	/** The same, as the employee views send it. */
	public String checkedIds;
	/** Ids marked as taken; they show but can't be picked. */
	public List<String> markedIds;
	/** Departments are picked instead of people (the position row opens the department picker). */
	public boolean departmentMode = false;
	/** Key the picked result is posted under through EventCenter. */
	public String eventKey;
	public String returnTo;
	public String requestTag;
	/** The picker is shown as a window and may list everyone whatever the scope. */
	public boolean windowMode = false;
	public boolean canViewAll = false;
	/** Department picker: sub-departments listed with the scope, a keyword filter, ids picked at once. */
	public boolean includeChildren = false;
	public String keyword = "";
	public String preSelectedIds;
	public boolean showCheckBox = true;
	/** 1: picking an item confirms at once. */
	public int selectMode = 0;
	public boolean selectable = true;
	public boolean checkNode = false;
	public boolean multiSelect = true;
	/** Opened from an H5 page, with the members it already holds (comma separated). */
	public boolean fromH5 = false;
	public String existingMembers;

	/**
	 * Callers name the same option in several ways (the result key as eventKey, requestId,
	 * returnTo, requestTag or searchKey; the ids picked before as empIds, checkedIds,
	 * currentStaffIds, existingMembers or preSelectedIds): the pickers call this once they have
	 * their options, and each empty name is filled from the first one set. canViewAll widens the
	 * scope to everyone; a maximum of one picks on tap (selectMode 1).
	 */
	public void normalize() {
		String key = first(eventKey, requestId, returnTo, requestTag, searchKey);
		if (key != null) {
			eventKey = eventKey != null ? eventKey : key;
			requestId = requestId != null ? requestId : key;
			returnTo = returnTo != null ? returnTo : key;
			requestTag = requestTag != null ? requestTag : key;
			searchKey = searchKey != null ? searchKey : key;
		}
		String ids = first(empIds, checkedIds, currentStaffIds, existingMembers, preSelectedIds);
		if (ids != null) {
			empIds = empIds != null && empIds.length() > 0 ? empIds : ids;
			preSelectedIds = preSelectedIds != null ? preSelectedIds : ids;
		}
		if (title == null) {
			title = headerTitle;
		}
		if (canViewAll) {
			aclType = OfflineDataManager2.SyncScope.ALL;
		}
		// a picker of one (its confirm button hidden) confirms the item picked at once
		if (maxCount == 1) {
			selectMode = 1;
		}
	}

	/** The first value that is neither null nor empty, or null. */
	protected static String first(String... values) {
		for (String value : values) {
			if (value != null && value.length() > 0) {
				return value;
			}
		}
		return null;
	}
	
}
