/*
 * Forwards clicks on a category entry of the catalog popup to
 * DynamicListFragment.onCatalogSelected, which reads that TextView's tag and content description.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.TextView;

class CatalogItemClickListener implements View.OnClickListener {
    final DynamicListFragment fragment;
    CatalogItemClickListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCatalogSelected((TextView) v);
    }
}
