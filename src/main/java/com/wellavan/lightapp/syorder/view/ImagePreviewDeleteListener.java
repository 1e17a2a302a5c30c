/*
 * Deletes one photo from an image preview when its delete control is tapped; the tapped view's tag
 * holds that photo's ImageInfo. The photo is taken out through removePhoto, from the selected
 * album items and from photoInfos. The cache entry is dropped once no photos remain, and then the
 * adapter and the size listener are told.
 */
package com.wellavan.lightapp.syorder.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.lightapp.photo2.ImageInfo;

class ImagePreviewDeleteListener implements View.OnClickListener {

    final SyImagePreview.PhotoAdapter holder;

    ImagePreviewDeleteListener(SyImagePreview.PhotoAdapter holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.imagePreview.photoDirReturned = true;
        // removedAlbumItems is emptied before removePhoto, so afterwards it holds only what that
        // call added; those items are removed from selectedAlbumItems and the list is cleared
        // again.
        holder.imagePreview.removedAlbumItems.clear();
        ImageInfo imageInfo = (ImageInfo) v.getTag();
        holder.imagePreview.removePhoto(imageInfo);
        holder.imagePreview.selectedAlbumItems.removeAll(holder.imagePreview.removedAlbumItems);
        holder.imagePreview.photoInfos.remove((ImageInfo) v.getTag());
        holder.imagePreview.removedAlbumItems.clear();
        // The cached entry is deleted only when the last photo is gone and a cache id exists.
        if (holder.imagePreview.getPhotos().size() == 0 && !TextUtils.isEmpty(holder.imagePreview.getCacheId())) {
            SeniorVisitCacheManager.getInstance(holder.imagePreview.getContext())
                    .deleteByCacheIdAndCode(holder.imagePreview.getCacheId(), holder.imagePreview.getCacheCode());
        }
        // The adapter redraws before picSizeChangeListener is told of the new count.
        holder.notifyDataSetChanged();
        if (null != holder.imagePreview.picSizeChangeListener) {
            holder.imagePreview.picSizeChangeListener.onPicSizeChanged();
        }
    }
}
