/*
 * Shows one preview image that fills the screen width and the screen height less 50 dp. The
 * constructor sets the size to -1 by -1 and runs loadContent. For "imgdata:" content, the page's
 * data stream is written at once to preview.png in the work directory. For any other content, an
 * HTTP request for the resolved URL is sent with this object as the callback, and handleData later
 * writes the reply to the same file and refreshes the layout. createView then builds the image
 * view from the flags loadContent set.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.view.View;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.base.net.HttpRequest;
import com.welmerex.gaea.client.base.net.RequestManager;
import com.welmerex.gaea.client.base.net.StoragePaths;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.Dimension;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.model.AttributeKeys;
import com.welmerex.gaea.client.html.model.AttributeMap;
import com.welmerex.gaea.client.html.model.HtmlElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Preview extends ViewElement{
	String widthAttr;
	String heightAttr;
	public String imagePath;
	public ByteArrayOutputStream imageData = new ByteArrayOutputStream();
	public Preview$GeneralImageView imageView;
	boolean heightMissing = false;
	boolean widthMissing = false;
	boolean isImageData = false;
	public Preview(HtmlElement elem){
		super(elem);
		this.size = new Dimension(-1,-1);
		loadContent();
	}
	
	@Override
	public int getStyleValue(int attrType,int place) {
		
		// The requested place is ignored and 0 is always passed.
		return super.getStyleValue(attrType, 0);
	}	
	@Override
	public int getMarginValue(int place,Context context){
		int val = 0;
		// Place 0 yields the screen width and place 1 the screen height less 50 dp, each also
		// stored into size. Any other place yields 0.
		switch(place){
		case 0:
			{
				size.width = AppConfig.screenWidth;
				val = size.width;
			}
			break;
		case 1:
			{
				size.height = AppConfig.screenHeight - DisplayUtils.dipToPx(50);
				val = size.height;
			}
			break;
		default:
			val = 0;
			break;
		}
		return val;
	}
	@Override
	public View createView(Context context){
		imageView = new Preview$GeneralImageView(this,context);
		imageView.setContent(this,context);
		imageView.setId(viewId);
		return imageView;
	}
	@Override
	public void handleData(byte[] data){
		// Every preview writes to the same path, so a later image replaces an earlier file.
		String tmpUrl = StoragePaths.workDir+"/preview.png";
		FileUtils2.writeBytes(tmpUrl, data);
		this.imagePath = tmpUrl;
		try{
			// A failing layout refresh is ignored, and imagePath still points at the new file.
			refreshLayout(this,0,0);
		}catch (Exception e) {
			;
		}
		return;
	}
	
	@Override
	public void clearReferences(){
		// imageView must exist, so createView has to have run first.
		imageView.collectGarbage();
		try{
			if(imageData != null)
				this.imageData.close();
		}catch (Exception e) {
			;
		}
		imageData = null;
		super.clearReferences();
	}
	
	public void loadContent(){
		AttributeMap amap = getAttributes();
		imagePath = amap.getValue(AttributeKeys.keyOf(253), "");
		// The URL is resolved before the imgdata check but is only sent on the network path.
		String url = resolveUrl(imagePath);
		if(imagePath.startsWith("imgdata:")){
			// The page's data stream becomes imageData and is closed once written out.
			imageData = getPage().dataStream;
			String tmpUrl = StoragePaths.workDir+"/preview.png";
			FileUtils2.writeBytes(tmpUrl, imageData.toByteArray());
			imagePath = tmpUrl;
			this.imagePath = imagePath.replace('\\', '/');
			try{
				imageData.close();	
			}catch (IOException e) {
			}
			isImageData = true;
		}else{
			widthAttr = amap.getValue(AttributeKeys.keyOf(256), "");
			heightAttr = amap.getValue(AttributeKeys.keyOf(257), "");
			// An empty width or height attribute sets the matching flag, which keeps one arrow
			// disabled in the image view.
			if(widthAttr.length() <=0){
				this.widthMissing = true;
			}
			if(heightAttr.length() <=0){
				this.heightMissing = true;
			}
			HtmlPage page = this.getPage();
			if(page == null){
				// Returns before the page is marked completed.
				return;
			}
			String appName = page.appName;
			HttpRequest request = new HttpRequest(appName, 6);
			request.secure = false;
			request.showProgress = false;
			request.cancelable = false;
			request.page = page;
			if(request.page != null){
				request.pageId = request.page.pageId;
			}
			// The reply arrives in handleData.
			request.callback = this;
			request.retryCount = 0;
			request.needsAuth = true;
			request.token = page.token;
			request.params.put("url", url);
			request.headers.put("appid", request.page.appName);
			// A charset parameter is sent only when the page has an encoding.
			if(page.encoding.length()>0)
				request.params.put("charset",  page.encoding);
			RequestManager.getInstance().send(1,request, page.context);
			this.isImageData = false;
		}
		// The page is marked completed as soon as the request is sent, not when the reply arrives.
		getPage().completed = true;
	}
	
}
