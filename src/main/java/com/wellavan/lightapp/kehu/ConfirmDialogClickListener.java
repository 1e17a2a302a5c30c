/*
 * Handles ConfirmDialog clicks for CrcDetailFragment and reacts only to button3. The confirmed
 * flag, fixed at construction, decides whether the click just dismisses the dialog or also commits
 * the fragment's pending staff selection into assistantItem, refreshes the assistant view and
 * reloads the list with its filter reset.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ConfirmDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final CrcDetailFragment fragment;
    final boolean confirmed;
    ConfirmDialogClickListener(CrcDetailFragment fragment, boolean confirmed) {
        this.fragment = fragment;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                if (confirmed) {
                    fragment.confirmDialog.dismiss();
                    fragment.assistantItem.staffNames = fragment.staffNames;
                    fragment.assistantItem.staffIds = fragment.staffIds;
                    if (fragment.assistantView != null)
                        fragment.assistantView.setContent(fragment.assistantItem.staffNames);
                    // The cast requires the first fragment in the activity's fragment manager to
                    // be the DynamicListFragment.
                    DynamicListFragment frag = (DynamicListFragment) fragment.getActivity().getSupportFragmentManager().getFragments().get(0);
                    frag.resetFilter();
                } else {
                    fragment.confirmDialog.dismiss();
                }
                break;
        }
    }
}
