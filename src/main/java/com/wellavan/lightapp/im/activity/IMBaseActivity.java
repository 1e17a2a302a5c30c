/*
 * Base for IM activities; its onResume only calls WqBaseActivity's.
 */
package com.wellavan.lightapp.im.activity;

import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * IM模块 Activity基类
 *
 */
public class IMBaseActivity extends WqBaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
    }
}
