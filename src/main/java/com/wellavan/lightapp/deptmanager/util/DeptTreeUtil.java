/*
 * Walks the department tree rooted at the static DeptManagerState.currentDept, which the
 * company-wide lookups use as their starting point. Nodes with leaf set are cast to DMEmployee and
 * all others to DeptGroup, so every node must be one of these two types. getGroupById resolves ids
 * for countLeaves and the count refresh methods, which store employee totals as text in each
 * group's count field. The search, find and remove methods recurse over the children lists they
 * are given.
 */
package com.wellavan.lightapp.deptmanager.util;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.deptmanager.DeptManagerState;
import com.wellavan.lightapp.deptmanager.model.DMEmployee;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class DeptTreeUtil {

	/**
	 * Counts employees recursively, including those in nested groups. Every nested call resolves
	 * its id again from the root, and an id that matches no group gives 0.
	 */
	public static int countLeaves(String groupId) {
		int count = 0;
		
		DeptGroup dept = getGroupById(groupId);
		if(dept != null){
			for(TreeNode node : dept.getChildren()){
				if(node.leaf){
					count++;
				}else{
					count += countLeaves(((DeptGroup) node).id);
				}
			}
		}
		return count;
	}

	/**
	 * Depth-first search. A direct match stops the loop. A match found inside a child group is
	 * kept, but the scan goes on over the remaining siblings. A null list or id gives null.
	 */
	public static DeptGroup findGroupInList(String groupId, List<TreeNode> list) {
		DeptGroup result = null;
		if(list == null || groupId == null) return result;
		
		for(TreeNode node : list){
			if(!node.leaf){
				DeptGroup group = (DeptGroup) node;
				if(groupId.equals(group.id)) {
					result = group;
					break;
				}
				DeptGroup sub = findGroupInList(groupId, group.getChildren());
				if(sub != null) result = sub;
			}
		}
		
		return result;
	}
	
	public static void refreshAllCounts(){
		if(DeptManagerState.currentDept != null){
			refreshSubtreeCount(DeptManagerState.currentDept);
		}
	}
	
	/**
	 * 重新计算所有子树部门员工数
	 * @param group
	 */
	public static void refreshSubtreeCount(DeptGroup group){
		if(group == null) return;
		// The total is stored as decimal text; for example, a group with 2 direct employees and a
		// subgroup holding 3 gets "5".
		group.count = "" + countLeaves(group.id);
		for(TreeNode node : group.getChildren()){
			if(!node.leaf){
				((DeptGroup)node).count = "" + countLeaves(((DeptGroup)node).id);
				refreshSubtreeCount((DeptGroup)node);
			}
		}
	}
	
	/**
	 * 重新计算祖先部门员工数
	 * @param group
	 */
	public static void refreshAncestorCounts(DeptGroup group){
		if(group == null) return;
		// This sums the direct leaves plus the cached counts of child groups, without recounting,
		// so child counts must already be current; toInt is given 0 as its default.
		int newCommon = 0;
		for(TreeNode node : group.getChildren()){
			if(node.leaf){
				newCommon ++;
			}else{
				newCommon += StringUtils.toInt(((DeptGroup) node).count,0);
			}
		}
		group.count = "" + newCommon;
		// The group's name field is used as the parent id here. A name of "-1" ends the climb;
		// otherwise the parent is recomputed the same way, up to the root.
		if(!"-1".equals(group.name)){
			DeptGroup father = getGroupById(group.name);
			refreshAncestorCounts(father);
		}
	}
	
	/**
	 * Both "-1" and the root's own id resolve to the root itself. With no root loaded, every id
	 * gives null.
	 */
	public static DeptGroup getGroupById(String groupId) {
		if(DeptManagerState.currentDept == null)
			return null;
		else if("-1".equals(groupId) || DeptManagerState.currentDept.id.equals(groupId))
			return DeptManagerState.currentDept;
		else
			return findGroupInList(groupId, DeptManagerState.currentDept.getChildren());
	}
	
	public static List<DMEmployee> searchLeavesInCompany(String keyword){
		if(DeptManagerState.currentDept == null){
			return new ArrayList<DMEmployee>();
		}else{
			return searchLeaves(keyword, DeptManagerState.currentDept.getChildren());
		}
	}
	
	/**
	 * Collects matching employees in tree order. String.valueOf turns a null name or mobile into
	 * the text "null" instead of throwing. An empty keyword matches every employee, because
	 * contains("") is true.
	 */
	public static List<DMEmployee> searchLeaves(String keyword, List<TreeNode> list) {
		List<DMEmployee> result = new ArrayList<DMEmployee>();
		if(list == null || keyword == null) return result;
		
		for(TreeNode node : list){
			if(node.leaf){
				DMEmployee leaf = (DMEmployee) node;
				if((String.valueOf(leaf.name)).contains(keyword) || String.valueOf(leaf.mobile).contains(keyword)){
					result.add(leaf);
				}
			}else{
				List<DMEmployee> sub = searchLeaves(keyword, ((DeptGroup) node).getChildren());
				result.addAll(sub);
			}
		}
		
		return result;
	}

	public static DMEmployee findLeafInCompany(String uid) {
		if(DeptManagerState.currentDept == null){
			return null;
		}else{
			return findLeaf(uid, DeptManagerState.currentDept.getChildren());
		}
	}
	
	/**
	 * Same walk as findGroupInList: a direct match stops this level, while a match inside a nested
	 * group is kept and the scan goes on.
	 */
	public static DMEmployee findLeaf(String uid, List<TreeNode> list) {
		DMEmployee result = null;
		if(uid == null || list == null) return result;
		
		for(TreeNode node : list){
			if(node.leaf){
				DMEmployee leaf = (DMEmployee) node;
				if(String.valueOf(leaf.id).equals(uid)){
					result = leaf;
					break;
				}
			}else{
				DMEmployee sub = findLeaf(uid, ((DeptGroup) node).getChildren());
				if(sub != null) result = sub;
			}
		}
		
		return result;
	}
	
	/**
	 * After removing a match, the loop breaks at once, so the for-each iterator never advances
	 * over the changed list. Groups met before the match are searched first.
	 */
	public static void removeLeaf(String uid, List<TreeNode> list) {
		if(uid == null || list == null) return;
		
		for(TreeNode node : list){
			if(node.leaf){
				DMEmployee leaf = (DMEmployee) node;
				if(String.valueOf(leaf.id).equals(uid)){
					list.remove(node);
					break;
				}
			}else{
				removeLeaf(uid, ((DeptGroup) node).getChildren());
			}
		}
	}
	
}
