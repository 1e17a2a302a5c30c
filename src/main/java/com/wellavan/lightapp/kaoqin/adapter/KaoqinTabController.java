/*
 * Runs a tabbed screen whose tab views, titles, indicators and KaoqinBaseFragments are parallel
 * lists matched by index. The constructor adds only the first fragment; any other fragment is
 * added the first time its tab is tapped. A tap finds the tab's index by comparing view ids,
 * pauses the current fragment, reloads and resumes the target or adds it, shows the target while
 * hiding the rest, and then recolours the titles and indicators. The slide direction is decided by
 * comparing the target index with currentIndex, so currentIndex must change only after the
 * transactions have been created.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.apply.KaoqinBaseFragment;

import java.util.List;

public class KaoqinTabController implements View.OnClickListener{
    private FragmentActivity activity;
    private List<KaoqinBaseFragment> fragments;
    private int containerId;
    /**
     * Starts at 0, matching the fragment that the constructor adds.
     */
    private int currentIndex;
    private List<RelativeLayout> tabViews;
    private List<TextView> tabTitles;
    private List<View> tabIndicators;

    private OnTabSelectedListener listener;
    
    public KaoqinTabController(List<KaoqinBaseFragment> fragmentArrays,
                               FragmentActivity activity, int fragmentRoot,
                               List<RelativeLayout> tabsArray,
                               List<TextView> tabTitles, List<View> indicatorArray) {
        this.fragments = fragmentArrays;
        this.activity = activity;
        this.containerId = fragmentRoot;
        this.tabViews = tabsArray;
        this.tabTitles = tabTitles;
        this.tabIndicators = indicatorArray;
        
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        // Only fragment 0 is attached at construction, so tab 0 is shown first.
        ft.add(fragmentRoot, fragmentArrays.get(0));
        
        ft.commit();
        
        for (RelativeLayout linearLayout : tabsArray) {
            linearLayout.setOnClickListener(this);
        }
    }

    /**
     * One transaction is committed per fragment, each created before currentIndex is updated so
     * that all of them slide in the same direction.
     */
    private void selectTab(int index) {
        for (int i=0; i<fragments.size(); ++i) {
            KaoqinBaseFragment cur = fragments.get(i);
            FragmentTransaction ft = createAnimatedTransaction(index);
            if(index==i){
                ft.show(cur);
            }else {
                ft.hide(cur);
            }
            ft.commit();
        }
        currentIndex = index;
    }

    private FragmentTransaction createAnimatedTransaction(int index) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Moving from index 0 to 2 slides in from the right. Moving to the same or a lower index
        // slides in from the left.
        if(index > currentIndex) {
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return transaction;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onClick(View v) {
        for (int i=0; i<tabViews.size(); ++i) {
            RelativeLayout tab = tabViews.get(i);
            // Tabs are matched by view id, so each tab needs a distinct id.
            if(tab.getId() == v.getId()){
                KaoqinBaseFragment fragment = fragments.get(i);
                FragmentTransaction ft = createAnimatedTransaction(i);
                // The current fragment's onPause is called directly, before the switch.
                getCurrentFragment().onPause();

                // A fragment that is already attached is flagged to reload and resumed directly.
                // Otherwise its add goes into ft, which is committed after selectTab's show and
                // hide transactions.
                if(fragment.isAdded()){
                	fragment.setNeedReload(true);
                	fragment.onResume();
                }else {
                    ft.add(containerId, fragment);
                }
                
                selectTab(i);
                ft.commit();
                
                //修改字体颜色和下划线
                for (View tv : tabTitles) {
                	if (tv instanceof TextView) {
                		((TextView)tv).setTextColor(Color.parseColor("#1a1a1a"));
                	}
				}
                if (tabTitles.get(i) instanceof TextView) {
                	tabTitles.get(i).setTextColor(Color.parseColor("#ff9008"));
				}
                
                // All indicators are cleared to transparent before the selected one is coloured.
                for (View indicator : tabIndicators) {
					indicator.setBackgroundColor(Color.parseColor("#00000000"));
				}
                tabIndicators.get(i).setBackgroundColor(Color.parseColor("#ff9008"));                
                
                // The tapped tab view, not its index, is passed to the callback.
                if (listener != null) {
                	listener.onTabSelected(v);
                }
            }
        }
    }
    
    
    public interface OnTabSelectedListener{
    	void onTabSelected(View v);
    }
}
