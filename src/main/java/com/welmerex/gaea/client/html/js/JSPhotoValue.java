/*
 * Holds one Photo shown in a PhotoGridView and maps script properties onto its fields: id to path,
 * caption to thumbPath, icon to date and title, and src to url and description. When a grid is
 * attached through setView, each change refreshes it. Icon and src also resolve relative addresses
 * against the current page. For addresses flagged as remote, they switch to the cached image file
 * when it exists. A missing cached icon is queued for download through ImageLoadManager instead of
 * refreshing at once.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.base.image.ImageLoadManager;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.data.config.AppConfig;
import com.welmerex.gaea.client.net.ImageLoadTask;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.customview.Photo;
import com.welmerex.gaea.client.html.view.PhotoGridView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.io.File;
import java.util.ArrayList;

public class JSPhotoValue extends JSCtrlValue {

	private static final long serialVersionUID = -5383044065075828505L;

	/**
	 * Public and replaceable through setOption, so the grid and this wrapper can share one Photo
	 * instance.
	 */
	public Photo photo = new Photo();

	private PhotoGridView albumView;

	public String jsGet_objName() {
		return "photo";
	}

	@Override
	public String getClassName() {
		return "Photo";
	}

	public void setOption(Photo photo_) {
		this.photo = photo_;
	}

	/**
	 * 设置所对应的对象
	 * 
	 * @param view_
	 */
	@Override
	public void setView(ViewElement view_) {
		super.setView(view_);
		albumView = (PhotoGridView) view_;
	}

	/**
	 * 设置id
	 * 
	 * @param value_
	 */
	public void jsSet_id(String value_) {
		photo.path = value_;
		// Without a grid, only the field changes.
		if (albumView != null) {// 已关联控件时自动刷新
			albumView.refresh2();
		}
	}

	/**
	 * 获取id
	 */
	public String jsGet_id() {
		return photo.path;
	}

	/**
	 * 图片说明
	 * 
	 * @param title_
	 */
	public void jsSet_caption(String title_) {
		photo.thumbPath = title_;
		if (albumView != null) {// 已关联控件时自动刷新
			albumView.refresh2();
		}
	}

	public String jsGet_caption() {
		return photo.thumbPath;
	}

	/**
	 * 图标地址
	 * @param icon_
	 */
	public void jsSet_icon(String icon_) {
		// The raw string is kept in date, so jsGet_icon returns it unchanged. title receives the
		// resolved address.
		photo.date = icon_;
		HtmlPage hPage = DisplayUtils.getCurrentPage();
		// 如果为服务器地址，则不替换
		if (icon_.contains("http:/") || icon_.contains("https:/") || icon_.contains("cache@")) {
			photo.selected = true;
		} else {// 替换catid
			photo.selected = false;
			icon_ = DisplayUtils.resolveUrl(hPage.appName, icon_, hPage.extraParam,
					hPage.token);

		}
		photo.title = icon_;
		if (albumView != null) {
			if (photo.selected) {
				// The cache path is built from the grid's resolved form of the title under
				// AppConfig.imageCachePath.
				String filePath = AppConfig.imageCachePath
						+ DisplayUtils.toCacheFileName(albumView.resolveImageUrl(photo.title));
				if (new File(filePath).exists()) {
					photo.title = filePath;
					albumView.refresh2();
				} else {
					// Builds a single type-6 download task pointing at this photo's position in
					// the grid, and copies the page's appName and token into it.
					int pos = albumView.getPhotos().indexOf(photo);
					ArrayList<ImageLoadTask> imageRequestList = new ArrayList<ImageLoadTask>(
							0);
					ImageLoadTask itask = new ImageLoadTask();
					itask.view = albumView;
					itask.index = pos;
					itask.viewId = albumView.viewId;
					itask.type = 6;
					itask.appName = hPage.appName;
					itask.token = hPage.token;
					itask.url = photo.title;
					imageRequestList.add(itask);
					// width is incremented each time a download is queued for this photo.
					photo.width++;
					if (imageRequestList.size() > 0) {
						ImageLoadManager.getInstance(hPage.context)
								.addTasks(imageRequestList);
					}
				}
			} else {
				// A resolved non-remote address is shown as is.
				albumView.refresh2();
			}
		}
	}

	public String jsGet_icon() {
		return photo.date;
	}

	/**
	 * 图片的url
	 * @param src_
	 */
	public void jsSet_src(String src_) {
		photo.url = src_;
		HtmlPage hPage = DisplayUtils.getCurrentPage();
		// 如果为服务器地址，则不替换
		if (src_.contains("http:/") || src_.contains("https:/") || src_.contains("cache@")) {
			photo.local = true;
		} else {// 替换catid
			photo.local = false;
			src_ = DisplayUtils.resolveUrl(hPage.appName, src_, hPage.extraParam,
					hPage.token);

		}
		photo.description = src_;
		if (albumView != null) {
			// Unlike icon, src never queues a download. It uses the cached file if one exists,
			// otherwise keeps the resolved address, and refreshes in both cases.
			if (photo.local) {
				String filePath = AppConfig.imageCachePath
						+ DisplayUtils.toCacheFileName(albumView.resolveImageUrl(photo.description));
				if (new File(filePath).exists()) {
					photo.description = filePath;
				}
			}
			albumView.refresh2();
		}
	}

	public String jsGet_src() {
		return photo.url;
	}

	public Photo getView() {
		return photo;
	}

}
