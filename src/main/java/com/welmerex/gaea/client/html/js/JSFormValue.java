/*
 * Wraps a FormView as the script's form object and forwards each property and method to the view
 * given through setView. form_ stays null until setView runs, so setView must be called first.
 * Several script names map to view members with other names: id reads the view's name, name reads
 * its value, and isHideProcess reads the multipart flag.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.FormView;
import com.welmerex.gaea.client.html.view.ViewElement;

public class JSFormValue extends JSCtrlValue {

    private static final long serialVersionUID = 3475094243050764985L;
    
    private FormView form_;
    
    @Override
    public String getClassName() {
       return "JSFormValue";
    }
    
    public FormView getView() {
        return form_;
    }
    
    public void jsFunction_previewSubmit(String target) {
        form_.submitForm(target);
    }
    
    public void jsFunction_reset() {
        form_.getPage().pendingLink = null;
        form_.refreshChildren();
    }
    
    public void jsFunction_submit() {
        form_.sendRequest();
    }
    
    public String jsGet_action() {
        return form_.getActionUrl();
    }
    
    public String jsGet_className() {
        return form_.getHref();
    }
    
    public String jsGet_enctype() {
        return form_.getEnctype();
    }
    
    public String jsGet_id() {
        return form_.getName();
    }
    
    public boolean jsGet_isHideProcess() {
        return  form_.isMultipart();
    }
    
    /**
     * The child count is returned as a string, not a number.
     */
    public String jsGet_length() {
        return String.valueOf(form_.getChildCount());
    }
    
    public String jsGet_method() {
        return form_.getMethod();
    }
    
    public String jsGet_name() {
        return form_.getValue();
    }
    
    public String jsGet_objName() {
        return "form";
    }
    
    public String jsGet_target() {
        return form_.getTarget();
    }
    
    public void jsSet_action(String actionUrl) {
        form_.setActionUrl(actionUrl);
    }
    
    /**
     * Setting className reloads the form with the given name, while reading className returns the
     * view's href.
     */
    public void jsSet_className(String formName) {
        form_.reload(formName);
    }
    
    public void jsSet_enctype(String enctype) {
        form_.setEnctype(enctype);
    }
    
    public void jsSet_isHideProcess(String multipart) {
        // Only 'true', in any letter case and ignoring surrounding spaces, turns multipart on; any
        // other text turns it off.
        if("true".equalsIgnoreCase(multipart.trim()))
            form_.setMultipart(true);
        else
            form_.setMultipart(false);
    }
    
    public void jsSet_method(String method) {
        form_.setMethod(method);
    }
    
    public void jsSet_target(String target) {
        form_.setTarget(target);
    }
    
	@Override
	public void setView(ViewElement view) {
		super.setView(view);
        // The view must be a FormView, or this cast throws ClassCastException.
        form_ = (FormView) view;
	}
}
