/*
 * Closes the alert when OK is clicked, then, if the activity still has a context, runs the page
 * script's OK callback or, when none is set, submits the activity's form.
 */
package com.welmerex.gaea.client.html.activity;

import android.util.Log;
import android.view.View;

class AlertOkListener implements View.OnClickListener
{

  final AlertActivity activity;

AlertOkListener(AlertActivity this1) {
	  activity = this1;
}

public void onClick(View view) {
	  // finish is requested before the callback or the form submission, so both run while the
	  // activity is already closing.
	  activity.finish();
	  if(activity.context == null)return;
	  if (activity.page.scriptHost != null &&
		        activity.page.scriptHost.okCallBackFun_ != null) {
		  // Exceptions thrown by the script callback are logged.
		  try{
			      activity.page.scriptHost.okCallBackFun_.call(
			        activity.page.scriptHost.jsScript_
			        .getContext(), 
			        activity.page.scriptHost.jsScript_
			        .glob_, activity.page.scriptHost.jsScript_
			        .glob_, 
			        new Object[0]);
		  } catch (Exception ex) {
			      Log.e("AlertOkListener", "Script OK callback failed", ex);
			   
		  }
	  } else {
	      activity.submitForm();
	  }
	  
}
}
