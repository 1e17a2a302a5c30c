package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 车销页面的基类.
 */
public class CXBaseActivity extends WqBaseActivity {
}
