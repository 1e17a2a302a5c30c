/*
 * A filter-tree node that CMFilterItemDao also stores, although only id, expanded state, name and
 * parentNames are persisted; parent links, children and flags live only in memory. addChild skips
 * a child already present according to equals. getDepth walks parent links up to the root, and
 * isLeaf treats a node flagged by setHasChild as a non-leaf even before any children are added.
 */
package com.wellavan.base.db.cmfilteritem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CMFilterItem extends FilterItem implements Serializable {

    private String id;
    /**
     * Stored as the isExpanded column; isSelectable reads it on this node and on its ancestors.
     */
    private boolean expanded;
    private String itemName;
    private String parentNames;
    private CMFilterItem parent;
    public ArrayList<CMFilterItem> children = new ArrayList<CMFilterItem>();
    public boolean leafFlag = false;
    public boolean hidden, visible, checked;
    public boolean expandedFlag;
    public String key;
    /**
     * Written by both setHasChild and setHasChildren, which behave identically.
     */
    private boolean hasChild;

    public CMFilterItem() {
    }

    public CMFilterItem(String id, boolean expanded, String itemName, String parentNames) {

        this.id = id;
        this.expanded = expanded;
        this.itemName = itemName;
        this.parentNames = parentNames;
    }

    public String getId() {
        return id;
    }

    public void setParent(CMFilterItem parent) {
        this.parent = parent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExpandedState(boolean expanded) {
        this.expanded = expanded;
    }

    public void addChild(CMFilterItem child) {
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    public void setName(String name) {
        this.itemName = name;
    }

    public void setExpandedFlag(boolean expandedFlag) {
        this.expandedFlag = expandedFlag;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getName() {
        return itemName;
    }

    public void setParentNames(String parentNames) {
        this.parentNames = parentNames;
    }

    public String getParentNames() {
        return parentNames;
    }

    public CMFilterItem getParent() {
        return parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public List<CMFilterItem> getChildren() {
        return children;
    }

    public int getDepth() {
        // A root returns 0, its child returns 1 and a grandchild returns 2, with one recursive
        // call per level.
        if (parent == null)
            return 0;

        return parent.getDepth() + 1;
    }


    public boolean isLeaf() {
        // For example, no children and hasChild false gives true, no children with hasChild true
        // gives false, and any added child gives false.
        return children.size() < 1 && !hasChild;
    }

    /**
     * Whether the item has children that are not loaded yet (a district with sub-districts).
     */
    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChild = hasChildren;
    }

    public boolean isSelectable() {
        // A root is selectable only when collapsed. A node under a collapsed parent is always
        // selectable, while a node under an expanded parent takes the parent's answer, recursing
        // upward; for example, a child of an expanded root gets false.
        if (parent == null) {
            return !expanded;
        } else if (parent.isExpanded()) {
            return parent.isSelectable();
        } else {
            return true;
        }
    }
}
