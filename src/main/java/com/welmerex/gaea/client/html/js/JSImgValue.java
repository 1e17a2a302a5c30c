/*
 * Maps the script properties of an image element onto an ImageElement set through setView.
 * className reads the href and writes by reloading, href uses getHref2 and setHref, and src reads
 * the field and writes the image URL.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.ImageElement;
import com.welmerex.gaea.client.html.view.ViewElement;

public class JSImgValue extends JSCtrlValue {
    
    private static final long serialVersionUID = 982956178894777659L;
    //mImg用于表示HTML元素IMG
    private ImageElement mImg;
    //标示GIF是否是动画,暂时不使用
    boolean isGif = false;
    
    @Override
    public String getClassName() {
        
        return "JSImgValue";
    }

    /**
     * 返回className属性
     */
    public String jsGet_className() {
        
        // Read through getHref, while jsSet_className writes through reload.
        return mImg.getHref();
    }

    /**
     * 返回href属性
     */
    public String jsGet_href() {
        
        return mImg.getHref2();
    }

    public String jsGet_id() {
        
       return mImg.getName();
    }

    public String jsGet_name() {
        
        return mImg.getValue();
    }


    public String jsGet_objName() {
        
       return "image";
    }
	
    /**
     * 返回图片地址
     */
    public String jsGet_src() {
        
        return mImg.src;
    }

    public String jsGet_target() {
        
        return mImg.getTarget();
    }

    public void jsSet_className(String className) {
	   
    	mImg.reload(className);
    }

    public void jsSet_href(String href) {
        mImg.setHref(href); 
    }

    public void jsSet_src(String src) {
        mImg.setImageUrl(src);
        // Each src change also clears the page's pendingId after the new URL is applied.
        mImg.getPage().pendingId = null;
    }

    public void jsSet_target(String target) {
        mImg.setTarget(target);
        
    }

    @Override
    public void setView(ViewElement view) {
        // The base class receives the view first; this class then keeps its own typed reference.
        super.setView(view);
        isGif = false;
        mImg = (ImageElement) view;
    }

}
