package com.wellavan.lightwork.directory.adapter;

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
	
}
