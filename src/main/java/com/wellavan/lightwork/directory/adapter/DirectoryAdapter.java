/*
 * List adapter that shows a tree of OrgNode departments and employees as one flat, indented list
 * with check boxes. allItems holds every loaded node with parents before their children, and
 * visibleItems holds the subset currently shown, which toggleItem and expandToLevel rebuild.
 * Children are fetched from OfflineDataStore the first time a node is drawn, expanded to or
 * checked. Check-box taps go through CheckBoxClickListener and CheckTask, which call
 * setItemChecked and propagateCheck, and MessageHandler then recounts through getSelectedItems and
 * refreshes. SelectOptions decides what is loaded, how selections are counted and the maxCount
 * limit.
 */
package com.wellavan.lightwork.directory.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.kehu.share.model.OrgNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirectoryAdapter extends BaseAdapter {

    Context context;
    /** 原始数据 **/
    List<OrgNode> allItems = new ArrayList<>();
    /** 经过控制后需要显示的部门list **/
    private List<OrgNode> visibleItems = new ArrayList<OrgNode>();

    /**
     * Lets MessageHandler call notifyDataSetChanged on this adapter.
     */
    DirectoryAdapter self = this;

    /**
     * Set by setItemClickListener; when non-null and maxCount is 1, CheckBoxClickListener reports
     * a tap here instead of running the cascade.
     */
    ItemSelectListener itemClickListener;

    /** 控制复选框是否显示 **/
    private boolean showCheckBox = true;

    /**
     * Receives the count MessageHandler derives after each check-box change; may stay null.
     */
    SelectionCountListener selectionCountListener;

    /**
     * 部门打开时的图片
     **/
    private int openIconRes = -1;
    /**
     * 部门关上时的图片
     **/
    private int closedIconRes = -1;
    /**
     * The selected variants are used only when the matching plain icon is set; getView tests
     * openIconRes, closedIconRes and leafIconRes against -1, never these.
     */
    private int openSelectedIconRes = -1;
    private int closedSelectedIconRes = -1;
    private int leafIconRes = -1;
    private int leafSelectedIconRes = -1;

    /**
     * Never null after construction, because a default SelectOptions replaces a null argument.
     */
    SelectOptions options;
    /**
     * When false, a tap sets only the tapped node with no cascade, and getView stops hiding the
     * box of a partly selected department.
     */
    boolean selectable = true;

    private LayoutInflater inflater;

    /**
     * MessageHandler built in the constructor; CheckTask posts to it from its worker thread.
     */
    Handler handler;
    /**
     * Holds the dialog from showLoading until hideLoading dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * items and each node's getChildren must be non-null, since flattenItems iterates them
     * directly; every node passed in, at any depth, starts in visibleItems whatever its expanded
     * flag.
     */
    public DirectoryAdapter(Context ctx, List<OrgNode> items, SelectOptions options) {
        context = ctx;
        this.options = options;
        if (this.options==null) {
            this.options = new SelectOptions();
        }
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        flattenItems(items);
        handler = new MessageHandler(this, this.options);
    }

    /***
     * 某个父节点下是否有子节点（含下级）被选中
     *
     * @param parent
     * @return =1 有选中 =2 无选中 =0 parent为空
     */
    private int getSelectState(OrgNode parent) {
        // Scans children in order and stops at the first one that is checked, or that has children
        // and whose subtree reports 1. So one ticked employee two levels down already makes the
        // department report 1.
        if (parent != null) {
            boolean isLike = false;
            for (int i = 0; i < parent.getChildren().size(); i++) {
                OrgNode item = (OrgNode) parent.getChildren().get(i);

                if (isLike || item.checked) {
                    isLike = true;
                } else {
                    isLike = false;
                }
                if (isLike) {
                    break;
                }

                if (item.getChildren().size() > 0) {
                    if (isLike || getSelectState(item) == 1) {
                        isLike = true;
                    } else {
                        isLike = false;
                    }
                }

            }

            if (isLike) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    /***
     * parent. 节点选中或未选中，递归遍历它的子， 子也做同样的操作
     *
     * @param parent
     * @param isChecked
     */
    void setItemChecked(OrgNode parent, boolean isChecked) {
        // loadChildren runs first so a department whose children were never fetched gets them
        // inserted into allItems before the recursion ticks them. The recursion then reaches every
        // descendant, employees included.
        this.loadChildren(parent);
        parent.setChecked(isChecked);
        for (int i = 0; i < parent.getChildren().size(); i++) {
            OrgNode item = (OrgNode) parent.getChildren().get(i);
            setItemChecked(item, isChecked);
        }
    }

    /**
     * Attaches the loaded list to parent and splices it into allItems right after the parent.
     * Example: a parent at index 4 with three children puts them at 5 to 7 and pushes later nodes
     * down. If parent is not in allItems, nothing changes.
     */
    private void insertChildren(List<OrgNode> items, OrgNode parent) {
        if (items == null || parent == null) {
            return;
        }
        int index = this.allItems.indexOf(parent);
        if (index != -1) {
            parent.setChildren(items);
            this.allItems.addAll(index + 1, items);
        }
    }

    /**
     * Called on the UI thread before CheckTask starts; each call builds a new dialog and replaces
     * the reference that hideLoading dismisses.
     */
    final void showLoading() {
        loadingDialog = new LoadingDialog(this.context);
        loadingDialog.setMessage("");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void loadChildren(OrgNode parent) {
        // Only departments with no children yet are queried, so a loaded department is not fetched
        // twice. One whose query returns nothing is queried again on later calls.
        if (!parent.employee && parent.getChildren().size() == 0) {
            List<OrgNode> items = new ArrayList<OrgNode>();
            List<OrgNode> childrend = null;
            // Unless selectAll or onlyOwn2 is set, a first query using scope, includeChildren and
            // keyword puts its results ahead of the second query's.
            if (!options.selectAll && !options.onlyOwn2) {
                childrend = OfflineDataStore.getInstance(context).listDepts(parent, options.scope, options.includeChildren, options.keyword);
                items.addAll(childrend);
            }
            // The second query uses options.scope only when includeChildren is true, and
            // SyncScope.SELF otherwise.
            childrend = OfflineDataStore.getInstance(context).listDepts(parent, options.includeChildren ? options.scope : OfflineDataManager2.SyncScope.SELF);
            items.addAll(childrend);
            // Each loaded child becomes checkable and is linked back to parent, which
            // propagateCheck and getSelectedItems walk.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checkable = true;
                items.get(i).parent = parent;
            }

            // 标记预选择
            if (!TextUtils.isEmpty(options.preSelectedIds)) {
                // preSelectedIds is comma-separated; "a,b" ticks the children in this batch with
                // id a or b and unticks the others.
                String[] selectedIds = options.preSelectedIds.split(",");
                if (selectedIds!=null && selectedIds.length>0) {
                    List<String> selectedIdList = Arrays.asList(selectedIds);
                    if (selectedIdList!=null && selectedIdList.size()>0) {
                        this.markSelected(items, selectedIdList);
                    }
                }
            }

            this.insertChildren(items, parent);
        }
    }

    /**
     * 设置所有的父节点是否全都被选中
     *
     * @param item
     * @param isChecked
     */
    final void propagateCheck(OrgNode item, boolean isChecked) {
        // Walks up from item. Unchecking clears every ancestor up to the root. Checking ticks the
        // parent only when all of its children are checked, then repeats from the parent. Example:
        // ticking the last unchecked of three siblings ticks the parent, while ticking one of
        // three leaves it alone.
        if (item != null) {
            item.setChecked(isChecked);
            if (item.parent != null) {
                if (isChecked) {
                    boolean isLike = false;
                    boolean check = true;

                    // With onlyOwn2, a parent for which hasSubordinates reports true is never
                    // ticked here, since check is false for every child.
                    if (options.onlyOwn2) {
                        check = !OfflineDataStore.getInstance(context).hasSubordinates(item.parent.id);
                    }
                    for (int i = 0; i < item.parent.getChildren().size(); i++) {
                        OrgNode temp = (OrgNode) item.parent.getChildren().get(i);

                        if (temp.checked == isChecked && check) {
                            isLike = true;
                        } else {
                            isLike = false;
                            break;
                        }
                    }

                    if (isLike) {
                        propagateCheck(item.parent, isChecked);
                    }
                } else {
                    propagateCheck(item.parent, isChecked);
                }
            }
        }
    }

    /**
     * Does nothing when no dialog is showing; clearing the field leaves the next showLoading to
     * create a new one.
     */
    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Pre-order walk: each node is added before its children, the same order insertChildren keeps.
     */
    private void flattenItems(List<OrgNode> items) {
        for (int i = 0; i < items.size(); i++) {
            this.visibleItems.add(items.get(i));
            this.allItems.add(items.get(i));
            flattenItems(items.get(i).getChildren());
        }
    }

    /**
     * 获取元素列表的可见性
     */
    private void refreshVisible() {
        // Rebuilds visibleItems from allItems in list order, keeping nodes that are not hidden or
        // are force-visible.
        this.visibleItems.clear();
        for (int i = 0; i < this.allItems.size(); i++) {
            OrgNode item = this.allItems.get(i);
            if (!item.isHidden() || item.isForceVisible()) {
                this.visibleItems.add(item);
            }
        }
    }

    public List<OrgNode> getSelectedItems() {
        List<OrgNode> seleted = new ArrayList<OrgNode>();
        // With onlyOwn2, only the topmost ticked node of each ticked branch is returned, and a
        // ticked node with id "-1" is replaced by its children. Example: a ticked department with
        // five ticked employees yields one entry.
        if (options.onlyOwn2) {
            for (int i = 0; i < allItems.size(); i++) {
                OrgNode item = this.allItems.get(i);
                if (item.checked && "-1".equals(item.id)) {
                    seleted.addAll(item.getChildren());
                } else if ((item.checked && item.parent == null) ||
                        (item.checked && !item.parent.checked)) {
                    seleted.add(item);
                }

            }
        } else {
            // Otherwise every ticked node is returned, departments and employees alike, except
            // those with selectState 13 as set by markPreChecked.
            for (int i = 0; i < allItems.size(); i++) {
                OrgNode item = this.allItems.get(i);
                // 不取已经选择的值
                if (item.checked && (item.selectState != 13)) {
                    seleted.add(item);
                }
            }
        }
        return seleted;
    }

    /**
     * 扩展到指定层数
     * @param level
     */
    public void expandToLevel(int level){
        // Shows only nodes at depth up to level: shallower ones are marked expanded and have their
        // children loaded, and those at level are collapsed. Loaded children are inserted just
        // after the current index, so the same loop visits them next. Level 2 from a root at 0
        // therefore fetches levels 1 and 2 in one pass.
        visibleItems.clear();
        for (int i = 0; i <this.allItems.size(); i++) {
            OrgNode item = this.allItems.get(i);
           if(item.getLevel()<=level){
               if(item.getLevel()<level){
                   item.expanded=true;
                   loadChildren(item);

               }else{
                   item.expanded=false;
               }
               visibleItems.add(item);
           }
        }
        notifyDataSetChanged();
    }

    public void setIconResources(int openIconRes, int closedIconRes,
                                 int openSelectedIconRes, int closedSelectedIconRes, int leafIconRes, int leafSelectedIconRes) {
        this.openIconRes = openIconRes;
        this.closedIconRes = closedIconRes;
        this.openSelectedIconRes = openSelectedIconRes;
        this.closedSelectedIconRes = closedSelectedIconRes;
        this.leafIconRes = leafIconRes;
        this.leafSelectedIconRes = leafSelectedIconRes;
    }

    public void setItemClickListener(ItemSelectListener lis) {
        itemClickListener = lis;
    }

    public void setSelectionCountListener(SelectionCountListener listener) {
        selectionCountListener = listener;
    }

    /**
     * 设置选中项 （不支持父指点折叠后的选中）
     *
     * @param ids
     */
    public void setSelectedIds(List<String> ids) {
        // Nodes outside visibleItems are untouched, and visible nodes whose id is not in ids are
        // unticked.
        this.markSelected(this.visibleItems, ids);
    }

    public void markSelected(List<OrgNode> items, List<String> ids) {
        // Each node ends ticked if its id matches any entry, and unticked otherwise; a null id
        // never matches. A null or empty ids list changes nothing.
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                for (int k = 0; k < ids.size(); k++) {
                    if (items.get(i).id != null
                            && items.get(i).id.equals(ids.get(k))) {
                        items.get(i).setChecked(true);
                        break;
                    } else {
                        items.get(i).setChecked(false);
                    }
                }
            }
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * pos indexes visibleItems, so it must come from the list as currently shown; leaf rows ignore
     * the tap.
     */
    public void toggleItem(int pos) {
        OrgNode item = visibleItems.get(pos);
        if (item != null && !item.isLeaf()) {
            item.expanded = !item.expanded;
            refreshVisible();
            notifyDataSetChanged();
        }
    }

    /**
     * 标记已做预选的节点，避免被取消掉
     * @param selectedIds
     */
    public void markPreChecked(final List<String> selectedIds) {
        // Only visible nodes are marked. getView then shows them ticked and disabled, and
        // getSelectedItems outside onlyOwn2 leaves them out.
        if (selectedIds != null && selectedIds.size() > 0) {
            for (int i = 0; i < this.visibleItems.size(); i++) {
                for (int k = 0; k < selectedIds.size(); k++) {
                    if (this.visibleItems.get(i).id != null
                            && this.visibleItems.get(i).id.equals(selectedIds.get(k))) {
                        this.visibleItems.get(i).selectState = 13;
                        break;
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Control the display of check boxes
     * @param showCheckBox
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Per-row cache of child views, stored as the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        CheckBox checkBox;
        CircleImageView avatarView;
        TextView nameView;
        ImageView iconView;

        View dividerView;
        View partView;
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Listeners are attached once per inflated row. They read the node from the check box tag,
        // which is reset on every bind, so a recycled row acts on its current node.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.directory_directoryselectbydepartmentselectmultimode_listview_item,
                    null);
            holder = new ViewHolder();

            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.directoryselectbydepartmentselectmultimode_listview_cb);
            // 点击复选框时，根据标志，选择同时是否选择它的下级
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));

            holder.partView = view.findViewById(R.id.cb_part);
            holder.partView.setOnClickListener(new PartClickListener(this, holder));

            holder.dividerView = view.findViewById(R.id.item_divier);
            holder.nameView = (TextView) view
                    .findViewById(R.id.directoryselectbydepartmentselectmultimode_listview_tv);
            holder.iconView = (ImageView) view
                    .findViewById(R.id.directoryselectbydepartmentselectmultimode_listview_iv);

            holder.avatarView =(CircleImageView)view.findViewById(R.id.directoryselectbydepartmentselectmultimode_listview_iv_pic);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final OrgNode item = this.visibleItems.get(pos);
        if (item != null) {
            // Binding a row loads its children, so scrolling a department into view queries
            // OfflineDataStore and can grow allItems.
            this.loadChildren(item);
            holder.checkBox.setTag(item);
            holder.nameView.setTag(item);
            holder.avatarView.setTag(item);

            // selectState 13 and 14 lock the box ticked or unticked, and 12 follows item.checked.
            // Any other value leaves the recycled row's previous box state.
            if (item.selectState == 13) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else if (item.selectState == 14) {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
            } else if (item.selectState == 12) {
                holder.checkBox.setChecked(item.checked);
                holder.checkBox.setEnabled(true);
            }

            if (item.partHidden) {
                holder.partView.setVisibility(View.GONE);
            } else {
                holder.partView.setVisibility(View.VISIBLE);
            }

            if (item.checkable && showCheckBox && !item.partHidden) {
                holder.checkBox.setVisibility(View.VISIBLE);


                if (holder.checkBox.getTag() != null
                        && holder.checkBox.getTag().equals(item)) {
                    if (item.checkVisible == false) {
                        holder.checkBox.setVisibility(View.GONE);
                    } else {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        if (item.checked == true) {
                            holder.checkBox.setVisibility(View.VISIBLE);
                        } else if (getSelectState(item) == 1 && selectable) {
                            holder.checkBox.setVisibility(View.INVISIBLE);
                        } else {
                            holder.checkBox.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // 不显示复选框
                holder.checkBox.setVisibility(View.GONE);
            }

            holder.nameView.setText(item.name);

            if (holder.nameView.getTag() != null
                    && holder.nameView.getTag().equals(item)) {
                if (item.isLeaf() && !item.employee) {
                    /*
                       叶子部门名称缩进50
					 */
                    view.setPadding(StringUtils.dip2px(context, 50), 0, 0, 0);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }

            }

            if (view.getTag() != null && view.getTag().equals(holder)) {
                if (item.isLeaf() && item.employee) {
                    view.setBackgroundResource(R.drawable.share_lv_emp_item_bg_selector);
                } else {
                    view.setBackgroundResource(R.drawable.share_lv_dep_item_bg_selector);
                }
            }

            // A leaf department shows an icon only if leafIconRes is set, and a leaf employee
            // shows none. Other departments pick the open or closed icon from expanded, and the
            // selected variant when checked.
            if (item.isLeaf()) {
                if (leafIconRes != -1 && !item.employee) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    if (item.checked) {
                        holder.iconView.setImageResource(leafSelectedIconRes);
                    } else {
                        holder.iconView.setImageResource(leafIconRes);
                    }
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                if (item.expanded) {
                    if (openIconRes != -1) {
                        if (item.checked) {
                            holder.iconView.setImageResource(openSelectedIconRes);
                        } else {
                            holder.iconView.setImageResource(openIconRes);
                        }
                    }
                } else {
                    if (closedIconRes != -1) {
                        if (item.checked) {
                            holder.iconView.setImageResource(closedSelectedIconRes);
                        } else {
                            holder.iconView.setImageResource(closedIconRes);
                        }
                    }
                }
            }
            /*
             * 设置层级的缩进
			 */
            view.setPadding(StringUtils.dip2px(context, 20*item.getLevel()), 3,
                    3, 1);
            if (item.getLevel() == 0) {
                holder.dividerView.setPadding(0, 0, 0, 0);
            } else {
                holder.dividerView.setPadding(StringUtils.dip2px(context, 10), 0, 0
                        , 0);
            }

            /*
                加载人员头像
             */
            if (item.employee) {
                holder.avatarView.setVisibility(View.VISIBLE);
                // The avatar URL is built only for a timestamp that is non-empty and not "0", in
                // the form viewUrl/id/face/id_small.jpg?timestamp=t. Otherwise the recycled view's
                // pending Picasso load is cancelled first, so it cannot replace the default head.
                if(item.avatarTimestamp!=null&&!"".equalsIgnoreCase(item.avatarTimestamp)&&!"0".equals(item.avatarTimestamp)){
                    String portraitUrl = LoginConfig.getInstance().getViewUrl(context);
                    String portraitId =item.id;
                    StringBuffer buf = new StringBuffer();
                    buf.append(portraitUrl);
                    buf.append("/");
                    buf.append(portraitId);
                    buf.append("/face/");
                    buf.append(portraitId);
                    buf.append("_small.jpg");
                    buf.append("?timestamp="+item.avatarTimestamp);
                    String headUrl = buf.toString();
                    StringUtils.loadAvatar(context, holder.avatarView, headUrl);
                }else{
                    ImageLoader.getInstance(context).getPicasso().cancelRequest(holder.avatarView);
                    holder.avatarView.setImageResource(R.drawable.index_more_head_new);
                }
            }else{
                holder.avatarView.setVisibility(View.GONE);
            }




        }

        return view;
    }

    /**
     * Called by MessageHandler with the counted selections after each check-box change.
     */
    public interface SelectionCountListener{
        /**
         *
         * @param count 选中的数量
         */
        public void onSelectionCountChanged(int count);
    }

    /**
     * Receives the tapped node in single-pick mode, when maxCount is 1 and this listener is set.
     */
    public interface ItemSelectListener{
        /**
         *
         * @param item 选中的项目
         */
        public void onItemSelected(OrgNode item);
    }
}
