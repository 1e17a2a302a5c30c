/*
 * Closes the channel editor. It saves the channels, hides the panel and starts its slide-out,
 * leaves edit mode, and then picks the tab to show. If items were selected in the editor, the tab
 * of the last selected item is shown. Otherwise, if the groups changed, the first tab is shown;
 * failing both, the tab whose item matches lastItem is shown again.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welmerex.wellavan.client.R;

class EditDoneClickListener implements View.OnClickListener {
    final DailyReportHomeView owner;
    final View rootView;

    EditDoneClickListener(final DailyReportHomeView owner, final View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    public void onClick(View v) {
        owner.saveChannels();
        owner.channelLayout.setVisibility(View.GONE);

        owner.userAdapter.editMode = false;

        rootView.findViewById(R.id.id_daily_tv_tt)
                .setVisibility(View.GONE);
        owner.editButton.setImageResource(R.drawable.daily_channel_edit);

        Animation animation = AnimationUtils.loadAnimation(owner.activity, R.anim.slide_top_out);
        owner.channelLayout.startAnimation(animation);

        if (owner.selectedItems != null && owner.selectedItems.size() > 0) {
            // A null or empty channel list returns here, after the panel has already closed, so no
            // tab changes.
            if (owner.userAdapter.channels == null || owner.userAdapter.channels.size() <= 0) {
                return;
            }

            // -100 marks "not found" and can never be a list index. Only the last entry of
            // selectedItems is looked up, so selecting A and then B shows B's tab.
            int index = -100;
            for (int i = 0; i < owner.userAdapter.channels.size(); i++) {
                if (owner.userAdapter.channels.get(i).id == owner.selectedItems
                        .get(owner.selectedItems.size() - 1).id) {
                    index = i;
                    break;
                }
            }

            if (index != -100) {
                // Every tab gets progress 0 except the chosen one, which gets 1. Directions are
                // left as they were in this branch.
                for (int i = 0; i < owner.contentLayout.getChildCount(); i++) {
                    View bottomItem = owner.contentLayout.getChildAt(i);
                    if (i != index) {
                        ((ColorTrackView) bottomItem).setProgress(0);
                    } else {
                        ((ColorTrackView) bottomItem).setProgress(1.0f);
                        owner.viewPager.setCurrentItem(index);
                    }
                }
            }
        } else if (owner.groupChanged) { // 分组发生变化了
            // After a group change, the first tab is forced to be current. groupChanged is then
            // cleared, so the next close without a selection falls through to the lastItem branch.
            for (int i = 0; i < owner.contentLayout.getChildCount(); i++) {
                View bottomItem = owner.contentLayout.getChildAt(i);
                if (i != 0) {
                    ((ColorTrackView) bottomItem).setProgress(0);
                    ((ColorTrackView) bottomItem).setDirection(0);
                } else {
                    ((ColorTrackView) bottomItem).setProgress(1f);
                    ((ColorTrackView) bottomItem).setDirection(1);
                    owner.viewPager.setCurrentItem(0);
                }
            }

            owner.groupChanged = false;
        } else {
            // For the attention item whose id matches lastItem, every tab is reset and that index
            // is made current. With no match, or with lastItem null, no tab changes. The
            // attentionItems index is used directly as the contentLayout child index, so the two
            // lists must line up.
            for (int i = 0; i < owner.attentionItems.size(); i++) {
                if (owner.lastItem != null
                        && owner.lastItem.id == owner.attentionItems.get(i).id) {
                    for (int j = 0; j < owner.contentLayout.getChildCount(); j++) {
                        View bottomItem = owner.contentLayout.getChildAt(j);
                        if (j != i) {
                            ((ColorTrackView) bottomItem).setProgress(0);
                            ((ColorTrackView) bottomItem).setDirection(0);
                        } else {
                            ((ColorTrackView) bottomItem).setProgress(1);
                            ((ColorTrackView) bottomItem).setDirection(1);
                            owner.viewPager.setCurrentItem(i);
                        }
                    }
                }
            }
        }
    }
}
