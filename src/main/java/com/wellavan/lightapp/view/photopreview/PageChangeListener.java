/*
 * Keeps the page counter and caption under the photo pager in step with the selected page, writing
 * the text straight into the activity's descriptionText and descriptionView fields. The format
 * matches what PhotoPreviewActivity.initViews builds for the starting page, so the two must change
 * together.
 */
package com.wellavan.lightapp.view.photopreview;

import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.welmerex.gaea.client.util.StringUtils;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final PhotoPreviewActivity activity;

	PageChangeListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Null and empty descriptions both take the counter-only branch; e.g. selecting index 2 of
		// 5 with description "Lake" shows "3/5   Lake", otherwise "3/5".
		if (activity.photoItems.get(position).getDescription() != null
				&& !"".equals(activity.photoItems.get(position).getDescription())) {
			activity.descriptionText = new SpannableString(position + 1 + "/"
					+ activity.photoItems.size() + "   "
					+ activity.photoItems.get(position).getDescription());
			// The 17dp size span covers only character 0, the first digit of the counter.
			activity.descriptionText.setSpan(new AbsoluteSizeSpan(StringUtils
					.dipToPx(activity.getApplicationContext(), 17.0F)), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.descriptionView.setText(activity.descriptionText);
		} else {
			activity.descriptionText = new SpannableString(position + 1 + "/"
					+ activity.photoItems.size());
			activity.descriptionText.setSpan(new AbsoluteSizeSpan(StringUtils
					.dipToPx(activity.getApplicationContext(), 17.0F)), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.descriptionView.setText(activity.descriptionText);
		}
	}

}
