/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the holder of a row template's view. */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Holds the view of one row template; the view is kept while the same template fills the row.
 */
public class ProviderContainerView extends FrameLayout {

	private IContainerItemProvider provider;

	public ProviderContainerView(Context context) {
		super(context);
	}

	public ProviderContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The template's view in this container, made by the template when the container held
	 * another template's view or none.
	 */
	public View inflate(IContainerItemProvider itemProvider) {
		if (itemProvider == provider && getChildCount() > 0) {
			return getChildAt(0);
		}
		removeAllViews();
		View view = itemProvider.newView(getContext(), this);
		addView(view);
		provider = itemProvider;
		return view;
	}
}
