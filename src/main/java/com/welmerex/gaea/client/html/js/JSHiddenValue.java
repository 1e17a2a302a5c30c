/*
 * Maps the script properties of a hidden input onto a FormInputView, which setView must supply
 * before any property is read or written. id reads the view's name, name reads its value, value
 * reads its page id and is written with setValue4, and alt reads and writes the view's unit.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.FormInputView;
import com.welmerex.gaea.client.html.view.ViewElement;

/**
 * js表示隐藏框的方法
 */
public class JSHiddenValue extends JSCtrlValue {

    private static final long serialVersionUID = -3393551364294376583L;
    /**
     * 实际的隐藏框界面
     */
    private FormInputView hidden_;

    @Override
    public String getClassName() {

        return "JSHiddenValue";
    }

    /**
     * 获取隐藏框的界面
     */
    public FormInputView getView() {
        return this.hidden_;
    }

    /**
     * 隐藏框用于存放某些信息，可将此信息存放在unit中，，使得某些操作可以方便实现，如 隐藏框放一个字符串的标识，而不是要显示出来的值
     */
    public String jsGet_alt() {
        return this.hidden_.getUnit();
    }

    public String jsGet_id() {

        return this.hidden_.getName();
    }

    public String jsGet_name() {
        return this.hidden_.getValue();
    }

    public String jsGet_objName() {
        return "hidden";
    }

    public String jsGet_type() {
        return "hidden";
    }

    public String jsGet_value() {
        // Read through getPageId, while jsSet_value writes through setValue4.
        return this.hidden_.getPageId();
    }

    public void jsSet_alt(String alt) {
        this.hidden_.setUnit(alt);
    }

    public void jsSet_value(String value) {
        this.hidden_.setValue4(value);
    }

    @Override
    public void setView(ViewElement view) {
        // A view that is not a FormInputView makes this cast throw.
        this.hidden_ = (FormInputView) view;
    }

}
