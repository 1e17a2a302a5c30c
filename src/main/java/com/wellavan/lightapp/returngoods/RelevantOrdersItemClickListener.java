/*
 * Opens the products of a tapped relevant order, passing the order as the Serializable extra
 * "RGAlanvantOrder" and waiting for a result with request code 291.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class RelevantOrdersItemClickListener implements AdapterView.OnItemClickListener {

    final CRGRelanvantOrdersActy relevantOrdersActy;

    RelevantOrdersItemClickListener(CRGRelanvantOrdersActy acty) {
        relevantOrdersActy = acty;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(relevantOrdersActy, CRGRelavantOrderProductsActy.class);
        // The adapter position counts header rows, so it is shifted by the header count; with one
        // header, position 1 maps to orders index 0. selectedPosition keeps the unshifted
        // position.
        intent.putExtra("RGAlanvantOrder", (Serializable) relevantOrdersActy.orders.get(position - relevantOrdersActy.listView.getHeaderViewsCount()));
        relevantOrdersActy.selectedPosition = position;
        relevantOrdersActy.startActivityForResult(intent, 291);
    }

}
