/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): a template that draws one kind of list row. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IContainerItemProvider<T> {

	View newView(Context context, ViewGroup group);

	void bindView(View view, int position, T data);
}
