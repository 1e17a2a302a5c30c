/*
 * Full-screen photo viewer: reads a list of PhotoItems, a start index and a controls flag from the
 * launching intent, shows them in a swipeable pager and keeps an "n/total" caption under it. The
 * top and caption bars and their visibility flag live in static fields so PhotoTapListener can
 * toggle them without a reference to the activity. onCreate must load the intent data before
 * initViews, which reads every field loadIntentData fills.
 */
package com.wellavan.lightapp.view.photopreview;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.ArrayList;

public class PhotoPreviewActivity extends WqBaseActivity implements
		View.OnClickListener {

	public static FrameLayout topBar;

	public static FrameLayout descriptionBar;

	SpannableString descriptionText;

	TextView descriptionView;

	private Button backButton;

	ArrayList<PhotoItem> photoItems;

	private PhotoPreviewViewPager viewPager;

	private PhotoPagerAdapter adapter;

	private int currentPage;

	private boolean showControls;

	/**
	 * Static, so it keeps its value across launches; initViews resets it to match the bars of a
	 * fresh screen.
	 */
	public static boolean controlsVisible = true;

	public PhotoPreviewActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(PhotoPreviewActivity.this);
		setContentView(R.layout.photopreview_layout);
		loadIntentData();
		initViews();
	}

	private void loadIntentData() {
		photoItems = (ArrayList<PhotoItem>) getIntent().getSerializableExtra(
				"photoItems");
		currentPage = getIntent().getIntExtra("currentPage", 0);
		// The "mode" extra defaults to true, so callers that omit it get tap-to-toggle bars rather
		// than tap-to-close.
		showControls = getIntent().getBooleanExtra("mode", true);
	}

	private void initViews() {
		topBar = (FrameLayout) findViewById(R.id.photopreview_top_rl);
		descriptionBar = (FrameLayout) findViewById(R.id.photopreview_description_rl);
		// Resynchronises the static flag with the bars just shown, since a previous instance may
		// have left it false.
		controlsVisible = showControls;
		if (showControls) {
			topBar.setVisibility(View.VISIBLE);
			descriptionBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.GONE);
			descriptionBar.setVisibility(View.GONE);
		}
		backButton = (Button) findViewById(R.id.photopreview_back);
		backButton.setOnClickListener(this);
		viewPager = (PhotoPreviewViewPager) findViewById(R.id.photopreview_viewpager);
		adapter = new PhotoPagerAdapter(this, photoItems, showControls);
		descriptionView = (TextView) findViewById(R.id.photopreview_description);
		descriptionView.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		viewPager.setAdapter(adapter);
		// currentPage must be a valid index into photoItems, because it is also used directly
		// below to build the first caption.
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// Same caption rule as PageChangeListener.onPageSelected, applied here for the starting
		// page because the listener is attached only after setCurrentItem and so does not fire for
		// it.
		if (photoItems.get(currentPage).getDescription() != null
				&& !"".equals(photoItems.get(currentPage).getDescription())) {
			descriptionText = new SpannableString(currentPage + 1 + "/"
					+ photoItems.size() + "   "
					+ photoItems.get(currentPage).getDescription());
			descriptionText.setSpan(
					new AbsoluteSizeSpan(StringUtils.dipToPx(
							getApplicationContext(), 17.0F)), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			descriptionView.setText(descriptionText);
		} else {
			descriptionText = new SpannableString(currentPage + 1 + "/"
					+ photoItems.size());
			descriptionText.setSpan(
					new AbsoluteSizeSpan(StringUtils.dipToPx(
							getApplicationContext(), 17.0F)), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			descriptionView.setText(descriptionText);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the statics only when they still refer to this activity's bar, so destroying an
		// older instance after a newer one has started does not wipe the newer one's views.
		if (topBar != null && topBar == findViewById(R.id.photopreview_top_rl)) {
			topBar = null;
			descriptionBar = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photopreview_back:
			back();
			break;
		}
	}
}
