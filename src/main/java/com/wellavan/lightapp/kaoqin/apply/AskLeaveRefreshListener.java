/*
 * Forwards the pull-to-refresh callback to the fragment's refresh, which reloads and replaces the
 * rows when the reply comes.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

class AskLeaveRefreshListener implements CustomForDeteleListview.OnRefreshListener {
    final AskLeaveListFragment fragment;

    AskLeaveRefreshListener (final AskLeaveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refresh();
    }
}
