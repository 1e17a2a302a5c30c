/*
 * Opens the protocol detail web page for one PromotionItem in WqCordovaActivity, titled with the
 * details string and entered with a slide transition.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;

import org.apache.cordova.WqCordovaActivity;

import com.wellavan.lightapp.kehu.model.PromotionItem;

class ProtocolDetailClickListener implements View.OnClickListener {
    final CrcDetailFragment fragment;
    final PromotionItem info;
    ProtocolDetailClickListener(CrcDetailFragment fragment, PromotionItem info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), WqCordovaActivity.class);
        intent.putExtra("title", fragment.getString(R.string.details));
        // activityId then cmId fill the two %s slots, e.g. 5 and 9 give
        // activityId=5&isFromCmDetail=1&cmId=9; the path is appended to the base URL, then passed
        // to addLanguageFormatForUrl.
        String base = "/app/cuxiao/h5/v2/protocol_detail.html?activityId=%s&isFromCmDetail=1&cmId=%s";
        intent.putExtra("url", org.apache.cordova.util.Util.addLanguageFormatForUrl(GlobalSettings.getBaseUrl() + String.format(base, info.activityId, info.cmId)));
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
