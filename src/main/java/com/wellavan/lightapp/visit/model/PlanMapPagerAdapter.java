/*
 * Builds one ViewPager page per VisitPlan for a plan map, each showing a numbered customer name, a
 * colored status label, a content line and action areas. instantiateItem inflates each page and
 * attaches three listeners that keep a reference to this adapter. The visit area goes to
 * PlanVisitClickListener, the navigation area to PlanNaviClickListener and the detail area to
 * PlanDetailClickListener. These listeners read the context, the listeners, selectedPlan and
 * cancelMode directly from the adapter. setPlans only swaps the list, so a caller must then call
 * notifyDataSetChanged; because getItemPosition returns POSITION_NONE, the existing pages are then
 * destroyed and rebuilt.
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

import java.util.ArrayList;

public class PlanMapPagerAdapter extends PagerAdapter {
    
    /**
     * Package-visible so the click listeners can start activities from it; they cast it to
     * Activity, so the adapter must be built with an Activity context.
     */
    Context context;
    /**
     * Set through setDetailListener and called by PlanNaviClickListener when the navigation area
     * is tapped; while it is null that tap does nothing.
     */
    PlanClickListener detailListener;
    private ArrayList<VisitPlan> plans;
    private LayoutInflater inflater;
    /**
     * When set, PlanVisitClickListener hands an unvisited in-plan or route plan to it instead of
     * starting the visit flow itself.
     */
    public PlanClickListener clickListener;
    /**
     * Written by PlanVisitClickListener just before it handles an unvisited in-plan or route plan;
     * nothing in this class reads it.
     */
    public VisitPlan selectedPlan;
    /**
     * Passed by PlanVisitClickListener to both activities it can start, as the ischexiao extra.
     */
    public boolean cancelMode;
    
    public void setDetailListener(PlanClickListener detailListener) {
        this.detailListener = detailListener;
    }
    
    /**
     * Receives the plan of the tapped page; the same type serves both the visit hook and the
     * navigation hook.
     */
    public interface PlanClickListener {
        void onClick(VisitPlan plan);
    }
    
    public PlanMapPagerAdapter(Context context, ArrayList<VisitPlan> plans, boolean cancelMode) {
        this.context = context;
        this.plans = plans;
        this.cancelMode = cancelMode;
        // The inflater is fetched once here and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setPlans(ArrayList<VisitPlan> plans) {
        this.plans = plans;
    }
    
    public void setClickListener(PlanClickListener listener) {
        this.clickListener = listener;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem added to the container and returned as
        // the page's key.
        container.removeView((View) object);
    }
    
    @Override
    public int getCount() {
        return plans.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE the ViewPager treats every existing page as gone after
        // notifyDataSetChanged, so pages are rebuilt from the current plans list, for example
        // after setPlans.
        return PagerAdapter.POSITION_NONE;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        
        // The position must lie within the list; getCount ties the page count to plans.size().
        final VisitPlan plan = plans.get(position);
        
        View item = inflater.inflate(R.layout.visit_senior_planmap_viewpager_item, container, false);
        
        TextView tvCustomerName = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_customername);
        final TextView tvType = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_type);
        final TextView tvContent = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_content);
        // Position-specific tags, such as "content2" and "distance2" for the third page, make
        // these views findable by tag within the pager.
        tvContent.setTag("content" + position);
        TextView tvDistance = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_distance);
        tvDistance.setTag("distance" + position);
        // The distance line starts hidden on every page, and nothing in this adapter shows it
        // again.
        tvDistance.setVisibility(View.GONE);
        
        RelativeLayout visitLayout = (RelativeLayout) item.findViewById(R.id.visit_senior_planmap_relay_visit);
        
        final TextView tvVisit = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_visit);
        visitLayout.setOnClickListener(new PlanVisitClickListener(this, plan));
        
        RelativeLayout naviLayout = (RelativeLayout) item.findViewById(R.id.visit_senior_planmap_relay_navi);
        final TextView tvNavi = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_navi);
        naviLayout.setOnClickListener(new PlanNaviClickListener(this, plan));
        
        final View dividerViewRight = item.findViewById(R.id.visit_senior_planmap_view_rightline);
        
        final RelativeLayout detailLayout = (RelativeLayout) item.findViewById(R.id.visit_senior_planmap_relay_detail);
        final TextView tvDetail = (TextView) item.findViewById(R.id.visit_senior_planmap_tv_detail);
        detailLayout.setOnClickListener(new PlanDetailClickListener(this, plan));
        
        // Numbering is 1-based: position 0 with cmName "A" shows "1.A".
        tvCustomerName.setText((position + 1) + "." + plan.cmName);
        // Every branch below assigns a label, so this empty default is always replaced before
        // setText.
        String type = "";
       
        // The chain branches on visitType, then visitStatus, then isFinished. Each comparison
        // calls equals on the literal, so a null field falls through to a default label instead of
        // throwing.
        if ("1".equals(plan.visitType)) {// in-plan
            if ("1".equals(plan.visitStatus)) {// visited
                if ("1".equals(plan.isFinished)) {// finished
                    type = context.getString(R.string.plan_visited);
                    tvType.setTextColor(Color.rgb(81, 189, 137));
                } else {// visiting
                    type = context.getString(R.string.plan_visiting);
                    tvType.setTextColor(Color.rgb(107, 171, 2273));
                }
                
                // A null or empty remark hides the line as INVISIBLE rather than GONE, so it keeps
                // its space in the layout.
                if (!TextUtils.isEmpty(plan.visitRemark)) {
                    tvContent.setText(context.getString(R.string.label_visit_14) + "：" + plan.visitRemark);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                tvVisit.setText(context.getString(R.string.visit_desc));
                // Visited plans lose the detail area and its divider; only the unvisited branches
                // turn them on.
                dividerViewRight.setVisibility(View.GONE);
                tvDetail.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            } else if ("2".equals(plan.visitStatus)) {// lost
                type = context.getString(R.string.plan_lost);
                tvType.setTextColor(Color.rgb(245, 86, 76));
                
                if (!TextUtils.isEmpty(plan.lostReason)) {
                    tvContent.setText(context.getString(R.string.lost_reason) + "：" + plan.lostReason);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                // The visit area stays tappable for lost plans; PlanVisitClickListener opens the
                // record detail for any plan that is not an unvisited in-plan or route plan.
                tvVisit.setText(context.getString(R.string.lost_desc));
                dividerViewRight.setVisibility(View.GONE);
                tvDetail.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            
            } else if ("0".equals(plan.visitStatus)) {// unvisit
                type = context.getString(R.string.plan_unvisit);
                tvType.setTextColor(Color.rgb(255, 121, 10));
                
                if (!TextUtils.isEmpty(plan.planContent)) {
                    tvContent.setText(context.getString(R.string.plan_content_2) + plan.planContent);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                tvVisit.setText(context.getString(R.string.visit));
                dividerViewRight.setVisibility(View.VISIBLE);
                tvDetail.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
            } else {
                type = context.getString(R.string.visit_str_visitplan);
            }
        // 临时拜访  
        } else if ("2".equals(plan.visitType)) {
            // Temporary visits ignore visitStatus and use isFinished alone, so they never show the
            // detail area.
            if ("1".equals(plan.isFinished)) {// finished
                type = context.getString(R.string.temp_visited);
                tvType.setTextColor(Color.rgb(81, 189, 137));
            } else {// visiting
                type = context.getString(R.string.temp_visiting);
                tvType.setTextColor(Color.rgb(107, 171, 2273));
            }
            
            if (!TextUtils.isEmpty(plan.visitRemark)) {
                tvContent.setText(context.getString(R.string.label_visit_14) + "：" + plan.visitRemark);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.INVISIBLE);
            }
            
            tvVisit.setText(context.getString(R.string.visit_desc));
            dividerViewRight.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            // 路线拜访
        } else if ("3".equals(plan.visitType)) {// route
            // Route plans follow the same status rules as in-plan plans, but with route-specific
            // labels.
            if ("1".equals(plan.visitStatus)) {// visited
                if ("1".equals(plan.isFinished)) {// finished
                    type = context.getString(R.string.route_visited);
                    tvType.setTextColor(Color.rgb(81, 189, 137));
                } else {// visiting
                    type = context.getString(R.string.route_visiting);
                    tvType.setTextColor(Color.rgb(107, 171, 2273));
                }
                
                if (!TextUtils.isEmpty(plan.visitRemark)) {
                    tvContent.setText(context.getString(R.string.label_visit_14) + "：" + plan.visitRemark);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                tvVisit.setText(context.getString(R.string.visit_desc));
                dividerViewRight.setVisibility(View.GONE);
                tvDetail.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            } else if ("2".equals(plan.visitStatus)) {// lost
                type = context.getString(R.string.route_lost);
                tvType.setTextColor(Color.rgb(245, 86, 76));
                
                if (!TextUtils.isEmpty(plan.lostReason)) {
                    tvContent.setText(context.getString(R.string.lost_reason) + "：" + plan.lostReason);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                tvVisit.setText(context.getString(R.string.lost_desc));
                dividerViewRight.setVisibility(View.GONE);
                tvDetail.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            } else if ("0".equals(plan.visitStatus)) {// unvisit
                type = context.getString(R.string.route_unvisit);
                tvType.setTextColor(Color.rgb(255, 121, 10));
                
                if (!TextUtils.isEmpty(plan.planContent)) {
                    tvContent.setText(context.getString(R.string.plan_content_2) + plan.planContent);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
                tvVisit.setText(context.getString(R.string.visit));
                dividerViewRight.setVisibility(View.VISIBLE);
                tvDetail.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
            } else {
                type = context.getString(R.string.visit_str_routeplan);
            }
        } else {
            // Any other visitType, including null, gets only the generic label, and every other
            // view keeps its layout default.
            type = context.getString(R.string.other_visit);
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
