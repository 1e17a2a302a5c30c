/*
 * Backs a ListView that shows an organisation tree of OrgNode departments and employees as a flat,
 * indented list with checkboxes. allNodes holds every loaded node with each parent before its
 * descendants, and visibleNodes holds the rows actually shown. filterByLevel and toggleExpand
 * rebuild visibleNodes from allNodes. loadChildren pulls a department's sub-departments and
 * members from OfflineDataStore and splices them into allNodes right after the parent. Checked
 * state is stored on the OrgNode objects and read back by getCheckedNodes, and each row's checkbox
 * gets a CheckBoxClickListener that calls back into this adapter.
 */
package com.wellavan.lightapp.im.contactlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.OrgNode;

import java.util.ArrayList;
import java.util.List;

public class DepartmentTreeAdapter extends BaseAdapter {

    /**
     * Every node known so far, in pre-order, so each node is followed by its loaded descendants.
     * insertChildren relies on this order when it splices children in after the parent's index.
     */
    private List<OrgNode> allNodes = new ArrayList<OrgNode>();
    /**
     * The rows now displayed. Positions given to getCount, getItem, getView and toggleExpand index
     * this list.
     */
    private List<OrgNode> visibleNodes = new ArrayList<OrgNode>();
    private boolean showCheckBoxes = true;
    /**
     * A value of -1 means no icon has been set, and getView then leaves the expand icon image as
     * it was.
     */
    private int expandedIconRes = -1;
    private int collapsedIconRes = -1;
    private LayoutInflater inflater;

    /**
     * User ids whose nodes show no checkbox and are forced unchecked in setNodeChecked. May be
     * null.
     */
    private List<String> excludedIds;
    Context context;

    /**
     * Same object as this. getView hands it to CheckBoxClickListener, which calls
     * notifyDataSetChanged through it.
     */
    DepartmentTreeAdapter self = this;

    /**
     * At first every node in data, including children already attached, is both in allNodes and
     * visible. updateDisabled must run after excludedIds is assigned because it reads that list.
     */
    public DepartmentTreeAdapter(Context context, List<OrgNode> data,
            List<String> employeeIds) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addNodes(data);
        excludedIds = employeeIds;
        updateDisabled();
    }

    public class ViewHolder {
        CheckBox checkBox;
        TextView nameText;
        ImageView checkIcon;
        ImageView picIcon;
        ImageView sharedIcon;
        ImageView noImIcon;
    }

    /**
     * When true, CheckBoxClickListener cascades a check through setNodeChecked. When false, only
     * the tapped node changes.
     */
    boolean directSelect = true;

    /**
     * Sets node and every descendant to the requested state, loading a department's children
     * first. An employee whose imStatus is not "1", the signed-in user, and any node whose userId
     * is in excludedIds stay unchecked. The requested value, not the node's own result, is passed
     * down. Example: checking a department with members A (status "1") and B (status "3") checks
     * the department and A, and leaves B unchecked.
     */
    void setNodeChecked(OrgNode node, boolean checked) {
        loadChildren(node);

        if ((node.isEmployee && !"1".equals(node.imStatus))
                || (node.isEmployee && LoginConfig.getInstance()
                        .getPersonUserId(context).equals(node.userId))) {
            node.setChecked(false);
        } else {
            node.setChecked(checked);
        }
        if (excludedIds != null && excludedIds.size() > 0) {
            for (int j = 0; j < excludedIds.size(); j++) {
                if (node.userId != null && node.userId.equals(excludedIds.get(j))) {
                    node.setChecked(false);
                    break;
                }
            }
        }

        // getChildren is read after loadChildren, so children that were just loaded are included
        // in the cascade.
        for (int i = 0; i < node.getChildren().size(); i++) {
            setNodeChecked(node.getChildren().get(i), checked);
        }
    }

    /**
     * Loads only for a department that has no children yet, so repeated calls from getView do not
     * duplicate rows. A department whose store query returns nothing stays childless and is
     * queried again on each call.
     */
    private void loadChildren(OrgNode node) {
        if (!node.isEmployee && node.getChildren().size() == 0) {
            List<OrgNode> children = new ArrayList<OrgNode>();
            // Sub-departments are added first and the department's own members (SyncScope.SELF)
            // after them, and that order becomes the row order.
            children.addAll(OfflineDataStore.getInstance(context).listDepts(
                    node, OfflineDataManager2.SyncScope.ALL, false));
            children.addAll(OfflineDataStore.getInstance(context).listNodes(
                    node, OfflineDataManager2.SyncScope.SELF));
            for (int i = 0; i < children.size(); i++) {
                children.get(i).selectable = true;
                children.get(i).parent = node;
            }
            // insertChildren changes only allNodes. The new rows appear once visibleNodes is
            // rebuilt by rebuildVisible or filterByLevel.
            insertChildren(children, node);

        }
    }

    /**
     * Recursive pre-order walk in which each node is added before its children. This gives
     * allNodes the parent-then-descendants order that the other methods rely on.
     */
    private void addNodes(List<OrgNode> data) {
        for (int i = 0; i < data.size(); i++) {
            visibleNodes.add(data.get(i));
            allNodes.add(data.get(i));
            addNodes(data.get(i).getChildren());
        }
    }

    /**
     * Does nothing when the parent is not in allNodes. Example: allNodes [R, D, E] with parent D
     * at index 1 and children [x, y] becomes [R, D, x, y, E].
     */
    private void insertChildren(List<OrgNode> children, OrgNode parent) {
        if (children != null && parent != null) {
            int index = allNodes.indexOf(parent);
            if (index != -1) {
                parent.setChildren(children);
                allNodes.addAll(index + 1, children);
            }
        }
    }

    /**
     * Only visible nodes are updated, and nothing changes when excludedIds is null or empty. Each
     * mismatch sets true and a match sets false and breaks, so the flag ends false exactly when
     * some id matches.
     */
    private void updateDisabled() {
        if (excludedIds != null && excludedIds.size() > 0) {
            for (int i = 0; i < visibleNodes.size(); i++) {
                for (int j = 0; j < excludedIds.size(); j++) {
                    if (visibleNodes.get(i).userId != null && visibleNodes.get(i).userId.equals(
                            excludedIds.get(j))) {
                        visibleNodes.get(i).notExcluded = false;
                        break;
                    } else {
                        visibleNodes.get(i).notExcluded = true;
                    }
                }
            }
        }
    }

    /**
     * A node is kept when OrgNode.isHidden is false or it is a root. allNodes order is preserved,
     * so children still follow their parents.
     */
    private void rebuildVisible() {
        visibleNodes.clear();
        OrgNode node;
        for (int i = 0; i < allNodes.size(); i++) {
            node = allNodes.get(i);
            if (!node.isHidden() || node.isRoot()) {
                visibleNodes.add(node);
            }
        }
    }

    /**
     * Scans allNodes rather than visibleNodes, so checked nodes inside collapsed departments are
     * also returned, departments as well as employees.
     */
    public List<OrgNode> getCheckedNodes() {
        List<OrgNode> checked = new ArrayList<OrgNode>();
        OrgNode node;
        for (int i = 0; i < allNodes.size(); i++) {
            node = allNodes.get(i);
            if (node.checked) {
                checked.add(node);
            }
        }
        return checked;
    }

    /**
     * Shows every node at or above the given depth. Shallower nodes are expanded and loaded, while
     * nodes exactly at the level are collapsed. Example: level 1 shows levels 0 and 1 and expands
     * the level-0 nodes.
     */
    public void filterByLevel(int level) {
        visibleNodes.clear();
        OrgNode node;
        for (int i = 0; i < allNodes.size(); i++) {
            node = allNodes.get(i);
            if (node.getLevel() <= level) {
                if (node.getLevel() < level) {
                    node.expanded = true;
                    // Children loaded here are inserted right after index i, so this same loop
                    // reaches them later in the pass and can show them too.
                    loadChildren(node);
                } else {
                    node.expanded = false;
                }
                visibleNodes.add(node);
            }
        }
        updateDisabled();
        notifyDataSetChanged();
    }

    public void setExpandIcons(int expandedIcon, int collapsedIcon) {
        expandedIconRes = expandedIcon;
        collapsedIconRes = collapsedIcon;
    }

    public void setCheckBoxVisible(boolean visible) {
        showCheckBoxes = visible;
    }

    /**
     * Leaves are ignored. The position must index the current visibleNodes.
     */
    public void toggleExpand(int position) {
        OrgNode node = visibleNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.expanded = !node.expanded;
            rebuildVisible();
            updateDisabled();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and gets its CheckBoxClickListener once. A recycled row
        // keeps its listener, which finds the current node through the checkbox tag set below.
        if (convertView == null) {
            convertView = inflater
                    .inflate(
                            R.layout.im_grouppickcontactslistselectbydepartment_listview_item,
                            null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.im_grouppickcontactslistselectbydepartment_listview_cb);
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(self,
                    holder));
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.im_grouppickcontactslistselectbydepartment_listview_tv);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.im_grouppickcontactslistselectbydepartment_listview_iv);
            holder.picIcon = (ImageView) convertView
                    .findViewById(R.id.im_grouppickcontactslistselectbydepartment_listview_iv_pic);
            holder.sharedIcon = (ImageView) convertView
                    .findViewById(R.id.im_grouppickcontactslistselectbydepartment_listview_iv_shared);
            holder.noImIcon = (ImageView) convertView
                    .findViewById(R.id.im_grouppickcontactslistselectbydepartment_listview_noim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrgNode node = visibleNodes.get(position);

        if (node != null) {
            // Binding a department row loads its children, so they are in allNodes before the row
            // is drawn.
            loadChildren(node);

            // Every view is tagged with the node now shown, and CheckBoxClickListener reads this
            // tag when the box is tapped.
            holder.checkBox.setTag(node);
            holder.sharedIcon.setTag(node);
            holder.nameText.setTag(node);
            holder.picIcon.setTag(node);
            holder.noImIcon.setTag(node);


            holder.checkBox.setChecked(node.checked);

            if (node.selectable && showCheckBoxes) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }


            // The tag was just set to node, so this always runs; an excluded node has its checkbox
            // hidden and the shared icon shown, and any other node follows setCheckBoxVisible,
            // overriding the selectable check above.
            if (holder.checkBox.getTag() != null
                    && holder.checkBox.getTag().equals(node)) {
                if (!node.notExcluded) {
                    holder.checkBox.setVisibility(View.GONE);
                } else
                    holder.checkBox.setVisibility(showCheckBoxes ? View.VISIBLE : View.GONE);
            }

            // The tag was just set, so this always runs, and the shared icon appears exactly on
            // excluded nodes.
            if (holder.sharedIcon.getTag() != null
                    && holder.sharedIcon.getTag().equals(node)) {
                if (!node.notExcluded) {
                    holder.sharedIcon.setVisibility(View.VISIBLE);
                } else
                    holder.sharedIcon.setVisibility(View.GONE);
            }

            holder.nameText.setText(node.name);
            if (holder.nameText.getTag() != null
                    && holder.nameText.getTag().equals(node)) {
                // A department with no children gets a 52-pixel left padding on its name. Every
                // other row gets none.
                if (node.isLeaf() && !node.isEmployee) {
                    holder.nameText.setPadding(52, 0, 0, 0);
                } else {
                    holder.nameText.setPadding(0, 0, 0, 0);
                }
            }

            // The convertView tag is always this holder, so the background depends only on the
            // node: employee leaves get the employee selector and everything else the department
            // one.
            if (convertView.getTag() != null
                    && convertView.getTag().equals(holder)) {
                if (node.isLeaf() && node.isEmployee) {
                    convertView
                            .setBackgroundResource(R.drawable.share_lv_emp_item_bg_selector);
                } else {
                    convertView
                            .setBackgroundResource(R.drawable.share_lv_dep_item_bg_selector);
                }
            }

            // The expand icon is shown only for non-leaves. When the matching resource is still
            // -1, the image is not changed.
            if (node.isLeaf()) {
                holder.checkIcon.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.VISIBLE);
                if (node.expanded) {
                    if (expandedIconRes != -1) {
                        holder.checkIcon.setImageResource(expandedIconRes);
                    }
                } else {
                    if (collapsedIconRes != -1) {
                        holder.checkIcon.setImageResource(collapsedIconRes);
                    }
                }
            }

            // Indents 20 pixels per level, so level 3 gives a left padding of 60.
            convertView.setPadding(node.getLevel() * 20, 3, 3, 3);
            if (node.isEmployee) {
                holder.picIcon.setVisibility(View.VISIBLE);

                // A null, empty or "0" faceTimestamp uses the default head image. Otherwise the
                // URL is viewUrl/userId/face/userId_small.jpg with the timestamp as a query, so a
                // new timestamp gives a new URL.
                if (node.faceTimestamp != null && !"".equalsIgnoreCase(node.faceTimestamp) && !"0".equals(node.faceTimestamp)) {

                    String baseUrl = LoginConfig.getInstance().getViewUrl(context);
                    String imgUrl = baseUrl + "/" + node.userId + "/face/" + node.userId + "_small.jpg?timestamp=" + node.faceTimestamp;
                    StringUtils.loadImage(context, holder.picIcon, imgUrl);

                } else {
                    holder.picIcon.setImageResource(R.drawable.index_more_head_new);
                }
            } else {
                holder.picIcon.setVisibility(View.GONE);
            }

            // Status badge for employees: hidden for imStatus "1", the low-version image for "3",
            // and the no-IM image for any other value, including null. Departments never show it.
            if (holder.noImIcon.getTag() != null
                    && holder.noImIcon.getTag().equals(node)) {
                if (node.isEmployee) {
                    if ("1".equals(node.imStatus)) {
                        holder.noImIcon.setVisibility(View.GONE);
                    } else if ("3".equals(node.imStatus)) {
                        holder.noImIcon
                                .setImageResource(R.drawable.im_contactlist_listview_iv_lowversion);
                        holder.noImIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.noImIcon
                                .setImageResource(R.drawable.im_contactlist_listview_iv_noim);
                        holder.noImIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.noImIcon.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

}
