/*
 * Deletes the photo stored as the clicked view's tag from the image preview. It marks the photos
 * as changed, drops matching album selections, deletes the cache entry once the list is empty,
 * then refreshes the adapter and notifies the size listener.
 */
package com.wellavan.lightapp.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.lightapp.photo2.ImageInfo;

class ImageDeleteListener implements View.OnClickListener {
    ImageDeleteListener(ImagePreview.PhotoAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.imagePreview.photoChanged = true;
        // Clearing removedAlbumItems first means the removeAll below only drops the entries
        // removePhoto adds during this click. It is cleared again afterwards so nothing carries
        // over to the next deletion.
        adapter.imagePreview.removedAlbumItems.clear();
        adapter.imagePreview.removePhoto((ImageInfo) v.getTag());
        adapter.imagePreview.selectedAlbumItems.removeAll(adapter.imagePreview.removedAlbumItems);
        adapter.imagePreview.photoList.remove((ImageInfo) v.getTag());
        adapter.imagePreview.removedAlbumItems.clear();
        // drop the cached entry once no photo is left
        if ((adapter.imagePreview.getPhotoList().size() == 0) && (!TextUtils.isEmpty(adapter.imagePreview.getCacheId())))
            SeniorVisitCacheManager.getInstance(adapter.imagePreview.getContext()).deleteByCacheIdAndCode(adapter.imagePreview.getCacheId(), adapter.imagePreview.getCacheCode());

        // The cache check above reads the list after removal, so the cache entry is deleted only
        // when this deletion took the last photo.
        adapter.notifyDataSetChanged();
        if (adapter.imagePreview.picSizeChangeListener != null) {
            adapter.imagePreview.picSizeChangeListener.onPicSizeChanged();
        }

    }

    final ImagePreview.PhotoAdapter adapter;
}
