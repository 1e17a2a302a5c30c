/*
 * Builds the list rows for a list of VisitPlan items and sends their clicks to listeners set by
 * the host screen. A plan with a cycleRecord shows a cycle block; any other plan shows an ordinary
 * row whose status, text, tag label and action buttons depend on visitType, visitStatus,
 * finishFlag, editableFlag and readOnly. getView stores each row's plan as a view tag, and onClick
 * reads it back, switching on the view id. Open menus are tracked in allCollapsed and
 * expandedPositions, which handleItemClick changes and notifyDataSetChanged clears. The helper
 * classes in this package read the package-private listener fields and the plans list.
 */
package com.wellavan.lightapp.visit.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.anim.ExpandAnimation;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.visit.CyclePlanActivity;
import com.wellavan.lightapp.visit.SeniorVisitManagerActivity;
import com.wellavan.lightapp.visit.SeniorVisitRecordDetailActivity;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

public class SeniorVisitPlanAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used to inflate rows and read strings. In the paths that start the record detail screen it
     * is cast to Activity, so those paths need an Activity here.
     */
    Context context;

    /**
     * The caller's list is kept as-is, not copied. The package helpers use indexOf on it to report
     * positions.
     */
    ArrayList<VisitPlan> plans;

    /**
     * A single instance serves every row. handleItemClick sets a new target and heights on it
     * before each start, and the constructor sets both durations to 300 ms.
     */
    private ExpandAnimation expandAnimation = new ExpandAnimation(1f, 1f, 0, 1f);

    private ExpandAnimation collapseAnimation = new ExpandAnimation(1f, 1f, 1f, 0);

    /**
     * Passed to ReportTextUtils.highlightKeyword, which highlights it in the customer name in
     * #ff9008.
     */
    private String keyword = "";

    /**
     * While true, getView hides every menu no matter what expandedPositions holds. Expanding any
     * menu sets it to false, and notifyDataSetChanged sets it back to true.
     */
    private boolean allCollapsed = true;

    // Positions whose menu is expanded, each stored as "#position#"
    private String expandedPositions = "";

    /**
     * Passed on as the "ischexiao" extra each time a detail or cycle screen is started.
     */
    private boolean revoked = false;
    
    /**
     * When true, taps on rows that are not pending go to onDetailListener instead of the detail
     * activity. A pending planned visit then shows delete, modify and detail buttons only when
     * editableFlag is "1".
     */
    public boolean readOnly = false;//只读
    
    /**
     * Read only when a row is first inflated. Rows already created keep the click setting they got
     * then.
     */
    private boolean disableItemClick=false;

    /**
     * Callback for an action taken on one plan. Separate instances handle visit, detail, modify
     * and delete.
     */
    public interface OnPlanClickListener {
        void onClick(VisitPlan plan);
    }

    private OnPlanClickListener onVisitListener;

    private OnPlanClickListener onDetailListener;

    private OnPlanClickListener onModifyListener;

    /**
     * Package-private so that DeleteConfirmListener can call it.
     */
    OnPlanClickListener onDeleteListener;

    /**
     * Package-private so that CollapseRunnable and ExpandRunnable can call it with the plan's
     * index.
     */
    OnPositionClickListener onPositionListener;

    public interface OnPositionClickListener {
        void onClick(int position);
    }

    /** 拜访按钮：开始拜访该计划 */
    public abstract static class OnVisitItemClickListener implements OnPlanClickListener {
        /**
         * Receives the plan of a tapped visit button or row.
         */
        public abstract void startVisitItemClick(VisitPlan plan);

        @Override
        public void onClick(VisitPlan plan) {
            startVisitItemClick(plan);
        }
    }

    /** 客户详情按钮：打开该计划的客户 */
    public abstract static class OnCrcDetailsClickListener implements OnPlanClickListener {
        /**
         * Always receives a non-null CustomerInfo.
         */
        public abstract void onCrcDetailsClickListener(CustomerInfo cm);

        @Override
        public void onClick(VisitPlan plan) {
            CustomerInfo cm = plan.customerInfo;
            // A plan without attached customer info gets a minimal object carrying only its
            // customerId and customerName.
            if (cm == null) {
                cm = new CustomerInfo();
                cm.id = plan.customerId;
                cm.name = plan.customerName;
            }
            onCrcDetailsClickListener(cm);
        }
    }

    /** 展开菜单后滚动到该行 */
    public abstract static class OnCurrentClickedListener implements OnPositionClickListener {
        public abstract void onCurrentListener(int position);

        @Override
        public void onClick(int position) {
            onCurrentListener(position);
        }
    }

    /**
     * The list is stored as a reference, so later edits to it show up after notifyDataSetChanged.
     */
    public SeniorVisitPlanAdapter(Context context, ArrayList<VisitPlan> value, boolean revoked) {
        this.context = context;
        this.plans = value;
        this.revoked = revoked;
        // Each click schedules its follow-up task at the duration plus 100 ms (400 ms), so the
        // task runs after the animation has finished.
        this.expandAnimation.setDuration(300);
        this.collapseAnimation.setDuration(300);
    }
    
    /**
     * Expects a row's planItem, whose tag is the menu view, whose tag is the plan; if the tags are
     * missing or of the wrong type, nothing happens. For a pending planned visit it toggles the
     * row's action menu with an animation. Any other plan opens its details.
     */
    private void handleItemClick(View v) {
        
        if (v != null && v.getTag() != null 
                && v.getTag() instanceof View) {
            View view = (View) v.getTag();
            if (view.getTag() != null 
                    && view.getTag() instanceof VisitPlan) {
                
                VisitPlan plan = (VisitPlan) view.getTag();

                // Pending planned visit: visitType "1" with visitStatus "0".
                if ("1".equals(plan.visitType)
                        && "0".equals(plan.visitStatus)) {
                    
                    // In read-only mode a plan that cannot be edited opens details instead of
                    // showing the menu.
                    if (readOnly && !"1".equals(plan.editableFlag)) {
                        if (onDetailListener != null) {
                            onDetailListener.onClick(plan);
                        }
                    } else {
                        // A visible menu means it is open, so this branch collapses it.
                        if (view.getVisibility() == View.VISIBLE) {
                            view.clearAnimation();
                            collapseAnimation.setTarget(view);
                            collapseAnimation.setStartHeight(view.getHeight());
                            collapseAnimation.setEndHeight(0);
                            view.startAnimation(collapseAnimation);
                            // The view is hidden as soon as the animation starts; the animation
                            // itself runs on the target passed to setTarget.
                            view.setVisibility(View.INVISIBLE);
                            new Handler().postDelayed(new CollapseRunnable(this,plan), collapseAnimation.getDuration() + 100);
                            // Removes this row's marker. For index 2, "#0##2#" becomes "#0#".
                            expandedPositions = expandedPositions.replaceAll("#" + plans.indexOf(plan) + "#", "");
                        } else {
                            // Must be cleared, or getView's allCollapsed check would hide the menu
                            // again on the next rebind.
                            allCollapsed = false;
                            view.setVisibility(View.VISIBLE);
                            view.clearAnimation();
                            expandAnimation.setTarget(view);
                            expandAnimation.setStartHeight(0);
                            // 77 dp matches the height getView gives an open menu, so a rebind
                            // after the animation does not change its size.
                            expandAnimation.setEndHeight(StringUtils.dipToPx(context, 77.0F));
                            view.startAnimation(expandAnimation);
                            new Handler().postDelayed(new ExpandRunnable(this,plan), expandAnimation.getDuration() + 100);
                            // Example: opening index 4 turns "#0#" into "#0##4#"; the # on both
                            // sides keeps index 4 from matching inside 14.
                            expandedPositions = expandedPositions + "#" + plans.indexOf(plan) + "#";
                        }
                    }

                } else{
                    if(readOnly){
                        if(onDetailListener!=null){
                            onDetailListener.onClick(plan);
                        }
                    }else{
                        // Request code 205 lets the host Activity tell this result apart; editable
                        // and canViewCM are always true here.
                        Intent intent = new Intent(context,SeniorVisitRecordDetailActivity.class);
                        intent.putExtra("seniorVisitInfo", plan);
                        intent.putExtra("editable", true);
                        intent.putExtra("canViewCM", true);
                        intent.putExtra("ischexiao", revoked);
                        ((Activity) context).startActivityForResult(intent,205);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);    
                        
                    }
                }
            }
        }
    }
    
    /**
     * Accepts a whole row view, finds its planItem and runs the menu-toggle logic on it.
     */
    public void onItemClick(View view) {
        handleItemClick((RelativeLayout)view.findViewById(R.id.visit_senior_plan_rel_item));
    }

    public void setOnDeleteListener(OnPlanClickListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnPositionListener(OnPositionClickListener onPositionListener) {
        this.onPositionListener = onPositionListener;
    }

    /**
     * Does not refresh the list; the caller must call notifyDataSetChanged, which also closes all
     * menus.
     */
    public void setPlans(ArrayList<VisitPlan> value) {
        this.plans = value;
    }
    
    /**
     * Applies only to rows inflated after the call.
     */
    public void setDisableItemClick(boolean disableItemClick){
        this.disableItemClick = disableItemClick;
    }

    public void setOnVisitListener(OnPlanClickListener onVisitListener) {
        this.onVisitListener = onVisitListener;
    }

    public void setOnDetailListener(OnPlanClickListener onDetailListener) {
        this.onDetailListener = onDetailListener;
    }

    public void setOnModifyListener(OnPlanClickListener onModifyListener) {
        this.onModifyListener = onModifyListener;
    }

    /**
     * plans must be non-null; an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay the same only while the order of the list
        // does not change.
        return position;
    }

    /**
     * Rebinds every view a row can show, whether the row is new or recycled. Settings left over
     * from the item a recycled row last showed are overwritten by the branch that matches this
     * item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PlanViewHolder holder;

        View rowView = convertView;

        if (rowView == null) {
            // Inflated with no parent, so the root layout's own size parameters from XML are not
            // applied.
            rowView = LayoutInflater.from(context).inflate(R.layout.visit_senior_layout_visitmanager_listitem_new, null);
            holder = new PlanViewHolder();
            // The holder is the row's tag, so recycled rows skip the findViewById calls.
            rowView.setTag(holder);

            holder.statusText = (TextView) rowView.findViewById(R.id.visit_senior_status);
            holder.topLine = (View) rowView.findViewById(R.id.visit_senior_record_topline);
            holder.planItem = (RelativeLayout) rowView.findViewById(R.id.visit_senior_plan_rel_item);
            holder.customerName = (TextView) rowView.findViewById(R.id.visit_senior_plan_lv_tv_customername);
            holder.typeText = (TextView) rowView.findViewById(R.id.visit_senior_plan_lv_tv_type);
            holder.expandText = (TextView) rowView.findViewById(R.id.visit_senior_plan_lv_tv_expand);
            holder.contentText = (TextView) rowView.findViewById(R.id.visit_senior_plan_lv_tv_content);

            holder.divider = (View) rowView.findViewById(R.id.divier);
            holder.longDivider = (View) rowView.findViewById(R.id.long_divider);

            holder.menuLayout = (View) rowView.findViewById(R.id.ll_menu);

            holder.custDetailButton = (View) rowView.findViewById(R.id.btnCusDetail);
            holder.visitButton = (View) rowView.findViewById(R.id.btnVisit);
            holder.modifyButton = (View) rowView.findViewById(R.id.btnModify);
            holder.deleteButton = (View) rowView.findViewById(R.id.btnDelete);
            // Links planItem to the menu. onClick and handleItemClick follow planItem → menu →
            // plan through these tags.
            holder.planItem.setTag(holder.menuLayout);
            if (!disableItemClick) {
                // A row tapped while this is off has no click listener and does nothing.
                holder.planItem.setOnClickListener(this);
            }
            // All four buttons share this adapter as their listener; onClick tells them apart by
            // view id.
            holder.custDetailButton.setOnClickListener(this);
            holder.visitButton.setOnClickListener(this);
            holder.modifyButton.setOnClickListener(this);
            holder.deleteButton.setOnClickListener(this);

            // 周期拜访
            holder.cycleLayout = (LinearLayout) rowView.findViewById(R.id.ll_cycleitem);
            holder.cyclePlanLayout = (RelativeLayout) rowView.findViewById(R.id.cycleitem_rlay_plan);
            // Set whatever disableItemClick says, so cycle blocks always respond to taps.
            holder.cyclePlanLayout.setOnClickListener(this);
            holder.cycleTopHint = (TextView) rowView.findViewById(R.id.cycleitem_tv_tophint);
            holder.cycleTopTitle = (TextView) rowView.findViewById(R.id.cycleitem_tv_toptitle);
            holder.cycleTitle = (TextView) rowView.findViewById(R.id.cycleitem_tv_title);
            holder.cycleStatus = (TextView) rowView.findViewById(R.id.cycleitem_tv_status);

            holder.cycleDay = (TextView) rowView.findViewById(R.id.cycleitem_tv_day);

        } else {
            holder = (PlanViewHolder) rowView.getTag();
        }

        VisitPlan item = plans.get(position);

        // 周期拜访数据
        if (item.cycleRecord != null) {
            // A cycle row hides the ordinary row and its menu and shows only the cycle block.
            holder.planItem.setVisibility(View.GONE);
            holder.menuLayout.setVisibility(View.GONE);
            holder.cycleLayout.setVisibility(View.VISIBLE);

            // onClick's cycle case reads the plan back from this tag.
            holder.cyclePlanLayout.setTag(plans.get(position));

            if (position == 0) {// 第一条：既可能是第一条是周期拜访数据
                holder.cycleTopHint.setVisibility(View.VISIBLE);
                holder.cycleTopTitle.setVisibility(View.VISIBLE);
                // At position 0 the cycle header replaces the top line.
                holder.topLine.setVisibility(View.GONE);
            } else {
                holder.cycleTopHint.setVisibility(View.GONE);

                // 前一项有相同类型，则不再显示周期拜访这个title
                // 需要区分数据位置，需要从列表中得到数据来给判断
                if (plans.get(position - 1).cycleRecord == null) {
                    // Example: in [ordinary, cycle, cycle], position 1 shows the title and top
                    // line, while position 2 hides both because the row before it is also a cycle
                    // row.
                    holder.cycleTopTitle.setVisibility(View.VISIBLE);
                    holder.topLine.setVisibility(View.VISIBLE);
                } else {
                    holder.cycleTopTitle.setVisibility(View.GONE);
                    holder.topLine.setVisibility(View.GONE);
                }
            }

            // 最底部用长分隔线
            if (position == plans.size() - 1) {
                // The last row shows the long divider instead of the short one.
                holder.divider.setVisibility(View.GONE);
                holder.longDivider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.longDivider.setVisibility(View.GONE);
            }

            holder.cycleTitle.setText(item.cycleRecord.name);

            // The format string gets the record's level and state as its two arguments.
            holder.cycleStatus.setText(String.format(context.getString(R.string.cycleplan_str_status),
                    item.cycleRecord.level,item.cycleRecord.state));

            // A count of zero or more is shown as remaining days; a negative count hides that
            // text.
            if (item.cycleRecord.count >= 0) {
                holder.cycleDay.setVisibility(View.VISIBLE);
                holder.cycleDay.setText(String.format(context.getString(R.string.cycleplan_str_remainday),
                        item.cycleRecord.count));
            } else {
                holder.cycleDay.setVisibility(View.GONE);
            }

        } else {
            // 走访拜访数据
            holder.planItem.setVisibility(View.VISIBLE);
            // Hidden here for now; the block at the end of this branch sets the menu's final
            // visibility and height.
            holder.menuLayout.setVisibility(View.GONE);
            holder.cycleLayout.setVisibility(View.GONE);

            // All four buttons start hidden because a recycled row may still show another plan's
            // buttons. Only the pending-visit branch shows some of them again.
            holder.deleteButton.setVisibility(View.GONE);
            holder.visitButton.setVisibility(View.GONE);
            holder.modifyButton.setVisibility(View.GONE);
            holder.custDetailButton.setVisibility(View.GONE);

            // Planned visit; visitStatus "1" is visited or in progress, "2" is missed and "0" is
            // not yet visited.
            if ("1".equals(item.visitType)) {
                if ("1".equals(item.visitStatus)) {
                	// finishFlag "1" gives the visited label, and any other value gives the
                	// in-progress label.
                	if("1".equals(item.finishFlag)){
                		holder.statusText.setText(R.string.visited);
                    	holder.statusText.setBackgroundResource(R.drawable.senior_visited_bg);
                	}else{
                		holder.statusText.setText(R.string.visiting);
                    	holder.statusText.setBackgroundResource(R.drawable.senior_visiting_bg);
                	}
                	// Read-only mode shows only the plan content.
                	if(readOnly){
                		if(!TextUtils.isEmpty(item.planContent)){
                			holder.contentText.setVisibility(View.VISIBLE);
                            holder.contentText.setText(context.getString(R.string.plan_content_2)
                                    + item.planContent);
                        }else{
                            holder.contentText.setVisibility(View.GONE);
                        }
                	}else{
                		// With neither a next step nor a summary, the plan content is shown
                		// instead, or nothing if that is empty too.
                		if(TextUtils.isEmpty(item.nextStepPlan) && TextUtils.isEmpty(item.visitSummary)){
	                		if(!TextUtils.isEmpty(item.planContent)){
	                			holder.contentText.setVisibility(View.VISIBLE);
	                            holder.contentText.setText(context.getString(R.string.plan_content_2)
	                                    + item.planContent);
	                        }else{
	                            holder.contentText.setVisibility(View.GONE);
	                        }
                		}else{
                			holder.contentText.setVisibility(View.VISIBLE);
                			// Example: with both fields set the text reads "label14：next" and
                			// "label15：summary" on two lines; with one field set there is a single
                			// line and no newline.
                			StringBuffer textContent=new StringBuffer();
                			if(!TextUtils.isEmpty(item.nextStepPlan)){
                				textContent.append(context.getString(R.string.label_visit_14)+"："+item.nextStepPlan);
                				if(!TextUtils.isEmpty(item.visitSummary)){
                					textContent.append("\n");
                				}
                			}
                			if(!TextUtils.isEmpty(item.visitSummary)){
                				textContent.append(context.getString(R.string.label_visit_15)+"："+item.visitSummary);
                			}
                			holder.contentText.setText(textContent.toString());
                		}
                	}
                } else if ("2".equals(item.visitStatus)) {
                    holder.statusText.setText(R.string.lost);
                    holder.statusText.setBackgroundResource(R.drawable.senior_visit_missed_bg);
                    // Read-only mode shows the plan content, not the reason for the missed visit.
                    if(readOnly){
                        if(!TextUtils.isEmpty(item.planContent)){
                            holder.contentText.setVisibility(View.VISIBLE);
                            holder.contentText.setText(context.getString(R.string.plan_content_2)
                                    + item.planContent);
                        }else{
                            holder.contentText.setVisibility(View.GONE);
                        }
                    }else{
	                    if (!TextUtils.isEmpty(item.lostReason)) {
	                        holder.contentText.setVisibility(View.VISIBLE);
	                        // Joins the reason and the lostRemark field with "。".
	                        holder.contentText.setText(context.getString(R.string.lost_reason) + "："
	                                + item.lostReason + "。" + item.lostRemark);
	                    } else {
	                        holder.contentText.setVisibility(View.GONE);
	                    }
                    }
                } else if ("0".equals(item.visitStatus)) {
                    holder.statusText.setText(R.string.unvisit);
                    holder.statusText.setBackgroundResource(R.drawable.senior_visit_no_bg);
                    // The plan content is shown whether or not readOnly is set.
                    if(!TextUtils.isEmpty(item.planContent)){
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.contentText.setText(context.getString(R.string.plan_content_2)
                                + item.planContent);
                    }else{
                        holder.contentText.setVisibility(View.GONE);
                    }
                    
                    if(readOnly){
                        // In read-only mode a plan whose editableFlag is not "1" keeps all four
                        // buttons hidden.
                        if("1".equals(item.editableFlag)){
                            holder.deleteButton.setVisibility(View.VISIBLE);
                            holder.visitButton.setVisibility(View.GONE);
                            holder.modifyButton.setVisibility(View.VISIBLE);
                            holder.custDetailButton.setVisibility(View.VISIBLE);
                        }
                    }else{
	                    holder.deleteButton.setVisibility(View.GONE);
	                    // In editable mode a pending plan offers visit and customer detail.
	                    holder.visitButton.setVisibility(View.VISIBLE);
	                    holder.modifyButton.setVisibility(View.GONE);
	                    holder.custDetailButton.setVisibility(View.VISIBLE);
                    }
                }

            } else if ("2".equals(item.visitType)) {
                // Temporary visit (visitType "2"): visitStatus is not checked, and the status
                // comes from finishFlag alone.
                if("1".equals(item.finishFlag)){
                    holder.statusText.setText(R.string.visited);
                    holder.statusText.setBackgroundResource(R.drawable.senior_visited_bg);
                }else{
                    holder.statusText.setText(R.string.visiting);
                    holder.statusText.setBackgroundResource(R.drawable.senior_visiting_bg);
                }
                if(readOnly){
                    if(!TextUtils.isEmpty(item.planContent)){
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.contentText.setText(context.getString(R.string.plan_content_2)
                                + item.planContent);
                    }else{
                        holder.contentText.setVisibility(View.GONE);
                    }
                }else{
	                // Same text rules as the visited planned branch above.
	                if(TextUtils.isEmpty(item.nextStepPlan) && TextUtils.isEmpty(item.visitSummary)){
                		if(!TextUtils.isEmpty(item.planContent)){
                			holder.contentText.setVisibility(View.VISIBLE);
                            holder.contentText.setText(context.getString(R.string.plan_content_2)
                                    + item.planContent);
                        }else{
                            holder.contentText.setVisibility(View.GONE);
                        }
            		}else{
            			holder.contentText.setVisibility(View.VISIBLE);
            			StringBuffer textContent=new StringBuffer();
            			if(!TextUtils.isEmpty(item.nextStepPlan)){
            				textContent.append(context.getString(R.string.label_visit_14)+"："+item.nextStepPlan);
            				if(!TextUtils.isEmpty(item.visitSummary)){
            					textContent.append("\n");
            				}
            			}
            			if(!TextUtils.isEmpty(item.visitSummary)){
            				textContent.append(context.getString(R.string.label_visit_15)+"："+item.visitSummary);
            			}
            			holder.contentText.setText(textContent.toString());
	                }
                }
            }
            // Decides whether the expand toggle is needed by measuring the content text in one
            // line against the available width.
            if (holder.contentText.getVisibility() == View.VISIBLE) {
                Paint textPaint = holder.contentText.getPaint();
                String hint_text = holder.contentText.getText().toString();
                // The available width is the screen width minus 84 scaled pixels.
                int allow_maxwide = GlobalSettings.screenWidth - StringUtils.scalePx(84);
                float text_width = textPaint.measureText(hint_text);
                // Example: 2500 px of text in a 1000 px width gives a ratio of 2.5, which is under
                // three lines, so the toggle stays hidden; 3200 px gives 3.2, so it is shown.
                if (text_width / allow_maxwide < 3) {
                    holder.expandText.setVisibility(View.GONE);
                } else {
                    holder.expandText.setVisibility(View.VISIBLE);
                    // The line limit comes from the plan's flag, so a recycled row shows this
                    // plan's state.
                    if (!item.expanded) {
                        holder.expandText.setText(context.getString(R.string.visit_str_expand));
                        holder.contentText.setMaxLines(3);
                    } else {
                        holder.expandText.setText(context.getString(R.string.visit_str_collapse));
                        holder.contentText.setMaxLines(100);
                    }
                    holder.expandText.setTag(holder.contentText);
                    // A new listener is made on each bind and holds this item, so a recycled row's
                    // toggle acts on the plan it now shows.
                    holder.expandText.setOnClickListener(new ExpandToggleListener(this, item));
                }
            } else {
                holder.expandText.setVisibility(View.GONE);

            }
            // The menu's plan tag is what onClick and handleItemClick read; each button carries
            // the same plan for its own click case.
            holder.menuLayout.setTag(plans.get(position));
            holder.deleteButton.setTag(plans.get(position));
            holder.custDetailButton.setTag(plans.get(position));
            holder.modifyButton.setTag(plans.get(position));
            holder.visitButton.setTag(plans.get(position));

            holder.customerName.setText(ReportTextUtils.highlightKeyword(plans.get(position).customerName,
                    keyword, Color.parseColor("#ff9008")));

            holder.typeText.setVisibility(View.GONE);
            // A temporary visit always gets the orange label. The blue label for attendanceFlag
            // "0" is checked only when the visit is not temporary.
            if ("2".equals(item.visitType)) {
                holder.typeText.setText(context.getString(R.string.temp_visiting_1));
                holder.typeText.setBackgroundResource(R.drawable.text_bolder_ff9008);
                holder.typeText.setTextColor(Color.parseColor("#ff9008"));
                holder.typeText.setVisibility(View.VISIBLE);
            } else if ("0".equals(item.attendanceFlag)) {
                holder.typeText.setText(context.getString(R.string.label_kaoqin_7));
                holder.typeText.setBackgroundResource(R.drawable.text_bolder_91c0f2);
                holder.typeText.setTextColor(Color.parseColor("#91c0f2"));
                holder.typeText.setVisibility(View.VISIBLE);
            }

            // 最底部用长分隔线
            if (position == plans.size() - 1) {
                holder.divider.setVisibility(View.GONE);
                holder.longDivider.setVisibility(View.VISIBLE);

            } else if (position + 1 < plans.size() && plans.get(position + 1).cycleRecord != null) {
                // 周期拜访类型，不用分隔线
                holder.divider.setVisibility(View.GONE);
                // A row directly before a cycle row has no divider, because the cycle block draws
                // its own top line.
                holder.longDivider.setVisibility(View.GONE);

            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.longDivider.setVisibility(View.GONE);
            }

            if (position == 0) {
                // For ordinary rows only the first one shows the top line.
                holder.topLine.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.GONE);
            }

            
            // Sets the menu's height directly so a recycled row does not keep the open or closed
            // height of another position. Example: with expandedPositions "#0##4#", position 4
            // opens at 77 dp and position 1 stays at zero height.
            if (allCollapsed) {
                holder.menuLayout.getLayoutParams().height = 0;
                holder.menuLayout.setVisibility(View.INVISIBLE);
            } else if (expandedPositions.contains("#"+position+"#")) {
                holder.menuLayout.getLayoutParams().height = StringUtils.dipToPx(
                        context,
                        77.0F);
                holder.menuLayout.setVisibility(View.VISIBLE);
            } else {
                holder.menuLayout.getLayoutParams().height = 0;
                holder.menuLayout.setVisibility(View.INVISIBLE);
            }
            
        }
        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any data refresh closes every menu, because stored positions may no longer match the
        // same plans.
        allCollapsed = true;
        expandedPositions = "";
        super.notifyDataSetChanged();
    }

    /**
     * Dispatches taps from rows, the four menu buttons and cycle blocks by view id. Each view's
     * plan comes from the tags set in getView.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.visit_senior_plan_rel_item : {
                if (v.getTag() != null && v.getTag() instanceof View) {
                    View menu = (View) v.getTag();
                    if (menu.getTag() != null && menu.getTag() instanceof VisitPlan) {
                        VisitPlan plan = (VisitPlan) menu.getTag();
                        // A tap on a pending planned visit goes straight to the visit listener and
                        // does not toggle the menu the way handleItemClick does.
                        if ("1".equals(plan.visitType) && "0".equals(plan.visitStatus)) {
                            if (onVisitListener != null) {
                                onVisitListener.onClick(plan);
                            }
                        } else if (readOnly) {
                            if (onDetailListener != null) {
                                onDetailListener.onClick(plan);
                            }
                        } else {
                            Intent intent = new Intent(context, SeniorVisitRecordDetailActivity.class);
                            intent.putExtra("seniorVisitInfo", plan);
                            intent.putExtra("editable", true);
                            intent.putExtra("canViewCM", true);
                            intent.putExtra("ischexiao", revoked);
                            ((Activity) context).startActivityForResult(intent, 205);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    }
                }
            }
            break;
            case R.id.btnCusDetail: {
                // The cast assumes getView tagged this button with its plan.
                VisitPlan item = (VisitPlan) v.getTag();
                if (onDetailListener != null) {
                    onDetailListener.onClick(item);
                }
            }
            break;
            case R.id.btnVisit: {
                VisitPlan item = (VisitPlan) v.getTag();
                if (onVisitListener != null) {
                    onVisitListener.onClick(item);
                }
            }
            break;
            case R.id.btnModify: {
                VisitPlan item = (VisitPlan) v.getTag();
                if (onModifyListener != null) {
                    onModifyListener.onClick(item);
                }

            }
            break;
            case R.id.btnDelete: {

                VisitPlan item = (VisitPlan) v.getTag();
                // The dialog's listener acts only on R.id.button1, the confirm button added below;
                // cancel (R.id.button2) does nothing there.
                ConfirmDialog dialog = new ConfirmDialog(context, "",
                        context.getString(R.string.delete_visit_plan_aks),
                        ConfirmDialog.TYPE_CONFIRM, new DeleteConfirmListener(this,item));
                dialog.addButton(
                        context.getString(R.string.sales_detail_confirm),
                        R.id.button1);
                dialog.addButton(
                        context.getString(R.string.cancel),
                        R.id.button2);
                dialog.show();

            }
            break;

            // 周期拜访
            case R.id.cycleitem_rlay_plan: {

                // Cycle rows are tagged with their plan, so cycleRecord is read from it.
                VisitPlan plan = (VisitPlan) v.getTag();
                Intent intent = new Intent(context, CyclePlanActivity.class);
                intent.putExtra("cycleRecord", plan.cycleRecord);
                intent.putExtra("ischexiao", revoked);
                // Inside SeniorVisitManagerActivity the cycle screen gets that activity's
                // visitList and is started for a result with request code 101. In any other
                // context it is started without a result.
                if (context instanceof SeniorVisitManagerActivity) {
                    intent.putExtra("allList", ((SeniorVisitManagerActivity) context).visitList);
                    ((SeniorVisitManagerActivity) context).startActivityForResult(intent, 101);
                } else {
                    context.startActivity(intent);
                }
            }
            break;

            default:
                break;

        }

    }

    /**
     * One holder per inflated row, stored as the row's tag. It keeps both the ordinary-row views
     * and the cycle-block views, because a recycled row may show either kind.
     */
    class PlanViewHolder {

        TextView statusText;

        View topLine;

        RelativeLayout planItem;

        TextView customerName;

        TextView typeText;

        TextView expandText;

        TextView contentText;

        View divider;

        View longDivider;

        View menuLayout;

        View custDetailButton;

        View visitButton;

        View modifyButton;

        View deleteButton;

        LinearLayout cycleLayout;

        RelativeLayout cyclePlanLayout;

        TextView cycleTopHint;

        TextView cycleTopTitle;

        TextView cycleTitle;

        TextView cycleStatus;

        TextView cycleDay;
    }

}
