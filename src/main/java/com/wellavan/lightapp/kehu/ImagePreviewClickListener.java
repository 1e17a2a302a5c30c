/*
 * Opens CameraPreviewActivity read-only at the first photo, passing the photo maps and id list
 * fillDynamicList built for one row.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
    final DynamicListFragment fragment;
    /**
     * Sent as Serializable extras; each map holds image_id and path.
     */
    final ArrayList photoList;
    final ArrayList photoIds;
    ImagePreviewClickListener(DynamicListFragment fragment, ArrayList photoList, ArrayList photoIds) {
        this.fragment = fragment;
        this.photoList = photoList;
        this.photoIds = photoIds;
    }

    @Override
    public void onClick(View v) {
        // No activity means the fragment is detached, so the tap does nothing.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), CameraPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "cm_cameratext");
            intent.putExtra("position", 0);
            intent.putExtra("photolist", photoList);
            intent.putExtra("idList", photoIds);
            intent.putExtra("isedit", false);
            // putExtras merges the bundle's from key into the same intent's extras.
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.zoom_in, 0);
        }
    }
}
