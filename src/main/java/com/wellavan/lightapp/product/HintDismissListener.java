/*
 * Dismisses the zz guide overlay when it is tapped. Before hiding it, the listener saves true
 * under the key ProductSelectActivityNew_ZZ_2 through AppHelper.saveBoolean.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;

class HintDismissListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    HintDismissListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onClick(View view) {
        AppHelper.saveBoolean(activity.mContext, "ProductSelectActivityNew_ZZ_2", true);
        activity.findViewById(R.id.zz).setVisibility(View.GONE);
    }
}
