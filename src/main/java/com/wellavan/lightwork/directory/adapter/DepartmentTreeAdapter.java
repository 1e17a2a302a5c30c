/*
 * Shows an org chart as an indented, expandable list. allItems holds every loaded department and
 * employee, flattened so that each parent comes before its children, and visibleItems is the slice
 * the ListView reads. A department with no children yet fetches its sub-departments and employees
 * from the offline store when its row is drawn or a level filter reaches it, and they are spliced
 * in right after it. Clicking a non-leaf node flips its expanded flag and rebuilds visibleItems.
 * Clicking an employee opens the personnel details screen.
 */
package com.wellavan.lightwork.directory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightwork.directory.DirectoryPersonnelDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class DepartmentTreeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * 该listview中包含的完整节点数据
     */
    private List<OrgNode> allItems = new ArrayList<OrgNode>();
    /**
     * 展现给用户看的节点数据
     */
    private List<OrgNode> visibleItems = new ArrayList<OrgNode>();
    /**
     * Used for inflation, offline data lookups and starting activities; onItemClick casts it to
     * Activity, so employee clicks need an Activity here.
     */
    private Context context;
    private DepartmentTreeAdapter selfRef = this;

    /**
     * 展开或收起的图标
     */
    private int expandedIconRes = -1;
    /**
     * -1 marks an icon as not set, and getView then leaves whatever image the recycled row already
     * shows.
     */
    private int collapsedIconRes = -1;

    /**
     * Every node passed in, with all its descendants, starts out visible, since addNodes fills
     * both lists alike.
     */
    public DepartmentTreeAdapter(Context context, List<OrgNode> nodes) {
        this.context = context;
        inflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addNodes(nodes);
    }

    /**
     * 根据节点状态过滤即将展示的节点集合
     */
    private void filterVisible() {
        // Rebuilds visibleItems in allItems order, keeping nodes without a parent and those for
        // which isParentExpanded is true; callers must call notifyDataSetChanged afterwards.
        visibleItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            OrgNode n = allItems.get(i);
            if (n.hasParent() == false ||
                    n.isParentExpanded()) {
                visibleItems.add(n);
            }
        }
    }

    /**
     * Runs only for departments whose child list is still empty, so a loaded department is not
     * queried again. Sub-departments are listed before employees, and each child gets isChild and
     * its parent link before insertion.
     */
    private void loadChildren(OrgNode node) {
        if (!node.isEmployee && node.getChildren().size() == 0) {
            // 懒加载员工.
            List<OrgNode> emps = new ArrayList<OrgNode>();
            emps.addAll(OfflineDataStore.getInstance(context).listDepts(
                    node, SyncScope.ALL, false));
            emps.addAll(OfflineDataStore.getInstance(context).listEmployees(
                    node, SyncScope.SELF));

            for (int i = 0; i < emps.size(); i++) {
                emps.get(i).isChild = true;
                emps.get(i).parent = node;
            }
            insertChildren(emps, node);
        }
    }

    /**
     * 向节点集合中补充内容
     *
     * @param nodes
     */
    private void addNodes(List<OrgNode> nodes) {
        // Depth-first walk that appends each node before its children, e.g. A with children B and
        // C gives [A, B, C] in both lists.
        for (int i = 0; i < nodes.size(); i++) {
            visibleItems.add(nodes.get(i));
            allItems.add(nodes.get(i));

            addNodes(nodes.get(i).getChildren());
        }
    }

    /**
     * 向某个节点下插入一系列子节点
     *
     * @param children
     * @param parent
     */
    private void insertChildren(List<OrgNode> children, OrgNode parent) {
        if (children == null || parent == null)
            return;

        // If parent is not in allItems nothing changes, not even its child list. Otherwise the
        // children go right after the parent, and since it had none before they stay grouped under
        // it, e.g. [A, B] with parent A becomes [A, c1, c2, B].
        int index = this.allItems.indexOf(parent);
        if (index != -1) {
            parent.addChildren(children);
            this.allItems.addAll(index + 1, children);
        }
    }

    /**
     * 根据指定等级过滤
     * @param level 过滤到level这一层
     */
    public void filterByLevel(int level) {
        // Nodes shallower than level are expanded and loaded, nodes at level are shown collapsed,
        // and deeper ones are hidden. Children that loadChildren inserts land just after index i,
        // and the loop re-reads allItems.size(), so they are visited in the same pass; one call
        // thus loads every level above level.
        visibleItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            OrgNode n = allItems.get(i);
            if (n.getDepth() <= level) {
                // 加载员工
                if (n.getDepth() < level) {
                    n.expanded = true;
                    loadChildren(n);
                } else {
                    n.expanded = false;
                }
                visibleItems.add(n);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置展开与收起图标
     *
     * @param expand
     * @param collapse
     */
    public void setIconResources(int expand, int collapse) {
        this.expandedIconRes = expand;
        this.collapsedIconRes = collapse;
    }

    public void onItemClick(int position) {
        OrgNode onClickedNode = visibleItems.get(position);
        if (onClickedNode != null) {


            if (!onClickedNode.isLeaf()) { // 展开或收起
                onClickedNode.expanded = !onClickedNode.expanded;
                filterVisible();
                notifyDataSetChanged();

            }

            if (onClickedNode.isEmployee) {  // 跳转到人员信息
                Intent intent = new Intent(context, DirectoryPersonnelDetailsActivity.class);

                intent.putExtra("id", onClickedNode.id);
                intent.putExtra("name", onClickedNode.name);
                intent.putExtra("department",
                        OfflineDataStore.getInstance(context).getDeptName(onClickedNode.deptId));
                intent.putExtra("emp_position", onClickedNode.position);
                intent.putExtra("phone", onClickedNode.phone);
                intent.putExtra("tel", onClickedNode.tel);
                intent.putExtra("pic_url", onClickedNode.picTimestamp);

                // sendable is put as false when the employee is the logged-in user, when IM is
                // switched off globally ("0"), or when the node's imEnabled is not "1"; otherwise
                // no sendable extra is added.
                if (LoginConfig.getInstance().getPersonUserId(context).equals(onClickedNode.id) ||
                        "0".equals(LoginConfig.getInstance().getImEnable(context))) { // 判断是否显示聊天按钮
                    intent.putExtra("sendable", false);
                } else if (!"1".equals(onClickedNode.imEnabled)) {
                    intent.putExtra("sendable", false);
                }

                // The chat user name joins tenant id and employee id, e.g. tenant "t1" and id "42"
                // give "t1_42".
                intent.putExtra("toChatUsername",
                        LoginConfig.getInstance().getPersonTenantId(context) + "_" + onClickedNode.id);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView arrowView;
        TextView nameView;
        ImageView checkIcon;
        CircleImageView avatarView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled row, so one is inflated and its holder
        // stored as the tag; otherwise the holder is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.directory_directoryselectbydepartment_listview_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.directory_directoryselectbydepartment_listview_tv);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.directory_directoryselectbydepartment_listview_iv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.directory_directoryselectbydepartment_listview_iv_pic);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.directory_directoryselectbydepartment_listview_iv_right);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Drawing a department row also triggers its lazy child load, which may insert into
        // allItems but not into visibleItems.
        OrgNode node = visibleItems.get(position);
        if (node != null) {
            // 加载员工
            loadChildren(node);

            holder.arrowView.setTag(node);
            holder.nameView.setTag(node);
            holder.avatarView.setTag(node);

            if (holder.arrowView.getTag() != null && holder.arrowView.getTag().equals(node)) {
                if (node.isEmployee) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                }
            }
            holder.nameView.setText(node.name);

            if (holder.nameView.getTag() != null && holder.nameView.getTag().equals(node)) {
                if (node.isLeaf() && !node.isEmployee) {
                    // Leaf departments, which hide the expand icon, get 62 px of left padding on
                    // the name; other rows get none.
                    holder.nameView.setPadding(62, 0, 0, 0);
                } else {
                    holder.nameView.setPadding(0, 0, 0, 0);
                }
            }
            // 设置点击item的背景颜色
            if (convertView.getTag() != null && convertView.getTag().equals(holder)) {
                if (node.isLeaf() && node.isEmployee) {
                    convertView.setBackgroundResource(R.drawable.share_lv_emp_item_bg_selector);
                } else {
                    convertView.setBackgroundResource(R.drawable.share_lv_dep_item_bg_selector);
                }
            }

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

            // The indent grows by 35 px per level, e.g. depth 2 gives 70 px on the left.
            convertView.setPadding(node.getDepth() * 35, 3, 3, 3);  // 填充左边距

            if (node.isEmployee) {
                holder.avatarView.setVisibility(View.VISIBLE);

                // With no usable timestamp (null, empty or "0"), any pending Picasso load on this
                // recycled view is cancelled before the default head image is set, so a late image
                // cannot overwrite it.
                if (node.picTimestamp == null || "".equalsIgnoreCase(node.picTimestamp) || "0".equals(node.picTimestamp)) {
                    ImageLoader.getInstance(context).getPicasso().cancelRequest(holder.avatarView);
                    holder.avatarView.setImageResource(R.drawable.index_more_head_new);
                } else {
                    // For example, id "42" and timestamp "99" give
                    // <viewUrl>/42/face/42_small.jpg?timestamp=99, so a new timestamp yields a new
                    // URL.
                    String url = LoginConfig.getInstance().getViewUrl(context) + "/"
                            + node.id + "/face/" + node.id + "_small.jpg?timestamp="
                            + node.picTimestamp;

                    StringUtils.loadImage(context, holder.avatarView, url);
                }
            } else {
                holder.avatarView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
