/*
 * Exposes a BodyView to scripts: className reads the view's href and setting it reloads the view,
 * and id returns the view's name field.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.BodyView;
import com.welmerex.gaea.client.html.view.ViewElement;

/**
 * body控件脚本；遇到html标签&lt;body&gt;展现为该控件。
 * 
 */
public class JSBodyValue extends JSCtrlValue{
    private static final long serialVersionUID = -5777574271374817169L;
    private BodyView bodyView;

    @Override
    public String getClassName() {
        return "JSBodyValue";
    }

    @Override
    public void setView(ViewElement view) {
        super.setView(view);
        // The bound view must be a BodyView; the getters and setter use this field.
        this.bodyView = (BodyView)view;
    }
    public String jsGet_className(){
        return bodyView.getHref();
    }
    public void jsSet_className(String className){
        bodyView.reload(className);
    }
    public String jsGet_id() {
        return bodyView.name;
    }

    public String jsGet_objName() {
        return "body";
    }
}
