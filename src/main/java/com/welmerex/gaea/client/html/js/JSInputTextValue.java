/*
 * Maps the script properties of a text input onto a TextFieldElement given through setView.
 * Boolean-like setters accept a Boolean or the string "true", and every other value counts as
 * false. The three target setters map any value other than _self, _parent or _top to _blank and
 * write it both to the attribute set and to the view. onchange is stored as the view's
 * onBlurScript.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.attr.AttributeNames;
import com.welmerex.gaea.client.html.attr.AttributeSet;
import com.welmerex.gaea.client.html.view.TextFieldElement;
import com.welmerex.gaea.client.html.view.ViewElement;

/**
 * js控制操作输入框对象的方法
 */
public class JSInputTextValue extends JSCtrlValue {

	private static final long serialVersionUID = 1654402411828054698L;
	/**
	 * 输入框的实际对象
	 */
	private TextFieldElement text_;

	@Override
	public String getClassName() {
		return "JSInputTextValue";
	}

	/**
	 * 得到js操作的实际对象
	 */
	public TextFieldElement getView() {
		return this.text_;
	}

	/**
	 * 输入框点击操作
	 */
	public void jsFunction_click() {
		text_.onBackPressed(false);
	}

	/**
	 * 返回用户输入字符串（实际值）
	 */
	public String jsFunction_getRealvalue() {
		return text_.getPageId();
	}

	/**
	 * 选中输入框中的文字
	 */
	public void jsFunction_select() {
		text_.selectAll();
	}

	/**
	 * 拿到CSS定义
	 */
	public String jsGet_className() {
		// Read through getHref, while jsSet_className writes through reload.
		return this.text_.getHref();
	}

	/**
	 * 输入框默认值
	 */
	public String jsGet_defaultValue() {
		return this.text_.getInitialValue();
	}

	public boolean jsGet_disabled() {
		return this.text_.isSelected();
	}

	/**
	 * 是否隐藏输入框边框
	 */
	public boolean jsGet_hideborder() {
		return this.text_.isTransparent();
	}

	public String jsGet_id() {

		return this.text_.getName();
	}

	/**
	 * 左图标
	 */
	public String jsGet_licon() {
		return text_.getLeftIcon();
	}

	/**
	 * 左链接
	 */
	public String jsGet_liconhref() {
		return text_.getLeftLink();
	}

	/**
	 * 超链接目标窗口
	 */
	public String jsGet_licontarget() {
		return text_.getLeftLinkTarget();
	}

	/**
	 * 字符串最大长度
	 */
	public int jsGet_maxlength() {
		return this.text_.getMaxLength();
	}

	public String jsGet_name() {
		return this.text_.getValue();
	}

	public String jsGet_objName() {
		return this.text_.getTagName();
	}

	/**
	 * ONCHANGE的值
	 */
	public String jsGet_onchange() {
		return this.text_.onBlurScript;
	}

	public String jsGet_prompt() {
		return this.text_.getHint();
	}

	public String jsGet_promptcolor() {
		return this.text_.getHintColor();
	}

	public boolean jsGet_readonly() {
		// Read through isRequired, while jsSet_readonly writes through setReadOnly.
		return this.text_.isRequired();
	}

	/**
	 * 右图标
	 */
	public String jsGet_ricon() {
		return text_.getRightIcon();
	}

	/**
	 * 右链接
	 */
	public String jsGet_riconhref() {
		return text_.getRightLink();
	}

	/**
	 * 右超链接的目标窗口
	 */
	public String jsGet_ricontarget() {
		return text_.getRightLinkTarget();
	}

	/**
	 * 目标窗口，未设置时为_blank
	 */
	public String jsGet_target() {
		// A missing or empty attribute gives "_blank", e.g. a field never given a target returns
		// "_blank".
		String value = text_.getAttributes().getAttribute(AttributeNames.get(234), "");
		if (value.equals("")) {
			value = "_blank";
		}
		return value;
	}

	public String jsGet_type() {
		return this.text_.getTagName();
	}

	public String jsGet_value() {
		// value reads the page id, the same result as getRealvalue, and jsSet_value writes through
		// setText.
		return this.text_.getPageId();
	}

	/**
	 * 设置输入框CSS定义属性
	 * 
	 * @param className
	 */
	public void jsSet_className(String className) {
		this.text_.reload(className);
	}

	/**
	 * 设置默认值
	 */
	public void jsSet_defaultValue(String defaultValue) {
		this.text_.setInitialValue(defaultValue);
	}

	public void jsSet_disabled(Object disabled) {
		// Boolean.TRUE or the string "true" disables; anything else, e.g. "TRUE", 1 or null,
		// enables.
		if (disabled instanceof Boolean) {
			if (disabled.equals(Boolean.TRUE)) {
				this.text_.setSelected(true);
			} else {
				this.text_.setSelected(false);
			}
		} else {
			if ("true".equals(disabled)) {
				this.text_.setSelected(true);
			} else{
				this.text_.setSelected(false);
			}
		}
	}

	/**
	 * Same rule as disabled: only Boolean.TRUE or "true" hides the border.
	 */
	public void jsSet_hideborder(Object hideborder) {
		if (hideborder instanceof Boolean) {
			if (hideborder.equals(Boolean.TRUE)) {
				this.text_.setTransparent(true);
			} else {
				this.text_.setTransparent(false);
			}
		} else {
			if ("true".equals(hideborder)) {
				this.text_.setTransparent(true);
			} else{
				this.text_.setTransparent(false);
			}
		}
	}

	/**
	 * 设置左链接
	 * 
	 * @param liconhref
	 *            左链接
	 */
	public void jsSet_liconhref(String liconhref) {
		this.text_.setLeftLink(liconhref);
	}

	/**
	 * 设置左链接的目标窗口
	 * 
	 * @param licontarget
	 */
	public void jsSet_licontarget(String licontarget) {
		AttributeSet attr = this.text_.getAttributes();
		String licontargetStr;
		// e.g. "_new" or null becomes "_blank"; only the three named targets pass through.
		if ("_self".equals(licontarget)) {
			licontargetStr = "_self";
		} else if ("_parent".equals(licontarget)) {
			licontargetStr = "_parent";
		} else if ("_top".equals(licontarget)) {
			licontargetStr = "_top";
		} else {
			licontargetStr = "_blank";
		}
		// Stored in both places so the attribute set and getLeftLinkTarget agree.
		attr.setAttribute(AttributeNames.get(395), licontargetStr);
		this.text_.setLeftLinkTarget(licontargetStr);
	}

	public void jsSet_maxlength(int maxlength) {
		this.text_.setMaxLength(maxlength);
	}

	/**
	 * 设置输入框onchange事件
	 * 
	 * @param onchange
	 *            事件
	 */
	public void jsSet_onchange(String onchange) {
		AttributeSet attr = this.text_.getAttributes();
		// The getter returns onBlurScript, not this attribute, so both are written to stay in
		// step.
		attr.setAttribute(AttributeNames.get(220), onchange);
		this.text_.onBlurScript = onchange;
	}

	public void jsSet_prompt(String prompt) {
		this.text_.setHint(prompt);
	}

	public void jsSet_promptcolor(String promptcolor) {
		this.text_.setHintColor(promptcolor);
	}

	/**
	 * 当设置值为true、“true”时，进入只读状态。
	 * 
	 * @param readonly
	 */
	public void jsSet_readonly(Object readonly) {
		// Only Boolean.TRUE or "true" makes the field read-only; every other value clears it.
		if (readonly instanceof Boolean) {
			if (readonly.equals(Boolean.TRUE)) {
				this.text_.setReadOnly(true);
			} else {
				this.text_.setReadOnly(false);
			}
		} else {
			if ("true".equals(readonly)) {
				this.text_.setReadOnly(true);
			} else{
				this.text_.setReadOnly(false);
			}

		}
	}

	/**
	 * 设置右链接
	 * 
	 * @param riconhref
	 *            右链接
	 */
	public void jsSet_riconhref(String riconhref) {
		this.text_.setRightLink(riconhref);
	}

	/**
	 * 设置右链接的目标窗口
	 * 
	 * @param ricontarget
	 */
	public void jsSet_ricontarget(String ricontarget) {
		AttributeSet attr = this.text_.getAttributes();
		String ricontargetStr;
		if ("_self".equals(ricontarget)) {
			ricontargetStr = "_self";
		} else if ("_parent".equals(ricontarget)) {
			ricontargetStr = "_parent";
		} else if ("_top".equals(ricontarget)) {
			ricontargetStr = "_top";
		} else {
			ricontargetStr = "_blank";
		}
		// The attribute is stored under its own name, and the field update goes through
		// setRightLinkTarget.
		attr.setAttribute(AttributeNames.get(283), ricontargetStr);
		this.text_.setRightLinkTarget(ricontargetStr);
	}

	/**
	 * 设置目标窗口
	 * 
	 * @param target
	 *            目标窗口
	 */
	public void jsSet_target(String target) {
		AttributeSet attr = this.text_.getAttributes();
		String targetStr;
		if ("_self".equals(target)) {
			targetStr = "_self";
		} else if ("_parent".equals(target)) {
			targetStr = "_parent";
		} else if ("_top".equals(target)) {
			targetStr = "_top";
		} else {
			targetStr = "_blank";
		}
		// jsGet_target reads this same attribute, so a value set here reads back unchanged;
		// eventTarget is updated as well.
		attr.setAttribute(AttributeNames.get(234), targetStr);
		this.text_.eventTarget = targetStr;
	}

	public void jsSet_value(String value) {
		this.text_.setText(value);
	}

	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		// A view that is not a TextFieldElement makes this cast throw after the base class has
		// already kept it.
		this.text_ = (TextFieldElement) view;
	}

}
