/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): an action of the conversation input bar's plugin panel. */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

	Drawable obtainDrawable(Context context);

	String obtainTitle(Context context);

	/** Tapped in the conversation shown by the fragment. */
	void onClick(Fragment fragment, RongExtension extension);

	/** Result of an activity the plugin started with startActivityForPluginResult. */
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
