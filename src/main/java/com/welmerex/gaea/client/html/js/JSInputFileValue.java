/*
 * Maps the script properties of a file-upload input onto an InputFileView given through setView.
 * focus and blur both call onBackPressed, with true and false. disabled is read and written as the
 * view's selected state. value reads the page id and writes the text.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.InputFileView;
import com.welmerex.gaea.client.html.view.ViewElement;

/**
 * 文件符元素
 */
public class JSInputFileValue extends JSCtrlValue {
    private static final long serialVersionUID = -6521639368746655724L;
    private InputFileView fileView;

    @Override
    public String getClassName() {
        return "JSInputFileValue";
    }

    public void jsFunction_blur() {
        // blur passes false and focus passes true to the same view method.
        fileView.onBackPressed(false);
    }

    public void jsFunction_focus() {
        fileView.onBackPressed(true);
    }

    public String jsGet_className() {
        return fileView.getHref();
    }

    /**
     * 文件夹路径
     */
    public String jsGet_defaultpath() {
        return fileView.getDefaultPath();
    }

    public boolean jsGet_disabled() {
        // disabled is stored as the view's selected flag in both directions.
        return fileView.isSelected();
    }

    public String jsGet_id() {
        return fileView.name;
    }

    /**
     * 文件名称
     */
    public String jsGet_name() {
        return fileView.getValue();
    }

    public String jsGet_objName() {
        return "fileupload";
    }

    @Override
    public Object jsGet_style() {
        // Uses JSCtrlValue's style unchanged.
        return super.jsGet_style();
    }

    public String jsGet_type() {
        return "file";
    }

    public String jsGet_value() {
        return fileView.getPageId();
    }

    public void jsSet_className(String className) {
        fileView.reload(className);
    }

    public void jsSet_defaultpath(String defaultpath) {
        fileView.setDefaultPath(defaultpath);
    }

    public void jsSet_disabled(boolean disabled) {
        fileView.setSelected(disabled);
    }

    public void jsSet_value(String value) {
        fileView.setText(value);
    }

    @Override
    public void setView(ViewElement view) {
        super.setView(view);
        fileView = (InputFileView) view;
    }

}
