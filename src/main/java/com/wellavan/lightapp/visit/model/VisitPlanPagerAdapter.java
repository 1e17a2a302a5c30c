/*
 * Builds one ViewPager page per VisitPlan for managing plans, each showing a numbered customer
 * name, a colored status label, the plan content or lost reason, and visit, navigation and detail
 * areas. Taps are not handled here. VisitClickListener, NaviClickListener and DetailClickListener
 * forward them to the public PlanActionListener, and the first two also pass the page position
 * stored as the area's tag. The constructor fixes today's date at the start of the day, and
 * unvisited plans dated before it lose their visit and navigation areas. setPlans only swaps the
 * list; notifyDataSetChanged then rebuilds the pages because getItemPosition returns
 * POSITION_NONE.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VisitPlanPagerAdapter extends PagerAdapter {
    
    private Context context;
	private ArrayList<VisitPlan> plans;
	private LayoutInflater inflater;
	/**
	 * The start of the day on which the adapter was built; it is never refreshed, and it stays
	 * null if parsing fails.
	 */
	private Date today;
	
	/**
	 * Callbacks for the three action areas; for visit and navigation, index is the page position.
	 */
	public interface PlanActionListener {
	    void onVisitClick(VisitPlan plan, int index);
	    void onNaviClick(VisitPlan plan, int index);
	    void onDetailClick(VisitPlan plan);
	}
	
	/**
	 * Read directly by the three click listeners; while it is null, every tap is a no-op.
	 */
	public PlanActionListener listener;
    
    public VisitPlanPagerAdapter(Context context, ArrayList<VisitPlan> plans) {
        Calendar cal = Calendar.getInstance();
        // Formatting only the calendar's year, month and day fields and parsing the result drops
        // the time of day. Calendar months are 0-based, hence the +1: January becomes "01".
        String date = String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            today = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        this.context = context;
        this.plans = plans;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setListener(PlanActionListener listener) {
        this.listener = listener;
    }
    
    public void setPlans(ArrayList<VisitPlan> plans) {
        this.plans = plans;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    @Override
    public int getCount() {
        return plans.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every existing page count as gone after notifyDataSetChanged, so
        // pages are rebuilt from the current list.
        return PagerAdapter.POSITION_NONE;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final VisitPlan plan = plans.get(position);
        
        View item = inflater.inflate(R.layout.visit_senior_plan_mag_vp_item, container, false);
        
        TextView tvCustomerName = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_customername);
        final TextView tvType = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_type);
        final TextView tvContent = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_content);
        // A position-specific tag such as "content0" makes each page's content view findable by
        // tag.
        tvContent.setTag("content" + position);

        RelativeLayout visitLayout = (RelativeLayout) item.findViewById(R.id.visit_senior_planmap_relay_visit);
        // The visit and navigation areas carry the page position as an Integer tag; their
        // listeners cast it back, so it must stay an Integer.
        visitLayout.setTag(position);
        visitLayout.setOnClickListener(new VisitClickListener(this, plan));
        
        RelativeLayout naviLayout = (RelativeLayout) item.findViewById(R.id.visit_senior_planmap_relay_navi);
        naviLayout.setTag(position);
        
        final TextView tvNavi = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_navi);
        naviLayout.setOnClickListener(new NaviClickListener(this, plan));
        
        final View dividerViewRight = item.findViewById(R.id.visit_senior_planmap_view_rightline);
        final View dividerViewLeft = item.findViewById(R.id.visit_senior_planmap_view_leftline);
        
        final RelativeLayout detailLayout = (RelativeLayout) item.findViewById(R.id.visit_senior_planmap_relay_detail);
        final TextView tvDetail = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_detail);
        // The detail area has no tag because DetailClickListener passes only the plan.
        detailLayout.setOnClickListener(new DetailClickListener(this, plan));
        
        // Numbering is 1-based: position 0 with cmName "A" shows "1.A".
        tvCustomerName.setText((position + 1) + "." + plan.cmName);
        String type = "";
       
        // Only in-plan plans, with visitType "1", get a label; any other type leaves the label
        // empty and the rest of the page at its layout defaults.
        if ("1".equals(plan.visitType)) {// in-plan
            if ("1".equals(plan.visitStatus)) {// visited
                if ("1".equals(plan.isFinished)) {// finished
                    type = context.getString(R.string.visited);
                    tvType.setTextColor(Color.rgb(81, 189, 137));
                } else {// visiting
                    type = context.getString(R.string.visiting);
                    tvType.setTextColor(Color.rgb(107, 171, 2273));
                }
                
                if (!TextUtils.isEmpty(plan.planContent)) {
                    tvContent.setText(context.getString(R.string.plan_content_2) + plan.planContent);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                // Visited and lost plans hide the visit and navigation areas and both dividers;
                // the detail area is never changed here and keeps its layout visibility.
                visitLayout.setVisibility(View.GONE);
                dividerViewRight.setVisibility(View.GONE);
                dividerViewLeft.setVisibility(View.GONE);
                naviLayout.setVisibility(View.GONE);
            } else if ("2".equals(plan.visitStatus)) {// lost
                type = context.getString(R.string.lost);
                tvType.setTextColor(Color.rgb(245, 86, 76));
                
                if (!TextUtils.isEmpty(plan.lostReason)) {
                    tvContent.setText(context.getString(R.string.lost_reason) + "：" + plan.lostReason);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                
                visitLayout.setVisibility(View.GONE);
                dividerViewRight.setVisibility(View.GONE);
                dividerViewLeft.setVisibility(View.GONE);
                naviLayout.setVisibility(View.GONE);
            } else if ("0".equals(plan.visitStatus)) {// unvisit
                type = context.getString(R.string.unvisit);
                tvType.setTextColor(Color.rgb(255, 121, 10));
                
                if (!TextUtils.isEmpty(plan.planContent)) {
                    tvContent.setText(context.getString(R.string.plan_content_2) + plan.planContent);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                
                // A plan counts as expired only if planDate parses to a day strictly before today.
                // A date of yesterday counts and today's does not. A null or empty date never
                // counts.
                String pd = plan.planDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                boolean isExpired = false;
                try {
                    isExpired = !TextUtils.isEmpty(pd) ? sdf.parse(pd).before(today) : false;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                
                // visit and navigation are offered only for plans not in the past
                if (!isExpired && "1".equals(plan.canVisit)) {
                    visitLayout.setVisibility(View.VISIBLE);
                    dividerViewRight.setVisibility(View.VISIBLE);
                    dividerViewLeft.setVisibility(View.VISIBLE);
                    naviLayout.setVisibility(View.VISIBLE);
                } else {
                    visitLayout.setVisibility(View.GONE);
                    dividerViewRight.setVisibility(View.GONE);
                    dividerViewLeft.setVisibility(View.GONE);
                    naviLayout.setVisibility(View.GONE);
                }
            } else {
                // An unknown visitStatus sets only the generic plan label and leaves the action
                // areas at their layout defaults.
                type = context.getString(R.string.visit_str_visitplan);
            }
        }
        tvType.setText(type);
        // The page is both added to the container and returned as its key, which isViewFromObject
        // matches by equality.
        container.addView(item);
        return item;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    
}
