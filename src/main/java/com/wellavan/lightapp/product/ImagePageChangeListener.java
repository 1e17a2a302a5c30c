/*
 * Keeps the product image pager in step with its dot indicator. Only page selection is handled:
 * the ImageView at the same position in imageViews is loaded, then the matching dot is selected.
 * Scroll events are ignored.
 */
package com.wellavan.lightapp.product;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ProductDetailFullViewActivity activity;

    ImagePageChangeListener(ProductDetailFullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // imageViews must be indexed exactly like the pager's pages for the right image to load.
        ImageView imageView = (ImageView) this.activity.imageViews.get(position);
        this.activity.loadImage(imageView);
        this.activity.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
