/*
 * Branch node of the department tree: a group holding child nodes, which are either further groups
 * or employee leaves, plus display fields such as an employee count kept as text.
 */
package com.wellavan.lightapp.deptmanager.model;

import java.util.ArrayList;
import java.util.List;

public class DeptGroup extends TreeNode implements Cloneable{
	public String id;
	public String name;
	public String code;
	public String remark;
	public String count;
	public boolean expanded = false;
	
	private List<TreeNode> children;
	
	public DeptGroup(){
		this.leaf = false;
	}
	
	/**
	 * The list is created on first access, so this never returns null and callers can iterate or
	 * add to it without a check.
	 */
	public List<TreeNode> getChildren(){
		if(children == null) children = new ArrayList<TreeNode>();
		return children;
	}
	
    @Override
    public Object clone() {    
        Object o = null;    
        try {    
            o = super.clone();    
        } catch (CloneNotSupportedException e) {    
        }     
        return o;    
    }
}
