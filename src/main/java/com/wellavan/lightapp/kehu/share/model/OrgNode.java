package com.wellavan.lightapp.kehu.share.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the organisation tree: a department, or an employee (isEmployee / employee) under
 * its department. Trees are expanded, checked and loaded node by node.
 */
public class OrgNode implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public boolean isEmployee;
	public boolean expanded;
	public boolean checked;
	public String name;
	public String userId;
	public String imStatus;
	public boolean employee;
	public int state;
	public int selectState;
	public String picTimestamp;
	public boolean notExcluded = true;
	public String faceTimestamp;
	public String avatarTimestamp;
	public String code;
	public boolean selectable;
	public double sequ = 99999.0;
	public String sortLetter;
	public boolean checkable;
	public boolean isDepartment;
	public boolean loaded;
	public String parentId;
	public String spell;
	public String deptId;
	public String position;
	public String remark;
	public boolean partHidden;
	public String scope;
	public String photoTimestamp;
	public String mobile;
	public String telephone;
	public String email;
	public String superId;
	public String gender;
	public String avatar;
	public String isSelf;
	public Boolean active;
	public String departmentId;
	public String photoTime;
	public boolean isPerson;
	public String detail;
	public String phone;
	public String tel;
	public String imEnabled;
	public boolean isChild;
	public boolean checkVisible = true;

	public OrgNode parent;
	public List<OrgNode> children = new ArrayList<OrgNode>();
	/** Shown even where an ancestor is collapsed. */
	public boolean forceVisible;
	/** Kept in the list whatever is loaded under it. */
	public boolean pinned;

	public List<OrgNode> getChildren() {
		return children;
	}

	public void setChildren(List<OrgNode> children) {
		this.children = children == null ? new ArrayList<OrgNode>() : children;
	}

	public void addChildren(List<OrgNode> more) {
		if (more != null) {
			children.addAll(more);
		}
	}

	public boolean hasChildren() {
		return children != null && !children.isEmpty();
	}

	public boolean isLeaf() {
		return !hasChildren();
	}

	public boolean hasParent() {
		return parent != null;
	}

	public boolean isRoot() {
		return parent == null;
	}

	/** Every ancestor is expanded. */
	public boolean isParentExpanded() {
		for (OrgNode p = parent; p != null; p = p.parent) {
			if (!p.expanded) {
				return false;
			}
		}
		return true;
	}

	/** Some ancestor is collapsed. */
	public boolean isHidden() {
		return !isParentExpanded();
	}

	public boolean isForceVisible() {
		return forceVisible;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isPinned() {
		return pinned;
	}

	/** Number of ancestors: 0 for a root. */
	public int getLevel() {
		int level = 0;
		for (OrgNode p = parent; p != null; p = p.parent) {
			level++;
		}
		return level;
	}

	public int getDepth() {
		return getLevel();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
