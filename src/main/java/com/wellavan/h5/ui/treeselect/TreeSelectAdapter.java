/*
 * Flattens a forest of OrgNode trees into a list of expandable departments and employees, each row
 * with a checkbox. The constructor copies every node in depth-first pre-order into allNodes and,
 * at first, into visibleNodes too. rebuildVisibleNodes and expandToLevel later narrow visibleNodes
 * to what is expanded, and every adapter position indexes visibleNodes. Check state lives on the
 * nodes themselves: the listener attached in getView calls setSubtreeChecked and updateParentCheck
 * when cascading, and getCheckedNodes reads the result back from allNodes. Limits, icons,
 * cascading and the single-select callback come from setters and are read at click or bind time.
 */
package com.wellavan.h5.ui.treeselect;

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
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.OrgNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形结构，支持多选、展开折叠、部门/员工树形结构，自定义图标
 */
public class TreeSelectAdapter extends BaseAdapter {

    // 窗体中所有节点（包括展开折叠的所有节点）
    List<OrgNode> allNodes = new ArrayList<OrgNode>();
    // 当前显示的节点（展开的节点）
    private List<OrgNode> visibleNodes = new ArrayList<OrgNode>();

    // 显示多选按钮
    private boolean showCheckBoxes = true;
    // 展开时图标
    private int expandedIconRes = -1;
    // 收缩时图标
    private int collapsedIconRes = -1;

    // 选中展开时图标
    private int expandedCheckedIconRes = -1;
    // 选中收缩时图标
    private int collapsedCheckedIconRes = -1;

    // 叶节点默认图标
    private int leafIconRes = -1;
    // 叶节点选中图标
    private int leafCheckedIconRes = -1;

    // 上下文对象
    Context context;
    // 布局加载对象
    private LayoutInflater inflater;

    /**
     * When true, a checkbox tap sets the whole subtree and walks up to the parents; when false
     * only the tapped node changes. It also hides an unchecked parent's checkbox while a
     * descendant is checked.
     */
    boolean cascadeCheck = true;

    // 可选的最大数量
    int maxSelectCount;

    // 为true时非员工节点也计入已选数量
    boolean includeHidden = false;

    /**
     * Self-reference that CheckBoxClickListener uses to call notifyDataSetChanged on this adapter.
     */
    TreeSelectAdapter adapter = this;

    /**
     * 构造函数，传入根节点列表
     */
    public TreeSelectAdapter(Context context, List<OrgNode> rootNodes, boolean
            includeHidden) {
        this.context = context;
        this.includeHidden = includeHidden;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Both lists start out holding every node, so all rows show until an expand, a collapse or
        // expandToLevel rebuilds visibleNodes.
        addNodesRecursive(rootNodes);
    }


    /**
     * 获取节点选择的状态：0节点为空、1有子节点（或其子树）被选中、2没有子节点被选中
     */
    private int getSelectState(OrgNode parent) {
        // Returns 1 as soon as any descendant is checked. It tests each child and recurses into
        // children that have children of their own. For example, parent → A (unchecked) → A1
        // (checked) gives 1 through the recursive call on A. A node with no children, or with no
        // checked descendant, gives 2.
        if (parent != null) {
            boolean hasChecked = false;
            for (int i = 0; i < parent.getChildren().size(); i++) {
                OrgNode c = parent.getChildren().get(i);
                if (hasChecked || c.checked) {
                    hasChecked = true;
                }
                if (hasChecked) {
                    break;
                }
                if (c.getChildren().size() > 0) {
                    if (hasChecked || getSelectState(c) == 1) {
                        hasChecked = true;
                    }
                }
            }
            return hasChecked ? 1 : 2;
        }
        return 0;
    }


    /**
     * 置节点及其全部子节点的选中状态
     */
    void setSubtreeChecked(OrgNode parent, boolean check) {
        // Pre-order recursion that sets the checked flag on the node and then on every descendant;
        // the state field is left as it was.
        prepareNode(parent);
        parent.setChecked(check);
        for (int i = 0; i < parent.getChildren().size(); i++) {
            setSubtreeChecked(parent.getChildren().get(i), check);
        }
    }


    /**
     * 重新生成当前显示节点列表
     */
    private void rebuildVisibleNodes() {
        // Keeps the pre-order of allNodes, so shown children still follow their parent. A root
        // always shows; any other node shows only when isParentExpanded reports true.
        this.visibleNodes.clear();
        for (int i = 0; i < this.allNodes.size(); i++) {
            OrgNode current = allNodes.get(i);
            // 没有父节点或父节点已展开时显示
            if (!current.hasParent() || current.isParentExpanded()) {
                this.visibleNodes.add(current);
            }
        }
    }


    /**
     * 节点预处理，当前为空实现
     */
    private void prepareNode(OrgNode parent) {
    }


    /**
     * 设置节点选中状态并向上更新父节点：取消时直接取消父节点，选中时所有同级节点均选中才选中父节点
     */
    final void updateParentCheck(OrgNode parent, boolean check) {
        // The node itself is always set first. Unchecking then propagates straight up to the root.
        // Checking climbs one level only when every sibling, the node included, is now checked,
        // and then repeats from the parent.
        if (parent != null) {
            parent.setChecked(check);
            if (parent.parent != null) {
                boolean updateParent = false;
                if (check) {
                    // For example, take department D with employees E1 and E2. Checking E1 while
                    // E2 is unchecked stops at E1. Checking E2 afterwards finds both checked,
                    // marks D, then tests D's own siblings.
                    for (int i = 0; i < parent.parent.getChildren().size(); i++) {
                        OrgNode o = parent.parent.getChildren().get(i);
                        if (o.checked != check) {
                            updateParent = false;
                            break;
                        }
                        updateParent = true;
                    }
                    if (updateParent) {
                        updateParentCheck(parent.parent, check);
                    }
                } else {
                    updateParentCheck(parent.parent, check);
                }
            }
        }
    }

    /**
     * 递归添加节点
     */
    private void addNodesRecursive(List<OrgNode> parent) {
        // Pre-order traversal: a node is appended before its children, so each subtree fills a
        // contiguous run of allNodes right after its root.
        for (int i = 0; i < parent.size(); i++) {
            this.visibleNodes.add(parent.get(i));
            this.allNodes.add(parent.get(i));

            //递归
            addNodesRecursive(parent.get(i).getChildren());
        }
    }


    /**
     * 返回选择的节点
     */
    public List<OrgNode> getCheckedNodes() {
        // Scans allNodes rather than visibleNodes, so checked nodes under collapsed parents are
        // still returned. Nodes in state 13 are left out, which keeps fixed selections out of the
        // limit count and the OK button total.
        List<OrgNode> nodes = new ArrayList<OrgNode>();

        for (int i = 0; i < allNodes.size(); i++) {
            OrgNode node = allNodes.get(i);

            if (node.checked) {
                // 置选中但不可操作的节点不计入
                if (node.state != 13) {
                    nodes.add(node);
                }
            }
        }

        return nodes;
    }


    /**
     * Called by CheckBoxClickListener with the tapped node when the limit is 1, this listener is
     * set and the node is not fixed.
     */
    public interface OnSingleSelectListener {
        void onSingleSelect(OrgNode orgNode);
    }

    OnSingleSelectListener singleSelectListener;


    /**
     * 单选回调接口
     */
    public void setSingleSelectListener(OnSingleSelectListener
                                                singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
    }

    /**
     * 设置可选的最大数量
     * 1表示单选，大于1表示多选，最大数量为传入的参数
     */
    public void setMaxSelectCount(int maxSelectCount) {
        // The click listener compares the number of counted checked nodes against this before
        // accepting a check. A value of 1 together with a single-select listener switches taps to
        // single-select behaviour.
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * 设置各状态下的图标
     */
    public void setIconResources(int expandedIcon, int collapsedIcon, int
            expandedcheckedIcon, int collapsedcheckedIcon, int leafIcon,
                                 int leafcheckedIcon) {
        // getView tests only the unchecked icon of each pair against -1, then picks the checked or
        // unchecked one by node.checked. The leaf icons are used only for non-employee leaves.
        this.expandedIconRes = expandedIcon;
        this.collapsedIconRes = collapsedIcon;
        this.expandedCheckedIconRes = expandedcheckedIcon;
        this.collapsedCheckedIconRes = collapsedcheckedIcon;
        this.leafIconRes = leafIcon;
        this.leafCheckedIconRes = leafcheckedIcon;
    }


    /**
     * 展开/收起
     */
    public void toggleNode(int position, List<String> fixedItems) {
        // position indexes visibleNodes, the rows as currently shown; leaves do not toggle.
        OrgNode node = this.visibleNodes.get(position);

        if (node != null) {
            if (!node.isLeaf()) {
                node.expanded = (!node.expanded);
                rebuildVisibleNodes();
                notifyDataSetChanged();
            }
        }
        // Fixed ids are applied again after the rebuild, because markFixedByIds reaches only nodes
        // now in visibleNodes, such as children just revealed.
        if (fixedItems != null && fixedItems.size() > 0) {
            markFixedByIds(fixedItems);
        }
    }


    /**
     * 选择指定节点
     */
    public void checkByIds(List<String> userIDs) {
        // Only nodes in visibleNodes are visited. Each visited node ends up checked exactly when
        // its id is in userIDs: a mismatch clears it, and a match sets it and stops the inner
        // loop. A null or empty list leaves states untouched but still refreshes.
        if ((userIDs != null) && (userIDs.size() > 0)) {
            int i = 0;
            while (i < this.visibleNodes.size()) {
                int j = 0;
                while (j < userIDs.size()) {
                    if ((this.visibleNodes.get(i).id != null) &&
                            (this.visibleNodes.get(i).id.equals
                                    (userIDs.get(j)))) {
                        this.visibleNodes.get(i).setChecked(true);
                        break;
                    }
                    this.visibleNodes.get(i).setChecked(false);
                    j++;
                }
                i++;
            }

        }
        notifyDataSetChanged();
    }


    public void setCascadeCheck(boolean cascadeCheck) {
        this.cascadeCheck = cascadeCheck;
    }


    /**
     * 展开到某一层
     */
    public void expandToLevel(int level) {
        // Rebuilt from allNodes by depth. Nodes shallower than level are expanded, nodes at level
        // are shown collapsed, and deeper ones are hidden. For example, level 1 shows level-0
        // nodes expanded and level-1 nodes collapsed.
        visibleNodes.clear();
        for (int i = 0; i < allNodes.size(); i++) {
            OrgNode node = allNodes.get(i);
            if (node.getLevel() <= level) {
                if (node.getLevel() < level) {
                    node.expanded = true;
                    prepareNode(node);
                } else {
                    node.expanded = false;
                }
                visibleNodes.add(node);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 置选中且不可操作
     */
    public void markFixedByIds(List<String> fixedItems) {
        // Gives every node in visibleNodes whose id is listed the checked-and-locked state 13,
        // which getView draws and getCheckedNodes skips. Unlisted nodes keep their state, and
        // hidden nodes are not reached.
        if ((fixedItems != null) && (fixedItems.size() > 0)) {
            for (int i = 0; i < visibleNodes.size(); i++) {
                for (int j = 0; j < fixedItems.size(); j++) {
                    if ((visibleNodes.get(i).id != null) &&
                            (visibleNodes.get(i).id.equals(fixedItems.get(j)))) {
                        //13为置选中但不可操作
                        (visibleNodes.get(i)).state = 13;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setShowCheckBoxes(boolean showCheckBoxes) {
        this.showCheckBoxes = showCheckBoxes;
    }

    /**
     * Positions count only the rows currently shown, and getItemId is simply the position.
     */
    @Override
    public int getCount() {
        return this.visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows get their listeners once here. Recycled rows keep them, and the checkbox
        // listener reads the current node from the tag set below on every bind.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout
                            .directory_directoryselectbydepartmentselectmultimode_listview_item,
                    null);
            holder = new ViewHolder();

            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id
                            .directoryselectbydepartmentselectmultimode_listview_cb);
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));

            holder.clickArea = convertView.findViewById(R.id.cb_part);
            // The wider click area forwards to the checkbox, so both paths share the same limit
            // and cascade logic.
            holder.clickArea.setOnClickListener(new PartClickListener(this,
                    holder));

            holder.divider = convertView.findViewById(R.id.item_divier);

            holder.nameView = (TextView) convertView
                    .findViewById(R
                            .id.directoryselectbydepartmentselectmultimode_listview_tv);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id
                            .directoryselectbydepartmentselectmultimode_listview_iv);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id
                            .directoryselectbydepartmentselectmultimode_listview_iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrgNode node = this.visibleNodes.get(position);
        if (node != null) {
            prepareNode(node);
            holder.checkBox.setTag(node);
            holder.nameView.setTag(node);
            holder.avatarView.setTag(node);

            //可以做checked设置等修改
            if (node.state == 13) {//如果已选且不可操作
                // State 13 is drawn checked and locked, with the checkbox invisible while its
                // click area stays visible; 14 is locked unchecked, and 12 follows node.checked.
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
                holder.clickArea.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else if (node.state == 14) {//如果未选且不可操作
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
            } else if (node.state == 12) {//可操作
                holder.checkBox.setChecked(node.checked);
                holder.checkBox.setEnabled(true);
            }

            if ((node.checkable) && (this.showCheckBoxes)) {

                holder.checkBox.setVisibility(View.VISIBLE);

                if (holder.checkBox.getTag() != null && holder.checkBox.getTag()
                        .equals
                                (node)) {
                    // 不可选的节点不显示复选框
                    if (!node.selectable) {
                        holder.checkBox.setVisibility(View.GONE);
                    } else {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        if (node.checked) {//选中则无论什么情况都显示复选框
                            holder.checkBox.setVisibility(View.VISIBLE);
                        } else {
                            // 若有子节点被勾选且级联选择，则隐藏复选框，否则显示
                            if (
                                    getSelectState(node) == 1 && cascadeCheck) {
                                // INVISIBLE keeps the box's space, so the row content does not
                                // shift between this case and a plain unchecked row.
                                holder.checkBox.setVisibility(View.INVISIBLE);
                            } else {
                                holder.checkBox.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {

                holder.checkBox.setVisibility(View.GONE);
            }

            // 设置名称
            holder.nameView.setText((node.name));
            if (holder.nameView.getTag() != null && holder.nameView.getTag()
                    .equals
                            (node)) {
                if (node.isLeaf() && !node.isEmployee) {
                    convertView.setPadding(StringUtils.dip2px(context, 50.0F), 0, 0, 0);
                } else {
                    convertView.setPadding(0, 0, 0, 0);
                }
            }
            if (convertView.getTag() != null && convertView.getTag().equals
                    (holder)) {
                // 员工用一套复选框背景
                if (node.isLeaf() && node.isEmployee) {
                    convertView.setBackgroundResource(R.drawable
                            .share_lv_emp_item_bg_selector);
                } else {

                    convertView.setBackgroundResource(R.drawable
                            .share_lv_dep_item_bg_selector);
                }

            }

            // 设置icon图标
            if (node.isLeaf()) {

                //叶子节点
                if (this.leafIconRes != -1 && !node.isEmployee) {//部门图标

                    holder.iconView.setVisibility(View.INVISIBLE);
                    if (node.checked) {//选中
                        holder.iconView.setImageResource(this
                                .leafCheckedIconRes);
                    } else {//未选中
                        holder.iconView.setImageResource(this.leafIconRes);
                    }

                } else {//员工图标
                    holder.iconView.setVisibility(View.GONE);

                }
            } else {
                // 非叶子节点
                holder.iconView.setVisibility(View.VISIBLE);
                // Branch icons pick one of four resources from expanded and checked. For example,
                // a collapsed checked department uses collapsedCheckedIconRes.
                if (node.expanded) {
                    if (this.expandedIconRes != -1) {
                        if (node.checked) {//选中
                            holder.iconView
                                    .setImageResource(this
                                            .expandedCheckedIconRes);
                        } else {//未选中
                            holder.iconView
                                    .setImageResource(this.expandedIconRes);
                        }
                    }

                } else {
                    if (this.collapsedIconRes != -1) {
                        if (node.checked) {//选中
                            holder.iconView
                                    .setImageResource(this
                                            .collapsedCheckedIconRes);
                        } else {//未选中
                            holder.iconView
                                    .setImageResource(this.collapsedIconRes);
                        }
                    }
                }
            }


            // Indent grows by 20dp per level; for example, level 2 gives 40dp, converted to
            // pixels.
            convertView.setPadding(StringUtils.dip2px(context, node.getLevel() * 20), 3, 3, 3);

            // Root rows get a full-width divider; deeper rows start it 10dp in.
            if (node.getLevel() == 0) {
                holder.divider.setPadding(0, 0, 0, 0);
            } else {
                holder.divider.setPadding(StringUtils.dip2px(context, 10.0F), 0, 0,
                        0);
            }

            // 显示隐藏头像按钮
            if (node.isEmployee) {

                holder.avatarView.setVisibility(View.VISIBLE);
                // 有头像时间戳时加载头像，否则显示默认头像
                String picTime = node.photoTime;
                // An empty or 0 timestamp means the default head image is shown. Otherwise the URL
                // is the view base URL plus /<id>/face/<id>_small.jpg, with the timestamp as a
                // query value, so a new photo time gives a new URL.
                if (picTime != null && !"".equalsIgnoreCase(picTime) &&
                        !"0".equals(picTime)) {
                    String url = LoginConfig.getInstance()
                            .getViewUrl(context);
                    String pic_url = "/" + node.id + "/face/";
                    pic_url += node.id + "_small.jpg";
                    pic_url += "?timestamp=" + picTime;
                    url = url + pic_url;
                    StringUtils.loadImage(context,
                            holder.avatarView, url);
                } else {
                    holder.avatarView
                            .setImageResource(R.drawable
                                    .index_more_head_new);
                }


            } else {

                holder.avatarView.setVisibility(View.GONE);
            }
            // 已选且不可操作的节点最后再统一设置一次
            if (node.state == 13) {
                // Runs last so that the checkable and selectable visibility rules above cannot
                // leave a locked node's checkbox visible or enabled.
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
                holder.clickArea.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById. It is stored as the row view's
     * tag and passed to PartClickListener.
     */
    public class ViewHolder {
        CheckBox checkBox;
        TextView nameView;
        ImageView iconView;
        CircleImageView avatarView;
        View divider;
        View clickArea;
    }

}
