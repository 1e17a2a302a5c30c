/*
 * Opens CuXiaoZuDetailDMSActivity from the DMS screen's context and passes the clicked view's tag
 * as the "id" extra.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.view.View;

class DmsCuXiaoZuClickListener implements View.OnClickListener {
    final ProductDetailActivityNewForDMS activity;

    DmsCuXiaoZuClickListener(ProductDetailActivityNewForDMS dms) {
        activity = dms;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(((ProductDetailActivityNewForDMS) activity).mContext,
                CuXiaoZuDetailDMSActivity.class);
        // Each clickable view must carry a tag before it is clicked. Its toString() becomes the
        // id.
        i.putExtra("id", v.getTag().toString());
        activity.startActivity(i);
    }
}
