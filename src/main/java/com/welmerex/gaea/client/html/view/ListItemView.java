/*
 * Models one list item element: attachTo copies its attributes and child spans into fields,
 * getMarginValue turns them into a width (type 0) and a height (type 1), and createView builds the
 * ItemView with background and listeners. attachTo has to run first, since measuring and view
 * creation read iconPath, caption, subtitle and the other fields it sets. The inherited selected
 * flag serves as the disabled state: setDisabled writes it, isDisabled3 returns it, and views are
 * enabled only while it is false. Setters update the attribute map and, when a view exists, the
 * live view, and applyFrame adds the item's name/value to form data when checked.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmerex.gaea.client.base.AppContext2;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.DefaultValues;
import com.welmerex.gaea.client.common.Dimension;
import com.welmerex.gaea.client.common.FormData;
import com.welmerex.gaea.client.core.ColorUtils;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.html.model.AttributeKeys;
import com.welmerex.gaea.client.html.model.AttributeMap;
import com.welmerex.gaea.client.html.model.HtmlElement;

public class ListItemView extends ViewElement {

	/**
	 * Read once when the class loads; both icon measurements cap widths at half of it.
	 */
	private static final int screenWidth = AppConfig.screenWidth;

	public static String previewType = "preview";
	
	/**
	 * Each listener instance holds this item, so clicks on itemView are routed back to it.
	 */
	View.OnClickListener clickListener = new ListItemClickListener(this);
	View.OnLongClickListener longClickListener = new ListItemLongClickListener(this);
	
	String caption; //标题
    int textSize; //标题大小
    int titleColor; //标题颜色
	String subtitle; // 副标题
	int subtitleSize;
	int subtitleColor;
	boolean multiline;
	String iconPath; //默认图标
	String selectedIconPath; //选中图标
	String linkTarget;
	String linkUrl;

	ListItemView$IconImageView iconView;
	public ListItemView$ItemView itemView;

	private int iconWidthAttr; //图标宽度
	private int iconHeightAttr; //图标高度

	int gravity2;
	/**
	 * Filled by measureIcon and read by the icon view's layout params and by the multiline
	 * subtitle measurement.
	 */
	int iconWidth;
	int iconHeight; // 按原始尺寸加载，比较图片和item view，再进行适当缩放

	String dataSource; //XML布局文件中ListItem的dataSource属性值
	public String dataKey; //XML布局文件中ListItem的dataKey属性值
	public String valueAttr; //XML布局文件中ListItem的value属性值
	public String groupAttr; //XML布局文件中ListItem的group属性值

	String imageUrl; //右边图标
	String selectedImageUrl; //右边选中图标
	String extraUrl; //环绕样式时
	String extraText; // ring 样式时显示的字符

	ListItemView$RiconImageView rightIconView;
	int rightGravity; //图标位置
	private int rightWidthAttr; //图标宽度
	private int rightHeightAttr; //图标高度
	int rightWidth;
	int rightHeight;

	CheckBox checkBox;

	boolean checkable; //是否包含选择框

	/**
	 * Fallback state, used by isChecked only while no checkBox exists.
	 */
	boolean checked; // 当不可用时才使用 //当前选项是否选中
	int checkBoxWidth; //选择框宽度
	public boolean enabledAttr; //true:有效选项

	public String name2;
	public String linkTargetName;
	Drawable backgroundDrawable;//背景图片
	Drawable selectedBackgroundDrawable; //选中背景图片
	int backgroundColor; //背景颜色

	public ListItemView(HtmlElement elem2) {
		super(elem2);
		selected = false;
		enabled = false;

		// Stays at -1 by -1 until getMarginValue fills it.
		size = new Dimension(-1, -1);
		caption = "";
		textSize = DefaultValues.defaultSize;
		titleColor = Color.WHITE;

		subtitle = "";
		subtitleSize = DefaultValues.defaultSize;
		subtitleColor = Color.WHITE;
		multiline = false;

		iconPath = "";
		selectedIconPath = "";
		linkTarget = "";
		linkUrl = "";
		iconView = null;
		iconWidthAttr = 0;
		iconHeightAttr = 0;
		gravity2 = Gravity.CENTER;

		iconWidth = 0;
		iconHeight = 0;

		imageUrl = "";
		selectedImageUrl = "";
		extraUrl = "";
		extraText = "";
		rightIconView = null;
		rightGravity = Gravity.CENTER;
		rightWidthAttr = 0;
		rightHeightAttr = 0;
		rightWidth = 0;
		rightHeight = 0;

		checkBox = null;
		checkable = false;
		checked = false; // 当不可用时才使用
		checkBoxWidth = 0;

		name2 = "";
		linkTargetName = "";
		backgroundDrawable = null;
		selectedBackgroundDrawable = null;
		backgroundColor =0;

		itemView = null;
		init();
	}

	private void init() {
	}

	
	@Override
	public int getMarginValue(int type, Context context) {
		// Type 0 gives the style width or, when that is not positive, the screen width minus one,
		// and stores it in size.width. Type 1 gives the style height or a measured height, and its
		// multiline branch reads size.width, so type 0 should be asked first. Other types return
		// 0.
		int result = 0;
		switch (type){
		case 0:
			result = styleCache.getWidth(AppConfig.screenWidth);
			if(result > 0)
				size.width = result;
			else
				size.width = AppConfig.screenWidth-1;
			
			result = size.width;
			break;
		case 1:
			result = styleCache.getHeight(0);
			if(result > 0) {
				size.height = result;
				break;
			}

			// 测量高度
			int w2 = 0;
			int h2 = 0;
			if (checkable) {
				CheckBox box = new CheckBox(context);
				box.measure(0, 0);
				w2 = box.getMeasuredWidth();
				h2 = box.getMeasuredHeight();
			}

			// measureIcon sets iconWidth and iconHeight as a side effect; if no bitmap loads, the
			// earlier values remain.
			String filePath = this.resolveUrl(iconPath);
			Bitmap bitmap = FileUtils2.loadBitmapCached(filePath, context);
			if (bitmap != null) {
				measureIcon(bitmap.getWidth(), bitmap.getHeight());
			}
			int h1 = iconHeight;

			filePath = this.resolveUrl(imageUrl);
			bitmap = FileUtils2.loadBitmapCached(filePath, context);
			if (bitmap != null) {
				measureRightIcon(bitmap.getWidth(), bitmap.getHeight());
			}

			int h3 = rightHeight;
			if (h1 < h3) {
				h1 = h3;
			}

			// A shared measuring TextView, so every property it depends on (single line, text,
			// size) is set again before each measure.
			TextView textView = AppContext2.measureView;
			textView.setSingleLine(false);
			// A fixed sample string gives the height of one caption line; the height is zeroed
			// just below if the caption is empty.
			textView.setText("测量标题");
			// -1 is the sentinel for no size in the style, falling back to the attribute value.
			int textSize2 = styleCache.getTextSize(-1);
			if(textSize2 == -1)
				textSize2 = textSize;
			textView.setTextSize(textSize2);
			textView.measure(0, 0);
			h3 = textView.getMeasuredHeight();
			if (caption.equals("")) {
				h3 = 0;
			}

			if (!subtitle.equals("")) {
				int subSize = styleCache.getSubtitleSize(-1);
				if(subSize == -1)
					subSize = subtitleSize;
				if (multiline) {
					// 测量 TextView
					textView.setText(subtitle);
					textView.setTextSize(subSize);
					textView.setSingleLine(false);
					// Bounds the subtitle to the width left after the left icon, right icon and
					// check box, so long text wraps onto more lines and adds to the height.
					textView.measure(
							View.MeasureSpec.AT_MOST + (size.width - iconWidth - rightWidth - w2),
							0);
					h3 += textView.getMeasuredHeight();
				} else {
					textView.setText(subtitle);
					textView.setTextSize(subSize);
					textView.setSingleLine(true);
					textView.measure(0, 0);
					h3 += textView.getMeasuredHeight();
				}
			}

			// Example: icon height 40, right icon 30, check box 48, caption 20 plus subtitle 18:
			// h1 = 40, then 48 from the box, which beats 38 of text, so height is 48 plus 5 dp.
			if (h2 > h1) {
				h1 = h2;
			}
			if (h1 <= h3) {
				h1 = h3;
			}

			size.height = h1;

			// Padding is added only to a non-zero height, so an item with nothing to show stays at
			// 0.
			if (size.height > 0) {	// 适当留白
				size.height += DisplayUtils.dpToPx(5);
			}
			result = size.height;
			break;
		}
		return result;
	}


	/**
	 * 解析 iconWidth 和 iconHeight 的值
	 */
	public int parseSize(String value, boolean isHeight) {
		// A "px" or "em" suffix converts the number before it with toPixels; "%" gives a share of
		// size.width for widths and 0 for heights; anything else converts the whole string.
		// Example: "50%" with size.width 720 gives (int)(50 × 7.2) = 360.
		int result = 0;

		// Suffixes are tested in this order, so the first one found decides how the value is read.
		int end = value.indexOf("px");
		if (end != -1) {
			int size0 = DisplayUtils.parseNumber(value.substring(0, end), 0);
			result = DisplayUtils.toPixels(size0);
			return result;
		}

		end = value.indexOf("em");
		if (end != -1) {
			int size0 = DisplayUtils.parseNumber(value.substring(0, end), 0);
			result = DisplayUtils.toPixels(size0);
			return result;
		}

		end = value.indexOf("%");
		if (end != -1) {
			if (!isHeight) {
				int size0 = (int) (DisplayUtils.parseNumber(value.substring(0, end), 0)
						* (size.width * 0.01));
				result = size0;
			}
			return result;
		}

		end = DisplayUtils.parseNumber(value, 0);
		result = DisplayUtils.toPixels(end);

		return result;
	}

	@Override
	public View createView(Context context){
		
		itemView = new ListItemView$ItemView(this, context);
		itemView.setContent(this);
		itemView.setId(viewId);
		
		// The style color is applied first; a background image that loads replaces it below.
		backgroundColor = styleCache.getBackgroundColor(0);
		itemView.setBackgroundColor(backgroundColor);

		
		String bkgImage = styleCache.getBackgroundImage();
		backgroundDrawable= null;
		if (null != bkgImage && bkgImage.length() > 0) {
			String imagePath = resolveUrl(bkgImage);
			backgroundDrawable = FileUtils2.loadDrawableCached(imagePath, context);
		}
		if (backgroundDrawable != null) {
			itemView.setBackgroundDrawable(backgroundDrawable);
		}

		// The selected-state drawable is only stored in a field here; this method does not apply
		// it to itemView.
		String selectedImage = styleCache.getSelectedBackgroundImage();
		if (null != selectedImage && selectedImage.length() > 0) {
			String imagePath = resolveUrl(selectedImage);
			selectedBackgroundDrawable = FileUtils2.loadDrawableCached(imagePath, context);
		}
		
		itemView.setEnabled(!selected);
		itemView.setOnClickListener(clickListener);
		itemView.setOnLongClickListener(longClickListener);

		return itemView;
	}

	@Override
	public void applyFrame(FormData curFormData) {
		AttributeMap atts = this.getAttributes();

		// Uses the same key that setDisabled writes and removes, so a disabled item contributes
		// nothing to the form.
		boolean disabled = atts.getBoolean(AttributeKeys.key(222), false);
		if (disabled) {
			return;
		}

		// Only a live, ticked check box counts; the checked field alone does not add data.
		if (checkable && checkBox != null && checkBox.isChecked()) {
			String name = atts.getString(AttributeKeys.key(200), "");
			String value = atts.getString(AttributeKeys.key(201), "");
			// A blank name skips the entry; the value is trimmed but may be empty.
			if (name.trim().length() > 0) {
				curFormData.put(name, value.trim());
			} 
		}

	}


	@Override
	public void attachTo(ViewElement parent) {
		// The base attach runs first, so the attributes and node read below are available.
		super.attachTo(parent);
		
		AttributeMap attrs = this.getAttributes();
		this.iconPath = attrs.getString(AttributeKeys.key(258), "");
		this.selectedIconPath = attrs.getString(AttributeKeys.key(279), "");
		imageUrl = attrs.getString(AttributeKeys.key(277), "");
		selectedImageUrl = attrs.getString(AttributeKeys.key(278), "");
		
		String iconGravity = attrs.getString(AttributeKeys.key(285), "");
		// Any value other than "bottom" or "top", including an empty one, centers the icon.
		if (iconGravity.equalsIgnoreCase("bottom")) {
			gravity2 = Gravity.BOTTOM;
		} else if (iconGravity.equalsIgnoreCase("top")) {
			gravity2 = Gravity.TOP;
		} else {
			gravity2 = Gravity.CENTER;
		}
		
		String rightIconGravity = attrs.getString(AttributeKeys.key(286), "");
		if (rightIconGravity.equalsIgnoreCase("bottom")) {
			rightGravity = Gravity.BOTTOM;
		} else if (rightIconGravity.equalsIgnoreCase("top")) {
			rightGravity = Gravity.TOP;
		} else {
			rightGravity = Gravity.CENTER;
		}
		
		checkable = attrs.getBoolean(AttributeKeys.key(263), false);
		if (checkable) {
			// The check box gets 50, or 100 when its alignment is "right".
			checkBoxWidth = 50;
			String alignment = attrs.getString(AttributeKeys.key(284), "");
			alignment = alignment.trim();
			if (alignment.equalsIgnoreCase("right")) {
				checkBoxWidth = 100;
			}
		}

		// Defaults to "_blank"; onClick pairs this with name2 when no linkTarget is set.
		linkTargetName = attrs.getString(AttributeKeys.key(234), "_blank");
		linkUrl = attrs.getString(AttributeKeys.key(273), ""); 

		extraText = attrs.getString(AttributeKeys.key(283), "");

		caption = attrs.getString(AttributeKeys.key(233), "").trim();
		subtitle = attrs.getString(AttributeKeys.key(259), "").trim();

		name2 = attrs.getString(AttributeKeys.key(216), "").trim();
		dataSource = attrs.getString(AttributeKeys.key(542), "");
		dataKey = attrs.getString(AttributeKeys.key(543), "");
		linkTarget = attrs.getString(AttributeKeys.key(272), "");
		extraUrl = attrs.getString(AttributeKeys.key(282), "");

		
		titleColor = attrs.getInt(AttributeKeys.key(261), Color.WHITE);
		subtitleColor = attrs.getInt(AttributeKeys.key(262), Color.WHITE);

		String textSize = attrs.getString(AttributeKeys.key(274), "");
		String subtitleSize = attrs.getString(AttributeKeys.key(275), "");
		this.textSize = ColorUtils.parseValue(textSize, DefaultValues.defaultSize);
		this.subtitleSize = ColorUtils.parseValue(subtitleSize, DefaultValues.defaultSize);

		String wrapStyle = attrs.getString(AttributeKeys.key(276), "");
		
		if (wrapStyle.equalsIgnoreCase("multiple")) {
			multiline = true;
		} else {
			multiline = false;
		}
		
		// Reads the disabled key that applyFrame checks, so an item marked there starts disabled.
		selected = attrs.getBoolean(AttributeKeys.key(222), false);
		text = attrs.getString(AttributeKeys.key(200), "");
		pageId = attrs.getString(AttributeKeys.key(201), "");
		name = attrs.getString(AttributeKeys.key(228), "");

		enabledAttr = attrs.getBoolean(AttributeKeys.key(520), false);
		valueAttr = attrs.getString(AttributeKeys.key(362), "");
		groupAttr = attrs.getString(AttributeKeys.key(265), "");
		
		// Scans the node's elements for type 76 whose key(239) value equals text; the first match
		// becomes popMenu and the loop stops.
		int n = node.elements.size();
		for (int i = 0; i < n; i++) {
			HtmlElement elem = node.elements.get(i);
			if (elem.getType() != 76) {
				continue;
			}
			AttributeMap mapXql = elem.attributes;
			String refName = mapXql.getString(
					AttributeKeys.key(239), "");
			if (refName.equals(text)) {
				ViewElement temp = new SelectView2(elem);
				popMenu = temp;
				break;
			}
		}
		
		// ListItem内部一般包含有SPAN元素
		int childNum =node.childCount();
		// Child elements of type 101 and 102 override caption and subtitle with their first
		// child's key(201) value; this runs after the attribute reads, so the children win, and a
		// later match overwrites an earlier one.
		for(int i=0;i<childNum;i++){
			HtmlElement elem = node.getChild(i);
			if(elem.getType() == 101 &&
					elem != null && elem.children.size() >0 )
				this.caption = elem.getChild(0).attributes.getString(
						AttributeKeys.key(201),"");
			if(elem.getType() == 102 &&
					elem != null && elem.children.size() >0 )
				this.subtitle = elem.getChild(0).attributes.getString(
						AttributeKeys.key(201),"");
		}	

		// Runs last, after popMenu may have been set by the scan above.
		registerMenuOrBack();
	}


	@Override
	public void clearReferences() {
		// Drops view and drawable references before the base class clears its own.
		iconView = null;
		rightIconView = null;
		backgroundDrawable = null;
		selectedBackgroundDrawable = null;
		itemView = null;
		checkBox = null;
		super.clearReferences();
	}

	/**
	 * Width and height attributes take priority: with both set they are used as given, with one
	 * set the other is scaled from the bitmap's proportions, and with neither the bitmap's own
	 * size is used. The final check caps the width at half the screen and scales the height again.
	 * Example: screen 720, bitmap 400 by 200, no attributes gives width 360 and a height from
	 * DisplayUtils.scaleHeight.
	 */
	public void measureIcon(int bitmapWidth, int bitmapHeight){
		AttributeMap attrs = this.getAttributes();
		this.iconWidthAttr = parseSize(
				attrs.getString(AttributeKeys.key(270), ""), false);
		this.iconHeightAttr = parseSize(
				attrs.getString(AttributeKeys.key(271), ""), true);

		if (this.iconWidthAttr > screenWidth / 2) {
			this.iconWidth = screenWidth / 2;
			this.iconHeight = DisplayUtils.scaleHeight(bitmapWidth, bitmapHeight, this.iconWidth);
		}

		if (this.iconWidthAttr > 0 && this.iconHeightAttr > 0) {
			this.iconWidth = this.iconWidthAttr;
			this.iconHeight = this.iconHeightAttr;
		} else if (this.iconWidthAttr > 0 && this.iconHeightAttr <= 0) {
			this.iconWidth = this.iconWidthAttr;
			this.iconHeight = DisplayUtils.scaleHeight(bitmapWidth, bitmapHeight, this.iconWidthAttr);
		} else if (this.iconWidthAttr <= 0 && this.iconHeightAttr > 0) {
			this.iconHeight = this.iconHeightAttr;
			this.iconWidth = DisplayUtils.scaleWidth(bitmapWidth, bitmapHeight, this.iconHeightAttr);
		} else if (this.iconWidthAttr <= 0 && this.iconHeightAttr <= 0) {
			this.iconWidth = bitmapWidth;
			this.iconHeight = bitmapHeight;
		} else {
			this.iconWidth = 0;
			this.iconWidth = 0;
		}

		if (this.iconWidth > screenWidth / 2) {
			this.iconWidth = screenWidth / 2;
			this.iconHeight = DisplayUtils.scaleHeight(bitmapWidth, bitmapHeight, this.iconWidth);
		}
	}
	
	/**
	 * Same sizing rules as measureIcon, applied to the right icon's width and height attributes
	 * and fields.
	 */
	public void measureRightIcon(int bitmapWidth, int bitmapHeight){
		AttributeMap attrs = this.getAttributes();	
		this.rightWidthAttr = parseSize(attrs.getString(AttributeKeys.key(280), ""),
				false);
		this.rightHeightAttr = parseSize(attrs.getString(AttributeKeys.key(281), ""),
				true);

		if (this.rightWidthAttr > screenWidth / 2) {
			this.rightWidth = screenWidth / 2;
			this.rightHeight = DisplayUtils.scaleHeight(bitmapWidth, bitmapHeight, this.rightWidth);
		}

		if (this.rightWidthAttr > 0 && this.rightHeightAttr > 0) {
			this.rightWidth = this.rightWidthAttr;
			this.rightHeight = this.rightHeightAttr;
		} else if (this.rightWidthAttr > 0 && this.rightHeightAttr <= 0) {
			this.rightWidth = this.rightWidthAttr;
			this.rightHeight = DisplayUtils.scaleHeight(bitmapWidth, bitmapHeight, this.rightWidthAttr);
		} else if (this.rightWidthAttr <= 0 && this.rightHeightAttr > 0) {
			this.rightHeight = this.rightHeightAttr;
			this.rightWidth = DisplayUtils.scaleWidth(bitmapWidth, bitmapHeight, this.rightHeightAttr);
		} else if (this.rightWidthAttr <= 0 && this.rightHeightAttr <= 0) {
			this.rightWidth = bitmapWidth;
			this.rightHeight = bitmapHeight;
		} else {
			this.rightWidth = 0;
			this.rightWidth = 0;
		}

		if (this.rightWidth > screenWidth / 2) {
			this.rightWidth = screenWidth / 2;
			this.rightHeight = DisplayUtils.scaleHeight(bitmapWidth, bitmapHeight, this.rightWidth);
		}
	}
	
	/**
	 * The field is always stored, but a disabled item's box is left unchanged; without a box,
	 * isChecked returns the stored value.
	 */
	public void setChecked(boolean checked) {

		this.checked = checked;

		if(selected)
			return;
		if (checkBox != null) {
			checkBox.setChecked(checked);
			return;
		}

	}

	public void setCaption(String newCaption) {
		this.caption = newCaption;
		if (itemView != null) {
			itemView.setCaption(newCaption);
		}
	}

	/**
	 * Mirrors the flag into the attribute map, so applyFrame and a later attachTo see the same
	 * state.
	 */
	public void setDisabled(boolean disabled) {
		this.selected = disabled;
		AttributeMap atts = this.getAttributes();
		if (selected) {
			atts.put(AttributeKeys.key(222), "true");
		} else {
			atts.remove(AttributeKeys.key(222));
		}

		if (itemView != null) {
			itemView.setEnabled(!disabled);
		}

	}

	/**
	 * When there is no subtitle view, the subtitle is appended to the title view as caption, a
	 * space, then subtitle.
	 */
	public void setSubtitle(String newSubtitle) {
		this.subtitle = newSubtitle;
		if (itemView != null && itemView.subtitleView != null) {
			itemView.subtitleView.setText(subtitle);
			return;
		}
		if (itemView != null && itemView.titleView != null) {
			itemView.titleView.setText(this.caption + " " + subtitle);
		}
	}

	public void setIconPath(String newIconPath) {
		iconPath = newIconPath;
		getAttributes().put(AttributeKeys.key(258), newIconPath);
		// The layout is refreshed so the icon is loaded and measured again from the new path.
		this.refreshLayout(null, 0, 0);
	}

	public void setTitle(String title) {
		this.caption = title;
		getAttributes().put(AttributeKeys.key(233), caption);
		setCaption(title);
	}

	public void setDetail(String detail) {
		setSubtitle(detail);
	}

	public void setName(String name) {
		getAttributes().put(AttributeKeys.key(216), name);
		this.name2 = name;
	}

	public void setTitleColor(String color) {
		getAttributes().put(AttributeKeys.key(261), color);
		// A color string that cannot be resolved keeps the current titleColor as the fallback.
		titleColor = ColorUtils.resolveValue(color, titleColor, true);

		if (itemView != null && itemView.titleView != null) {
			itemView.titleView.setTextColor(titleColor);
		}
	}

	public void setSubtitleColor(String color) {
		getAttributes().put(AttributeKeys.key(262), color);
		subtitleColor = ColorUtils.resolveValue(color, subtitleColor, true);

		if (itemView != null && itemView.subtitleView != null) {
			itemView.subtitleView.setTextColor(subtitleColor);
		}
	}

	public void setLinkTarget(String newTarget) {
		this.linkTargetName = newTarget;
	}

	/** ---- get methods ---- **/
	public String getCaption() {

		// Prefers the text on the live title view, which can differ from the caption field.
		if (itemView != null && itemView.titleView != null) {
			return itemView.getCaption();
		}

		return caption;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getTitle() {
		return getCaption();
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getName2() {
		return name2;
	}

	public String getTitleColorHex() {
		// Masks off alpha, so Color.WHITE (0xFFFFFFFF) gives "#ffffff".
		int temp = titleColor & 0xffffff;
		return String.format("#%06x", temp);
	}

	public String getSubtitleColorHex() {
		int temp = subtitleColor & 0xffffff;
		return String.format("#%06x", temp);
	}

	public String getLinkTarget() {
		return linkTargetName;
	}

	public boolean isChecked() {
		if (checkBox != null) {
			return checkBox.isChecked();
		}
		return this.checked;
	}

	/**
	 * Returns the selected flag, which setDisabled and attachTo use for the disabled state.
	 */
	public boolean isDisabled3() {
		return selected;
	}
}
