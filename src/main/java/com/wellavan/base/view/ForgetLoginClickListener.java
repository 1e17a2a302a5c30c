/*
 * Opens LoginCheck1Activity when the find-password text of a PasswordEditText_hasForget is tapped,
 * passing a title string from resources and a type of 2 as extras, then sets a slide animation for
 * the switch.
 */
package com.wellavan.base.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginCheck1Activity;

class ForgetLoginClickListener implements View.OnClickListener {
    final PasswordEditText_hasForget passwordForget;

    ForgetLoginClickListener(PasswordEditText_hasForget passwordForget) {
        this.passwordForget = passwordForget;
    }

    @Override
    public void onClick(View v) {
        // 找回登录密码
        Intent loginintent = new Intent();
        loginintent.setClass(passwordForget.context, LoginCheck1Activity.class);
        loginintent.putExtra("title",
                passwordForget.context.getString(R.string.cuslogin_find_psw));
        loginintent.putExtra("type", 2);
        passwordForget.context.startActivity(loginintent);
        // overridePendingTransition must come straight after startActivity to apply to this
        // switch; activity and context are set by initView to the same object.
        passwordForget.activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
