package com.wellavan.lightapp.kehu.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.UUID;

/**
 * 自定义表单控件父类
 *
 * Base of the form field views: a row with a label, a value, a must-input flag and an edit state.
 * It keeps the field's code, its visit-cache id, its formula codes and the keys under which a
 * picker screen sends its result back to this view.
 *
 * The field views name the same member in several ways (getValue/getValueText/getText...,
 * getLabel/getLabelText..., isChanged/hasChanged..., clear/reset...). Each family here answers
 * with whichever of its names the subclass implements, so a form that reads any one name gets
 * what the field holds.
 */
public abstract class CMCustomView extends LinearLayout {

	/** 说明与编码之间的分隔符（说明引用为 "服务器地址#字段编码"） */
	public final String descSeparator = "#";

	/** Keys a picker screen sends its result back under ("returnTo" extra); one per view. */
	public final String returnTo = UUID.randomUUID().toString();
	public final String customerList = UUID.randomUUID().toString();
	public final String returnTag = UUID.randomUUID().toString();
	public final String returnToId = UUID.randomUUID().toString();
	public final String viewKey = UUID.randomUUID().toString();
	public final String requestId = UUID.randomUUID().toString();
	public final String eventTag = UUID.randomUUID().toString();
	public final String instanceKey = UUID.randomUUID().toString();
	public final String fieldKey = UUID.randomUUID().toString();

	/** 标题 */
	protected String labelText;
	/** 标题（带说明图标时保存的原文） */
	protected String labelName;
	protected String labelContent;
	protected String description;
	/** 是否有说明（三个名字同一含义） */
	protected boolean hasDescription;
	protected boolean showDescription;
	protected boolean isExist;
	/** 必填标记："1" 为必填 */
	protected String mustInput = "0";
	/** 关联字段、公式函数、跳转逻辑，由子类使用 */
	protected String relatedKey;
	protected String functionCode;
	protected String jumpLogic;
	protected String fieldId;

	/** 修改后需要审批 */
	public boolean approvalRequired;
	/** 说明对话框 */
	public Dialog dialog;

	public String code = "";
	private String value = "";
	private String displayValue;
	public String cacheId = "";
	private String fieldName;
	private String fieldType = "";
	private String maxlen;
	private String equationCode;
	private String equationFx;
	private String descriptionText;
	public boolean editable = true;
	private boolean viewIgnore;

	public CMCustomView(Context context) {
		super(context);
	}

	public CMCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when the concrete class (or one between it and this class) declares the public
	 * no-argument method of that name.
	 */
	private boolean implemented(String name) {
		try {
			return getClass().getMethod(name).getDeclaringClass() != CMCustomView.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private static String text(CharSequence s) {
		return s == null ? "" : s.toString();
	}

	// ---------------------------------------------------------------- 值

	/** 控件的值，提交时使用 */
	public CharSequence getValue() {
		if (implemented("getValueText")) return getValueText();
		if (implemented("getFieldValue")) return getFieldValue();
		if (implemented("getText")) return getText();
		return value == null ? "" : value;
	}

	public CharSequence getValueText() {
		return getValue();
	}

	public CharSequence getFieldValue() {
		return getValue();
	}

	public CharSequence getText() {
		return getValue();
	}

	public String getInputText() {
		return text(getValue());
	}

	public String getSelectedValue() {
		return text(getValue());
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** 显示的值（选择类控件显示名称，提交编号） */
	public CharSequence getDisplayValue() {
		if (implemented("getDisplayText")) return getDisplayText();
		if (implemented("getDisplayName")) return getDisplayName();
		return displayValue != null ? displayValue : getValue();
	}

	public CharSequence getDisplayText() {
		return getDisplayValue();
	}

	public CharSequence getDisplayName() {
		return getDisplayValue();
	}

	public String getNames() {
		return text(getDisplayValue());
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	// ---------------------------------------------------------------- 标题

	public void setLabel(CharSequence label) {
		labelText = label == null ? null : label.toString();
	}

	public CharSequence getLabel() {
		if (implemented("getLabelText")) return getLabelText();
		if (implemented("getTitleText")) return getTitleText();
		if (implemented("getFieldLabel")) return getFieldLabel();
		if (implemented("getDisplayLabel")) return getDisplayLabel();
		return labelText == null ? "" : labelText;
	}

	public CharSequence getLabelText() {
		return getLabel();
	}

	public CharSequence getTitleText() {
		return getLabel();
	}

	public CharSequence getFieldLabel() {
		return getLabel();
	}

	public CharSequence getDisplayLabel() {
		return getLabel();
	}

	// ---------------------------------------------------------------- 必填

	/** 必填标记显隐设置：1为必填，0为非必填 */
	public void setMustinput(String mustinput) {
		this.mustInput = mustinput;
	}

	public void setIsMust(String mustinput) {
		setMustinput(mustinput);
	}

	public void setRequired(boolean required) {
		setMustinput(required ? "1" : "0");
	}

	public boolean isMustInput() {
		if (implemented("isRequired")) return isRequired();
		if (implemented("isMust")) return isMust();
		return "1".equals(mustInput);
	}

	public boolean isRequired() {
		return isMustInput();
	}

	public boolean isMustinput() {
		return isMustInput();
	}

	public boolean isMust() {
		return isMustInput();
	}

	// ---------------------------------------------------------------- 修改

	/**
	 * Whether the user changed the value since it was set. A field that does not track this
	 * answers false.
	 */
	public boolean isChanged() {
		if (implemented("isValueChanged")) return isValueChanged();
		if (implemented("hasChanged")) return hasChanged();
		if (implemented("isModified")) return isModified();
		return false;
	}

	public boolean isValueChanged() {
		return isChanged();
	}

	public boolean hasChanged() {
		return isChanged();
	}

	public boolean isModified() {
		return isChanged();
	}

	// ---------------------------------------------------------------- 清空

	/** 清空控件的值 */
	public void clear() {
		if (implemented("clearValue")) clearValue();
		else if (implemented("clearInput")) clearInput();
		else if (implemented("clearSelection")) clearSelection();
		else if (implemented("reset")) reset();
		else if (implemented("resetValue")) resetValue();
		else if (implemented("resetView")) resetView();
		else if (implemented("onClear")) onClear();
		else {
			setValue("");
			setDisplayValue(null);
		}
	}

	public void clearValue() {
		clear();
	}

	public void clearInput() {
		clear();
	}

	public void clearSelection() {
		clear();
	}

	public void reset() {
		clear();
	}

	public void resetValue() {
		clear();
	}

	public void resetView() {
		clear();
	}

	public void onClear() {
		clear();
	}

	// ---------------------------------------------------------------- 状态

	/** 是否可编辑 */
	public void setEdit(boolean editable) {
		this.editable = editable;
	}

	public void setEditable(boolean editable) {
		setEdit(editable);
	}

	public boolean isEditable() {
		return editable;
	}

	/** 忽略的字段不显示 */
	public void setViewIgnore(boolean ignore) {
		this.viewIgnore = ignore;
		setVisibility(ignore ? View.GONE : View.VISIBLE);
	}

	public boolean isViewIgnore() {
		return viewIgnore;
	}

	/** 底部分割线，由子类显示或隐藏 */
	public void setBottomLineStatus(boolean show) {
	}

	public void setMaxlen(String maxlen) {
		this.maxlen = maxlen;
	}

	public String getMaxlen() {
		return maxlen;
	}

	// ---------------------------------------------------------------- 字段编码

	/** 字段编码 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public String getKey() {
		return getCode();
	}

	public String getFormKey() {
		return getCode();
	}

	public String getFieldKey() {
		return getCode();
	}

	public String getFieldId() {
		return getCode();
	}

	public String getFieldTag() {
		return getCode();
	}

	public String getCacheCode() {
		return getCode();
	}

	public String getCacheItemId() {
		return getCode();
	}

	public String getCacheName() {
		return getCode();
	}

	public String getCacheTag() {
		return getCode();
	}

	/**
	 * Name the field is submitted and calculated under: the given name, else its formula code,
	 * else its code.
	 */
	public String getFieldName() {
		if (!TextUtils.isEmpty(fieldName)) return fieldName;
		if (!TextUtils.isEmpty(equationCode)) return equationCode;
		return getCode();
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	// ---------------------------------------------------------------- 拜访缓存

	/** 拜访缓存编号，值按 (缓存编号, 字段编码) 保存 */
	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}

	public void setCacheKey(String cacheId) {
		setCacheId(cacheId);
	}

	public String getCacheId() {
		return cacheId;
	}

	public String getCacheKey() {
		return getCacheId();
	}

	public String getSyncKey() {
		return getCacheId();
	}

	public String getDataId() {
		return getCacheId();
	}

	// ---------------------------------------------------------------- 公式

	/** 公式因子编码 */
	public void setEquationCode(String equationCode) {
		this.equationCode = equationCode;
	}

	public String getEquationCode() {
		return equationCode;
	}

	/** 计算公式 */
	public void setEquationFx(String equationFx) {
		this.equationFx = equationFx;
	}

	public String getFormula() {
		return equationFx;
	}

	// ---------------------------------------------------------------- 说明

	/** 是否显示说明图标 */
	public void setDescriptionVisible(boolean visible) {
		hasDescription = visible;
		showDescription = visible;
		isExist = visible;
	}

	public void setDescription(String description) {
		this.descriptionText = description;
	}

	public String getDescription() {
		return descriptionText;
	}

	/** 点击标题上的说明图标 */
	public void onSpanClick() {
		showDescription();
	}

	/** 显示说明对话框；没有说明时不显示 */
	public void showDescription() {
		if (TextUtils.isEmpty(descriptionText)) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(getContext())
				.setTitle(getLabel())
				.setMessage(descriptionText)
				.setPositiveButton(android.R.string.ok, null)
				.create();
		dialog.show();
	}
}
