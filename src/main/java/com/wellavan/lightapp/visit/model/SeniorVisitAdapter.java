/*
 * Renders visit plan records as rows with a collapsible action menu and handles taps on them. Each
 * bind resets the buttons and status label, then picks the label, colour and visible menu buttons
 * from planType, planStatus and finishFlag. For plan type "3" with status "0", toggleDetail
 * animates the menu open or shut, records the row position in expandedIds and posts a task that
 * reports the row index to the collapse listener; any other record opens the detail activity for a
 * result. getView redraws menus from allCollapsed and expandedIds, and notifyDataSetChanged resets
 * both, so every refresh closes all menus.
 */
package com.wellavan.lightapp.visit.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.anim.ExpandAnimation;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.visit.SeniorVisitRecordDetailActivity;

import java.util.ArrayList;

public class SeniorVisitAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * One expand and one collapse animation serve every row; each toggle retargets them and sets
	 * their heights, and the constructor gives both a 300 ms duration.
	 */
	private ExpandAnimation expandAnimation = new ExpandAnimation(1f, 1f, 0f,
			1f);
	private ExpandAnimation collapseAnimation = new ExpandAnimation(1f, 1f, 1f,
			0f);

	private Context context;
	/**
	 * Package-visible so the menu tasks can look up a record's current index.
	 */
	ArrayList<VisitPlan> records;
	private OnRecordActionListener visitListener;
	private OnRecordActionListener detailListener;
	/**
	 * Package-visible for the menu tasks; it is called after both expanding and collapsing.
	 */
	OnCollapseListener collapseListener;
	private String highlightKeyword = "";
	/**
	 * True until a menu is expanded; while true, getView closes every menu regardless of
	 * expandedIds.
	 */
	private boolean allCollapsed = true;
	/**
	 * Expanded row positions, each wrapped as "#n#", e.g. "#2##5#" after expanding rows 2 and 5;
	 * the wrapping keeps "#1#" from matching inside "#12#".
	 */
	private String expandedIds = "";
	public boolean showTopLine = true;//控制是否显示列表顶部的分割线
	/**
	 * Index of the record last sent to the detail activity, -1 until one is opened.
	 */
	public int clickedPosition = -1;

	public SeniorVisitAdapter(Context context, ArrayList<VisitPlan> records) {
		this.context = context;
		this.records = records;
		expandAnimation.setDuration(300);
		collapseAnimation.setDuration(300);
	}

	/**
	 * Expects the tapped row view, whose tag is a SeniorItemHolder whose menu's tag is the bound
	 * record; it returns silently when either tag is missing or of another type.
	 */
	public void toggleDetail(View clickedItem){

		if (clickedItem.getTag() == null
				|| !(clickedItem.getTag() instanceof SeniorItemHolder)) {
			return;
		}

		View menu = ((SeniorItemHolder) clickedItem.getTag()).menuLayout;
		if (menu.getTag() == null || !(menu.getTag() instanceof VisitPlan)) {
			return;
		}

		VisitPlan record = (VisitPlan) menu.getTag();
		
		// 待拜访的计划展开或收起操作菜单，其它记录打开详情页
		if("3".equals(record.planType) && "0".equals(record.planStatus)){
			// Collapses from the menu's current height to 0; the listener task runs 100 ms after
			// the 300 ms animation, at 400 ms.
			if (menu.getVisibility() == View.VISIBLE) { // 收缩
				menu.clearAnimation();
				collapseAnimation.setTarget(menu);
				collapseAnimation.setStartHeight(menu.getHeight());
				collapseAnimation.setEndHeight(0);
				menu.startAnimation(collapseAnimation);
				menu.setVisibility(View.INVISIBLE);
				new Handler().postDelayed(new HideMenuTask(this, record),
						collapseAnimation.getDuration() + 100);

				// Removes this row's marker, e.g. index 5 turns "#2##5#" into "#2#"; the index
				// comes from indexOf, so it matches getView's position while the list order is
				// unchanged.
				expandedIds = expandedIds.replaceAll("#" + records.indexOf(record)
						+ "#", "");
			} else {
				// Clearing allCollapsed lets getView keep expanded menus open on later binds; the
				// menu becomes visible before it grows from 0 to 77 dp.
				allCollapsed = false;
				menu.setVisibility(View.VISIBLE);
				menu.clearAnimation();
				expandAnimation.setTarget(menu);
				expandAnimation.setStartHeight(0);
				expandAnimation.setEndHeight(StringUtils
						.dip2px(context, 77f));
				menu.startAnimation(expandAnimation);
				new Handler().postDelayed(new ShowMenuTask(this, record),
						expandAnimation.getDuration() + 100);

				// Adds this row's marker, e.g. index 5 turns "#2#" into "#2##5#".
				expandedIds += "#" + records.indexOf(record) + "#";
			}
		}else {
			// Other records open the detail activity with the record and two true flags and set
			// clickedPosition; the casts below require the adapter's context to be an Activity.
			Intent intent =new Intent(context,SeniorVisitRecordDetailActivity.class);
			clickedPosition = records.indexOf(record);
			intent.putExtra("seniorVisitInfo", record);
			intent.putExtra("editable", true);
			intent.putExtra("canViewCM", true);
			((Activity) context).startActivityForResult(intent, 205);
			((Activity) context).overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}


	}

	public void setVisitListener(OnRecordActionListener listener) {
		this.visitListener = listener;
	}

	public void setCollapseListener(OnCollapseListener listener) {
		this.collapseListener = listener;
	}

	/**
	 * Only swaps the list reference; notifyDataSetChanged is needed to redraw, and it also closes
	 * all menus.
	 */
	public void setRecords(ArrayList<VisitPlan> records) {
		this.records = records;
	}

	public void setDetailListener(OnRecordActionListener detailListener) {
		this.detailListener = detailListener;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once, its views are cached in a holder, and the item layout's tag
		// is set to the menu view; the button listeners are attached here and read the record from
		// each button's tag at click time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.visit_senior_layout_visitmanager_listitem, null);
			SeniorItemHolder holder = new SeniorItemHolder();
			convertView.setTag(holder);
			holder.topLine = convertView
					.findViewById(R.id.visit_senior_record_topline);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.visit_senior_plan_rel_item);
			holder.customerName = (TextView) convertView
					.findViewById(R.id.visit_senior_plan_lv_tv_customername);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.visit_senior_plan_lv_tv_type);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.visit_senior_plan_lv_tv_content);
			holder.divider = convertView.findViewById(R.id.divier);

			holder.menuLayout = convertView.findViewById(R.id.ll_menu);
			holder.customerDetailButton = convertView
					.findViewById(R.id.btnCusDetail);
			holder.visitButton = convertView.findViewById(R.id.btnVisit);
			holder.modifyButton = convertView.findViewById(R.id.btnModify);
			holder.deleteButton = convertView.findViewById(R.id.btnDelete);

			holder.itemLayout.setTag(holder.menuLayout);
			holder.customerDetailButton.setOnClickListener(this);
			holder.visitButton.setOnClickListener(this);
			holder.modifyButton.setOnClickListener(this);
			holder.deleteButton.setOnClickListener(this);
		}
		SeniorItemHolder holder = (SeniorItemHolder) convertView.getTag();
		VisitPlan record = records.get(position);

		// Every bind first hides all four buttons, resets the label colour and hides the content
		// text, so a recycled row keeps nothing from its previous record.
		holder.deleteButton.setVisibility(View.GONE);
		holder.visitButton.setVisibility(View.GONE);
		holder.modifyButton.setVisibility(View.GONE);
		holder.customerDetailButton.setVisibility(View.GONE);
		holder.typeText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		holder.contentText.setVisibility(View.GONE);
		
		String type;
		// Only plan type "3" is split by planStatus and finishFlag, and status "0" is the only
		// case that shows the visit and customer detail buttons; other statuses under type "3" and
		// all other types get a fixed label.
		if ("3".equals(record.planType)) {// 拜访
            if("1".equals(record.planStatus)){
                if("1".equals(record.finishFlag)){
                    type = context.getString(R.string.visited);
                    holder.typeText.setTextColor(Color.rgb(0x51, 0xBD, 0x89));
                }else{
                    type = context.getString(R.string.visiting);
                    holder.typeText.setTextColor(Color.rgb(0x6B, 0xAB, 0x08E1));
                }
                
            } 
            else if("2".equals(record.planStatus)){// 放弃
				type = context.getString(R.string.lost);
				holder.typeText.setTextColor(Color.rgb(0xF5, 0x56, 0x4C));
			} 
			else if("0".equals(record.planStatus)){//待拜访
				type = context.getString(R.string.unvisit);
				holder.typeText.setTextColor(Color.rgb(0xFF, 0x79, 0x0A));
				holder.deleteButton.setVisibility(View.GONE);
				holder.visitButton.setVisibility(View.VISIBLE);
				holder.modifyButton.setVisibility(View.GONE);
				holder.customerDetailButton.setVisibility(View.VISIBLE);
			} 
			else{
                type = context.getString(R.string.visit_str_visitplan);//拜访
            }
        } 
        else{
			type = context.getString(R.string.other_visit);
		}
		holder.typeText.setText(type);


		// The menu and each button carry the bound record so that onClick and toggleDetail can
		// read it back.
		holder.menuLayout.setTag(records.get(position));
		holder.deleteButton.setTag(records.get(position));
		holder.customerDetailButton.setTag(records.get(position));
		holder.modifyButton.setTag(records.get(position));
		holder.visitButton.setTag(records.get(position));
		holder.customerName.setText(ReportTextUtils.highlightKeyword(
				record.customerName, highlightKeyword, Color.parseColor("#ff9008")));

		// The last row gets a thin 0.5 dp solid divider; every other row gets a 10 dp drawable
		// divider as spacing.
		ViewGroup.LayoutParams lp = holder.divider.getLayoutParams();
		if (position == records.size() - 1) {
			holder.divider.setBackgroundColor(Color.parseColor("#e0e0e0"));
			lp.height = StringUtils.dip2px(context, 0.5f);
		} else {
			holder.divider.setBackgroundResource(R.drawable.divider_e0e0e0);
			lp.height = StringUtils.dip2px(context, 10f);
		}
		
		// 列表顶部的分割线
		if (position == 0 && showTopLine) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}
		holder.divider.setLayoutParams(lp);

		// Menu height is set directly rather than animated, so on redraw expanded rows open at 77
		// dp and the rest sit at 0 and INVISIBLE; e.g. position 3 with expandedIds "#3#" stays
		// open.
		if (allCollapsed) {
			holder.menuLayout.getLayoutParams().height = 0;
			holder.menuLayout.setVisibility(View.INVISIBLE);
		} else {
			if (expandedIds.contains("#" + position + "#")) {
				holder.menuLayout.getLayoutParams().height = StringUtils
						.dip2px(context, 77f);
				holder.menuLayout.setVisibility(View.VISIBLE);
			} else {
				holder.menuLayout.getLayoutParams().height = 0;
				holder.menuLayout.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}
	
	/**
	 * Any data refresh closes every menu and clears the stored positions before redrawing, so
	 * markers recorded against the old list are not applied to the new one.
	 */
	@Override
	public void notifyDataSetChanged() {
		allCollapsed = true;
		expandedIds = "";
		super.notifyDataSetChanged();
	}

	class SeniorItemHolder {
		RelativeLayout itemLayout;
		TextView customerName;
		TextView contentText;
		TextView typeText;
		View topLine;
		View menuLayout;
		View customerDetailButton;
		View visitButton;
		View modifyButton;
		View deleteButton;
		View divider;

	}

	/**
	 * Only the customer detail and visit buttons are handled; modify and delete clicks reach
	 * default and do nothing. Each case casts the button's tag, set in getView, to the record.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCusDetail:
			VisitPlan vr = (VisitPlan) v.getTag();
			if(detailListener != null){
				detailListener.onClick(vr);
			}
			break;
		case R.id.btnVisit:
			VisitPlan vp = (VisitPlan) v.getTag();
			if (visitListener != null) {
				visitListener.onClick(vp);
			}
			break;
		default:
			break;
		}
	}

	public interface OnRecordActionListener {
		void onClick(VisitPlan record);
	}

	/**
	 * Receives a row index from the menu tasks, which is -1 when the record is no longer in the
	 * list.
	 */
	public interface OnCollapseListener {
		void onClick(int position);
	}
}
