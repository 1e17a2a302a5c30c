/*
 * Opens a full-screen viewer over an image preview's photos when one is tapped. It refreshes the
 * tags and builds one map per real photo with an index id and a path. It then finds the tapped
 * photo's index and starts CameraPreviewActivity at that position in read-only mode.
 */
package com.wellavan.lightapp.syorder.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.lightapp.photo2.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ImagePreviewOpenListener implements View.OnClickListener {

    final SyImagePreview.PhotoAdapter holder;

    ImagePreviewOpenListener(SyImagePreview.PhotoAdapter holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.imagePreview.updateTag();
        int index = 0;
        int position = 0;
        List<Map<String, Object>> photoList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = null;
        ArrayList<String> idList = new ArrayList<String>();
        //判断对组件中是否包含Action（加号）
        int listCount = TextUtils.isEmpty(holder.imagePreview.photoInfos.get(holder.imagePreview.photoInfos.size() - 1).url)
                ? holder.imagePreview.photoInfos.size() - 1 : holder.imagePreview.photoInfos.size();

        // Example: three photos followed by an entry with an empty url give listCount 3, so the
        // trailing add entry is left out of the viewer.
        for (index = 0; index < listCount; index++) {
            map = new HashMap<String, Object>();
            map.put("image_id", "" + index);
            // The path is the photo's description when that is non-empty, otherwise its url.
            map.put(
                    "path",
                    TextUtils.isEmpty(holder.imagePreview.photoInfos.get(index).description) ? holder.imagePreview.photoInfos
                            .get(index).url : holder.imagePreview.photoInfos.get(index).description);
            // idList holds the same index strings as the "image_id" values, in the same order.
            idList.add("" + index);
            photoList.add(map);
            // The tapped view's tag is matched with equals; if nothing matches, position stays 0
            // and the viewer opens on the first photo.
            if (holder.imagePreview.photoInfos.get(index).equals((ImageInfo) v.getTag())) {
                position = index;
            }
        }
        Intent intent = new Intent(holder.imagePreview.getContext(),
                CameraPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The "from" value travels in a separate bundle that putExtras merges into the intent's
        // extras.
        bundle.putString("from", "cm_cameratext");
        intent.putExtra("position", position); // 当前图
        intent.putExtra("photolist", (Serializable) photoList);
        intent.putExtra("idList", idList);
        // isedit false opens the viewer without editing.
        intent.putExtra("isedit", false);
        intent.putExtras(bundle);
        holder.imagePreview.getContext().startActivity(intent);
        ((Activity) holder.imagePreview.getContext()).overridePendingTransition(R.anim.zoom_in, 0);
    }
}
