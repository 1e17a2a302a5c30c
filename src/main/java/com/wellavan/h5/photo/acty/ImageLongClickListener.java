/*
 * On a long press over a successfully loaded page, records that view as the adapter's currentView
 * and shows a full-screen, focusable popup menu centred on the pager. Its save item is handled by
 * SaveImageClickListener and its cancel action by DismissClickListener, both holding the same
 * popup.
 */
package com.wellavan.h5.photo.acty;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.wellavan.h5.photo.acty.CameraPreviewActivity.PreviewPagerAdapter;
import com.wellavan.lightapp.im.widget.ConversationMenu;

import uk.co.senab.photoview.PhotoView;

class ImageLongClickListener implements OnLongClickListener {

	final PreviewPagerAdapter adapter;
	
	ImageLongClickListener(PreviewPagerAdapter pagerAdapter) {
		this.adapter = pagerAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		Object tag = v.getTag();
		// The "success" tag comes only from ImageLoadCallback.onSuccess, so failed loads and
		// inline data-URI images get no menu.
		if (tag !=null && "success".equals((String)tag) && v instanceof PhotoView) {

			adapter.currentView =(PhotoView) v;
			ConversationMenu menu = new ConversationMenu(adapter.activity);
			final PopupWindow pw = new PopupWindow(menu.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pw.setFocusable(true);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			menu.setOnItemClickListener(new SaveImageClickListener(this,pw));
			menu.setClickListener(new DismissClickListener(this, pw));
			menu.setItemText("保存图片", 65539);
			menu.setItemText("取消", 65537);
			menu.applyCompactBottomStyle();
			pw.showAtLocation(adapter.activity.viewPager, Gravity.CENTER, 0, 0);
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
}
