/*
 * Wraps a PhotoGridView for scripts, so they can list, find, add and remove photos in an album.
 * setView casts the bound view, so that view must be a PhotoGridView and be set before any other
 * member is used. Reads wrap each Photo model in a new script "Photo" object. addPhoto copies a
 * script photo's fields into a fresh Photo before it inserts it.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.customview.Photo;
import com.welmerex.gaea.client.html.view.PhotoGridView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.ArrayList;
import java.util.List;

public class JSAlbumValue extends JSCtrlValue {
	private static final long serialVersionUID = 3635956964955626073L;
	private PhotoGridView albumView;

	@Override
	public String getClassName() {
		return "JSAlbumValue";
	}

	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		// A view of any other type fails this cast at binding time.
		albumView = (PhotoGridView) view;
	}

	public String jsGet_objName() {
		return "album";
	}

	public String jsGet_className() {
		// The className property reads the view's href and writing it reloads the view, so the two
		// values can differ.
		return albumView.getHref();
	}

	public void jsSet_className(String className) {
		albumView.reload(className);
	}

	public String jsGet_id() {
		return albumView.getName();
	}

	public String jsGet_name() {
		return albumView.getValue();
	}

	// 图片操作接口

	/**
	 * 删除图片
	 * 
	 * @param atIndex 图片位置
	 */
	public boolean jsFunction_removePhotoAt(int atIndex) {
		return albumView.removePhoto(atIndex);
	}

	/**
	 * 删除图片。
	 * 
	 * @param id 图片标识
	 */
	public boolean jsFunction_removePhotoById(String id) {
		return albumView.removePhotoByCaption(id);
	}

	/**
	 * 返回图片列表
	 */
	public Object jsFunction_getPhotos() {
		HtmlPage page = albumView.getPage();
		List<Photo> albumPhotos = albumView.getPhotos();
		int count = albumPhotos.size();
		// Each photo gets a new JSPhotoValue created in the page's global scope and bound to the
		// album view; an empty album yields an empty script array.
		List<JSPhotoValue> photoValues = new ArrayList<JSPhotoValue>(count);
		for (int index = 0; index < count; index++) {
			Photo pic = (Photo) albumPhotos.get(index);
			JSPhotoValue photoValue = (JSPhotoValue) JScript.js_context_
					.newObject(page.script.glob_, "Photo", new Object[] {});
			photoValue.setOption(pic);
			photoValue.setView(albumView);
			photoValues.add(photoValue);
		}
		return JScript.js_context_.newArray(page.script.glob_,
				photoValues.toArray());
	}

	/**
	 * 返回图片
	 * 
	 * @param photoPath 图片路径
	 */
	public Object jsFunction_getPhoto(String photoPath) {
		List<Photo> albumPhotos = albumView.getPhotos();
		int count = albumPhotos.size();
		for (int index = 0; index < count; index++) {
			Photo pic = (Photo) albumPhotos.get(index);
			// Returns the first photo whose path matches exactly. The object is built in
			// JScript.js_global and has no view bound, and null is returned when nothing matches.
			if (pic.path.equals(photoPath)) {
				JSPhotoValue photoValue = (JSPhotoValue) JScript.js_context_
						.newObject(JScript.js_global, "Photo", new Object[] {});
				photoValue.setOption(pic);
				return photoValue;
			}
		}
		return null;
	}

	/**
	 * 增加图片
	 * 
	 * @param photoValue 图片对象
	 * @param inx 插入位置
	 */
	public boolean jsFunction_addPhoto(JSPhotoValue photoValue, int inx) {

		// The album gets its own Photo instance, so later changes to the script object's photo
		// fields do not reach the album.
		Photo pic = new Photo();
		pic.path = photoValue.photo.path;
		pic.thumbPath = photoValue.photo.thumbPath;
		pic.title = photoValue.photo.title;
		pic.description = photoValue.photo.description;
		pic.selected = photoValue.photo.selected;
		pic.local = photoValue.photo.local;
		pic.date = photoValue.photo.date;
		pic.url = photoValue.photo.url;

		albumView.addPhoto(pic, inx, false);

		// Returns true whatever addPhoto does with the index.
		return true;
	}
}
