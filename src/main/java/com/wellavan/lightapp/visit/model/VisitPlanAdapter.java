/*
 * List adapter for visit plans in which tapping a row slides open a 77dp action menu with visit,
 * modify, delete and customer-detail buttons. getView binds each row and tags the row layout with
 * its menu, and the menu and buttons with the plan, so onClick can recover the plan from the
 * clicked view. Which menus are open is kept in allCollapsed and the expandedPositions string, and
 * notifyDataSetChanged clears both. Button taps go to listeners the caller sets, and delete first
 * asks for confirmation through ConfirmDialog.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.anim.ExpandAnimation;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.util.ArrayList;

/**
 * 拜访计划列表适配器
 */
public class VisitPlanAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Receives the plan behind a tapped button.
     */
    public static interface PlanClickListener {
        void onClick(VisitInfo plan);
    }

    /**
     * Receives a row's list index once its expand or collapse animation has had time to finish;
     * the index is looked up when the callback runs.
     */
    public static interface PositionClickListener {
        void onClick(int position);
    }

    /**
     * 展开动画
     */
    private ExpandAnimation expandAnimation = new ExpandAnimation(1.0f, 1.0f,
            0.0f, 1.0f);

    /**
     * 收缩动画
     */
    private ExpandAnimation collapseAnimation = new ExpandAnimation(1.0f, 1.0f,
            1.0f, 0.0f);

    private Context context;
    /**
     * Package-visible so the callbacks in this package can find positions with indexOf.
     */
    ArrayList<VisitInfo> items;

    /**
     * 计划删除的点击监听
     */
    PlanClickListener deleteListener;

    /**
     * 展开/收缩动画结束后回调所在位置
     */
    PositionClickListener itemClickListener;

    // 高亮关键字
    private String keyword = "";

    /**
     * 是否显示标签
     */
    private boolean isShowTag = false;

    /**
     * Both shared animations last 300 ms, and onClick waits that long plus 100 ms before reporting
     * the position.
     */
    public VisitPlanAdapter(Context context, ArrayList<VisitInfo> items) {
        this.context = context;
        this.items = items;
        expandAnimation.setDuration(300);
        collapseAnimation.setDuration(300);
    }

    public void setDeleteListener(PlanClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setItemClickListener(PositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Neither this nor setShowTag refreshes the list; the change appears on the next getView.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowTag(boolean isShowTag) {
        this.isShowTag = isShowTag;
    }

    private PlanClickListener visitListener;

    private PlanClickListener detailListener;

    private PlanClickListener modifyListener;

    /**
     * 设置“拜访”点击监听
     * 
     * @param visitListener
     */
    public void setVisitListener(PlanClickListener visitListener) {
        this.visitListener = visitListener;
    }

    /**
     * 设置“客户详情”点击监听
     * 
     * @param detailListener
     */
    public void setDetailListener(PlanClickListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * 设置“修改”点击监听
     * 
     * @param modifyListener
     */
    public void setModifyListener(PlanClickListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout, caches its children in a ViewHolder and attaches this
        // adapter as click listener once; a recycled row keeps those listeners.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.visit_layout_visitmanager_listitem, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.visit_plan_rel_item);
            viewHolder.customerName = (TextView) convertView
                    .findViewById(R.id.visit_plan_lv_tv_customername);
            viewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.visit_plan_lv_tv_content);
            viewHolder.divider = convertView.findViewById(R.id.divier);

            viewHolder.menuLayout = convertView.findViewById(R.id.ll_menu);
            viewHolder.detailButton = convertView
                    .findViewById(R.id.btnCusDetail);
            viewHolder.visitButton = convertView.findViewById(R.id.btnVisit);
            viewHolder.modifyButton = convertView.findViewById(R.id.btnModify);
            viewHolder.deleteButton = convertView.findViewById(R.id.btnDelete);
            viewHolder.tagImage = (ImageView) convertView
                    .findViewById(R.id.ivTag);

            // The row layout's tag holds its menu view, so a row tap can reach the menu and,
            // through the menu's tag, the plan.
            viewHolder.itemLayout.setTag(viewHolder.menuLayout);
            viewHolder.itemLayout.setOnClickListener(this);
            viewHolder.detailButton.setOnClickListener(this);
            viewHolder.visitButton.setOnClickListener(this);
            viewHolder.modifyButton.setOnClickListener(this);
            viewHolder.deleteButton.setOnClickListener(this);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // With tags shown, planTime "0" gets the visited tag image and any other value, including
        // null, gets the unvisited one.
        if(!isShowTag){
            viewHolder.tagImage.setVisibility(View.GONE);
        }else{
            viewHolder.tagImage.setVisibility(View.VISIBLE);
            if("0".equals(items.get(position).planTime)){
                viewHolder.tagImage.setImageResource(R.drawable.visit_visited_tag);
            }else{
                viewHolder.tagImage.setImageResource(R.drawable.visit_unvisit_tag);
            }
        }

        // 显示/隐藏按钮
        String finishWork = items.get(position).finishWork; // 可用操作
        // finishWork lists allowed actions as digits: 0 visit, 1 modify, 2 delete, 3 detail; e.g.
        // "03" shows only visit and detail. Empty or null keeps only detail and writes "3" back
        // into the plan, so a later row tap opens details directly instead of the menu.
        if (TextUtils.isEmpty(finishWork)) { // 为空时只保留查看客户详情
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.visitButton.setVisibility(View.GONE);
            viewHolder.modifyButton.setVisibility(View.GONE);
            viewHolder.detailButton.setVisibility(View.VISIBLE);
            items.get(position).finishWork = "3";
        } else {
            if (finishWork.contains("0")){
                viewHolder.visitButton.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.visitButton.setVisibility(View.GONE);
            }
            if (finishWork.contains("1")){
                viewHolder.modifyButton.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.modifyButton.setVisibility(View.GONE);
            }
            if (finishWork.contains("2")){
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
            if (finishWork.contains("3")){
                viewHolder.detailButton.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.detailButton.setVisibility(View.GONE);
            }
        }

        // Tags are reset on every bind because a recycled row would otherwise still point at the
        // plan it showed last.
        viewHolder.menuLayout.setTag(items.get(position));
        viewHolder.deleteButton.setTag(items.get(position));
        viewHolder.detailButton.setTag(items.get(position));
        viewHolder.modifyButton.setTag(items.get(position));
        viewHolder.visitButton.setTag(items.get(position));

        // The row's title text comes from the address field, with keyword matches highlighted.
        viewHolder.customerName.setText(ReportTextUtils.highlightKeyword(
                items.get(position).address, keyword,
                Color.parseColor("#ff9008")));
        // The content line shows the plan_content_3 prefix plus visitType, and is hidden when
        // visitType is empty or null.
        if (TextUtils.isEmpty(items.get(position).visitType)){
            viewHolder.contentText.setVisibility(View.GONE);
        }
        else{
            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.contentText.setText(context
                    .getString(R.string.plan_content_3)
                    + items.get(position).visitType);
        }

        ViewGroup.LayoutParams lp = viewHolder.divider.getLayoutParams();
        // The last row gets a 0.5dp solid line and every other row a 10dp drawable gap.
        if (position == items.size() - 1) {
            viewHolder.divider.setBackgroundColor(Color.parseColor("#e0e0e0"));
            lp.height = StringUtils.dpToPx(context, 0.5f);
        } else {
            viewHolder.divider
                    .setBackgroundResource(R.drawable.divider_e0e0e0);
            lp.height = StringUtils.dpToPx(context, 10);
        }

        viewHolder.divider.setLayoutParams(lp);

        // 根据当前状态决定该item是否需要展开
        if (allCollapsed) {
            // Menu height and visibility are rebuilt from adapter state on every bind, because a
            // recycled view may carry another row's open menu.
            viewHolder.menuLayout.getLayoutParams().height = 0;
            viewHolder.menuLayout.setVisibility(View.INVISIBLE);
        } else if (expandedPositions.contains("#" + position + "#")) {
            viewHolder.menuLayout.getLayoutParams().height = StringUtils
                    .dpToPx(context, 77);
            viewHolder.menuLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.menuLayout.getLayoutParams().height = 0;
            viewHolder.menuLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // 重置信息
        allCollapsed = true;
        // Any data change collapses every menu, since positions are stored by index and would
        // otherwise point at whichever plan now sits there.
        expandedPositions = "";
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        RelativeLayout itemLayout;
        TextView customerName;
        TextView contentText;
        View divider;
        View menuLayout;
        View detailButton;
        View visitButton;
        View modifyButton;
        View deleteButton;
        ImageView tagImage;
    }

    /**
     * Starts true and turns false on the first expand; only notifyDataSetChanged sets it true
     * again.
     */
    private boolean allCollapsed = true;
    /**
     * Concatenated "#index#" markers of the rows whose menus are open.
     */
    private String expandedPositions = "";

    @Override
    public void onClick(View v) {
        // 处理点击事件
        int viewId = v.getId();
        // A row tap toggles its menu. A button tap passes its tagged plan to the matching
        // listener, and nothing happens when that listener is unset.
        switch (viewId) {
            case R.id.visit_plan_rel_item: {
                // A view without the expected tag chain is ignored.
                if (v.getTag() == null || !(v.getTag() instanceof View)) {
                    break;
                }
                View menuLayout = (View) v.getTag();
                if (menuLayout.getTag() == null
                        || !(menuLayout.getTag() instanceof VisitInfo)) {
                    break;
                }
                VisitInfo data = (VisitInfo) menuLayout.getTag();
                //只能查看详情时直接打开详情
                if ("3".equals((data.finishWork+"").trim())) {
                    // Reached when finishWork trims to exactly "3"; the +"" turns a null into
                    // "null" instead of throwing, and the tap opens details instead of the menu.
                    if (detailListener != null) {
                        detailListener.onClick(data);
                    }
                    break;
                }
                // The menu's visibility at tap time decides between collapse and expand.
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    // handle collapse
                    menuLayout.clearAnimation();
                    // The single shared collapse animation is retargeted to this menu and runs
                    // from its current height to 0.
                    collapseAnimation.setTarget(menuLayout);
                    collapseAnimation.setStartHeight(menuLayout.getHeight());
                    collapseAnimation.setEndHeight(0);
                    menuLayout.startAnimation(collapseAnimation);
                    // Marked invisible at once, so a quick second tap takes the expand branch.
                    // After 300 + 100 = 400 ms CollapseCallback reports the index found in items
                    // at that moment, and replaceAll removes every copy of this row's marker.
                    menuLayout.setVisibility(View.INVISIBLE);
                    // 收缩动画完毕后回调所在位置
                    new Handler().postDelayed(
                            new CollapseCallback(VisitPlanAdapter.this,data), collapseAnimation.getDuration() + 100);
                    // 记录收缩的项目
                    expandedPositions = expandedPositions.replaceAll(
                            "#" + items.indexOf(data) + "#", "");
                } else {
                    // handle expand
                    this.allCollapsed = false;
                    // Expanding clears allCollapsed and animates the menu from 0 to 77dp, the same
                    // height getView restores for open rows. ExpandCallback fires 400 ms later,
                    // and the row's marker is appended.
                    menuLayout.setVisibility(View.VISIBLE);
                    menuLayout.clearAnimation();
                    expandAnimation.setTarget(menuLayout);
                    expandAnimation.setStartHeight(0);
                    expandAnimation.setEndHeight(StringUtils.dpToPx(context,
                            77));
                    menuLayout.startAnimation(expandAnimation);
                    // 展开动画完毕后回调所在位置
                    new Handler().postDelayed(
                            new ExpandCallback(VisitPlanAdapter.this,data), expandAnimation.getDuration() + 100);
                    // 记录展开的项目
                    expandedPositions = expandedPositions + "#"
                            + items.indexOf(data) + "#";
                }
            }
                break;
            case R.id.btnDelete: {
                // Deletion goes through a confirm dialog; only its confirm button (button1)
                // reaches deleteListener, by way of VisitPlanDeleteConfirmListener.
                final VisitInfo data = (VisitInfo) v.getTag();
                // 删除时询问确认信息
                ConfirmDialog dialog = new ConfirmDialog(context,
                        "", context.getString(R.string.delete_visit_plan_ask),
                        ConfirmDialog.DEFAULT_TYPE,
                        new VisitPlanDeleteConfirmListener(VisitPlanAdapter.this, data));
                dialog.setButton(
                        context.getString(R.string.sales_detail_confirm),
                        R.id.button1);
                dialog.setButton(context.getString(R.string.cancel),
                        R.id.button2);
                dialog.show();
            }
                break;
            case R.id.btnCusDetail: {
                final VisitInfo data = (VisitInfo) v.getTag();
                if (detailListener != null) {
                    detailListener.onClick(data);
                }
            }
                break;
            case R.id.btnModify: {
                final VisitInfo data = (VisitInfo) v.getTag();
                if (modifyListener != null) {
                    modifyListener.onClick(data);
                }
            }
                break;
            case R.id.btnVisit: {
                final VisitInfo data = (VisitInfo) v.getTag();
                if (visitListener != null) {
                    visitListener.onClick(data);
                }
            }
                break;

        }
    }
}
