/*
 * Opens DirectorSearchActivity from the directory screen, with no result expected and the default
 * transition.
 */
package com.wellavan.lightwork.directory;

import android.content.Intent;
import android.view.View;

class SearchOpenClickListener implements View.OnClickListener{
	
	final DirectoryActivity activity;
	
	SearchOpenClickListener(DirectoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity.context, DirectorSearchActivity.class);
		activity.startActivity(intent);
	}

}
