/*
 * Back button handler that finishes the activity and then sets the slide-left-in and
 * slide-right-out transition, which must come right after finish to apply.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;

class OtherLoginBackListener implements View.OnClickListener {
   final OtherLoginActivity activity;

   OtherLoginBackListener(OtherLoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.finish();
      activity.overridePendingTransition(R.anim.slide_left_in,
            R.anim.slide_right_out);
   }
}
