/*
 * Represents one option of a select control or a context menu as a MenuItem. Script properties are
 * stored in MenuItem fields under other names: id in hint, value in subtitle, selected in
 * expanded, onclick in summary, text in title, and target in url. The isContextMenu flag picks the
 * owner. setView clears it and stores a SelectView, while setContextMenuView sets it and stores a
 * SelectView2, so whichever of the two runs last decides. Setters update the MenuItem first, then
 * push the change to the active owner.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.customview.MenuItem;
import com.welmerex.gaea.client.html.view.SelectView;
import com.welmerex.gaea.client.html.view.SelectView2;
import com.welmerex.gaea.client.html.view.ViewElement;

/**
 * 自定义控件Option
 */
public class JSOptionValue extends JSCtrlValue {

	private static final long serialVersionUID = 6029788070560729604L;

	private SelectView select_;
	
	private SelectView2 contextMenuView;

	/** 是否是活动菜单项 */
	public boolean isContextMenu = false;

	public String jsGet_objName() {
		return "option";
	}

	@Override
	public String getClassName() {
		return "Option";
	}

	/** 与这个属性相对应的Option */
	private MenuItem option_ = new MenuItem();

	public void setOption(MenuItem option) {
		this.option_ = option;
	}

	/**
	 * 设置所对应的Select控件
	 * 
	 * @param view_
	 */
	@Override
	public void setView(ViewElement view_) {
		super.setView(view_);
		isContextMenu = false;
		select_ = (SelectView) view_;
	}

	public void setContextMenuView(SelectView2 view_) {
		isContextMenu = true;
		contextMenuView = view_;
	}

	/**
	 * 设置id
	 * 
	 * @param name_
	 */
	public void jsSet_id(String name_) {
		option_.hint = name_;
	}

	/**
	 * 获取id
	 */
	public String jsGet_id() {
		return option_.hint;
	}

	/**
	 * 设置option的value值
	 * 
	 * @param value_
	 */
	public void jsSet_value(String value_) {
		option_.subtitle = value_;
		// For a select, value is stored without refreshing the view. Only a context menu is told
		// through loadStyles.
		if (isContextMenu) {
			contextMenuView.loadStyles(option_);
		}
	}

	/**
	 * 获取option的value值
	 */
	public String jsGet_value() {
		return option_.subtitle;
	}

	/**
	 * 设置是否选中
	 * @param selected
	 */
	public void jsSet_selected(boolean selected) {
		if (!isContextMenu) {
			// A select showing one row or fewer acts as single-choice: only true is applied, and
			// it makes this option the selected index. In that case false is ignored and expanded
			// is left unchanged. Otherwise, including when select_ is null, expanded takes the new
			// value and the row's checked state follows if a select exists. Example: with rowCount
			// 3, false unchecks the row.
			if (select_ != null && select_.rowCount <= 1) {
				if(selected){
					option_.expanded = selected;
					// The int returned by loadStyles is used as the row position, the same value
					// jsGet_index reports.
					select_.setSelectedIndex(select_.loadStyles(option_));
				}
			}else{
				option_.expanded = selected;
				if (select_ != null) {
					select_.setItemChecked(select_.loadStyles(option_), selected);
				}
			}
		}
	}
	
	public boolean jsGet_selected(){
		return option_.expanded;
	}
	
	/**
	 * 得到选项在下拉框中是第几项
	 * @return
	 */
	public int jsGet_index() {
		// Without a select or menu, the stored level serves as the index.
		if (isContextMenu) {
			return contextMenuView.indexOfOption(option_);
		} else {
			if (select_ != null) {
				return select_.loadStyles(option_);
			} else {
				return option_.level;
			}
		}
	}

	/**
	 * 标识该选项是否被设置为无操作功能（可读写）
	 * @param disabled
	 */
	public void jsSet_disabled(boolean disabled) {
		option_.disabled = disabled;
		if (isContextMenu) {
			// In a context menu, hidden becomes true for both true and false values of disabled.
			// In a select, hidden is reset to false, and the view refreshes only when it shows
			// more than one row or allows multiple choice.
			option_.hidden = true;
			contextMenuView.loadStyles(option_);
		} else {
			if (select_ != null) {
				option_.hidden = false;
				if(select_.rowCount > 1 || select_.multiple){
					select_.refreshView();
				}
			}
		}
	}
	
	public boolean jsGet_disabled(){
		return option_.disabled;
	}

	/**
	 * 设置某个option在被选中后执行的js脚本（可读写）
	 * @param scripts
	 */
	public void jsSet_onclick(String scripts) {
		option_.summary = scripts;
		if (isContextMenu) {
			contextMenuView.loadStyles(option_);
		}
	}
	
	public String jsGet_onclick(){
		return option_.summary;
	}

	/**
	 * 选项文本（可读写）
	 * @param text_
	 */
	public void jsSet_text(String text_) {
		option_.title = text_;
		if (isContextMenu) {
			contextMenuView.loadStyles(option_);
		} else {
			if (select_ != null) {
				// The new text is passed to refreshLabels. The title field has already been
				// updated above.
				select_.refreshLabels(text_);
			}
		}
	}
	
	public String jsGet_text(){
		return option_.title;
	}
	
	/**
	 * 选中后打开页面的链接（_self，_parent，_top）（可读写）
	 * @param target
	 */
	public void jsSet_target(String target){
		String v = null;  
		// Same normalization as the list item's target: exact, case-sensitive match on three
		// targets, and "_blank" for everything else.
		if("_self".equals(target) || "_parent".equals(target) || "_top".equals(target)){
			v = target;
		}else{
			v = "_blank";
		}
		option_.url = v;
		if (isContextMenu) {
			contextMenuView.loadStyles(option_);
		}
	}
	public String jsGet_target(){
		String v = null;  
		// Here the match ignores case, and a stored value outside the four targets reads back as
		// "_blank". Example: "_SELF" is returned as stored.
		if(option_.url.equalsIgnoreCase("_blank") || option_.url.equalsIgnoreCase("_self") || option_.url.equalsIgnoreCase("_parent") || option_.url.equalsIgnoreCase("_top")){
			v = option_.url;
		}else{
			v = "_blank";
		}
		return v;
	}

	public MenuItem getView() {
		return option_;
	}
}
