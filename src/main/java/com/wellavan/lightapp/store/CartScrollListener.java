/*
 * While the list scrolls, shows the floating bottom bar only once the bottom bar inside the list
 * has moved up under the title bar, and hides it otherwise.
 */
package com.wellavan.lightapp.store;

import android.view.View;
import android.widget.AbsListView;

class CartScrollListener implements android.widget.AbsListView.OnScrollListener
{

    final StoreCartActivity cart;

    CartScrollListener(StoreCartActivity storecartactivity)
    {
        cart = storecartactivity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        int[] bottomLocation = new int[2];
        int[] topLocation = new int[2];

        // 获取控件在screen的位置
        cart.bottomBar.getLocationOnScreen(bottomLocation);
        cart.titleBar.getLocationOnScreen(topLocation);
        // Index 1 of the array filled by getLocationOnScreen is the y coordinate.
        int bottom = bottomLocation[1];

        int top = topLocation[1];

        int topHeight = cart.titleBar.getHeight();

        // Example: a title bar with top 50 and height 100 has its lower edge at 150, so a bottom
        // bar at y 120 shows the float, and one at y 150 or more hides it.
        if (bottom < (top + topHeight))
        {
            cart.bottomBarFloat.setVisibility(View.VISIBLE);
        }
        else
        {
            cart.bottomBarFloat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
    }

}
