/*
 * Deletes the photo stored as the clicked view's tag from the vertical image preview. It sets the
 * photo-taken flag, drops matching album selections, deletes the cache entry once the list is
 * empty, then refreshes the adapter and notifies the size listener.
 */
package com.wellavan.lightapp.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.lightapp.photo2.ImageInfo;

class VerticalImageDeleteListener implements View.OnClickListener {
    VerticalImageDeleteListener(ImagePreview_Vertical.VerticalImagePreviewAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.verticalPreview.photoTaken = true;
        // Clearing deletedAlbumItems first means the removeAll below only drops the entries
        // removePhoto adds during this click. It is cleared again afterwards so nothing carries
        // over to the next deletion.
        adapter.verticalPreview.deletedAlbumItems.clear();
        adapter.verticalPreview.removePhoto((ImageInfo) v.getTag());
        adapter.verticalPreview.selectedAlbumItems.removeAll(adapter.verticalPreview.deletedAlbumItems);
        adapter.verticalPreview.photos.remove((ImageInfo) v.getTag());
        adapter.verticalPreview.deletedAlbumItems.clear();
        // drop the cached entry once no photo is left
        if ((adapter.verticalPreview.getPhotoList().size() == 0) && (!TextUtils.isEmpty(adapter.verticalPreview.getCacheId())))
            SeniorVisitCacheManager.getInstance(adapter.verticalPreview.getContext()).deleteByCacheIdAndCode(adapter.verticalPreview.getCacheId(), adapter.verticalPreview.getCacheCode());

        // The cache check above reads the list after removal, so the cache entry is deleted only
        // when this click removed the last photo.
        adapter.notifyDataSetChanged();
        if (adapter.verticalPreview.picSizeChangeListener != null) {
            adapter.verticalPreview.picSizeChangeListener.onPicSizeChanged();
        }

    }

    final ImagePreview_Vertical.VerticalImagePreviewAdapter adapter;
}
