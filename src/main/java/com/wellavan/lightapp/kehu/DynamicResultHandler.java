/*
 * Applies query results to DynamicListFragment on the thread owning this Handler. For a message
 * with what 11 holding a successful TagDataResponse, it stores the tag maps, builds the catalog
 * menu, replaces dataGroups and appends rows, then adjusts the footer and page number. The loading
 * dialog is hidden and the empty state refreshed after every such message, success or not.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.response.TagDataResponse;

class DynamicResultHandler extends Handler {
    final DynamicListFragment fragment;
    DynamicResultHandler(DynamicListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 11: {
                TagDataResponse result = (TagDataResponse)msg.obj;
                if (result.isSuccess()) {
                    String resultCode = result.resultCode;
                    fragment.nameMap = result.getTagMap();
                    fragment.categoryIds = result.getTagNames();
                    fragment.categoryNames = result.getTagValues();
                    fragment.buildCatalogMenu();

                    // The previous list is cleared before the reference is replaced.
                    if (fragment.dataGroups != null) fragment.dataGroups.clear();
                    fragment.dataGroups = result.getDataMap();
                    if (fragment.dataGroups != null && fragment.dataGroups.size() > 0) {
                        fragment.setData(fragment.dataGroups);
                        // Fewer groups than pageRows marks the last page, so the footer goes.
                        if (fragment.dataGroups.size() < fragment.pageRows && fragment.footerView.getParent() == fragment.listContainer)
                            fragment.listContainer.removeView(fragment.footerView);
                    } else {
                        if (fragment.footerView.getParent() == fragment.listContainer)
                            fragment.listContainer.removeView(fragment.footerView);
                        // Undoes the footer's increment on an empty page, e.g. page 3 returning
                        // nothing sets page back to 2; page 1 stays.
                        if (fragment.page > 1) fragment.page--;
                    }
                }
                fragment.hideLoadingDialog();
                fragment.updateEmptyState();
                break;
            }
        }
    }
}
